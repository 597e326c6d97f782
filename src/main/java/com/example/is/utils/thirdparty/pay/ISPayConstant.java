/*
 * Holds the payment category tags, the per-provider identifiers and keys, and the integer provider
 * types that PayManager switches on.
 */
package com.example.is.utils.thirdparty.pay;

public class ISPayConstant {
    /**
     *支付分类
     */
    public static final String PAY_FOR_VIDEO = "VIDEO" ;
    public static final String PAY_FOR_STUDY = "STUDY" ;
    public static final String PAY_FOR_SHOPPING = "SHOPPING";

    public static final String PAY_FOR_REDPACKET = "REDPACKET";

    public static final String PAY_FOR_VIP = "VIP";

    public static final String PAY_FOR_GIFT = "GIFT";

    public static final String PAY_FOR_JIFEN = "JIFEN";

    /**
     * 微信支付―――
     */
    public static final String WX_APPID = "YOUR_WX_APPID";
    public  static final String WX_PAY_TYPE = "wx";

    /**
     * 支付宝支付——
     */
    public static final String  ALI_PAY="移动支付宝";
    public static final String ALI_PAY_TYPE="ali";
    public static final String ALI_APPID = "YOUR_ALI_APPID";

    /**
     * AliPay signs with RSA2 and this key only when it is non-empty; otherwise it uses
     * ALI_RSA_PRIVATE.
     */
    public static final String ALI_RSA2_PRIVATE = "";
    public static final String ALI_RSA_PRIVATE = "YOUR_ALI_RSA_PRIVATE_KEY";

    /**
     * PayManager builds AliPay for this value and WXPay for any other.
     */
    public static final int PAY_TYPE_ALI = 0 ;
    public static final int PAY_TYPE_WX = 1 ;
}
