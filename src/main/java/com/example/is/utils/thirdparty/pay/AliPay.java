/*
 * Starts an Alipay payment: pay stores the order details in fields, builds an order parameter
 * string signed with a private key from ISPayConstant, and then runs PayTask.payV2 with it on a
 * new thread. When payV2 returns, that thread broadcasts an intent with action "com.is.pay",
 * limited to the context's own package, carrying the order details and the SDK's result map.
 */
package com.example.is.utils.thirdparty.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.example.is.utils.thirdparty.pay.alipay.util.OrderInfoUtil2_0;

import java.io.Serializable;
import java.util.Map;

/**
 * ali支付
 */

public class AliPay implements IPay{
    private String payname;
    private String payremark;
    private String payid;
    private String price;
    private String payUserid;
    private String payFrom;
    private String addressId;
    private String tradeno;
    private Context context;

    private String appKey;
    private String privateKey;

    public AliPay(String appKey,String privateKey){
        this.appKey = appKey ;
        this.privateKey = privateKey ;
    }

    @Override
    public void pay(Context mContext , String mPayname, String mPayremark, String mPayid, String mPrice, String mPayUserid, String mPayFrom,String mAddressId) {

        // The runnable reads these fields when it builds the broadcast, so the extras carry
        // whatever the latest pay call stored.
        this.context = mContext ;
        this.payname = mPayname;
        this.payremark = mPayremark;
        this.payid = mPayid;
        this.price = mPrice;
        this.payUserid = mPayUserid;
        this.payFrom = mPayFrom;
        this.addressId = mAddressId;


        // 传入ALI_RSA2_PRIVATE代表用RSA2私钥进行签名
        boolean rsa2 = (ISPayConstant.ALI_RSA2_PRIVATE.length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(ISPayConstant.ALI_APPID, rsa2, mPayname, mPayremark, price, "");
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        // Chosen by the same rsa2 test as the flag passed to buildOrderParamMap and getSign, so
        // the key and the flag agree.
        String privateKey = rsa2 ? ISPayConstant.ALI_RSA2_PRIVATE : ISPayConstant.ALI_RSA_PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The context passed to pay must be an Activity, or this cast throws on the
                // background thread.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                //执行发送的广播
                Intent intent = new Intent();
                intent.putExtra("aliresult", "");
                //支付名称
                intent.putExtra("payname", payname);
                //支付id
                intent.putExtra("payid", payid);
                //支付者的id
                intent.putExtra("payuserid", payUserid);
                //支付金额
                intent.putExtra("price", price);
                //支付类型
                intent.putExtra("paytype","支付宝");
                //支付单号
                intent.putExtra("tradeno", tradeno);
                //支付来源
                intent.putExtra("payFrom", payFrom);

                intent.putExtra("addressId", addressId);

                intent.putExtra("payresult", (Serializable) result);

                intent.setAction("com.is.pay");
                // Setting the package keeps the broadcast to receivers inside this app.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
