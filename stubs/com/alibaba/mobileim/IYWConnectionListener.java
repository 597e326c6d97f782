// Stand-in for the IM SDK: told when the account's connection ends (kicked off by another login).
package com.alibaba.mobileim;

public interface IYWConnectionListener {
    /** The account logged in on another device. */
    int KICKED_OFF = -3;

    void onDisconnect(int code, String info);
}
