/*
 * Base for MVP activities whose presenter P works with view type V. onCreate sets the font scale
 * to 1.0, creates the presenter through createPersenter, attaches this activity as its view and
 * registers with ActivityController. onDestroy hides loading, detaches the presenter and
 * unregisters. The resume check and toast helpers work as in BaseActivitySimple.
 */
package com.example.is.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.is.presenter.BasePresenter;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.ToastUtil;

public abstract class BaseMVPActivity<V, P extends BasePresenter<V>> extends Activity {
	protected P p;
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
		// createPersenter must return non-null, since p is used unchecked here and in onDestroy.
		// The cast to V is unchecked, so the subclass must implement V itself.
		p = createPersenter();
		p.attachView((V) this);
		ActivityController.addActivity(this);
	}

	public abstract P createPersenter();

	@Override
	protected void onDestroy() {
		// Dismissing first keeps the dialog from outliving its window.
		hideLoading();
		super.onDestroy();
		p.detachView();
		ActivityController.finishSingleActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean loginFlag = (boolean) SPUtils.get(this, "loginFlag", false);
		if (!loginFlag) {
			boolean isHaveKick = (boolean) SPUtils.get(this, "hxkickclass",
					false);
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
		if (!TextUtils.isEmpty(msg)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(BaseMVPActivity.this, msg);
				}
			});
		}
	}

	public void showToastMsg(final int resId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(BaseMVPActivity.this, resId);
			}
		});
	}

	/**
	 * Unlike the toast helpers, this runs on the calling thread, so call it on the UI thread. The
	 * dialog is made once and reused.
	 */
	public void showLoading(final int resId, final boolean cancelable) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(BaseMVPActivity.this);
		}
		progressDialog.setMessage(getString(resId));
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
