package com.example.is.utils.thirdparty.pay;

import android.content.Context;

public interface  IPay {

    /**
     * 支付接口
     *
     * @param mContext
     * @param mPayname
     * @param mPayremark
     * @param mPayid
     * @param mPrice
     * @param mPayUserid
     * @param mPayFrom
     * @param mAddressId
     */
    public void pay(Context mContext,String mPayname,String mPayremark,String mPayid,String mPrice,String mPayUserid,String mPayFrom,String mAddressId);

}
