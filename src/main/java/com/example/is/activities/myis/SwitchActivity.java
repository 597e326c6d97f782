/*
 * Switches among a teacher fragment, a student fragment and a "my" fragment in one container,
 * using three tab buttons and a back button in a header tinted from the login data. loadFragment
 * keeps each fragment once it is added under the tag "teacher", "student" or "mydata". It shows
 * the chosen fragment, hides the others and records the choice in currentFragmentType. That value
 * is saved across recreation. On restore, the fragments are looked up by tag, so loadFragment
 * shows the existing instances instead of adding new ones. The tab buttons are also held in static
 * fields that onDestroy clears.
 */
package com.example.is.activities.myis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.fragments.MySwitchFragment;
import com.example.is.fragments.StudentFragment;
import com.example.is.fragments.TeacherFragments;
import com.example.is.utils.ui.NaviBarUtil;

public class SwitchActivity extends FragmentActivity {
    /**
     * 教师版
     */
	public static final int TEACHER_TYPE = 1;
    /**
     * 学生版
     */
	public static final int STUDENT_TYPE = 2;
    /**
     * 我的
     */
	public static final int MY_TYPE = 3;
	private ISApplication app;
    /**
     * 返回
     */
	private ImageButton titleBack;
	private String navicolor;
	 private RelativeLayout relativeLayout;
	/**
	 * Reassigned on every loadFragment call. The fresh-start branch of onCreate uses its own local
	 * transaction instead.
	 */
	private FragmentTransaction transaction;
	/**
	 * 当前显示的fragment
	 */
	public int currentFragmentType = -1;
	private TeacherFragments teacherFragment;
	private StudentFragment studentFragment;
	private MySwitchFragment mySwitchFragment;
	/**
	 * Static references to this screen's tab buttons, set in initdata and cleared in onDestroy.
	 */
	public static  TextView btn_teacher;
	public static  TextView btn_student;
	public static  TextView btn_myswitch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_switch); 
		NaviBarUtil.initSystemBar(this);
		// initdata must run before the tint because it assigns relativeLayout.
		initdata();
		app = (ISApplication) getApplication();
		LoginResultInfoBean loginInfo = app.getLoginInfo();
		navicolor=loginInfo.getNavicolor();
		// Only the "0x" form is converted here. For example, "0x1077C4" becomes "#1077C4", and a
		// value that already starts with "#" falls back to the default colour.
		if (navicolor != null && navicolor.contains("0x")) {
			navicolor = navicolor.replace("0x", "#");
			relativeLayout.setBackgroundColor(Color.parseColor(navicolor));
		}else{
			relativeLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (savedInstanceState != null) {
			int type = savedInstanceState.getInt("currentFragmentType");
			teacherFragment = (TeacherFragments) fragmentManager.findFragmentByTag("teacher");
			studentFragment = (StudentFragment) fragmentManager.findFragmentByTag("student");
			mySwitchFragment = (MySwitchFragment) fragmentManager.findFragmentByTag("mydata");
			// Restores the saved tab only when it is above zero, which skips the initial -1 left
			// when no fragment was loaded before saving.
			if (type > 0) {
				loadFragment(type);
			}
		} else {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// Reuses a "mydata" fragment if the manager already holds one. Otherwise loadFragment
			// creates it, so a new screen opens on the "my" page.
			Fragment mainFragment = fragmentManager.findFragmentByTag("mydata");
			if (mainFragment != null) {
				transaction.replace(R.id.fl_content, mainFragment);
		        transaction.commit();
			} else {
				loadFragment(MY_TYPE);
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentFragmentType", currentFragmentType);
	}

	@Override
	protected void onDestroy() {
		// Each static field is cleared only while it still points at this instance's view. A newer
		// SwitchActivity that has already reassigned the fields keeps its own buttons.
		if (btn_teacher == findViewById(R.id.btn_teacher)) {
			btn_teacher = null;
		}
		if (btn_student == findViewById(R.id.btn_student)) {
			btn_student = null;
		}
		if (btn_myswitch == findViewById(R.id.btn_myswitch)) {
			btn_myswitch = null;
		}
		super.onDestroy();
	}

	/**
	 * 更改显示的Fragment页面
	 * 
	 * @param type
	 */
	private void switchFragment(int type) {
		// Unknown types do nothing here. loadFragment itself treats any value other than
		// TEACHER_TYPE and STUDENT_TYPE as MY_TYPE.
		switch (type) {
		case TEACHER_TYPE:
			loadFragment(TEACHER_TYPE);
			break;
		case STUDENT_TYPE:
			loadFragment(STUDENT_TYPE);
			break;
		case MY_TYPE:
			loadFragment(MY_TYPE);
			break;
		default:
			break;
		}
	}

	private void loadFragment(int type) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// Each branch adds its fragment on first use and otherwise shows it, then hides whichever
		// of the other two exist. For example, going from "my" to student the first time adds the
		// student fragment tagged "student" and hides the "mydata" fragment.
		if (type == STUDENT_TYPE) {
			if (studentFragment == null) {
				studentFragment = new StudentFragment();
				transaction.add(R.id.fl_content, studentFragment, "student");
			} else {
				transaction.show(studentFragment);
			}
			if (teacherFragment != null) {
				transaction.hide(teacherFragment);
			}
			if(mySwitchFragment!=null){
				transaction.hide(mySwitchFragment);
			}
			currentFragmentType = STUDENT_TYPE;
		} else if(type==TEACHER_TYPE){
			if (teacherFragment == null) {
				teacherFragment = new TeacherFragments();
				transaction.add(R.id.fl_content, teacherFragment, "teacher");
			}else{
			    transaction.show(teacherFragment);
			}
			if (studentFragment != null) {
				transaction.hide(studentFragment);
			}
			if(mySwitchFragment!=null){
				transaction.hide(mySwitchFragment);
			}
			currentFragmentType = TEACHER_TYPE;
		}
		else{
			if (mySwitchFragment == null) {
				mySwitchFragment = new MySwitchFragment();
				transaction.add(R.id.fl_content, mySwitchFragment, "mydata");
			}else{
			    transaction.show(mySwitchFragment);
			}	
			if (studentFragment != null) {
				transaction.hide(studentFragment);
			}
			if(teacherFragment!=null){
				transaction.hide(teacherFragment);
			}
			currentFragmentType = MY_TYPE;
		}
		
		// commitAllowingStateLoss lets the switch commit even after the state has been saved. The
		// change may then be missing if the activity is recreated.
		transaction.commitAllowingStateLoss();

	}

	/**
	 * 数据初始化
	 */
	private void initdata() {
		// All four buttons share one listener, which dispatches on the view id.
		titleBack = (ImageButton) findViewById(R.id.titleBack);
		btn_teacher = (TextView) findViewById(R.id.btn_teacher);
		btn_student = (TextView) findViewById(R.id.btn_student);
		btn_myswitch=(TextView) findViewById(R.id.btn_myswitch);
		relativeLayout=(RelativeLayout) findViewById(R.id.rl_header);
		btn_teacher.setOnClickListener(onClicker);   
		btn_student.setOnClickListener(onClicker);
		titleBack.setOnClickListener(onClicker);
		btn_myswitch.setOnClickListener(onClicker);
	}

	private View.OnClickListener onClicker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tab click gives its own button blue text and the pink background, resets the
			// other two to white text and the transparent background, then switches the fragment.
			switch (v.getId()) {
			/**
			 * 教师版
			 */
			case R.id.btn_teacher:
				btn_teacher.setTextColor(Color.parseColor("#1077C4"));
				btn_student.setTextColor(Color.WHITE);
				btn_myswitch.setTextColor(Color.WHITE);
				btn_teacher.setBackgroundResource(R.drawable.my_pink_switch);
				btn_student.setBackgroundResource(R.drawable.my_trans_switch);
				btn_myswitch.setBackgroundResource(R.drawable.my_trans_switch);
				switchFragment(TEACHER_TYPE);
				break;
			case R.id.btn_student:
				btn_student.setTextColor(Color.parseColor("#1077C4"));
				btn_teacher.setTextColor(Color.WHITE); 
				btn_myswitch.setTextColor(Color.WHITE);
				btn_student.setBackgroundResource(R.drawable.my_pink_switch);
				btn_teacher.setBackgroundResource(R.drawable.my_trans_switch);
				btn_myswitch.setBackgroundResource(R.drawable.my_trans_switch);
				switchFragment(STUDENT_TYPE);
				break;
			/**
			 * 我的
			 */
			case R.id.btn_myswitch:
				btn_myswitch.setTextColor(Color.parseColor("#1077C4"));
				btn_student.setTextColor(Color.WHITE); 
				btn_teacher.setTextColor(Color.WHITE); 
				btn_myswitch.setBackgroundResource(R.drawable.my_pink_switch);
				btn_student.setBackgroundResource(R.drawable.my_trans_switch);
				btn_teacher.setBackgroundResource(R.drawable.my_trans_switch);
				switchFragment(MY_TYPE);
				break;
			case R.id.titleBack:
				finish();
				break;
			}
		}
	};
	/**
	 * Launch helper that takes no extras. The screen starts on the "my" page.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, SwitchActivity.class);
		context.startActivity(intent);
	}
}
