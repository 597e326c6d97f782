/*
 * Handles Baidu push callbacks: after binding it sends the device's channel id to the school web
 * service, and when a notification is tapped it routes the user into the app. onBind reads the
 * logged-in school and user IDs and the previously bound pair from the "config" preferences. It
 * sends all five values through bindBaiduPush, then saves the current IDs as the new previous
 * pair. onNotificationClicked reports the tap through updateUserNeed, then opens the SMS page
 * directly if TabActivity is running; otherwise it stores an "sms" flag and starts LoadActivity.
 * The fields set in onBind are shared with bindBaiduPush and its retry callback.
 */
package com.example.is.utils.thirdparty.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.activities.login.ForgetPasswordActivity;
import com.example.is.activities.login.LoadActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.webservice.WebServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
	/**
	 * Name of the web service method that bindBaiduPush calls.
	 */
	private static final String bindBaiduPushID="bindBaiduPushID";
	private Context contexts;//上下文
	private String channelid;
	private SharedPreferences preferences;//preferences对象
	private SharedPreferences.Editor editor;
	private ISApplication app;
	private String schoolID,userID;//学校ID,用户ID
	/**
	 * IDs saved by the previous onBind, read from the "config" preferences before they are
	 * replaced with the current ones.
	 */
	private String outSchoolID,outUserID;//创建之后的学校ID，用户ID
	/**
	 * Count of retries bindBaiduPush has made in this receiver instance; it starts at 0 and
	 * retrying stops once it reaches 3.
	 */
	private int lenth;
	/**
	 * Kept as fields so the updateUserNeed callback can log the IDs it sent.
	 */
	private String schoolIDget, userIDget;

	// 调用PushManager.startWork后，sdk将对push
	// server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
	// id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
	@Override
	public void onBind(Context context, int errorCode, String appid,
					   String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.e(TAG, responseString);
		Log.e("!!!!!!!!",responseString);
		//存一下channelId
		this.channelid=channelId;
		//上下文
		this.contexts=context;

		// Mode 0 is MODE_PRIVATE.
		preferences=contexts.getSharedPreferences("config",0);
		editor=preferences.edit();
		this.app=(ISApplication)contexts.getApplicationContext();
		LoginResultInfoBean loginResultInfoBean=app.getLoginInfo();
		this.schoolID=loginResultInfoBean.getSchoolID();
		this.userID=loginResultInfoBean.getUserID();

		// The previous pair must be read before the commit below overwrites it; on the first bind
		// both default to empty strings, so the service receives "" for in2 and in3.
		this.outUserID=preferences.getString("outUserID", "");
		this.outSchoolID=preferences.getString("outSchoolID", "");

		//请求接口
		if (app != null) {
			bindBaiduPush();
			// Saved only after bindBaiduPush has built its request from the old values; the next
			// bind then reads these as its previous pair.
			editor.putString("outUserID", this.userID);
			editor.putString("outSchoolID", this.schoolID);
			editor.commit();
		}
		// 绑定成功
		if (errorCode == 0) {
			Log.d(TAG,"绑定成功");
		}
	}

	/**
	 * Reports a notification tap to updateUserNeedPush for the school and user stored through
	 * SPUtils, not those in the login bean. Empty strings are sent when nothing is stored, and
	 * success is logged only when the reply's out property is "true".
	 */
	public void updateUserNeed(Context context) {
		schoolIDget = (String) SPUtils.get(context, "schoolID", "");
		userIDget = (String) SPUtils.get(context, "userID", "");

		Log.i("updateUserNeed ", "login updateuserneed");
		// LinkedHashMap keeps insertion order, so the parameters are iterated as in0 then in1.
		HashMap<String, String> parmap = new LinkedHashMap<String, String>();
		Log.i("updateUserNeed schoolID", schoolIDget);
		Log.i("updateUserNeed userID", userIDget);
		parmap.put("in0",schoolIDget);
		parmap.put("in1",userIDget);
		WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL,
				"updateUserNeedPush", parmap,
				new WebServiceUtil.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						if (result != null && !result.toString().equals("")) {
							if (result.getProperty("out").toString().equals("true")) {
								Log.i("updateUserNeedPush", "绑定成功"+schoolIDget+"**"+userIDget);
							}
						} else {
							Log.e("updateUserNeedPush", "获取内容为空");
						}
						Log.e("updateUserNeedPush", "返回值" + result);
					}
				});
	}

	/**
	 * Sends the current school and user IDs, the previously bound pair and the channel id as in0
	 * to in4 to the bindBaiduPushID method; it relies on onBind having set these fields first.
	 */
	public void bindBaiduPush(){
		HashMap<String,String> parmmap=new LinkedHashMap<String, String>();
		parmmap.put("in0", this.schoolID);
		parmmap.put("in1", this.userID);
		parmmap.put("in2", this.outSchoolID);
		parmmap.put("in3", this.outUserID);
		parmmap.put("in4", this.channelid);
		WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL,bindBaiduPushID, parmmap,
				new WebServiceUtil.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						if (result != null && !result.toString().equals("")) {
							if (result.getProperty("out").toString().equals("true")) {
								Log.e("push", "绑定成功"+schoolID+"**"+userID+"**"+outSchoolID+"**"+outUserID+"**"+channelid);
							}else{
								// A reply whose out is not "true" triggers another call, up to
								// three retries: with lenth at 0, 1 and 2 it calls again and then
								// increments, and at 3 it stops. A null or empty reply is only
								// logged and is never retried.
								if(lenth < 3){
									bindBaiduPush();
									lenth++;
									Log.e("push", "绑定失败,重试第"+lenth+"次" );
								}
							}
						} else {
							Log.e("push", "获取内容为空");
						}
						Log.e("push", "返回值" + result);
					}
				});
	}

	// 接收透传推送的函数
	@Override
	public void onMessage(Context context, String message,
						  String customContentString) {
	}

	// 接收通知点击的函数。注：推送通知被用户点击前，应用无法通过接口获取通知的内容。
	@Override
	public void onNotificationClicked(Context context, String title,
									  String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.e("!!!!!!!!!!++++",notifyString);
		// The tap is reported before routing, whichever branch follows.
		updateUserNeed(context);
		//false通知过来杀掉应用
		if (AppInfoUtil.isActivityRunning(context,"com.example.is.activities.TabActivity")) {
			// With TabActivity running, only a notification without custom content opens the SMS
			// web view; one with custom content does nothing more here.
			if(customContentString==null||customContentString.isEmpty()){
				Intent intentx1 = new Intent(context,ISFirstWebviewActivity.class);
				intentx1.putExtra("viewname", "sms.view");
				// FLAG_ACTIVITY_NEW_TASK is needed because a broadcast receiver's context is not
				// an Activity.
				intentx1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentx1);
			}
		}else{
			// 每次广播可能是新的实例，onBind未必在此实例上调用过
			if (this.editor == null) {
				this.editor = context.getSharedPreferences("config", 0).edit();
			}
			// The target view name goes into preferences rather than an intent extra, and
			// LoadActivity is then started in a new task.
			this.editor.putString("sms","sms.view");
			editor.commit();
			Intent myIntent1 = new Intent(context, LoadActivity.class);
			myIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myIntent1);
		}
	}


	// 接收通知到达的函数。
	@Override
	public void onNotificationArrived(Context context, String title,
									  String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.e(TAG, notifyString);
	}

	// setTags() 的回调函数。
	@Override
	public void onSetTags(Context context, int errorCode,
						  List<String> sucessTags, List<String> failTags, String requestId) {
	}

	// delTags() 的回调函数。
	@Override
	public void onDelTags(Context context, int errorCode,
						  List<String> sucessTags, List<String> failTags, String requestId) {
	}

	// listTags() 的回调函数。
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
						   String requestId) {
	}

	// PushManager.stopWork() 的回调函数。
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG,responseString);
		// 解绑定成功
		if (errorCode == 0) {
			Log.e(TAG, "解绑成功");
		}
	}

	// 追加带时间的推送日志
	@SuppressLint("SimpleDateFormat")
	private void updateContent(Context context, String content) {
		Log.d(TAG, "updateContent");
		// Appends "HH-mm-ss: content" to PushUtil.logStringCache, adding a newline first only when
		// the cache already holds text, then opens ForgetPasswordActivity with the application
		// context. Prefixing "" turns a null cache into the text "null", which counts as
		// non-empty.
		String logText = "" + PushUtil.logStringCache;
		if (!logText.equals("")) {
			logText += "\n";
		}
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH-mm-ss");
		logText += sDateFormat.format(new Date()) + ": ";
		logText += content;
		PushUtil.logStringCache = logText;
		ForgetPasswordActivity.startActivity(context.getApplicationContext());
	}

}
