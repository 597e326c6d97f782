// Stand-in for the remote desktop plug-in (can't be had): the connector callback.
package com.oray.sunlogin.plugin;

public class JavaPlugin {
    public interface IConnectorListener {
        void onStatusChanged(int status, int error);
    }
}
