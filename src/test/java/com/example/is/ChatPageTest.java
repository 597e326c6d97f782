package com.example.is;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.ChattingActivity;
import com.alipay.sdk.app.PayTask;
import com.example.is.activities.TabActivity;
import com.example.is.activities.chat.ChatGroupListActivity;
import com.example.is.activities.chat.RedPacketDetailActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.pay.PayRedPacketActivity;
import com.example.is.activities.tool.BigTextActivity;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.tool.FastDoubleClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ImCloud;
import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatPageTest extends AppTestSupport {
    private static final String STUDENT = "1001_30001";
    private TabActivity tab;

    @Before
    public void clearDoubleTapGuard() throws Exception {
        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
    }

    @After
    public void unpaidAgain() {
        PayTask.cashier = PayTask.UNPAID;
    }

    private void loginTeacher() {
        tab = login("20001", "123456");
        waitUntil(() -> YWOperationUtil.isLoginChat() && ImCloud.tribesOf("1001_20001").size() == 3);
    }

    /** The teacher's chat of the class group 81003 (the teacher is its admin), from the group list. */
    private ChattingActivity openGroupChat() {
        loginTeacher();
        ChatGroupListActivity.startChatGroupListActivity(tab);
        ListView groups = next(ChatGroupListActivity.class).findViewById(R.id.listview_group_list);
        waitUntil(() -> groups.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            if (((YWTribe) groups.getAdapter().getItem(i)).getTribeId() == 81003L) {
                groups.performItemClick(groups.getAdapter().getView(i, null, groups), i, i);
            }
        }
        return next(ChattingActivity.class);
    }

    private static View page(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /** The view showing this text, or null. */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown message's view (the row's content under the sender's name), once the list has n messages. */
    private static View message(Activity chat, int n, int position) {
        ListView list = find(page(chat));
        waitUntil(() -> list.getAdapter().getCount() == n);
        return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1);
    }

    private static void send(Activity chat, String text) {
        ((EditText) firstOf(page(chat), EditText.class)).setText(text);
        withText(page(chat), "发送").performClick();
    }

    private static View firstOf(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstOf(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> items(AlertDialog d) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            list.add(d.getListView().getAdapter().getItem(i).toString());
        }
        return list;
    }

    private static AlertDialog longClick(View message) {
        message.performLongClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void choose(AlertDialog d, String item) {
        shadowOf(d).clickOnItem(items(d).indexOf(item));
    }

    @Test
    public void theRedPacketItemSendsOnlyAPaidPacketIntoTheGroup() {
        ChattingActivity chat = openGroupChat();
        withText(page(chat), "发红包").performClick();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(12475, started.requestCode);
        PayRedPacketActivity pay = Robolectric.buildActivity(PayRedPacketActivity.class, started.intent).setup().get();
        ((EditText) pay.findViewById(R.id.edit_money_num)).setText("3");
        ((EditText) pay.findViewById(R.id.edit_rp_num)).setText("2");
        pay.findViewById(R.id.ali_pay).performClick();
        pay.findViewById(R.id.btn_pay_to_send_rp).performClick();
        waitUntil(() -> app().getString(R.string.pay_cancel).equals(lastToast()));
        assertFalse(pay.isFinishing());

        PayTask.cashier = order -> {
            Map<String, String> m = new HashMap<>();
            m.put("resultStatus", "9000");
            return m;
        };
        pay.findViewById(R.id.btn_pay_to_send_rp).performClick();
        waitUntil(pay::isFinishing);
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        waitUntil(() -> ImCloud.messagesOf(STUDENT).size() == 1);
        Map<String, Object> sent = ImCloud.messagesOf(STUDENT).get(0);
        String rpId = String.valueOf(SchoolServer.table("orders").get(1).get("tradeno"));
        assertEquals("81003|66|您收到一个红包", sent.get("tribeid") + "|" + sent.get("subtype") + "|" + sent.get("summary"));
        assertTrue(String.valueOf(sent.get("content")).contains("\"redpacketID\":\"" + rpId + "\""));
        assertEquals(getString(R.string.chat_grab_hongbao), ((TextView) message(chat, 1, 0).findViewById(R.id.hongbao_content)).getText());
    }

    private static String getString(int id) {
        return app().getString(id);
    }
}
