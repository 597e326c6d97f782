// Stand-in for ShareSDK's WeChat Moments platform (can't be had): its name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
