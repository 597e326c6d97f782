/*
 * Startup helpers, each taking the Application, that set up the IM SDK and the feedback module,
 * and do nothing outside the main process.
 */
package com.example.is.utils.chat;

import android.app.Application;

import com.alibaba.mobileim.FeedbackAPI;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InitHelper {
	/**
	 * 在主进程中初始化IM SDK
	 */
	public static void initYWSDK(Application application) {
		if (SysUtil.isMainProcess()) {
			CustomSampleHelper.initCustom();
			// Runs after the customisation bindings, so they are already registered when the SDK
			// is initialised.
			LoginSampleHelper.getInstance().initSDK_Sample(application);
			/**开启SDK日志输出**/
			YWAPI.enableSDKLogOutput(true);

		}
	}

	/**
	 * 在主进程中初始化反馈
	 */
	public static void initFeedBack(Application application) {
		if (SysUtil.isMainProcess()) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("loginTime",
						"登录时间");
				jsonObject.put("visitPath",
						"登陆，关于，反馈");
			} catch (JSONException e) {
				// A failed put is only logged; feedback still initialises with whichever fields
				// were added.
				e.printStackTrace();
			}
			// The feedback module is keyed by the IM SDK's app key, so this reads the same key
			// YWAPI holds.
			FeedbackAPI.initFeedback(application, YWAPI.getAppKey(),
					"反馈", null);
			FeedbackAPI.setAppExtInfo(jsonObject);

			FeedbackAPI.setCustomContact("",false);
		}
	}
}
