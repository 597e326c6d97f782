/*
 * Robolectric tests drive the red-packet send screen and the red-packet detail screen against the
 * in-process SchoolServer, checking its tables and request log after each step. Sends go through
 * the real screen, and the static PayTask.cashier hook decides the payment result: left unpaid by
 * default, or stubbed to report success. Grabs bypass the UI and post straight to the server, so
 * several users can share one packet. Tests that read the result of a background call poll with
 * waitUntil or idle the main looper before asserting.
 */
package com.example.is;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.is.activities.TabActivity;
import com.example.is.activities.chat.RedPacketDetailActivity;
import com.example.is.activities.pay.PayRedPacketActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedPacketTest extends AppTestSupport {

    /**
     * PayTask.cashier is static, so a stubbed success left in place would make the next test's
     * payments succeed; resetting it after each test keeps every test starting unpaid.
     */
    @After
    public void unpaidAgain() {
        PayTask.cashier = PayTask.UNPAID;
    }

    /**
     * Opens the send screen for chat room 81003, the value the paid test later reads back from the
     * result intent as chatroomid.
     */
    private static PayRedPacketActivity openSend(TabActivity tab) {
        PayRedPacketActivity.startPayActivity(tab, 81003L);
        return next(PayRedPacketActivity.class);
    }

    /** Types the text one key at a time, as a user does. */
    private static void type(Activity a, int id, String text) {
        EditText e = (EditText) a.findViewById(id);
        for (char c : text.toCharArray()) {
            e.append(String.valueOf(c));
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean payEnabled(Activity a) {
        return a.findViewById(R.id.btn_pay_to_send_rp).isEnabled();
    }

    /** Sends a packet through the screen; returns its order on the server. */
    private static Map<String, Object> send(PayRedPacketActivity a, String money, String count, int way) {
        type(a, R.id.edit_money_num, money);
        type(a, R.id.edit_rp_num, count);
        a.findViewById(way).performClick();
        int orders = SchoolServer.table("orders").size();
        a.findViewById(R.id.btn_pay_to_send_rp).performClick();
        waitUntil(() -> SchoolServer.table("orders").size() > orders);
        return SchoolServer.table("orders").get(orders);
    }

    /** A user's grab, posted as the chat page's "拆" does. */
    private static JsonObject grab(Object rpId, String schoolId, String userId, String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.campus-portal.example:8084/isschool"
                + app().getString(R.string.method_grab_hongbao)).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("rp_id=" + rpId + "&sl_id=" + schoolId + "&userid=" + userId + "&sl_name=&userphoto=&username="
                    + URLEncoder.encode(name, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void amountAndCountChecksSetTheButton() {
        PayRedPacketActivity a = openSend(login("20001", "123456"));
        assertEquals(getString(R.string.chat_send_hongbao), text(a.getWindow().getDecorView(), R.id.title));
        // A leading dot gets a zero prefixed, and after "0.5" only one more digit is kept, so "67"
        // yields "0.56": at most two decimal places.
        type(a, R.id.edit_money_num, ".5");
        assertEquals("0.5", text(a.getWindow().getDecorView(), R.id.edit_money_num));
        type(a, R.id.edit_money_num, "67");
        assertEquals("0.56", text(a.getWindow().getDecorView(), R.id.edit_money_num));
        // Amount alone is not enough; the button stays disabled until a valid count is entered.
        assertFalse(payEnabled(a));
        type(a, R.id.edit_rp_num, "1001");
        assertToast(R.string.chat_toast_rp_num_format);
        assertFalse(payEnabled(a));
        ((EditText) a.findViewById(R.id.edit_rp_num)).setText("");
        type(a, R.id.edit_rp_num, "99999999999");
        assertToast(R.string.chat_toast_rp_num_format);
        assertFalse(payEnabled(a));
        ((EditText) a.findViewById(R.id.edit_rp_num)).setText("");
        type(a, R.id.edit_rp_num, "100");
        assertTrue(payEnabled(a));
        // The button being enabled does not guarantee acceptance: 0.56 split into 100 packets is
        // rejected on click with a price-format toast, and no order is created.
        a.findViewById(R.id.btn_pay_to_send_rp).performClick();
        assertToast(R.string.toast_price_format);
        ((EditText) a.findViewById(R.id.edit_money_num)).setText("");
        // Of the eight keys only the first seven digits stick, giving 9000000, shown with two
        // decimals in the total line.
        type(a, R.id.edit_money_num, "90000001");
        assertEquals("¥ 9000000.00元", text(a.getWindow().getDecorView(), R.id.all_money_text));
        assertTrue(payEnabled(a));
        assertTrue(SchoolServer.table("orders").isEmpty());
    }

    @Test
    public void alipayAndWeChatEndUnpaid() {
        PayRedPacketActivity a = openSend(login("20001", "123456"));
        Map<String, Object> order = send(a, "3", "3", R.id.ali_pay);
        // With the default unpaid cashier the screen toasts a cancel, but the order row already
        // exists with status unpaid and the count stored in attach.
        waitUntil(() -> getString(R.string.pay_cancel).equals(lastToast()));
        assertEquals("ali|REDPACKET|3|{\"rpcount\":3}|unpaid", order.get("paytype") + "|" + order.get("payfor") + "|"
                + order.get("money") + "|" + order.get("attach") + "|" + order.get("status"));
        // Empty strings type nothing, so the fields still hold 3 and 3 and only the pay method
        // changes; the screen stays open after an unpaid WeChat order.
        order = send(a, "", "", R.id.wxpay_btn);
        assertEquals("wx", order.get("paytype"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidPacketReturnsToTheChat() {
        PayRedPacketActivity a = openSend(login("20001", "123456"));
        // A resultStatus of 9000 is what this stub returns to make the screen treat the payment as
        // successful.
        PayTask.cashier = order -> {
            Map<String, String> m = new HashMap<>();
            m.put("resultStatus", "9000");
            return m;
        };
        Map<String, Object> order = send(a, "5.2", "2", R.id.ali_pay);
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        // The result intent hands the server's tradeno back as rp_id, along with amount, count,
        // chat room and sender details.
        assertEquals(order.get("tradeno") + "|5.2|2|81003|张明教师|1001", r.getStringExtra("rp_id") + "|" + r.getStringExtra("money")
                + "|" + r.getStringExtra("count") + "|" + r.getLongExtra("chatroomid", 0) + "|" + r.getStringExtra("chatName")
                + "|" + r.getStringExtra("sl_id"));
    }

    @Test
    public void grabsShareThePaidPacketAndDetailsListThem() throws Exception {
        TabActivity tab = login("20001", "123456");
        Object rpId = send(openSend(tab), "1", "3", R.id.ali_pay).get("tradeno");
        RedPacketDetailActivity.startRedPacketDetailActivity(tab, rpId.toString());
        RedPacketDetailActivity d = next(RedPacketDetailActivity.class);
        waitUntil(() -> text(d.getWindow().getDecorView(), R.id.hb_count_money_text).equals("0人已领取,共1元"));
        assertEquals(getString(R.string.chat_redpacket_isnot_got), text(d.getWindow().getDecorView(), R.id.save_money_text));
        // The packet was sent with the unpaid cashier, so a grab is refused until the order is
        // marked paid.
        assertFalse(grab(rpId, "1001", "30001", "王强学生").get("flag").getAsBoolean()); // not paid yet
        SchoolServer.find("orders", "tradeno", rpId).put("status", "paid"); // test-only: the pay notice
        String mine = grab(rpId, "1001", "20001", "张明教师").getAsJsonObject("redPacketDetail").get("rpd_money").getAsString();
        BigDecimal sum = new BigDecimal(mine).add(new BigDecimal(
                grab(rpId, "1001", "30001", "王强学生").getAsJsonObject("redPacketDetail").get("rpd_money").getAsString()));
        // A repeat grab by the same user returns their existing share rather than a new one.
        assertEquals(mine, grab(rpId, "1001", "20001", "张明教师").getAsJsonObject("redPacketDetail").get("rpd_money").getAsString());
        sum = sum.add(new BigDecimal(grab(rpId, "1001", "F1001", "李华家长").getAsJsonObject("redPacketDetail").get("rpd_money").getAsString()));
        // Three grabs of a 1-yuan, 3-count packet must add up to exactly 1.00; a fourth user gets
        // flag false.
        assertEquals("1.00", sum.setScale(2).toPlainString());
        assertFalse(grab(rpId, "1002", "F1002", "李小华家长").get("flag").getAsBoolean()); // none left

        RedPacketDetailActivity.startRedPacketDetailActivity(tab, rpId.toString());
        RedPacketDetailActivity e = next(RedPacketDetailActivity.class);
        View root = e.getWindow().getDecorView();
        // A fresh detail screen is opened so it reloads the grabs; the header then shows the
        // viewing user's own share.
        waitUntil(() -> text(root, R.id.hb_count_money_text).equals("3人已领取,共1元"));
        assertEquals("张明教师|" + new BigDecimal(mine).setScale(2) + "|" + getString(R.string.chat_redpacket_is_got),
                text(root, R.id.user_name_text) + "|" + text(root, R.id.grab_num_text) + "|" + text(root, R.id.save_money_text));
        ListView list = (ListView) e.findViewById(R.id.grab_list_view);
        BigDecimal max = BigDecimal.ZERO;
        String king = null;
        // Each of the three rows must show a time, exactly one row may carry the luck-king mark,
        // and that user's stored amount must equal the largest shown.
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            BigDecimal money = new BigDecimal(text(row, R.id.grab_num_text).replace("元", ""));
            if (row.findViewById(R.id.flag_luck_king_view).getVisibility() == View.VISIBLE) {
                assertEquals(null, king);
                king = text(row, R.id.user_name_text);
            }
            if (money.compareTo(max) > 0) {
                max = money;
            }
            assertFalse(text(row, R.id.grab_time_text).isEmpty());
        }
        assertTrue(king != null);
        assertEquals(0, max.compareTo(new BigDecimal(SchoolServer.find("redPacketGrabs", "username", king).get("rpd_money").toString())));
    }

    @Test
    public void detailsWithoutAPacketIdAskNothing() {
        TabActivity tab = login("20001", "123456");
        // An empty packet id must not trigger a details request, and the count line stays blank.
        RedPacketDetailActivity.startRedPacketDetailActivity(tab, "");
        RedPacketDetailActivity d = next(RedPacketDetailActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(SchoolServer.LOG.toString().contains("getHongbaoDetails"));
        assertEquals("", text(d.getWindow().getDecorView(), R.id.hb_count_money_text));
    }

    private static String getString(int id) {
        return app().getString(id);
    }
}
