/*
 * WeChat-type payment implementation, which PayManager creates for any type other than
 * PAY_TYPE_ALI.
 */
package com.example.is.utils.thirdparty.pay;

import android.content.Context;

/**
 * wx支付
 */

public class WXPay implements IPay {

    @Override
    public void pay(Context mContext ,String mPayname, String mPayremark, String mPayid, String mPrice, String mPayUserid, String mPayFrom,String mAddressId) {
    }
}
