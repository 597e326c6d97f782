/*
 * Holds two pieces of app-wide state: a database session created on first use and shared by every
 * caller, and the logged-in user's info, rebuilt from saved preferences when none is held in
 * memory. onCreate sets up the download library and the chat and feedback SDKs before any screen
 * runs. Callers reach the session through the static getter with any Context, and the login info
 * through the application instance. setLoginInfo replaces the cached object that getLoginInfo
 * would otherwise rebuild.
 */
package com.example.is;

import android.app.Application;
import android.content.Context;

import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.db.DaoMaster;
import com.example.is.db.DaoSession;
import com.example.is.utils.chat.InitHelper;
import com.example.is.utils.tool.SPUtils;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application: one database session for the whole app and the logged-in user's info.
 */
public class ISApplication extends Application {
    private static final String DB_NAME = "is-db";

    private DaoSession daoSession;
    private LoginResultInfoBean loginInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setup(this);
        // 聊天SDK：绑定自定义界面，初始化SDK和反馈
        InitHelper.initYWSDK(this);
        InitHelper.initFeedBack(this);
    }

    /** 全局唯一的DaoSession */
    public static DaoSession getDaoSession(Context context) {
        // The cast requires the manifest to name this class as the application. Locking on the app
        // instance means two threads asking at the same moment get one session instead of opening
        // the database twice.
        ISApplication app = (ISApplication) context.getApplicationContext();
        synchronized (app) {
            if (app.daoSession == null) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, DB_NAME);
                app.daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            }
            return app.daoSession;
        }
    }

    /** 不会为空：未登录或进程重启后由保存的配置重建 */
    public LoginResultInfoBean getLoginInfo() {
        // Once built, the object is cached in this field, so later preference writes are not seen
        // until setLoginInfo replaces it or the process starts fresh.
        if (loginInfo == null) {
            LoginResultInfoBean info = new LoginResultInfoBean();
            info.setSchoolID(sp("schoolID"));
            info.setUserID(sp("userID"));
            info.setPhone(sp("phone"));
            info.setPassword(sp("userPassword"));
            info.setToken(sp("token"));
            info.setSchoolName(sp("schoolName"));
            info.setUserName(sp("userName"));
            info.setUserType(sp("userType"));
            info.setUserRight(sp("userRight"));
            info.setSchoolIp(sp("schoolIP"));
            info.setNavicolor(sp("navicolor"));
            info.setUserImage(sp("photo"));
            info.setChatPhoto(sp("chatPhoto"));
            info.setWxBindingImg(sp("wxBindingImg"));
            info.setVersion(sp("version"));
            info.setUpdateUrl(sp("udpateUrl"));
            info.setVersionPrompt(sp("versionPrompt"));
            info.setNeedUpdate((Boolean) SPUtils.get(this, "needUpdate", false));
            info.setIsVip((Integer) SPUtils.get(this, "vipFlag", 1));
            info.setLoginFlag((Boolean) SPUtils.get(this, "loginFlag", false));
            // The chat ID joins school and user ID with an underscore, e.g. school "12" and user
            // "34" give "12_34". The chat name appends the user type directly to the user name,
            // with no separator.
            info.setChatID(info.getSchoolID() + "_" + info.getUserID());
            info.setChatName(info.getUserName() + info.getUserType());
            loginInfo = info;
        }
        return loginInfo;
    }

    public void setLoginInfo(LoginResultInfoBean loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Each string field falls back to an empty default in SPUtils.get, and the cast assumes the
     * stored value for the key is a String.
     */
    private String sp(String key) {
        return (String) SPUtils.get(this, key, "");
    }
}
