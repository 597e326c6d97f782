/*
 * Action strings shared by the app's broadcast senders and receivers; a receiver reacts only when
 * its sender uses the same constant.
 */
package com.example.is.broadcast;

public class ISBroadcastConstant {
    public final static String LOGIN_LOG_OUT = "action.is.logout";
    public final static String GOLOGIN = "action.is.gotologin";
    public final static String WX_PAY_CALLBACK = "action.is.wxpay_callback";
    public final static String HXKICK = "action.is.hxkick";
    public final static String UPDATE_BADGE = "action.is.update.badge";
    public final static String CLEAN_TIPS = "action.is.cleantips";
}
