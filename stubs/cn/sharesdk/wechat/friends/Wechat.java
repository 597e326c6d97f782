// Stand-in for ShareSDK's WeChat platform (can't be had): its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
