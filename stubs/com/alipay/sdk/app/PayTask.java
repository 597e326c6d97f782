// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so the pay page is always left unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Answers payV2 in place of Alipay's cashier; tests may put their own. */
    public interface Cashier {
        Map<String, String> pay(String orderInfo);
    }

    /** With no Alipay the user can only leave the pay page: "6001", cancelled. */
    public static final Cashier UNPAID = new Cashier() {
        @Override
        public Map<String, String> pay(String orderInfo) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
    };

    public static volatile Cashier cashier = UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Called off the main thread, like the real SDK. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return cashier.pay(orderInfo);
    }
}
