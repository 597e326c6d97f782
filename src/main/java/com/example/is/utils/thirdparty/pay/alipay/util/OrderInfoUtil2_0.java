/*
 * Builds and signs the order string for the Alipay app payment method. buildOrderParamMap collects
 * the request fields, with the business fields as JSON in biz_content. buildOrderParam turns the
 * map into key=value pairs with URL-encoded values. getSign signs the same map with its keys
 * sorted and its values raw, and returns a sign= pair. The rsa2 flag chooses both sign_type and
 * the signature algorithm, so it must be the same in both calls for the declared type to match the
 * signature.
 */
package com.example.is.utils.thirdparty.pay.alipay.util;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 支付宝订单串的构造与签名（app支付接口 alipay.trade.app.pay）
 */
public class OrderInfoUtil2_0 {

    /**
     * 构造订单参数
     *
     * @param appId   支付宝appid
     * @param rsa2    是否用RSA2签名
     * @param subject 商品名称
     * @param body    商品描述
     * @param price   金额（元）
     * @param extra   回传参数，可为空
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String subject, String body, String price, String extra) {
        JSONObject biz = new JSONObject();
        try {
            // The price goes in as the caller's string, unchanged; 30m is the order timeout sent
            // to the service.
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", price);
            biz.put("subject", subject);
            biz.put("body", body);
            // A fresh trade number is made on each call, so building the map twice gives two
            // different orders.
            biz.put("out_trade_no", getOutTradeNo());
            if (extra != null && extra.length() > 0) {
                // The extra value is URL-encoded before going into the JSON, and buildOrderParam
                // later encodes all of biz_content again.
                biz.put("passback_params", encode(extra));
            }
        } catch (JSONException ignored) {
        }
        // LinkedHashMap keeps insertion order, which is the order buildOrderParam writes; these
        // keys are already in alphabetical order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("app_id", appId);
        map.put("biz_content", biz.toString());
        map.put("charset", "utf-8");
        map.put("method", "alipay.trade.app.pay");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Local time at second precision, formatted with the China locale.
        map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        map.put("version", "1.0");
        return map;
    }

    /**
     * 订单参数串：key=URL编码后的value，以&连接
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only values are encoded and keys are written as is; a null value becomes an empty
            // value through encode.
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * 对按key排序的参数签名，返回 "sign=..."；私钥无法使用时签名为空
     */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting makes the signed text independent of the map's own order. Values here are not
        // URL-encoded, unlike in buildOrderParam.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(map.get(key));
        }
        String sign = "";
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(sb.toString().getBytes("UTF-8"));
            // The signature is Base64 on one line (NO_WRAP) and then URL-encoded, so it can sit
            // directly in the parameter string.
            sign = encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            // 私钥格式不对，不签名
        }
        return "sign=" + sign;
    }

    private static String encode(String s) {
        try {
            // Null becomes empty text; UTF-8 is a standard charset, so the catch is not expected
            // to run.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 商户订单号：时间加随机数
     */
    private static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.CHINA).format(new Date());
        // Ten digits of month-to-second time plus a random 0..99999 without padding, so the number
        // is 11 to 15 digits long.
        return time + new Random().nextInt(100000);
    }
}
