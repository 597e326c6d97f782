/*
 * Single shared payment entry point that forwards each pay call to the provider chosen when the
 * instance was first created.
 */
package com.example.is.utils.thirdparty.pay;

import android.content.Context;

public class PayManager implements  IPay {
    private  IPay pay ;


    private static PayManager instance;

    private PayManager(int type){
        if (type == ISPayConstant.PAY_TYPE_ALI){
            pay = new AliPay(ISPayConstant.ALI_APPID,ISPayConstant.ALI_RSA_PRIVATE);
        }  else {
            pay = new WXPay();
        }
    }

    /**
     * Double-checked creation: only the first call's type decides the provider, so
     * getInstance(PAY_TYPE_WX) after an earlier Alipay call still returns the Alipay-backed
     * instance.
     */
    public static PayManager getInstance(int type){
        if (null==instance){
            synchronized ( PayManager.class){
                if (null==instance) {
                    instance = new PayManager(type);
                }
            }
        }
        return instance ;
    }


    @Override
    public void pay(Context mContext, String mPayname, String mPayremark, String mPayid, String mPrice, String mPayUserid, String mPayFrom, String mAddressId) {
        pay.pay(mContext,mPayname ,mPayremark , mPayid,mPrice, mPayUserid, mPayFrom ,mAddressId );
    }
}
