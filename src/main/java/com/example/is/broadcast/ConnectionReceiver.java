/*
 * Shows a network-error toast when a connectivity-change broadcast arrives and no network is
 * connected.
 */
package com.example.is.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.is.R;
import com.example.is.utils.media.MediaUtils;
import com.example.is.utils.ui.ToastUtil;

/**
 * 播放时的网络变化监听：网络断开时提示
 */
public class ConnectionReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored. Only the loss of a network produces a message; a reconnect
		// shows nothing.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
				&& !MediaUtils.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, R.string.network_error);
		}
	}
}
