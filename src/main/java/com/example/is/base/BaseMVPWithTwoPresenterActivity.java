/*
 * Base for activities driven by two presenters, each with its own view type extending IBaseView.
 * onCreate sets the font scale to 1.0, creates and attaches p1 then p2 with this activity as view
 * for both, and registers with ActivityController. onDestroy hides loading, detaches both and
 * unregisters. Resume, toast and loading behaviour match BaseMVPActivity.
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
import com.example.is.view.IBaseView;

public abstract class BaseMVPWithTwoPresenterActivity<V1 extends IBaseView, P1 extends BasePresenter<V1>,
		V2 extends IBaseView, P2 extends BasePresenter<V2>> extends Activity {
	protected P1 p1;
	protected P2 p2;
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
		// Each presenter is attached right after it is created, so createPresenter2 runs once p1
		// already has its view. Both casts are unchecked, so the subclass must implement V1 and
		// V2.
		p1 = createPresenter1();
		p1.attachView((V1) this);
		p2 = createPresenter2();
		p2.attachView((V2) this);
		ActivityController.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
		// Detach order follows attach order: p1, then p2.
		p1.detachView();
		p2.detachView();
		ActivityController.finishSingleActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When no one is logged in and the kick flag is set, the flag is cleared, every tracked
		// activity is finished, and an action.is.gotologin broadcast is sent.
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

	public abstract P1 createPresenter1();

	public abstract P2 createPresenter2();

	public void showToastMsg(final String msg) {
		if (!TextUtils.isEmpty(msg)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(BaseMVPWithTwoPresenterActivity.this, msg);
				}
			});
		}
	}

	public void showToastMsg(final int resId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(BaseMVPWithTwoPresenterActivity.this, resId);
			}
		});
	}

	/**
	 * Not posted to the UI thread; one dialog is created on first use and reused.
	 */
	public void showLoading(final int resId, final boolean cancelable) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(BaseMVPWithTwoPresenterActivity.this);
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
