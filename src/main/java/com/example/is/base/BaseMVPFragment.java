/*
 * Base for MVP fragments. onCreate sets the font scale to 1.0, creates the presenter through
 * createPersenter and attaches this fragment as its view, and onDestroy detaches it. Toast helpers
 * post to the UI thread and skip when detached. It neither registers with ActivityController nor
 * checks the kick flag.
 */
package com.example.is.base;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.example.is.presenter.BasePresenter;
import com.example.is.utils.ui.ToastUtil;

public abstract class BaseMVPFragment<V, P extends BasePresenter<V>> extends Fragment {
	protected P p;
	protected ProgressDialog baseProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resource = getResources();
		if (resource != null && resource.getConfiguration() != null
				&& resource.getConfiguration().fontScale != 1.0f) {
			Configuration configuration = resource.getConfiguration();
			configuration.fontScale = 1.0f;
			resource.updateConfiguration(configuration, resource.getDisplayMetrics());
		}
		p = createPersenter();
		// Unchecked cast: the fragment subclass must implement V.
		p.attachView((V) this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		p.detachView();
	}

	public abstract P createPersenter();

	public void showToastMsg(final String msg) {
		if (!TextUtils.isEmpty(msg) && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(getActivity(), msg);
				}
			});
		}
	}

	public void showToastMsg(final int resId) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(getActivity(), resId);
				}
			});
		}
	}

	/**
	 * Runs on the calling thread with no getActivity() check. The dialog is created once, bound to
	 * the activity current at that time.
	 */
	public void showLoading(final int resId, final boolean cancelable) {
		if (baseProgressDialog == null) {
			baseProgressDialog = new ProgressDialog(getActivity());
		}
		baseProgressDialog.setMessage(getString(resId));
		baseProgressDialog.setCancelable(cancelable);
		baseProgressDialog.show();
	}

	/**
	 * Only dismisses, so the next showLoading reuses the same dialog.
	 */
	public void hideLoading() {
		if (baseProgressDialog != null) {
			baseProgressDialog.dismiss();
		}
	}

}
