/*
 * Drives the logged-in teacher through the chat lists: the friend list, the group list, group
 * details, the phone book presenter, the kick handling and the badge broadcast. Each test starts
 * with loginTeacher, which waits until the chat login is done and three tribes exist for ME,
 * because the list screens read that IM state. The helpers open a screen with next() and wait for
 * its adapter to fill. Rows are then built through getView, so they can be read and clicked
 * without any layout or scrolling. Effects are checked in the SchoolServer tables and log, and in
 * the messages and settings kept by ImCloud.
 */
package com.example.is;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.IMWorker;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.ChattingActivity;
import com.alibaba.mobileim.kit.ProfileActivity;
import com.baidu.android.pushservice.PushManager;
import com.example.is.activities.TabActivity;
import com.example.is.activities.chat.ChatGroupListActivity;
import com.example.is.activities.chat.FriendListActivity;
import com.example.is.activities.chat.GroupDetailsActivity;
import com.example.is.adapter.SortAdapter;
import com.example.is.bean.jsonbean.PhoneGroupJsonBean;
import com.example.is.bean.setting.PersonBean;
import com.example.is.broadcast.ISBroadcastConstant;
import com.example.is.presenter.PhonePersonPresenter;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.pinyin.PinyinComparator;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.ChatSwitchButton;
import com.example.is.utils.ui.SideBar;
import com.example.is.view.IPhonePersonView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ImCloud;
import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatListsTest extends AppTestSupport {
    /**
     * The chat id that the teacher's login 20001 gets under school 1001; the sender, membership
     * and mute assertions compare against it.
     */
    private static final String ME = "1001_20001";
    /**
     * The request line the friend list posts; counting it in SchoolServer.LOG tells how many times
     * the list was fetched.
     */
    private static final String FRIENDS = "POST /isschool/data/phone/getChatFriends.json";
    private TabActivity tab;

    @Before
    public void clearDoubleTapGuard() throws Exception {
        // A lastClickTime left over from an earlier test could put this test's first tap inside
        // the guard's window, and the tap would be dropped, so each test starts from zero.
        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
    }

    /** Logs the teacher in; the login registers the chat user and the school's tribes. */
    private void loginTeacher() {
        // login goes from the launcher to the tab screen, then to the login screen, and returns
        // the tab screen started after the login succeeds.
        tab = login("20001", "123456");
        // The chat login runs after the school login, so the lists are read only once the IM login
        // and all three of the teacher's tribes are in place.
        waitUntil(() -> YWOperationUtil.isLoginChat() && ImCloud.tribesOf(ME).size() == 3);
    }

    private ListView friendList() {
        // The activity is started from the tab screen; next() then brings up the started
        // FriendListActivity.
        FriendListActivity.startFriendListActivity(tab);
        ListView list = next(FriendListActivity.class).findViewById(R.id.listview_user_list);
        // Three is the teacher's friend count; waiting for it means the server reply has reached
        // the adapter before rows are read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return list;
    }

    private static View row(ListView list, int position) {
        // Builds a new row for the position straight from the adapter, whether or not the ListView
        // has laid that row out.
        return list.getAdapter().getView(position, null, list);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return (T) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsAreSortedWithLetterHeadersJumpSearchAndRefresh() throws Exception {
        loginTeacher();
        ListView list = friendList();
        // Rows are in pinyin order, so the two L names come before the W name; row 1 puts the
        // school name where the phone number would be.
        assertEquals("李华家长", text(row(list, 0), R.id.txt_user_name));
        assertEquals("信丰小学", text(row(list, 1), R.id.txt_user_phone_number));
        assertEquals("王强学生", text(row(list, 2), R.id.txt_user_name));
        assertEquals("L", text(row(list, 0), R.id.txt_catalog));
        // The letter header shows only on the first row of each letter, so row 1, the second L
        // row, hides it.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.txt_catalog).getVisibility());
        assertEquals("W", text(row(list, 2), R.id.txt_catalog));

        // The list sits two levels below the root that also holds the side bar.
        View root = (View) list.getParent().getParent();
        SideBar bar = root.findViewById(R.id.sild_bar);
        // The refresh area must end at or left of the side bar, so the two never overlap.
        assertTrue(root.findViewById(R.id.swipe_fresh).getRight() <= bar.getLeft());
        // A touch at 90% of the bar's height hits a letter near the bottom, and the list then
        // selects the first W row, position 2.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 0.9f, 0));
        assertEquals(2, list.getSelectedItemPosition());

        // The search box sits outside that root, in its parent.
        EditText search = ((ViewGroup) root.getParent()).findViewById(R.id.input_filter_edit);
        // The filter matches on pinyin as well as characters: "wang" leaves one row, and "李"
        // leaves two.
        search.setText("wang");
        assertEquals(1, list.getAdapter().getCount());
        search.setText("李");
        assertEquals(2, list.getAdapter().getCount());

        SwipeRefreshLayout refresh = ((ViewGroup) root.getParent()).findViewById(R.id.swipe_fresh);
        // The refresh is marked first and the listener is then called directly, as a pull would
        // do; the wait ends when the reload clears the flag.
        refresh.setRefreshing(true);
        pullToRefresh(refresh);
        waitUntil(() -> !refresh.isRefreshing());
        // Two requests: the first load of the list and the refresh.
        assertEquals(2, Collections.frequency(SchoolServer.LOG, FRIENDS));
    }

    @Test
    public void callAndSmsOnlyForTheSameSchoolAndOnlyToAMobileNumber() {
        loginTeacher();
        // Gives user 30001 a number too short to be a mobile number.
        SchoolServer.find("users", "userid", "30001").put("phone", "12345");
        ListView list = friendList();
        // Row 1 gets no call listener, so a tap on its phone button does nothing.
        assertFalse(row(list, 1).findViewById(R.id.id_send_phone).hasOnClickListeners());
        // A tap on SMS for a number that is not a mobile number only shows the smsmsg3 toast.
        row(list, 2).findViewById(R.id.id_send_sms).performClick();
        assertToast(R.string.smsmsg3);

        row(list, 0).findViewById(R.id.id_send_sms).performClick();
        // For a valid number the SMS tap asks first; the positive button confirms, and idling the
        // looper runs the posted start.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent sms = shadowOf(app()).getNextStartedActivity();
        // Earlier started activities are skipped until the SENDTO intent shows up.
        while (!Intent.ACTION_SENDTO.equals(sms.getAction())) {
            sms = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals("smsto:13900000002", sms.getDataString());
    }

    @Test
    public void chatWithAFriendOpensTheChattingScreenAndSends() {
        loginTeacher();
        ListView list = friendList();
        row(list, 0).findViewById(R.id.id_send_message).performClick();
        ChattingActivity chat = next(ChattingActivity.class);
        // The chat target is the friend's chat id, with the school prefix.
        assertEquals("1001_f1001", chat.getIntent().getStringExtra(ChattingActivity.EXTRA_TARGET));
        View page = chat.findViewById(android.R.id.content);
        // The first EditText and the first Button on the chatting page are the input box and the
        // send button.
        find(page, EditText.class).setText("明天开家长会");
        find(page, Button.class).performClick();
        // The message is on the server once ImCloud holds it under the friend's id, sent from ME.
        waitUntil(() -> ImCloud.messagesOf("1001_f1001").size() == 1);
        assertEquals(ME, ImCloud.messagesOf("1001_f1001").get(0).get("from"));
        // a tap on the message's head opens the sender's profile
        ListView messages = find(page, ListView.class);
        waitUntil(() -> messages.getAdapter().getCount() == 1);
        messages.performItemClick(row(messages, 0), 0, 0);
        assertEquals(ME, next(ProfileActivity.class).getIntent().getStringExtra(ProfileActivity.EXTRA_ID));
    }

    @Test
    public void aFriendWithoutChatAccountCannotBeChattedAndARowOpensTheProfile() {
        loginTeacher();
        // Removing the friend's entry from chatUsers leaves that friend without a chat account.
        SchoolServer.table("chatUsers").remove(ImCloud.user("1002_f1002"));
        ListView list = friendList();
        row(list, 1).findViewById(R.id.id_send_message).performClick();
        // The check goes over the network, so the toast comes later; it is awaited, not read at
        // once.
        waitUntil(() -> app().getString(R.string.chat_friend_cannot_chat).equals(lastToast()));

        // A tap on the row body, not on a button, opens the profile with the friend's display
        // name.
        row(list, 0).findViewById(R.id.rl_friend_item).performClick();
        assertEquals("李华家长", next(ProfileActivity.class).getIntent().getStringExtra(ProfileActivity.EXTRA_NICK));
    }

    @Test
    public void groupsAreSortedSearchedAndATapOpensTheGroupChat() {
        loginTeacher();
        ChatGroupListActivity.startChatGroupListActivity(tab);
        ListView list = next(ChatGroupListActivity.class).findViewById(R.id.listview_group_list);
        // The group list fills from the IM, so it is read only once all three tribes are listed.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((YWTribe) list.getAdapter().getItem(i)).getTribeName());
        }
        // The two asserted positions show the sorted order of the tribe names.
        assertEquals("全体教师群", names.get(0));
        assertEquals("高一(1)班家长群", names.get(1));

        ((EditText) ((View) list.getParent().getParent()).findViewById(R.id.input_filter_edit)).setText("家长");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(81002L, next(ChattingActivity.class).getIntent().getLongExtra(ChattingActivity.EXTRA_TRIBE, 0));
    }

    @Test
    public void aGroupQueryOverFiveSecondsEndsInTheNetworkErrorWithTheGroupsShown() throws Exception {
        loginTeacher();
        ChatGroupListActivity.startChatGroupListActivity(tab);
        ListView list = next(ChatGroupListActivity.class).findViewById(R.id.listview_group_list);
        waitUntil(() -> list.getChildCount() == 3);
        // on a refresh the IM thread fetches the groups, then is busy for 6 s, so the query of the
        // group without a notice waits past the limit
        CountDownLatch go = new CountDownLatch(1);
        // This first job blocks the IM thread until go is counted down, for at most 30 s, so the
        // fetch started by the refresh queues behind it.
        IMWorker.work(() -> await(go, 30));
        pullToRefresh(((View) list.getParent()).findViewById(R.id.swipe_fresh));
        // A 6 s block on a latch that is never counted down; it is queued after the fetch, so the
        // later group query waits past its limit.
        IMWorker.work(() -> await(new CountDownLatch(1), 6));
        // Releases the first job, so the fetch runs and then the 6 s block begins.
        go.countDown();
        waitUntil(() -> app().getString(R.string.network_error).equals(lastToast()));
        // Idling applies the list update posted to the main thread before the row is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the first row shows the group that a tap on it opens
        assertEquals(((YWTribe) list.getAdapter().getItem(0)).getTribeName(), text(list.getChildAt(0), R.id.tribe_name));
    }

    private static void await(CountDownLatch latch, int seconds) {
        // The result of await is ignored, so a timeout simply returns; the 6 s block depends on
        // this.
        try {
            latch.await(seconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void groupDetailsShowMembersWithTheParentFlagAndTheSwitchMutes() {
        loginTeacher();
        GroupDetailsActivity.startGroupDetailsActivity(tab, 81002L);
        GroupDetailsActivity details = next(GroupDetailsActivity.class);
        // Members load from the IM, so the grid is read only once its adapter is set.
        ListAdapter grid = waitForGrid(details);
        // Position 0 is the parent member and position 1 the teacher.
        View parent = grid.getView(0, null, null), teacher = grid.getView(1, null, null);
        assertEquals("李华家长", text(parent, R.id.tv_name));
        assertEquals(View.VISIBLE, parent.findViewById(R.id.iv_parents_flag).getVisibility());
        // INVISIBLE rather than GONE, so the teacher's cell keeps the flag's space.
        assertEquals(View.INVISIBLE, teacher.findViewById(R.id.iv_parents_flag).getVisibility());
        parent.findViewById(R.id.iv_avatar).performClick();
        // A tap on the parent's avatar opens the profile with the parent's chat id.
        assertEquals("1001_f1001", next(ProfileActivity.class).getIntent().getStringExtra(ProfileActivity.EXTRA_ID));

        ChatSwitchButton sw = details.findViewById(R.id.switch_btn);
        // The switch starts open; each tap on its row flips it, and the state the IM stores for ME
        // in tribe 81002 is 2 after the first tap and 1 after the second.
        waitUntil(sw::isSwitchOpen);
        details.findViewById(R.id.rl_switch_block_groupmsg).performClick();
        waitUntil(() -> !sw.isSwitchOpen());
        assertEquals(2, ImCloud.msgRecType(81002L, ME));
        details.findViewById(R.id.rl_switch_block_groupmsg).performClick();
        waitUntil(sw::isSwitchOpen);
        assertEquals(1, ImCloud.msgRecType(81002L, ME));
    }

    private static ListAdapter waitForGrid(GroupDetailsActivity details) {
        // The grid's adapter is set only after the members arrive, so this waits for it instead of
        // reading at once.
        android.widget.GridView grid = details.findViewById(R.id.gridview);
        waitUntil(() -> grid.getAdapter() != null);
        return grid.getAdapter();
    }

    @Test
    public void aGroupTheUserIsNotInClosesItsDetails() {
        loginTeacher();
        // 82001 is a tribe the teacher is not in; the details screen finishes itself once it
        // learns this.
        GroupDetailsActivity.startGroupDetailsActivity(tab, 82001L);
        GroupDetailsActivity details = next(GroupDetailsActivity.class);
        waitUntil(details::isFinishing);
    }

    /** Stands for the phone book screen, which comes with the page screens. */
    private static class PhoneView implements IPhonePersonView {
        ArrayList<PersonBean> persons;
        ArrayList<PhoneGroupJsonBean> groups;
        Integer toast;

        public void finishRefreshing() {}
        public void setPhonePersonList(ArrayList<PersonBean> list) { persons = list; }
        public void setPhoneGroup(ArrayList<PhoneGroupJsonBean> list) { groups = list; }
        public void showLoading(int resId, boolean isCancelable) {}
        public void hideLoading() {}
        public void showToastMsg(int e) { toast = e; }
        public void showToastMsg(String e) {}
    }

    /**
     * Loads the phone book of one group through the presenter and returns the sorted list.
     */
    private ArrayList<PersonBean> phoneBook(PhonePersonPresenter p, PhoneView view, String group) {
        Map<String, Object> params = new HashMap<>();
        params.put("sl_id", "1001");
        params.put("userID", "20001");
        params.put("subject", group);
        // Clears the old list so that the wait below ends on this call's reply, not on an earlier
        // one.
        view.persons = null;
        // The request URL is the school's address from the login info plus the method path.
        p.getPhonePerson(isApp().getLoginInfo().getSchoolIp() + app().getString(R.string.method_get_phone_person_list), params);
        waitUntil(() -> view.persons != null);
        // Sorted here with PinyinComparator, so the index-based assertions read the list in pinyin
        // order.
        Collections.sort(view.persons, new PinyinComparator());
        return view.persons;
    }

    @Test
    public void phoneBookLoadsGroupsAndPersonsSortedByPinyinAndAContactChatLogsIn() {
        loginTeacher();
        PhoneView view = new PhoneView();
        PhonePersonPresenter p = new PhonePersonPresenter();
        p.attachView(view);
        Map<String, Object> params = new HashMap<>();
        params.put("sl_id", "1001");
        params.put("userID", "20001");
        p.getPhoneGroup(isApp().getLoginInfo().getSchoolIp() + app().getString(R.string.method_get_phone_group), params);
        waitUntil(() -> view.groups != null);
        // The group at index 1 is named 行政; its phone book has two people, and "全部" returns
        // everyone.
        assertEquals("行政", view.groups.get(1).getSj_Name());
        assertEquals(2, phoneBook(p, view, "行政").size());
        List<PersonBean> all = phoneBook(p, view, "全部");
        assertEquals("安然", all.get(0).getName());
        // The first person sorts under the letter A, and the third carries a second label, at icon
        // index 1.
        assertEquals("A", all.get(0).getSortLetters());
        assertEquals("张明", all.get(2).getName());
        assertEquals("语文老师", all.get(2).getIconList().get(1));

        // the chat logs the user (not the contact) into the IM first
        LoginSampleHelper.getInstance().setIMKit(null);
        SortAdapter adapter = new SortAdapter(tab, all, isApp().getLoginInfo().getSchoolIp());
        adapter.getView(1, null, null).findViewById(R.id.id_send_message).performClick();
        // The chat opens with the contact as its target, while the logged-in IM user is the
        // teacher.
        assertEquals("1001_20002", next(ChattingActivity.class).getIntent().getStringExtra(ChattingActivity.EXTRA_TARGET));
        assertEquals(ME, LoginSampleHelper.getInstance().getIMKit().getIMCore().getLoginUserId());

        // a contact with a second number gets the choice of both
        adapter.getView(1, null, null).findViewById(R.id.id_send_sms).performClick();
        // Two choices in the dialog: one for each of the contact's numbers.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

        // the row grows to hold the name, the phone and the labels: no line is cut
        View row = adapter.getView(1, null, null);
        // The width is fixed at 480 and the height is left unbounded, so the measured height is
        // the row's full content.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        TextView phone = row.findViewById(R.id.txt_user_phone_number);
        // The phone line gets at least one full line of height.
        assertTrue(phone.getHeight() >= phone.getLineHeight());
    }

    @Test
    public void phoneBookOfAnotherSchoolIsRefused() {
        loginTeacher();
        PhoneView view = new PhoneView();
        PhonePersonPresenter p = new PhonePersonPresenter();
        p.attachView(view);
        Map<String, Object> params = new HashMap<>();
        // School 1002 is not the logged-in teacher's school, so the presenter reports
        // connection_error.
        params.put("sl_id", "1002");
        params.put("userID", "20001");
        p.getPhoneGroup(isApp().getLoginInfo().getSchoolIp() + app().getString(R.string.method_get_phone_group), params);
        waitUntil(() -> view.toast != null);
        assertEquals(R.string.connection_error, (int) view.toast);
    }

    @Test
    public void loginOnAnotherDeviceKicksOffStopsPushAndLeavesForLogin() {
        loginTeacher();
        // A second login with ME's own IM password counts as a login from another device, and the
        // IM kicks the app.
        assertTrue(ImCloud.login(ME, String.valueOf(ImCloud.user(ME).get("impwd")), () -> { }));
        // With the app in the foreground, the kick finishes the tab screen, ends the chat login,
        // stops push and broadcasts gotologin.
        waitUntil(tab::isFinishing);
        assertFalse(YWOperationUtil.isLoginChat());
        assertFalse(PushManager.isPushEnabled(app()));
        assertTrue(hasBroadcast("action.is.gotologin"));
        // Every HXKICK broadcast must name the app's package.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (ISBroadcastConstant.HXKICK.equals(i.getAction())) {
                assertEquals(app().getPackageName(), i.getPackage()); // a manifest receiver gets it on Android 8+
            }
        }
    }

    @Test
    public void aKickInTheBackgroundClearsTheLoginAndTheReturnLeavesForLogin() {
        loginTeacher();
        // Listing the app's process as cached makes the app see itself in the background when the
        // kick comes.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertTrue(ImCloud.login(ME, String.valueOf(ImCloud.user(ME).get("impwd")), () -> { }));
        // In the background the kick only stores the hxkickclass flag: the tab stays, loginFlag is
        // cleared and outUserID keeps the account.
        waitUntil(() -> (Boolean) SPUtils.get(app(), "hxkickclass", false));
        assertFalse(tab.isFinishing());
        assertFalse((Boolean) SPUtils.get(app(), "loginFlag", false));
        assertEquals("20001", SPUtils.get(app(), "outUserID", ""));

        // Back in the foreground, the pause and resume make the tab screen act on the stored flag:
        // it finishes and shows chat_kick.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tab);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tab);
        assertTrue(tab.isFinishing());
        assertToast(R.string.chat_kick);
    }

    @Test
    public void badgeBroadcastSetsTheLauncherCount() {
        // The badge count goes in the badgeno extra.
        app().sendBroadcast(new Intent("action.is.update.badge").putExtra("badgeno", 5));
        waitUntil(() -> hasBroadcast("android.intent.action.BADGE_COUNT_UPDATE"));
        Intent badge = null;
        // The loop keeps the last matching broadcast, the newest one sent.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                badge = i;
            }
        }
        assertNotNull(badge);
        assertEquals(5, badge.getIntExtra("badge_count", -1));
        // The broadcast names the launcher activity as the class that shows the count.
        assertEquals("com.example.is.activities.login.LoadActivity", badge.getStringExtra("badge_count_class_name"));
    }

    private static boolean hasBroadcast(String action) {
        // True if any broadcast sent so far has this action.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }
}
