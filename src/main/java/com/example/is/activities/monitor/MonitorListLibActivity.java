/*
 * Hosts a PreviewFragment that shows video monitors. It loads the monitor list over SOAP and
 * enforces a daily free-play quota for users who are not VIP. onCreate reads the login info and
 * intent extras, creates the fragment and adds it in findView, then methon() picks a web method by
 * user type and school id and hands any non-empty result to the fragment. onResume reloads the
 * persisted play counter and, for longer user ids, asks the server for VIP status; that answer
 * sets isVip and trytime and resets the counters when the stored date is not today. The fragment
 * calls back through the listener methods to check and count plays, show the VIP dialog and change
 * the title or button text. All of these share isVip, trytime, playTimesNow and the SPUtils keys
 * "playtime", "trytime" and "playTimesNow".
 */
package com.example.is.activities.monitor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.monitor.MemInfo;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.webservice.MonitorInfoParser;
import com.example.is.utils.webservice.WebServiceUtil;
import com.monitor.ui.PreviewFragment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("SimpleDateFormat")
public class MonitorListLibActivity extends BaseActivitySimple implements GestureDetector.OnGestureListener, PreviewFragment.OnFragmentInteractionListener {
	private static final String TAG = "MonitorActivity"; // 初始化一些变量
	private ImageButton backTitleButton_dir;
	private String userID;
	private String userType;
	private String schoolID;
	private String userRight;
	private String schoolIP;
	private String navicolor;
	private LinearLayout linearLayout;
	private TextView title;
	private Button button;
	protected static final float FLING_MIN_VELOCITY = 0;
	protected static final float FLING_MIN_DISTANCE = 50;
	/**
	 * Names of the SOAP methods that return the monitor list for parents, for schools whose id
	 * lacks "edu", and for ids containing "edu".
	 */
	private String functionMonitorParent = "getFMVideoDevice";
	private String functionMonitor1 = "getVideoDevice1";
	private String functionMonitor2 = "getVideoDevice2";
	private String selectSchoolID;
	private String selectMonitorType;

	private ISApplication app;
	private List<MemInfo> meminfos = new ArrayList<MemInfo>();
	private int width;
	/**
	 * Free plays allowed per day, replaced by the server's "times" value in get_isvipv when that
	 * value is numeric.
	 */
	private int trytime = 1;//默认可预览一次
	/**
	 * Plays used today, mirrored in SPUtils under "playTimesNow" so the count survives restarts.
	 */
	private int playTimesNow = 0;
	private static final String isVipParent = "getParentMonitorRightNew";
	public static boolean soundswith = false;

