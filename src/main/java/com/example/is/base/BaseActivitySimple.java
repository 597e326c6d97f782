/*
 * Base for FragmentActivity screens. It sets the font scale to 1.0, registers with
 * ActivityController and runs the same kick-to-login check on resume as BaseActivity. Its toast
 * and loading helpers post their work with runOnUiThread, so subclasses may call them from
 * background threads. One ProgressDialog is created on the first showLoading and reused.
 */
package com.example.is.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.ToastUtil;

public abstract class BaseActivitySimple extends FragmentActivity {
	protected ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resource = getResources();
		if (resource != null && resource.getConfiguration() != null
				&& resource.getConfiguration().fontScale != 1.0f) {
			Configuration configuration = resource.getConfiguration();
			configuration.fontScale = 1.0f;
			resource.updateConfiguration(configuration, resource.getDisplayMetrics());
		}
		// There are no setup hooks here; subclasses set up their own views after super.onCreate.
		ActivityController.addActivity(this);

	}

	@Override
	protected void onDestroy() {
		// Closes any open loading dialog before the activity goes away.
		hideLoading();
		super.onDestroy();
		ActivityController.finishSingleActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean loginFlag = (boolean) SPUtils.get(this, "loginFlag", false);
		if (!loginFlag) {
			boolean isHaveKick = (boolean) SPUtils.get(this, "hxkickclass", false);
			if (isHaveKick) {
				SPUtils.put(this, "hxkickclass", false);
				ActivityController.finishAll();
				Intent myIntent = new Intent();
				myIntent.setAction("action.is.gotologin");
				sendBroadcast(myIntent);
			}
		}
	}


	public void showToastMsg(final String msg) {
		// Null or empty messages show no toast.
		if (!TextUtils.isEmpty(msg)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(BaseActivitySimple.this, msg);
				}
			});
		}
	}

	public void showToastMsg(final int resId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(BaseActivitySimple.this, resId);
			}
		});
	}

	public void showLoading(final int resId, final boolean cancelable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is made once; later calls only change its message and cancelable
				// flag.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(BaseActivitySimple.this);
				}
				progressDialog.setMessage(getString(resId));
				progressDialog.setCancelable(cancelable);
				progressDialog.show();
			}
		});
	}

	/**
	 * The dismiss is posted to the UI thread, like showLoading.
	 */
	public void hideLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}
}
