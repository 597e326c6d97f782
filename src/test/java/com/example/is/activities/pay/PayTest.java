/*
 * Exercises PayAllActivity and PayJifenActivity from order to result. Each test logs in, opens a
 * pay screen, picks Alipay or WeChat and taps pay; pay waits until the orders table holds exactly
 * one row and returns it. PayTask.cashier decides Alipay's answer. Left at UNPAID, the order ends
 * with a cancel toast and nothing changes; alipayPays makes it answer paid, which sets the VIP
 * flags or finishes the screen with RESULT_OK. A WeChat result arrives only by broadcast. The
 * After method resets cashier because it is static and shared by every test in the run.
 */
package com.example.is.activities.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.utils.tool.SPUtils;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTestSupport {

    @After
    public void unpaidAgain() {
        PayTask.cashier = PayTask.UNPAID;
    }

    /** Test-only: Alipay's cashier answering "paid". */
    private static void alipayPays() {
        // A resultStatus of "9000" is what the app takes as a completed payment, as
        // paidVipSetsTheVipFlags shows.
        PayTask.cashier = order -> {
            Map<String, String> m = new HashMap<>();
            m.put("resultStatus", "9000");
            return m;
        };
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PayAllActivity openPay(String payFor, String price, Map<String, Object> attach) {
        return openPay(login("20001", "123456"), payFor, price, attach);
    }

    private static PayAllActivity openPay(TabActivity tab, String payFor, String price, Map<String, Object> attach) {
        // Title, price and duration fill the screen. payFor picks the kind of order, and attach
        // carries its extra fields, which the app rewrites into the order's attach text.
        PayAllActivity.startPayActivity(tab, "VIP会员", price, null, null, "一年", payFor, attach);
        return next(PayAllActivity.class);
    }

    /** Picks a way to pay, taps pay and waits for the order to reach the server. */
    private static Map<String, Object> pay(Activity a, int way) {
        a.findViewById(way).performClick();
        a.findViewById(R.id.btn_sure_pay).performClick();
        // Waiting for size 1 means a test that needs a second order must clear the table first, as
        // the shop and study test does.
        waitUntil(() -> SchoolServer.table("orders").size() == 1);
        return SchoolServer.table("orders").get(0);
    }

    private static void awaitToast(int resId) {
        waitUntil(() -> app().getString(resId).equals(lastToast()));
    }

    @Test
    public void vipThroughAlipayEndsUnpaidAndGrantsNothing() {
        // User 20001 starts with vip "2". After the unpaid run, getIsVip and the vipFlag
        // preference still read 2; after a paid run both read 0.
        SchoolServer.find("users", "userid", "20001").put("vip", "2");
        PayAllActivity a = openPay("VIP", "30", new HashMap<>());
        assertEquals("VIP会员", text(a, R.id.product_subject));
        assertEquals("30元", text(a, R.id.product_price));
        assertEquals("一年", text(a, R.id.tv_tm));
        assertFalse(text(a, R.id.tv_pay_time).isEmpty());
        Map<String, Object> order = pay(a, R.id.ali_pay);
        awaitToast(R.string.pay_cancel);
        // For VIP the attach joins school id 1001, the school name and the user id, and the status
        // stays "unpaid".
        assertEquals("ali|VIP|30|1001@信丰中学20001|unpaid", order.get("paytype") + "|" + order.get("payfor") + "|"
                + order.get("money") + "|" + order.get("attach") + "|" + order.get("status"));
        assertEquals(2, isApp().getLoginInfo().getIsVip());
        assertEquals(2, SPUtils.get(app(), "vipFlag", 0));
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidVipSetsTheVipFlags() {
        SchoolServer.find("users", "userid", "20001").put("vip", "2");
        PayAllActivity a = openPay("VIP", "30", new HashMap<>());
        alipayPays();
        pay(a, R.id.ali_pay);
        waitUntil(a::isFinishing);
        assertEquals(0, isApp().getLoginInfo().getIsVip());
        assertEquals(0, SPUtils.get(app(), "vipFlag", 2));
        assertEquals("支付成功！", lastToast());
    }

    @Test
    public void giftThroughWeChatSendsNothingUntilWeChatReportsPaid() {
        Map<String, Object> gift = new HashMap<>();
        // In the order's attach JSON, pg_id becomes giftId, talkid talkId, talkuserid talkUserId
        // and bg_num giftcount; pg_name is not sent but comes back in the result intent.
        gift.put("pg_id", "7");
        gift.put("talkid", "t9");
        gift.put("talkuserid", "30001");
        gift.put("bg_num", "2");
        gift.put("pg_name", "鲜花");
        PayAllActivity a = openPay("GIFT", "2", gift);
        Map<String, Object> order = pay(a, R.id.wxpay_btn);
        assertEquals("wx|GIFT|{\"giftId\":\"7\",\"talkId\":\"t9\",\"talkUserId\":\"30001\",\"giftcount\":\"2\"}",
                order.get("paytype") + "|" + order.get("payfor") + "|" + order.get("attach"));
        // Idling the looper shows the screen stays open after the order; only the broadcast below
        // finishes it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        // test-only: WeChat's pay callback, as the app's pay-result page would broadcast it
        app().sendBroadcast(new Intent("action.is.wxpay_callback").setPackage(app().getPackageName()));
        waitUntil(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2|7|t9|鲜花|张明教师", result.getStringExtra("bg_num") + "|" + result.getStringExtra("pg_id") + "|"
                + result.getStringExtra("talkid") + "|" + result.getStringExtra("pg_name") + "|" + result.getStringExtra("username"));
    }

    @Test
    public void shopOrderStoresItsAttachAndStudyOrderReturnsItsProduct() {
        Map<String, Object> shop = new HashMap<>();
        shop.put("productId", "p1");
        shop.put("uuid", "u1");
        shop.put("addressId", "a1");
        TabActivity tab = login("20001", "123456");
        Map<String, Object> order = pay(openPay(tab, "SHOPPING", "9.9", shop), R.id.ali_pay);
        awaitToast(R.string.pay_cancel);
        // SHOPPING renames addressId to ua_id, productId to product_id and uuid to uid. STUDY
        // below renames productUUid to la_uuid and userUUid to u_uuid, and returns payfor and
        // productUUid in its result.
        assertEquals("{\"ua_id\":\"a1\",\"product_id\":\"p1\",\"uid\":\"u1\"}", order.get("attach"));
        SchoolServer.table("orders").clear();
        Map<String, Object> study = new HashMap<>();
        study.put("productUUid", "c1");
        study.put("userUUid", "u1");
        PayAllActivity a = openPay(tab, "STUDY", "9.9", study);
        alipayPays();
        assertEquals("{\"la_uuid\":\"c1\",\"u_uuid\":\"u1\"}", pay(a, R.id.ali_pay).get("attach"));
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("STUDY c1", shadowOf(a).getResultIntent().getStringExtra("payfor") + " "
                + shadowOf(a).getResultIntent().getStringExtra("productUUid"));
    }

    @Test
    public void badPriceAndRefusedOrder() {
        TabActivity tab = login("20001", "123456");
        PayAllActivity a = openPay(tab, "VIP", "1a5", new HashMap<>());
        // "1a5" is not a number, so the tap gives the price-format toast. Next, with createOrder
        // failing, the pay_false toast shows and the orders table stays empty.
        a.findViewById(R.id.btn_sure_pay).performClick();
        assertEquals(app().getString(R.string.toast_price_format), lastToast());
        SchoolServer.fail("/isshop/phone/createOrder.json");
        a = openPay(tab, "VIP", "30", new HashMap<>());
        a.findViewById(R.id.btn_sure_pay).performClick();
        awaitToast(R.string.pay_false);
        assertTrue(SchoolServer.table("orders").isEmpty());
    }

    private static PayJifenActivity openJifen() {
        TabActivity tab = login("20001", "123456");
        PayJifenActivity.startPayActivity(tab, "U1");
        return next(PayJifenActivity.class);
    }

    @Test
    public void rechargePointsShowsPointsAndEndsUnpaid() {
        PayJifenActivity a = openJifen();
        // chong_10 picks 10, shown as 1000.0 points, the amount times 100. A typed 8.8 gives
        // 880.00 with two decimals, and the order's payname carries that points text.
        a.findViewById(R.id.chong_10).performClick();
        assertEquals("1000.0", text(a, R.id.jifen_num));
        a.findViewById(R.id.chong_edit).performClick();
        ((EditText) a.findViewById(R.id.edit_num)).setText("8.8");
        assertEquals("880.00", text(a, R.id.jifen_num));
        Map<String, Object> order = pay(a, R.id.ali_pay);
        awaitToast(R.string.pay_cancel);
        assertEquals("JIFEN|8.8|{\"u_uuid\":\"U1\"}|充值880.00积分", order.get("payfor") + "|" + order.get("money") + "|"
                + order.get("attach") + "|" + order.get("payname"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void badAmountDisablesPayUntilAnAmountIsPickedAndPaidPointsReturnOk() {
        PayJifenActivity a = openJifen();
        a.findViewById(R.id.chong_edit).performClick();
        ((EditText) a.findViewById(R.id.edit_num)).setText("1.234");
        assertEquals(app().getString(R.string.toast_price_format), lastToast());
        assertFalse(a.findViewById(R.id.btn_sure_pay).isEnabled());
        ((EditText) a.findViewById(R.id.edit_num)).setText("1a5");
        assertFalse(a.findViewById(R.id.btn_sure_pay).isEnabled());
        a.findViewById(R.id.chong_50).performClick();
        assertEquals("5000.0", text(a, R.id.jifen_num));
        assertTrue(a.findViewById(R.id.btn_sure_pay).isEnabled());
        alipayPays();
        assertEquals("50", pay(a, R.id.ali_pay).get("money"));
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
