/*
 * Holds the resultStatus, result and memo strings from the returned result map; a null map leaves
 * all three null.
 */
package com.example.is.utils.thirdparty.pay.alipay;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2的返回）
 */
public class PayResult {
    //结果码：9000成功，8000处理中，6001取消，6002网络错误
    private String resultStatus;
    //同步返回需要验证的信息
    private String result;
    //结果说明
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Builds a single line of all three values for logging; null fields print as null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