	private PreviewFragment fragment;
	/**
	 * Starts false, so the fragment is created as non-VIP until onResume or the VIP callback calls
	 * changeVip.
	 */
	private Boolean isVip = false;
	int line_times = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.monitor_lib_layout);
		NaviBarUtil.initSystemBar(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		app = (ISApplication) getApplication();
		LoginResultInfoBean loginInfo = app.getLoginInfo();
		userType = loginInfo.getUserType();

		// 获取用户id，学校id 从登录接口获得
		schoolID = loginInfo.getSchoolID();
		schoolIP = loginInfo.getSchoolIp();
		userID = loginInfo.getUserID();
		userRight = loginInfo.getUserRight();

		// 网站导航颜色
		 navicolor = loginInfo.getNavicolor();
		Intent intent = super.getIntent();  //接收传递过来的数值
		// Both extras must be present and non-empty to be used; if either is missing, as with
		// startActivity below, the type falls back to "all" and the school to the user's own
		// school.
		if (intent != null && intent.getStringExtra("monitortype") != null&& !intent.getStringExtra("monitortype").equals("")&& intent.getStringExtra("schoolid") != null&& !intent.getStringExtra("schoolid").equals("")) {
			selectMonitorType = intent.getStringExtra("monitortype");
			selectSchoolID = intent.getStringExtra("schoolid");
		} else {
			selectMonitorType = "all";
			selectSchoolID = schoolID;
		}
		// isVip is still false here, so the bundle always starts the fragment in non-VIP mode.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isVip",isVip);
		bundle.putString("userType",userType);
		fragment = PreviewFragment.newInstance(bundle);
		findView();
		// Restores the count saved by addPlayTime; the default 0 applies on first run.
		playTimesNow =  (Integer) SPUtils.get(this, "playTimesNow", 0);
		//调用webservice方法
		methon();
	}

	private void findView() {
		linearLayout = (LinearLayout) findViewById(R.id.lin_pop);
		title = (TextView) findViewById(R.id.title);
		button = (Button) findViewById(R.id.optionBtn);
		title.setText("请选择一个监控");
		button.setText("标清");
		backTitleButton_dir = (ImageButton) findViewById(R.id.titleBack);
		backTitleButton_dir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fragment!=null)	fragment.finishFragment();
			}
		});
		// 动态设置标题栏背景颜色
		if (navicolor != null && navicolor.contains("0x")) {
			navicolor = navicolor.replace("0x", "#");
			linearLayout.setBackgroundColor(Color.parseColor(navicolor));
		} else {
			linearLayout.setBackgroundColor(this.getResources().getColor(
					R.color.zhuangtailan));
		}
		// The fragment is added before methon() runs, so the web service callbacks have an
		// attached fragment to pass the list to.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.frame, fragment);
		fragmentTransaction.commit();
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The button's current label is passed to the fragment as the quality to switch
				// to; the fragment updates it back through changeBtnText.
				fragment.changeRefresh(button.getText().toString());
			}
		});
	}

	/**
	 * 调用webservice方法
	 */
	private void methon() {
		// 判断登陆用户类型
		if (userType.equals("家长")) {
			// 封装参数
			HashMap<String, String> loginInfoMap = new LinkedHashMap<String, String>();
			// LinkedHashMap keeps the parameters in in0, in1 order, matching the positional
			// arguments of the SOAP method.
			loginInfoMap.put("in0", schoolID);
			loginInfoMap.put("in1", userID);
			WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL,
					functionMonitorParent, loginInfoMap,
					new WebServiceUtil.WebServiceCallBack() {
						@SuppressLint("ShowToast")
						@Override
						public void callBack(SoapObject result) {
							// A null or empty reply means there are no monitors, so a toast is
							// shown instead of the list.
							if (result != null &&!result.toString().equals("")) {
								fragment.getMonitorList(result);
							} else {
								showToastMsg(R.string.toast_not_mon);
							}
						}
					});
		} else {
			// 不是家长
			if (schoolID.indexOf("edu") < 0) {
				// 判断当前登陆用户所属educode
				// 封装参数
				HashMap<String, String> loginInfoMap = new LinkedHashMap<String, String>();
				loginInfoMap.put("in0", schoolID);
				loginInfoMap.put("in1", userID);
				loginInfoMap.put("in2", userRight);
				WebServiceUtil.callWebService(
						ISConstant.WEB_SERVER_URL,
						functionMonitor1,
						loginInfoMap,
						new WebServiceUtil.WebServiceCallBack() {
							@SuppressLint("ShowToast")
							@Override
							public void callBack(SoapObject result) {
								if (result != null &&!result.toString().equals("")) {
									fragment.getMonitorList(result);
									Log.e("UserType",
											"MonitorList***usertpye不为家长***********"
													+ userType + schoolID
													+ userID);
								} else {
									showToastMsg(R.string.toast_not_mon);
								}
							}
						});
			} else {
				// 封装参数
				HashMap<String, String> loginInfoMap = new LinkedHashMap<String, String>();
                // Only this branch uses the school and monitor type taken from the intent, adding
                // the type as a filter.
                loginInfoMap.put("in0", selectSchoolID); //学校id
				loginInfoMap.put("in1", selectMonitorType);// 监控类型
				loginInfoMap.put("in2", userID);
				loginInfoMap.put("in3", userRight);
				WebServiceUtil.callWebService(
						ISConstant.WEB_SERVER_URL,
						functionMonitor2,
						loginInfoMap,
						new WebServiceUtil.WebServiceCallBack() {
							@SuppressLint("ShowToast")
							@Override
							public void callBack(SoapObject result) {
								if (result != null &&!result.toString().equals("")) {
									fragment.getMonitorList(result);
									Log.e("UserType",
											"MonitorList***usertpye不为家长***********"
													+ userType + schoolID
													+ userID);
								} else {
									showToastMsg(R.string.toast_not_mon);
								}
							}
						});
			}
		}
	}

	@Override
	protected void onResume() {
		Log.e(TAG, "onResume");
		playTimesNow =  (Integer) SPUtils.get(this, "playTimesNow", 0);
		// User ids of four characters or fewer are treated as VIP at once; longer ids start an
		// asynchronous VIP check.
		if(userID.length()>4){
			get_isvipv();
		}else{
			isVip = true;
		}
		// Pushes the current value right away; get_isvipv pushes it again once the server replies.
		fragment.changeVip(isVip);
		super.onResume();
	}


	private void parseMemInfo(SoapObject result) {
		// Reads the "out" property as an XML string and parses it with readmemInfo; if encoding
		// fails, meminfos keeps its previous list.
		String soapResult = result.getProperty("out").toString();
		InputStream bais;
		try {
			bais = new ByteArrayInputStream(soapResult.getBytes("UTF-8"));
			meminfos = readmemInfo(bais);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否VIP
	 */
	public void get_isvipv() {
		HashMap<String, String> locationMap = new LinkedHashMap<String, String>();
		locationMap.put("in0", schoolID);
		locationMap.put("in1", userID);
		WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL,
				isVipParent, locationMap,
				new WebServiceUtil.WebServiceCallBack() {
					@SuppressLint("ShowToast")
					@Override
					public void callBack(SoapObject result) {
						// Replies whose "out" text contains 错误 are not parsed, so isVip and
						// trytime keep their current values.
						if (result != null &&!result.toString().equals("")&&!result.getProperty("out").toString().contains("错误")) {
							parseMemInfo(result);
							if (meminfos != null && meminfos.get(0) != null && meminfos.get(0).getRight() != null) {
								// A right of "0" marks the user as VIP; any other right keeps the
								// user on the trial, with the allowed plays taken from "times".
								if (meminfos.get(0).getRight().equals("0")) {
									isVip = true;
								} else {
									String tempTryTime = meminfos.get(0).getTimes();
									if (ISStringUtil.isNumeric(tempTryTime)) {
										trytime = Integer.parseInt(tempTryTime);
									}
								}
							}
						}
						// Runs whatever the server returned, so the daily reset happens even when
						// the VIP lookup fails.
						String lastPlayTime =  (String) SPUtils.get(MonitorListLibActivity.this, "playtime", "");
						//按照系统时间
						SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
						// Dates are compared as yyyy-MM-dd strings in GMT+08, so the day rolls
						// over at midnight in that zone, not the device's zone.
						dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
						String todayTime = dff.format(new Date());

						// On the first check of a new day, for example stored "playtime" from
						// yesterday, the date, the allowance and a zero count are saved, so the
						// user gets trytime fresh plays.
						if(lastPlayTime == null || !lastPlayTime.equals(todayTime)){//当前是第一次进入 应该初始化 一些变量
							SPUtils.put(MonitorListLibActivity.this, "playtime", todayTime);
							SPUtils.put(MonitorListLibActivity.this, "trytime", trytime);
							SPUtils.put(MonitorListLibActivity.this, "playTimesNow", 0);
							playTimesNow = 0;

						}
						fragment.changeVip(isVip);
					}
				});
	}

	/**
	 * 是否试用次数已满
	 * */
	private Boolean  limitPlayTimes(){
		String lastPlayTime =  (String) SPUtils.get(MonitorListLibActivity.this, "playtime", "");
		//按照系统时间
		SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
		dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String todayTime = dff.format(new Date());
		if(userID!=null&&userID.length()>7){//非游客登录
			if (!isVip) {//不是vip 才会验证播放次数
				if (lastPlayTime != null && lastPlayTime.equals(todayTime)) {//今日之前有限免播放记录
					// With trytime 1 and playTimesNow 1 this returns true, so the quota is used
					// up; with playTimesNow 0 it returns false.
					if (trytime <= playTimesNow){
						return true;
					}else{
						return false;
					}
				} else {//今日首次播放
					// The first check of a day only records today's date and allows play; the
					// counter is not reset here.
					SPUtils.put(MonitorListLibActivity.this, "playtime", todayTime);
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Called by the fragment through addPlayCount after each play; persisting it lets onCreate and
	 * onResume restore the count.
	 */
	private void addPlayTime(){
		//播放次数加1
		playTimesNow = playTimesNow+1;
		SPUtils.put(MonitorListLibActivity.this, "playTimesNow", playTimesNow);
	}



	/**
	 * 进入试用或购买提示框
	 */
	private void showBecomeVIPAlert(String message) {
		AlertDialog.Builder vipAlert = new AlertDialog.Builder(this);
		vipAlert.setTitle(getString(R.string.alert));
		vipAlert.setMessage(message);
		vipAlert.setPositiveButton(R.string.tv_yes_vip, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The positive button opens the VIP info page, built from the school's address, in
				// the app's web view.
				String url = WebUrlParamUtil.generateUrlWithViewname(MonitorListLibActivity.this, schoolIP, "vipinfo.view");
				ISFirstWebviewActivity.startActivityWithUrl(MonitorListLibActivity.this, url, "");
			}
		});
		vipAlert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		vipAlert.show();
	}


	/**
	 * Parses the XML with MonitorInfoParser and returns its MemInfo list. Any exception is printed
	 * and yields null, and the stream is closed only when parsing succeeds.
	 */
	public static List<MemInfo> readmemInfo(InputStream inStream) {
		List<MemInfo> memInfo = null;
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			MonitorInfoParser handler = new MonitorInfoParser();

			saxParser.parse(inStream, handler);
			inStream.close();
				memInfo = handler.getMemInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return memInfo;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		// Every key, including back, is handed to the fragment, and its return value decides
		// whether the key is consumed.
		return fragment.onKeyDown(keyCode, event);
	}
	
	/**
	 * The gesture callbacks only log, and each boolean one returns false, leaving the event
	 * unconsumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		Log.d(TAG, "按下回调");
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		Log.d(TAG, "按住不松回调");
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d(TAG, "触发抬起回调");
		Log.e("嘎嘎", "停止吗************" + e.getAction());
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		Log.d(TAG, "触发长按回调");
	}
	
	@Override
	public boolean onFling(MotionEvent e1,
						   MotionEvent e2, float vX, float vY) {
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void showVIPAlert(String message) {
		showBecomeVIPAlert(message);
	}

	@Override
	public boolean canPlay() {
		return  limitPlayTimes();
	}

	@Override
	public void addPlayCount() {
		addPlayTime();
	}

	@Override
	public void callWebService(String methodName) {
		HashMap<String, String> loginInfoMap = new LinkedHashMap<String, String>();
		loginInfoMap.put("in0", schoolID);
		loginInfoMap.put("in1", userID);
		WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL,
				functionMonitorParent, loginInfoMap,
				new WebServiceUtil.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						// An "out" of "anyType{}" or "<VideoMonitors/>", or a reply containing
						// "error", counts as no monitors. In that case the fragment is flagged
						// through changeVideo_bl(true) and the activity closes.
						if (result != null&&!result.getProperty("out").toString().equals("anyType{}")&&
								!result.getProperty("out").toString().equals("<VideoMonitors/>")&&
								!result.toString().contains("error")) {
						} else {
							fragment.changeVideo_bl(true);
							finish();
						}
						Log.e("UserType", "MonitorList***usertpye为家长***********"
								+ userType);
					}
				});
	}

	@Override
	public Intent getFullIntent(String monitorUrl, Bundle bundle) {
		return MonitorPreviewLibActivity.getIntent(this,bundle);
	}

	@SuppressLint("ShowToast")
	@Override
	public void ShowToast(String msg){
		showToastMsg(msg);
	}
	/**
	 * Starts the activity without extras, so it lists all monitor types of the user's own school.
	 */
	public static void startActivity(Context context){
		Intent intent = new Intent(context,MonitorListLibActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Created on the main thread with the activity, so messages sent from any thread update the
	 * views on the UI thread; what 2111 sets the title and 2222 sets the button text.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 2111:
					String title = (String) msg.obj;
					MonitorListLibActivity.this.title.setText(title);
					break;
				case 2222:
					String btnTxt = (String) msg.obj;
					MonitorListLibActivity.this.button.setText(btnTxt);
					break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void changeTitle(String title) {
		// Goes through the handler, so the fragment may call this from a background thread.
		Message msg= new Message();
		msg.what = 2111;
		msg.obj =title;
		handler.sendMessage(msg);
	}

	@Override
	public void changeBtnText(final String txt) {
		// Posts to the UI thread, so the fragment may call this from a worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				button.setText(txt);
			}
		});

	}

	@Override
	public String getBtnText() {
		// Returns an empty label while the fragment is hidden, otherwise the quality button's
		// text.
		return !fragment.isHidden()?button.getText().toString():"";
	}
	@Override
	public int getWidth() {
		return width;
	}
}
