/*
 * Shows the contact screen. The title bar is tinted with the school's navigation color, one row
 * opens the list of support phone numbers, and another row opens the feedback page in the app's
 * web view screen. The color comes from the login info held by the application; when it is not
 * given in 0x form, a default color is used.
 */
package com.example.is.activities.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.ui.NaviBarUtil;

/**
 * 联系我们
 *
 */
public class ContactusActivity extends BaseActivitySimple  {
	
	private TextView title;
	private ImageButton titleback;
	private TableRow contact_bt;
	private TableRow contact_feedback;
	private String navicolor;
	private LinearLayout linearLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_esq);
		NaviBarUtil.initSystemBar(this);//设置通知栏和导航栏
		
		// init has to run first, because it looks up the layout, title and back button that the
		// lines below use.
		init();
		
		ISApplication app = (ISApplication) getApplication();
		
 		LoginResultInfoBean loginInfo = app.getLoginInfo();
 		
 		 navicolor = loginInfo.getNavicolor();
   		//设置导航栏颜色
       	if (navicolor!=null&&navicolor.contains("0x")) {
			navicolor = navicolor.replace("0x", "#");
			linearLayout.setBackgroundColor(Color.parseColor(navicolor));
		} else {
			linearLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}
		
		title.setText(R.string.setting_contact);
		
		titleback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		//拨打学校电话
		contact_bt = (TableRow) findViewById(R.id.setting_esq);
		contact_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone list screen fetches its numbers itself, so nothing needs to be passed
				// to it.
				ContactusPhoneListActivity.startActivity(ContactusActivity.this);
			}
		});
		
		contact_feedback = (TableRow) findViewById(R.id.setting_feedback);
		contact_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//新开一个活动
				Intent intent = new Intent(ContactusActivity.this, ISFirstWebviewActivity.class);
				// The web view screen learns which page to show from the viewname extra.
				intent.putExtra("viewname", "feedback.view");		
				ContactusActivity.this.startActivity(intent);		
			}
		});
		
	}
	
	private void init() {
		linearLayout = (LinearLayout) findViewById(R.id.lin_pop);
		title =  (TextView) findViewById(R.id.title);
		titleback = (ImageButton) findViewById(R.id.titleBack);
	}

    public static void startActivity(Context context) {
    	Intent intent = new Intent(context, ContactusActivity.class);
		context.startActivity(intent);
	}
}
