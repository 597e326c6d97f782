/*
 * Holds one device's connection settings; login() hands them to the subclass's five-argument
 * login, which can also be called directly with other values.
 */
package com.monitor.utils;

/**
 * 监控设备登录：保存设备地址、端口、用户名、密码与通道，login由各厂家实现
 */
public abstract class MonitorLoginAbstract {
    protected String mIp;
    protected String mPort;
    protected String mUser;
    protected String mPassword;
    protected String mChannel;

    public MonitorLoginAbstract(String mIp, String mPort, String mUser, String mPassword, String mChannel) {
        this.mIp = mIp;
        this.mPort = mPort;
        this.mUser = mUser;
        this.mPassword = mPassword;
        this.mChannel = mChannel;
    }

    /** 用保存的参数登录 */
    public void login() {
        // Reads the fields at call time, so any change a subclass makes to them is what the
        // override receives.
        login(mIp, mPort, mUser, mPassword, mChannel);
    }

    public abstract void login(String mIp, String mPort, String mUser, String mPassword, String mChannel);
}
