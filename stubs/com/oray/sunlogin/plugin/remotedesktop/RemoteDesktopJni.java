// Stand-in for the remote desktop plug-in (can't be had): there is no remote host here, so a
// connection always ends with the connector reporting a failure (status -1) on the main looper.
package com.oray.sunlogin.plugin.remotedesktop;

import android.os.Handler;
import android.os.Looper;

import com.oray.sunlogin.plugin.JavaPlugin;

public class RemoteDesktopJni {
    public static final int STATUS_FAILED = -1;
    private JavaPlugin.IConnectorListener connectorListener;

    public void addConnectorListener(JavaPlugin.IConnectorListener listener) {
        connectorListener = listener;
    }

    public void addRemoteDesktopListener(IRemoteDesktopListener listener) {
    }

    public void connectPlugin(String address, String session) {
        final JavaPlugin.IConnectorListener l = connectorListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onStatusChanged(STATUS_FAILED, 1);
                }
            });
        }
    }
}
