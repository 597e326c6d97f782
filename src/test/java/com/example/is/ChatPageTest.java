/*
 * Drives the teacher through the chat tab and the chatting screen: switching the tab's four
 * screens, red packets from payment to grab, message menus and recall, taps on texts, numbers and
 * links, the school's reply bar buttons, and a send after a kick. Most tests start with
 * openGroupChat, which logs in, opens the tab's group list and taps tribe 81003; the steps after
 * it share that ChattingActivity. The IM kit builds the chatting page, so its views are found by
 * walking the view tree by class or text. message() waits for the list to reach a count and only
 * then builds a row. PayTask.cashier decides each payment, and @After puts it back to UNPAID.
 */
package com.example.is;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMWorker;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.ChattingActivity;
import com.alipay.sdk.app.PayTask;
import com.example.is.activities.TabActivity;
import com.example.is.activities.chat.GroupDetailsActivity;
import com.example.is.activities.chat.RedPacketDetailActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.pay.PayRedPacketActivity;
import com.example.is.activities.tool.BigTextActivity;
import com.example.is.fragments.ChatFragment;
import com.example.is.fragments.FriendListFragment;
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
    /**
     * The student's chat id; what the student receives in the group shows up in
     * ImCloud.messagesOf(STUDENT).
     */
    private static final String STUDENT = "1001_30001";
    private TabActivity tab;

    @Before
    public void clearDoubleTapGuard() throws Exception {
        // A lastClickTime left over from an earlier test could swallow this test's first tap, so
        // it starts from zero.
        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
    }

    @After
    public void unpaidAgain() {
        // Two of the tests replace the cashier with one that succeeds; putting it back keeps the
        // next test's payments unpaid unless that test sets them.
        PayTask.cashier = PayTask.UNPAID;
    }

    private void loginTeacher() {
        tab = login("20001", "123456");
        // The group list needs the IM login and the teacher's three tribes, so it waits for both.
        waitUntil(() -> YWOperationUtil.isLoginChat() && ImCloud.tribesOf("1001_20001").size() == 3);
    }

    /** Logs the teacher in and opens the chat tab (the third). */
    private ChatFragment openChatTab() {
        loginTeacher();
        // The fragment is added and shown later, so the helper waits until it exists and is
        // visible.
        tab.findViewById(R.id.third_layout).performClick();
        waitUntil(() -> chatTab() != null && chatTab().isVisible());
        return chatTab();
    }

    private ChatFragment chatTab() {
        // Returns the first ChatFragment among the tab's fragments, or null before one is added.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                return (ChatFragment) f;
            }
        }
        return null;
    }

    /** The teacher's chat of the class group 81003 (the teacher is its admin), from the chat tab's groups. */
    private ChattingActivity openGroupChat() {
        View chat = openChatTab().getView();
        chat.findViewById(R.id.layout_group).performClick();
        // The group list is inflated only after the tap, so both its presence and its three rows
        // are awaited.
        waitUntil(() -> chat.findViewById(R.id.listview_group_list) != null
                && ((ListView) chat.findViewById(R.id.listview_group_list)).getCount() == 3);
        ListView groups = chat.findViewById(R.id.listview_group_list);
        for (int i = 0; i < 3; i++) {
            // Only the row of tribe 81003 is tapped, wherever the sort has put it.
            if (((YWTribe) groups.getAdapter().getItem(i)).getTribeId() == 81003L) {
                groups.performItemClick(groups.getAdapter().getView(i, null, groups), i, i);
            }
        }
        return next(ChattingActivity.class);
    }

    @Test
    public void theChatTabRegistersFirstThenSwitchesItsFourScreens() {
        loginTeacher();
        // Logging out of the IM first shows that opening the chat tab logs in again.
        LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginService().logout(null);
        tab.findViewById(R.id.third_layout).performClick();
        waitUntil(() -> chatTab() != null && chatTab().isVisible());
        assertTrue(YWOperationUtil.isLoginChat());
        View v = chatTab().getView();
        TextView title = v.findViewById(R.id.title_txt);
        assertEquals(getString(R.string.chat_title_conversation), title.getText().toString());
        FragmentManager children = chatTab().getChildFragmentManager();
        // The first child fragment is the conversations screen, which the tab shows first.
        Fragment conversations = children.getFragments().get(0);
        // The group screen comes twice, so the second tap returns to a screen that already exists.
        int[] tabs = {R.id.layout_friend, R.id.layout_group, R.id.layout_phone_contact, R.id.layout_conversation, R.id.layout_group};
        int[] titles = {R.string.chat_title_friend, R.string.chat_title_group, R.string.chat_title_phone_contact,
                R.string.chat_title_conversation, R.string.chat_title_group};
        for (int i = 0; i < tabs.length; i++) {
            v.findViewById(tabs[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(getString(titles[i]), title.getText().toString());
            // After each tap exactly one child screen shows, and the title follows the tapped
            // button.
            int shown = 0;
            for (Fragment f : children.getFragments()) {
                shown += f.isHidden() ? 0 : 1;
            }
            assertEquals(1, shown);
        }
        assertEquals(4, children.getFragments().size()); // each made once
        assertTrue(children.getFragments().get(1) instanceof FriendListFragment);
        assertTrue(conversations.isHidden());
    }

    private static View page(Activity a) {
        // The content root of the activity, where the view-tree searches start.
        return a.findViewById(android.R.id.content);
    }

    /** The view showing this text, or null. */
    private static TextView withText(View v, String text) {
        // Depth-first, parent before children; returns the first TextView whose whole text equals
        // the given string.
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
        // Returns the first ListView found depth-first, which on the chatting page is the message
        // list.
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
        // Waits until the list holds n messages and then builds the row; child 1 of the row is the
        // message itself.
        ListView list = find(page(chat));
        waitUntil(() -> list.getAdapter().getCount() == n);
        return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1);
    }

    private static void send(Activity chat, String text) {
        ((EditText) firstOf(page(chat), EditText.class)).setText(text);
        withText(page(chat), "发送").performClick();
    }

    private static View firstOf(View v, Class<?> cls) {
        // Like find, but for any class; it returns the first instance found depth-first.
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

    /** The red packet popup's view among the windows shown. */
    private static View popup() throws Exception {
        android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
        View found = null;
        // Scans every window root and keeps the last one that contains the open button, so the
        // newest popup wins; null if none shows it.
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            found = root.findViewById(R.id.icon_chai_view) != null ? root : found;
        }
        return found;
    }

    private static List<String> items(AlertDialog d) {
        List<String> list = new ArrayList<>();
        // The dialog's item labels, in list order.
        for (int i = 0; i < d.getListView().getAdapter().getCount(); i++) {
            list.add(d.getListView().getAdapter().getItem(i).toString());
        }
        return list;
    }

    private static AlertDialog longClick(View message) {
        // Returns the latest dialog, which is an older one when the long press opens none; the
        // recall check depends on this.
        message.performLongClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void choose(AlertDialog d, String item) {
        // Clicks the item by its label; the label must be in the menu.
        shadowOf(d).clickOnItem(items(d).indexOf(item));
    }

    @Test
    public void theRedPacketItemSendsOnlyAPaidPacketIntoTheGroup() {
        ChattingActivity chat = openGroupChat();
        withText(page(chat), "发红包").performClick();
        // The red packet item starts the pay screen for a result with request code 12475.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(12475, started.requestCode);
        PayRedPacketActivity pay = Robolectric.buildActivity(PayRedPacketActivity.class, started.intent).setup().get();
        ((EditText) pay.findViewById(R.id.edit_money_num)).setText("3");
        ((EditText) pay.findViewById(R.id.edit_rp_num)).setText("2");
        pay.findViewById(R.id.ali_pay).performClick();
        pay.findViewById(R.id.btn_pay_to_send_rp).performClick();
        // With the default unpaid cashier, the pay ends in the pay_cancel toast and the pay screen
        // stays open.
        waitUntil(() -> app().getString(R.string.pay_cancel).equals(lastToast()));
        assertFalse(pay.isFinishing());

        // resultStatus 9000 is the reply the pay screen treats as paid, so it finishes with a
        // result.
        PayTask.cashier = order -> {
            Map<String, String> m = new HashMap<>();
            m.put("resultStatus", "9000");
            return m;
        };
        pay.findViewById(R.id.btn_pay_to_send_rp).performClick();
        waitUntil(pay::isFinishing);
        // The pay screen's result is handed back to the chat, which then sends the packet message
        // into the group.
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        waitUntil(() -> ImCloud.messagesOf(STUDENT).size() == 1);
        Map<String, Object> sent = ImCloud.messagesOf(STUDENT).get(0);
        // Row 1 of the orders table holds the trade number, which is also the packet's id inside
        // the message content.
        String rpId = String.valueOf(SchoolServer.table("orders").get(1).get("tradeno"));
        // The message goes to tribe 81003 with subtype 66 and the summary text.
        assertEquals("81003|66|您收到一个红包", sent.get("tribeid") + "|" + sent.get("subtype") + "|" + sent.get("summary"));
        assertTrue(String.valueOf(sent.get("content")).contains("\"redpacketID\":\"" + rpId + "\""));
        assertEquals(getString(R.string.chat_grab_hongbao), ((TextView) message(chat, 1, 0).findViewById(R.id.hongbao_content)).getText());
    }

    /** Sends a paid packet of the teacher into the group as the chat page does it. */
    private static String sendPaidPacket(ChattingActivity chat) {
        // Same flow as the test above: amount 1, two packets, Alipay, and a cashier that succeeds.
        withText(page(chat), "发红包").performClick();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        PayRedPacketActivity pay = Robolectric.buildActivity(PayRedPacketActivity.class, started.intent).setup().get();
        ((EditText) pay.findViewById(R.id.edit_money_num)).setText("1");
        ((EditText) pay.findViewById(R.id.edit_rp_num)).setText("2");
        pay.findViewById(R.id.ali_pay).performClick();
        PayTask.cashier = order -> {
            Map<String, String> m = new HashMap<>();
            m.put("resultStatus", "9000");
            return m;
        };
        pay.findViewById(R.id.btn_pay_to_send_rp).performClick();
        waitUntil(pay::isFinishing);
        // The pay screen returns the packet id as rp_id.
        String rpId = shadowOf(pay).getResultIntent().getStringExtra("rp_id");
        // Marking the order paid on the server lets a later grab find a paid packet.
        SchoolServer.find("orders", "tradeno", rpId).put("status", "paid"); // test-only: the pay notice
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        return rpId;
    }

    @Test
    public void aGrabShowsTheAmountIsStoredAndTheNextTapOpensTheDetails() throws Exception {
        ChattingActivity chat = openGroupChat();
        String rpId = sendPaidPacket(chat);
        View bubble = message(chat, 1, 0);
        // The long press on a red packet offers only delete.
        assertEquals(Arrays.asList("删除"), items(longClick(bubble))); // a red packet is never recalled
        bubble.findViewById(R.id.layout_bubble).performClick();
        View pop = popup();
        assertEquals("张明教师", ((TextView) pop.findViewById(R.id.name_hongbao_view)).getText().toString());
        // The detail link shows because the packet is the teacher's own.
        assertEquals(View.VISIBLE, pop.findViewById(R.id.goto_detail_view).getVisibility()); // own packet
        pop.findViewById(R.id.icon_chai_view).performClick();
        TextView amount = pop.findViewById(R.id.greeting_view);
        // The amount arrives from the server; it matches a number with two decimals, and it equals
        // the amount stored for user 20001.
        waitUntil(() -> amount.getText().toString().matches("\\d+\\.\\d\\d"));
        assertEquals(amount.getText().toString(), SchoolServer.find("redPacketGrabs", "userid", "20001").get("rpd_money"));
        // After a grab the open button hides, and on close the bubble reads as grabbed.
        assertEquals(View.GONE, pop.findViewById(R.id.icon_chai_view).getVisibility());
        pop.findViewById(R.id.close_hongbao_view).performClick();
        assertEquals(getString(R.string.chat_hongbao_is_grabed), ((TextView) bubble.findViewById(R.id.hongbao_content)).getText());

        // Once grabbed, a tap on the bubble opens the packet's details, and no new popup appears.
        bubble.findViewById(R.id.layout_bubble).performClick();
        assertEquals(rpId, next(RedPacketDetailActivity.class).getIntent().getStringExtra("rp_id"));
        assertNull(popup()); // no new popup
    }

    @Test
    public void aGrabThatFailsOnTheNetworkToastsAndStoresNothing() throws Exception {
        ChattingActivity chat = openGroupChat();
        sendPaidPacket(chat);
        View bubble = message(chat, 1, 0);
        bubble.findViewById(R.id.layout_bubble).performClick();
        View pop = popup();
        // Makes the grab endpoint fail; the tap then ends in the network_error toast.
        SchoolServer.fail("/isschool" + getString(R.string.method_grab_hongbao));
        pop.findViewById(R.id.icon_chai_view).performClick();
        waitUntil(() -> getString(R.string.network_error).equals(lastToast()));
        pop.findViewById(R.id.close_hongbao_view).performClick();
        // Nothing was stored, so the bubble still offers the grab.
        assertEquals(getString(R.string.chat_grab_hongbao), ((TextView) bubble.findViewById(R.id.hongbao_content)).getText());
    }

    @Test
    public void menusDeleteCopyRecallAndSwitchTheEarpiece() {
        ChattingActivity chat = openGroupChat();
        // Logging the student in on a second kit lets the student's voice message reach the group
        // and lets the recall be checked on the student's side.
        YWIMKit student = YWAPI.getIMKitInstance(STUDENT, "YOUR_APP_KEY");
        boolean[] in = {false};
        student.getIMCore().getLoginService().login("p1001s", new com.alibaba.mobileim.channel.event.IWxCallback() {
            public void onSuccess(Object... r) { in[0] = true; }
            public void onError(int c, String i) { }
            public void onProgress(int p) { }
        });
        waitUntil(() -> in[0]);
        send(chat, "明天考试");
        AlertDialog menu = longClick(message(chat, 1, 0));
        // The teacher's own text gets delete, share, copy and recall; copy puts the text on the
        // clipboard.
        assertEquals(Arrays.asList("删除", "分享到微信", "复制", "撤回"), items(menu));
        choose(menu, "复制");
        assertEquals("明天考试", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // The student sends a voice message, type 2, into tribe 81003.
        ImCloud.send(STUDENT, null, 81003L, 2, "voice.amr", "[语音]");
        menu = longClick(message(chat, 2, 1));
        assertEquals(Arrays.asList("删除", "撤回", "使用听筒模式"), items(menu)); // the teacher is the group's admin
        // The last item flips between earpiece and speaker mode each time it is chosen.
        choose(menu, "使用听筒模式");
        assertEquals(Arrays.asList("删除", "撤回", "使用扬声器模式"), items(longClick(message(chat, 2, 1))));
        // Deleting the voice message brings the list back to one message.
        choose(longClick(message(chat, 2, 1)), "删除");
        message(chat, 1, 0);

        // Recalling the teacher's text replaces it with the recall notice.
        choose(longClick(message(chat, 1, 0)), "撤回");
        waitUntil(() -> message(chat, 1, 0).findViewById(R.id.text_content) != null);
        assertEquals("撤回了一条消息", ((TextView) message(chat, 1, 0).findViewById(R.id.text_content)).getText());
        assertTrue(message(chat, 1, 0).getBackground() instanceof ColorDrawable); // my white text sits on a bubble
        // The long press on a recall notice opens no menu, so the latest dialog stays the same.
        AlertDialog last = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(last, longClick(message(chat, 1, 0))); // a recall gets no menu

        // the student's device: the recall removes the message there too
        LoginSampleHelper.getInstance().setIMKit(student);
        // The student's chatting page for the same tribe holds two messages, and the one at
        // position 1 is the recall notice.
        Intent i = student.getTribeChattingActivityIntent(81003L);
        ChattingActivity other = Robolectric.buildActivity(ChattingActivity.class, i).setup().get();
        waitUntil(() -> find(page(other)).getAdapter().getCount() == 2);
        assertEquals("撤回了一条消息", ((TextView) message(other, 2, 1).findViewById(R.id.text_content)).getText());
    }

    @Test
    public void aTextTapEnlargesItAndANumberTapOffersCallContactsAndCopy() {
        ChattingActivity chat = openGroupChat();
        // Sends a text that contains a phone number.
        send(chat, "请回电13900000002");
        TextView text = (TextView) message(chat, 1, 0);
        // A tap on the text opens the enlarged text screen with the whole message.
        text.performClick();
        assertEquals("请回电13900000002", next(BigTextActivity.class).getIntent().getStringExtra("contentText"));

        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(Arrays.asList("呼叫", "添加到手机通讯录", "复制到剪贴板"), items(menu));
        choose(menu, "呼叫");
        Intent dial = shadowOf(app()).getNextStartedActivity();
        // Call starts ACTION_DIAL with a tel: URI of the number.
        assertEquals(Intent.ACTION_DIAL + " tel:13900000002", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void theSchoolsReplyBarButtonsOpenTheirPageWithTheConversation() {
        ChattingActivity chat = openGroupChat();
        // The group chat shows the school's buttons, and "布置作业" opens the web page with the
        // conversation parameters.
        assertNotNull(withText(page(chat), "成绩单"));
        withText(page(chat), "布置作业").performClick();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(ISFirstWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://app.campus-portal.example:8084/isschool/homework/assign.view", page.getStringExtra("url"));
        // The parameter carries the tribe's conversation id, the room id and the teacher's name;
        // chatuserid stays empty in a group.
        assertEquals("&conversation=tribe81003&chatroomid=81003&username=张明&chatuserid=",
                page.getStringExtra("param"));
        // Opening the button also records a chatOpens row on the server; its values, joined with
        // |, are 1001, 20001, 81003 and an empty value.
        assertEquals("1001|20001|81003|", SchoolServer.table("chatOpens").get(0).values().toString().replaceAll("[\\[\\] ]", "").replace(",", "|"));

        // a one-to-one chat gets the school's buttons for every chat only
        Intent p2p = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent("1001_f1001", "YOUR_APP_KEY");
        // A one-to-one chat keeps the buttons for every chat, but has no homework, red packet or
        // group details buttons.
        ChattingActivity friend = Robolectric.buildActivity(ChattingActivity.class, p2p).setup().get();
        assertNotNull(withText(page(friend), "成绩单"));
        assertNull(withText(page(friend), "布置作业"));
        assertNull(withText(page(friend), "发红包"));
        assertNull(withText(page(friend), getString(R.string.chat_group_details)));
    }

    @Test
    public void theGroupChatsTitleOpensTheGroupsDetails() {
        ChattingActivity chat = openGroupChat();
        // In a group chat the title bar shows the group details button.
        withText(page(chat), getString(R.string.chat_group_details)).performClick();
        TextView name = next(GroupDetailsActivity.class).findViewById(R.id.group_name);
        // The wait ends when the loaded group name appears in the details.
        waitUntil(() -> name.getText().toString().startsWith("高一(1)班("));
    }

    @Test
    public void aTextTypedAfterAKickIsNotSent() {
        ChattingActivity chat = openGroupChat();
        // A second login with the teacher's own IM password kicks this device.
        assertTrue(ImCloud.login("1001_20001", String.valueOf(ImCloud.user("1001_20001").get("impwd")), () -> { }));
        waitUntil(() -> !YWOperationUtil.isLoginChat());
        send(chat, "还在吗");
        boolean[] done = {false};
        // The IM thread runs work in order, so this marker runs after the send; once it has run,
        // the send has been handled.
        IMWorker.work(() -> done[0] = true); // after the send on the IM thread
        waitUntil(() -> done[0]);
        // The text typed after the kick must not be among the teacher's messages.
        for (Map<String, Object> m : ImCloud.messagesOf("1001_20001")) {
            assertFalse("还在吗".equals(m.get("summary")));
        }
    }

    @Test
    public void aLinkFromAFriendOpensFromTheConversationsAndItsPageGetsMyOwnParameter() {
        View tabView = openChatTab().getView();
        // A friend sends a link message, type 17, whose urlParam holds one parameter for each chat
        // id.
        ImCloud.send("1001_f1001", "1001_20001", 0, 17, "{\"customizeMessageType\":\"ISLinkMessage\",\"imgUrl\":\"\","
                + "\"contentStr\":\"请查看成绩\",\"linkUrl\":\"http://app.campus-portal.example:8084/isschool/score/list.view\","
                + "\"urlParam\":\"1001_f1001@stuid=6,1001_20001@stuid=5\"}", "[通知]");
        // The conversations list sits in layout_frame and shows one row for the friend's chat.
        ListView conversations = find(tabView.findViewById(R.id.layout_frame));
        waitUntil(() -> conversations.getCount() == 1);
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        ChattingActivity chat = next(ChattingActivity.class);
        View link = message(chat, 1, 0);
        // A tap on the link's body enlarges its text; a tap on its image opens the link's page.
        link.performClick();
        assertEquals("请查看成绩", next(BigTextActivity.class).getIntent().getStringExtra("contentText"));
        link.findViewById(R.id.link_image).performClick();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").startsWith("http://app.campus-portal.example:8084/isschool/score/list.view?"));
        // The page gets only the part of urlParam that belongs to the teacher's id 1001_20001,
        // "&stuid=5".
        assertEquals("&stuid=5", page.getStringExtra("param"));
    }

    private static String getString(int id) {
        // Resolves a string resource through the test application.
        return app().getString(id);
    }
}
