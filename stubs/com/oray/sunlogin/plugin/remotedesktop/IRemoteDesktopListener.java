// Stand-in for the remote desktop plug-in (can't be had): the desktop callbacks.
package com.oray.sunlogin.plugin.remotedesktop;

public interface IRemoteDesktopListener {
    int onSwitchScreenEvent(int newScreenIndex);

    void onNewFrame(int currentScreenIndex);

    void onKickUser(int kickUserIndex);

    void onEnumScreen(int screenCount);

    int onDisplayChanged(int width, int height, int i);

    void OnScreenResolutionListReceived();
}
