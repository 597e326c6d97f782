/*
 * Shows the friend list screen: a title bar reading nowGroup, coloured from the logged-in user's
 * navicolor, above a frame that hosts one FriendListFragment. The bar's back button closes the
 * activity. onCreate sets the layout, inintViews binds the title views, and initData then reads
 * the login info, colours the bar and adds the fragment.
 */
package com.example.is.activities.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.example.is.fragments.FriendListFragment;
import com.example.is.utils.ui.NaviBarUtil;

public class FriendListActivity extends BaseActivitySimple {

	private RelativeLayout layout;
	private TextView titleView;
	private ImageButton backImg;
	
	private String nowGroup = "我的好友";
	private String navicolor;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_title_and_frame);
        
        NaviBarUtil.initSystemBar(this);
		// Order matters: initData sets the background of the layout field that inintViews assigns.
		inintViews();
		initData();
	}
	
	
	private void inintViews(){
		layout = (RelativeLayout)findViewById(R.id.web_title_layout);
		
		titleView = (TextView)findViewById(R.id.title);
		backImg = (ImageButton)findViewById(R.id.titleBack);
		
		titleView.setText(nowGroup);
		backImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				FriendListActivity.this.finish();
			}
		});
	}
	
	
	private void initData(){
		ISApplication app = (ISApplication)getApplication();
		LoginResultInfoBean tempInfo = app.getLoginInfo();
		// Without login info navicolor stays null and the default colour below is used.
		if(tempInfo!=null){
			navicolor = tempInfo.getNavicolor();
		}
		
		// "0xFF3366" is rewritten to "#FF3366" for Color.parseColor, which throws
		// IllegalArgumentException on a string it cannot parse.
		if(navicolor!=null&&navicolor.contains("0x")){
			navicolor = navicolor.replace("0x", "#");
			layout.setBackgroundColor(Color.parseColor(navicolor));
		}else{
			layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}
		
		// Adds the fragment only when the frame is empty, since after recreation the fragment
		// manager has already restored one.
		if(getSupportFragmentManager().findFragmentById(R.id.frame_chat_friend) == null){
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.frame_chat_friend, new FriendListFragment());
			transaction.commit(); // 提交事务
		}
		
	}
	
	
	/**
	 * 开启聊天好友列表页
	 */
	public static void startFriendListActivity(Context context){
		Intent intent = new Intent(context, FriendListActivity.class);
		context.startActivity(intent);
	}

}
