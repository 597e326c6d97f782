/*
 * Base fragment that sets the font scale to 1.0 and offers toast and loading-dialog helpers. Each
 * helper checks getActivity() first and does nothing while the fragment is not attached.
 */
package com.example.is.base;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.example.is.utils.ui.ToastUtil;

public abstract class BaseFragmentSimple extends Fragment {
	protected ProgressDialog progressDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Here the font scale is fixed before super.onCreate, the reverse of the base activities.
		Resources resource = getResources();
		if (resource != null && resource.getConfiguration() != null
				&& resource.getConfiguration().fontScale != 1.0f) {
			Configuration configuration = resource.getConfiguration();
			configuration.fontScale = 1.0f;
			resource.updateConfiguration(configuration, resource.getDisplayMetrics());
		}
		super.onCreate(savedInstanceState);
	}

	public void showToastMsg(final String msg) {
		if (getActivity() != null && !TextUtils.isEmpty(msg)) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// getActivity() is read again when the runnable runs, after the outer null
					// check.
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

	public void showLoading(final int resId, final boolean cancelable) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog == null) {
						// Built with the activity current when the runnable runs, then reused by
						// later calls.
						progressDialog = new ProgressDialog(getActivity());
					}
					progressDialog.setMessage(getString(resId));
					progressDialog.setCancelable(cancelable);
					progressDialog.show();
				}
			});
		}
	}

	public void hideLoading() {
		// Runs on the calling thread, unlike showLoading, and does nothing without an activity or
		// a dialog.
		if (getActivity() != null && progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
