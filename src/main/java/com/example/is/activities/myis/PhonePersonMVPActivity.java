/*
 * Hosts a PhoneContactFragment under a title bar whose back button closes the screen and whose
 * option button opens the fragment's group popup. onCreate sets the layout, then inintViews wires
 * the views and attaches the fragment, then initData loads the login fields and tints the bar.
 * inintViews must run first because initData colours the layout it finds. The six login fields
 * round-trip through onSaveInstanceState, so a recreated screen reads them from the bundle instead
 * of from the application.
 */
package com.example.is.activities.myis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.fragments.PhoneContactFragment;
import com.example.is.utils.ui.NaviBarUtil;

public class PhonePersonMVPActivity extends BaseActivitySimple{
	private ImageButton backImg, groupImg;
	private TextView titleView;
	private PhoneContactFragment mFragment;
	private String schoolIp, schoolId, userId, userNmae, userType,navicolor;
	private RelativeLayout layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_title_and_frame);
		NaviBarUtil.initSystemBar(this);
		inintViews();
		initData(savedInstanceState);
	}

	private void inintViews() {
		layout = (RelativeLayout) findViewById(R.id.web_title_layout);
		titleView = (TextView) findViewById(R.id.title);
		backImg = (ImageButton) findViewById(R.id.titleBack);
		groupImg=(ImageButton)findViewById(R.id.optionBtn);
		// Reuses a fragment that the FragmentManager restored into the frame. The isAdded check
		// below then skips the transaction, so recreation doesn't attach a second copy.
		mFragment = (PhoneContactFragment) getSupportFragmentManager().findFragmentById(R.id.frame_chat_friend);
		if (mFragment == null) {
			mFragment = new PhoneContactFragment();
		}
		titleView.setText(mFragment.getNowGroup());
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		groupImg.setVisibility(View.VISIBLE);
		groupImg.setBackgroundResource(R.drawable.android_btn_opt);
		groupImg.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The popup opens only when the fragment has a non-empty group list; otherwise the
			// user gets a toast.
			if(mFragment.getGroupList()!=null&&mFragment.getGroupList().size()>0){
				mFragment.showPopupWindow(groupImg, 0, 10, 2.5f, false,mFragment.getGroupList());
			}else{
				showToastMsg(R.string.toast_not_group);
			}
			
		}
		});

		FragmentManager fragmentManager = getSupportFragmentManager();
		if (!mFragment.isAdded()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.frame_chat_friend, mFragment);  
			transaction.commit();
		}
	}

	private void initData(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// String.valueOf turns a missing entry into the text "null". For navicolor, "null"
			// then fails the colour test below, and the default colour is used.
			schoolIp = String.valueOf(savedInstanceState.get("schoolIP"));
			schoolId = String.valueOf(savedInstanceState.get("schoolID"));
			userId = String.valueOf(savedInstanceState.get("userID"));
			userNmae = String.valueOf(savedInstanceState.get("userName"));
			userType = String.valueOf(savedInstanceState.get("userType"));
			navicolor = String.valueOf(savedInstanceState.get("navicolor"));
		}else{
			ISApplication app = (ISApplication) getApplication();
			LoginResultInfoBean loginInfo = app.getLoginInfo();
			// Without login info, all six fields stay null and the bar gets the default colour.
			if(loginInfo != null){
				 schoolIp = loginInfo.getSchoolIp();
				 schoolId = loginInfo.getSchoolID();
				 userId = loginInfo.getUserID();
				 userNmae =loginInfo.getUserName();
				 userType = loginInfo.getUserType();
				 navicolor = loginInfo.getNavicolor();
			}
		}
		
		// Accepts both the "0x" and "#" forms. For example, "0x1077C4" becomes "#1077C4" and
		// "#1077C4" passes unchanged. Anything else uses the default colour resource.
		if (navicolor != null && (navicolor.contains("0x") || navicolor.startsWith("#"))) {
			navicolor = navicolor.replace("0x", "#");
			layout.setBackgroundColor(Color.parseColor(navicolor));
		}else{
			layout.setBackgroundColor(this.getResources().getColor(R.color.zhuangtailan));
		}
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("schoolIP", schoolIp);
		outState.putString("schoolID", schoolId);
		outState.putString("userID", userId);
		outState.putString("userName", userNmae);
		outState.putString("userType", userType);
		outState.putString("navicolor", navicolor);
		super.onSaveInstanceState(outState);
	}
	/**
	 * Launch helper. The screen takes no extras because it reads everything from the login info.
	 */
	public static void StartPhonePersonActivity(Context context){
		Intent intent = new Intent(context, PhonePersonMVPActivity.class);
		context.startActivity(intent);
	}
}
