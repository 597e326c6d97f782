/*
 * Lets the logged-in user change their password. Three fields take the old password, the new one
 * and the repeat, and spaces are stripped from each as the user types. The commit button runs
 * local checks, then passes the school ID, the user ID and both passwords to the presenter. The
 * presenter is built from the school IP, so initData copies the login details out of the
 * application object first. Logout is done by sending a logout broadcast limited to this app's own
 * package.
 */
package com.example.is.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.presenter.ChangePsdPresenter;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.view.IChangePsdView;

/**
 * 修改密码
 *
 */
public class ChangePsdActivity extends BaseMVPActivity<IChangePsdView, ChangePsdPresenter> implements IChangePsdView {

	private EditText oldPsdText;
	private EditText newPsdText;
	private EditText verifyPsdText;
	private Button commitBtn;
	private TextView titleView;
	private ImageButton backView;
	/**
	 * schoolID, userID and schoolIP are copied from the login info in initData. The two IDs go
	 * with every change request, and schoolIP is used to build the presenter.
	 */
	private String schoolID;
	private String userID;
	private String schoolIP;
	private String navicolor;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content to the
		// window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_change_psd);
		NaviBarUtil.initSystemBar(this);//设置通知栏和导航栏
		findViews();
		// Views and the login-derived fields are all set before super.onCreate runs, so anything
		// the base class does there already sees them filled.
		initData(savedInstanceState);
		initViews();
		super.onCreate(savedInstanceState);
	}

	private void findViews() {
		oldPsdText = (EditText) findViewById(R.id.et_psd_old);
		newPsdText = (EditText) findViewById(R.id.et_psd_new);
		verifyPsdText = (EditText) findViewById(R.id.et_psd_verify);
		commitBtn = (Button) findViewById(R.id.btn_commit);
		titleView = (TextView) findViewById(R.id.title);
		backView = (ImageButton) findViewById(R.id.titleBack);
		layout = (LinearLayout) findViewById(R.id.title_layout);
	}

	private void initData(Bundle savedInstanceState) {
		ISApplication app = (ISApplication) getApplication();
		LoginResultInfoBean loginInfo = app.getLoginInfo();
		schoolID = loginInfo.getSchoolID();
		userID = loginInfo.getUserID();
		schoolIP = loginInfo.getSchoolIp();
		navicolor = loginInfo.getNavicolor();
	}

	private void initViews(){
		// The stored color uses a 0x prefix, and replacing it with # gives a form Color.parseColor
		// reads, e.g. 0xFF2196F3 becomes #FF2196F3; a null value or one without 0x falls back to
		// the default color resource.
		if (navicolor!=null&&navicolor.contains("0x")) {
			navicolor = navicolor.replace("0x", "#");
			layout.setBackgroundColor(Color.parseColor(navicolor));
		} else {
			layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}
		titleView.setText("修改密码");
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commitRequest();
			}
		});

		oldPsdText.addTextChangedListener(new TextWatcher() {
			String[] s_array;
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Strips every space from the field. For example, typing a space after "abc" gives
				// "abc ", which splits into ["abc"]; the field is reset to "abc" and the cursor
				// goes back to 3, where the edit began. setText fires this listener again, but the
				// new text has no space, so the loop stops there.
				if (arg0.toString().contains(" ")) {
					s_array = arg0.toString().split(" ");
					String pp="";
					for (int i = 0; i < s_array.length; i++) {
						pp += s_array[i];
					}
					oldPsdText.setText(pp);
					oldPsdText.setSelection(arg1);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		}); //无空格
		newPsdText.addTextChangedListener(new TextWatcher() {
			String[] s_array;
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Same space stripping as the old-password field, applied to the new password.
				if (arg0.toString().contains(" ")) {
					s_array = arg0.toString().split(" ");
					String pp="";
					for (int i = 0; i < s_array.length; i++) {
						pp += s_array[i];
					}
					newPsdText.setText(pp);
					newPsdText.setSelection(arg1);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		}); //无空格
		verifyPsdText.addTextChangedListener(new TextWatcher() {
			String[] s_array;
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Same space stripping again, so the repeat can be compared with the new password
				// character for character.
				if (arg0.toString().contains(" ")) {
					s_array = arg0.toString().split(" ");
					String pp="";
					for (int i = 0; i < s_array.length; i++) {
						pp += s_array[i];
					}
					verifyPsdText.setText(pp);
					verifyPsdText.setSelection(arg1);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		}); //无空格
	}

	/**
	 * The checks run in this order, and only the first failure is shown as a toast. The request is
	 * sent only when every check passes.
	 */
	private void commitRequest(){
		String oldPsd = oldPsdText.getText().toString();
		String newPsd = newPsdText.getText().toString();
		String verifyPsd = verifyPsdText.getText().toString();
	
		if(TextUtils.isEmpty(oldPsd)) {
			showToastMsg("旧密码不能为空");
		} else if(TextUtils.isEmpty(newPsd)) {
			showToastMsg("新密码不能为空");
		} else if(newPsd.length() > 15) {
			showToastMsg("新密码不能大于15位");
		} else if(!newPsd.equals(verifyPsd)) {
			showToastMsg("两次密码输入不一致");
		} else if(newPsd.equals(oldPsd)) {
			showToastMsg("新密码与旧密码不能相同");
		} else {	
			// Hands the request to the presenter together with the school and user IDs read at
			// startup.
			p.changePsd(schoolID, userID, oldPsdText.getText().toString(), newPsdText.getText().toString());
		}
	}
	
	@Override
	public ChangePsdPresenter createPersenter() {
		// Either branch gives the presenter schoolIP exactly as initData read it.
		return TextUtils.isEmpty(schoolIP) ? new ChangePsdPresenter(this,schoolIP) : new ChangePsdPresenter(this,schoolIP);
	}


	@Override
	public void logout() {
		Intent intent = new Intent();
		intent.setAction("action.is.logout");
		// to this app only: the manifest receiver gets no implicit broadcast on Android 8+
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

    /**
     * Opens this screen with no extras; everything it needs is read from the application's login
     * info.
     */
    public static void startChangePsdActivity(Context context) {
    	Intent intent = new Intent(context, ChangePsdActivity.class);
		context.startActivity(intent);
	}
}
