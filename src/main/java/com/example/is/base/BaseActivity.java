/*
 * Base for activities with a fixed setup order. onCreate sets the font scale to 1.0, calls
 * findViews, initData, initViews and setListener in that order, then registers with
 * ActivityController. onResume sends the user back to login when a stored kick flag is set while
 * no one is logged in.
 */
package com.example.is.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.example.is.utils.tool.SPUtils;

/**
 * Description : base activity
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resource = getResources();
		// Resetting fontScale to 1.0 keeps text sizes fixed whatever the system font setting. It
		// runs before the subclass hooks, so they see the changed configuration.
		if (resource != null && resource.getConfiguration() != null
				&& resource.getConfiguration().fontScale != 1.0f) {
			Configuration configuration = resource.getConfiguration();
			configuration.fontScale = 1.0f;
			resource.updateConfiguration(configuration,
					resource.getDisplayMetrics());
		}

		findViews();
		initData();
		initViews();
		this.setListener();
		ActivityController.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the shared list so finishAll no longer reaches it.
		ActivityController.finishSingleActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both flags default to false, so a missing entry means not logged in and no kick.
		boolean loginFlag = (boolean) SPUtils.get(this, "loginFlag", false);
		if (!loginFlag) {
			boolean isHaveKick = (boolean) SPUtils.get(this, "hxkickclass",
					false);
			if (isHaveKick) {
				// The kick flag is cleared before acting, so the next resume does not repeat the
				// logout.
				SPUtils.put(this, "hxkickclass", false);
				ActivityController.finishAll();
				Intent myIntent = new Intent();
				myIntent.setAction("action.is.gotologin");
				sendBroadcast(myIntent);
			}
		}
	}

	/**
	 * Activity controls.
	 */
	public abstract void findViews();

	/**
	 * Initiate data.
	 */
	public abstract void initData();

	/**
	 * Show data.
	 */
	public abstract void initViews();

	/**
	 * Activity controls setListener.
	 */
	public abstract void setListener();

}
