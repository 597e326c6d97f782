/*
 * Robolectric tests for the account list, password change, logout and kick-out flows, and the
 * info-query page's fragment switching, run against SchoolServer tables. Each test logs in through
 * inherited helpers and drives views with clicks, swipes or broadcasts. It then checks toasts, the
 * activity started next, the local account table and SPUtils preferences.
 */
package com.example.is;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.example.is.activities.TabActivity;
import com.example.is.activities.myis.SwitchActivity;
import com.example.is.fragments.MySwitchFragment;
import com.example.is.fragments.StudentFragment;
import com.example.is.fragments.TeacherFragments;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.activities.setting.AccountManagerMVPActivity;
import com.example.is.activities.setting.ChangePsdActivity;
import com.example.is.bean.setting.DBAccount;
import com.example.is.db.DBHelper;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTestSupport {

    /** Logs in as 20001 and saves a second account (30001 of school 1002) with the given token. */
    private static TabActivity loginWithSecondAccount(String token) {
        // Logging in also saves 20001, so the table then holds two accounts; the delete test's
        // count of 1 afterwards shows this.
        TabActivity tab = login("20001", "123456");
        // The id joins school and user as 1002_30001; the token decides whether clicking this row
        // switches directly or asks for a new login.
        DBHelper.getInstance(app()).addAccount(new DBAccount("1002_30001", "30001", "1002", "111111",
                "信丰小学", "王强", "", "13700000003", "学生", "password", token));
        return tab;
    }

    private static ListView openAccounts(TabActivity tab) {
        AccountManagerMVPActivity.startActivity(tab);
        ListView list = (ListView) next(AccountManagerMVPActivity.class).findViewById(R.id.lv_account_list);
        // Idles so queued main-thread work, such as filling rows, has run before callers use
        // getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Rows are the saved accounts, then an add row, then a logout row: two accounts give 4 rows,
     * with the add row at position 2; only the current account shows the logged-in marker.
     */
    @Test
    public void listMarksTheCurrentAccountAndItsAddRowOpensTheLogin() {
        ListView list = openAccounts(loginWithSecondAccount("t2"));
        assertEquals(4, list.getCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_islogin).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_islogin).getVisibility());
        // The name column shows the saved name followed by the role.
        assertEquals("王强学生", text(list.getChildAt(1), R.id.userName));
        shadowOf(list).performItemClick(2);
        next(InputUserAndPasswordActvity.class);
    }

    @Test
    public void savedAccountSwitchesByItsToken() {
        // The server accepts t2 for user 30001 of school 1002, so clicking row 1 switches without
        // a password.
        SchoolServer.table("tokens").add(SchoolServer.map("token", "t2", "schoolid", "1002", "userid", "30001"));
        shadowOf(openAccounts(loginWithSecondAccount("t2"))).performItemClick(1);
        next(TabActivity.class);
        // Both the in-memory login info and the stored schoolID follow the new account.
        assertEquals("30001", isApp().getLoginInfo().getUserID());
        assertEquals("1002", SPUtils.get(app(), "schoolID", ""));
    }

    /**
     * With an empty token the click does not switch; the saved user id and password are filled
     * into the login form instead.
     */
    @Test
    public void savedAccountWithoutTokenAsksToLogInAgain() {
        shadowOf(openAccounts(loginWithSecondAccount(""))).performItemClick(1);
        assertToast(R.string.please_relogin);
        InputUserAndPasswordActvity login = next(InputUserAndPasswordActvity.class);
        assertEquals("30001", text(login.getWindow().getDecorView(), R.id.UserInput));
        assertEquals("111111", text(login.getWindow().getDecorView(), R.id.passwordInput));
    }

    /**
     * The current account's row 0 doesn't slide. Swiping row 1 moves its content left and shows a
     * menu whose first button deletes that account, so the list drops from 4 rows to 3.
     */
    @Test
    public void swipingAnOtherAccountDeletesItButTheCurrentOneHasNoMenu() {
        ListView list = openAccounts(loginWithSecondAccount("t2"));
        swipeLeft(list, 0);
        assertEquals(0f, ((ViewGroup) list.getChildAt(0)).getChildAt(0).getTranslationX(), 0f);
        swipeLeft(list, 1);
        // Child 0 of a row is its sliding content, and child 1 holds the menu buttons.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        assertTrue(row.getChildAt(0).getTranslationX() < 0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertToast(R.string.toast_delete_success);
        assertEquals(1, DBHelper.getInstance(app()).getAllAccount().size());
        assertEquals(3, list.getCount());
    }

    /**
     * Sends DOWN, two MOVEs and UP across the row's vertical middle, 20 ms apart; for a 480-pixel
     * list the x values are 470, 336, 144 and 5.
     */
    private static void swipeLeft(ListView list, int row) {
        View v = list.getChildAt(row);
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        float[] xs = {list.getWidth() - 10, list.getWidth() * 0.7f, list.getWidth() * 0.3f, 5};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, xs[i], y, 0);
            list.dispatchTouchEvent(e);
            // Recycled after dispatch, because obtain may hand out pooled instances.
            e.recycle();
        }
    }

    /**
     * With one account, position 2 is the logout row. Logout empties the account table, clears
     * loginFlag and token, and turns push off, while yesvip_userid and schooldbversion keep the
     * values asserted here.
     */
    @Test
    public void logoutRowClearsTheLoginAndOpensTheLoginScreen() {
        TabActivity tab = login("20001", "123456");
        SPUtils.put(app(), "yesvip_userid", "20001");
        assertTrue(PushManager.isPushEnabled(app()));
        shadowOf(openAccounts(tab)).performItemClick(2);
        next(InputUserAndPasswordActvity.class);
        assertEquals(0, DBHelper.getInstance(app()).getAllAccount().size());
        assertFalse((Boolean) SPUtils.get(app(), "loginFlag", true));
        assertNull(SPUtils.get(app(), "token", null));
        assertEquals("20001", SPUtils.get(app(), "yesvip_userid", ""));
        assertEquals("2.0", SPUtils.get(app(), "schooldbversion", ""));
        assertFalse(PushManager.isPushEnabled(app()));
        assertTrue(tab.isFinishing());
    }

    /**
     * Fills the old, new and confirm fields and presses commit; repeated calls reuse the same
     * page.
     */
    private static void typePsd(ChangePsdActivity page, String old, String neu, String verify) {
        ((TextView) page.findViewById(R.id.et_psd_old)).setText(old);
        ((TextView) page.findViewById(R.id.et_psd_new)).setText(neu);
        ((TextView) page.findViewById(R.id.et_psd_verify)).setText(verify);
        page.findViewById(R.id.btn_commit).performClick();
    }

    /**
     * The old password is typed as "123 456" with a space, and the change still succeeds; the new
     * value reaches the server's users table and the login form shows the user id.
     */
    @Test
    public void changedPasswordIsStoredAndLogsOut() {
        TabActivity tab = login("20001", "123456");
        ChangePsdActivity.startChangePsdActivity(tab);
        typePsd(next(ChangePsdActivity.class), "123 456", "abc123", "abc123");
        InputUserAndPasswordActvity login = next(InputUserAndPasswordActvity.class);
        assertEquals("密码修改成功，请重新登录", lastToast());
        assertEquals("abc123", SchoolServer.find("users", "userid", "20001").get("password"));
        assertEquals("20001", text(login.getWindow().getDecorView(), R.id.UserInput));
        assertFalse((Boolean) SPUtils.get(app(), "loginFlag", true));
        assertTrue(tab.isFinishing());
    }

    /**
     * Each call breaks one rule while earlier ones pass: empty old, empty new, 16 characters
     * against the 15 limit, mismatched confirm, new equal to old. The wrong-old-password toast
     * arrives later, so it is awaited, and the stored password stays 123456.
     */
    @Test
    public void changePasswordChecksItsInput() {
        ChangePsdActivity.startChangePsdActivity(login("20001", "123456"));
        ChangePsdActivity page = next(ChangePsdActivity.class);
        typePsd(page, "", "a", "a");
        assertEquals("旧密码不能为空", lastToast());
        typePsd(page, "123456", "", "");
        assertEquals("新密码不能为空", lastToast());
        typePsd(page, "123456", "1234567890123456", "1234567890123456");
        assertEquals("新密码不能大于15位", lastToast());
        typePsd(page, "123456", "abc", "abd");
        assertEquals("两次密码输入不一致", lastToast());
        typePsd(page, "123456", "123456", "123456");
        assertEquals("新密码与旧密码不能相同", lastToast());
        typePsd(page, "000000", "abc", "abc");
        waitUntil(() -> "旧密码错误".equals(lastToast()));
        assertEquals("123456", SchoolServer.find("users", "userid", "20001").get("password"));
    }

    /**
     * Logging in by phone shows a popup of users; after picking the first one and the logout
     * broadcast, the login form shows the typed phone number rather than a user id.
     */
    @Test
    public void logoutBroadcastPrefillsTheParentsPhone() {
        typeLogin(openLogin(), "13900000002", "654321");
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        ListView users = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_user);
        shadowOf(users).performItemClick(0);
        TabActivity tab = next(TabActivity.class);
        app().sendBroadcast(new Intent("action.is.logout").setPackage(app().getPackageName()));
        InputUserAndPasswordActvity login = next(InputUserAndPasswordActvity.class);
        assertEquals("13900000002", text(login.getWindow().getDecorView(), R.id.UserInput));
        assertTrue(tab.isFinishing());
    }

    /**
     * The page is built directly, then loginFlag false plus hxkickclass true makes it show the
     * kick toast, finish itself and the tab page, and reset hxkickclass.
     */
    @Test
    public void kickedOffUserIsSentBackWithTheKickToast() {
        TabActivity tab = login("20001", "123456");
        ActivityController<ChangePsdActivity> page = Robolectric.buildActivity(ChangePsdActivity.class).setup();
        SPUtils.put(app(), "loginFlag", false);
        SPUtils.put(app(), "hxkickclass", true);
        // Pausing and resuming lets the page react to the new preference values.
        page.pause().resume();
        assertToast(R.string.chat_kick);
        assertTrue(tab.isFinishing());
        assertTrue(page.get().isFinishing());
        assertFalse((Boolean) SPUtils.get(app(), "hxkickclass", true));
    }

    /** The one fragment of the page that isn't hidden. */
    private static Fragment shown(FragmentActivity page) {
        // Idles first so pending fragment transactions have run; the assert in the loop fails if
        // more than one fragment is visible.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment found = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(found);
                found = f;
            }
        }
        return found;
    }

    /**
     * MySwitchFragment shows first. The bridge titles, given as name,index pairs, become the
     * button labels, and each button shows its own fragment; the teacher page loads a URL with
     * sl_id 1001 and userid 20001.
     */
    @Test
    public void infoQueryButtonsSwapTheirPages() {
        SwitchActivity.startActivity(login("20001", "123456"));
        SwitchActivity page = next(SwitchActivity.class);
        assertEquals(MySwitchFragment.class, shown(page).getClass());
        // the page names the buttons through the bridge
        ((WebviewInterfaceUtil) shadowOf((WebView) shown(page).getView()).getJavascriptInterface("isphone")).getTitle("我的,0,教师,1,学生,2");
        // Idles so work queued by the bridge call has run before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        View buttons = page.getWindow().getDecorView();
        assertEquals("我的|教师|学生", text(buttons, R.id.btn_myswitch) + "|" + text(buttons, R.id.btn_teacher) + "|" + text(buttons, R.id.btn_student));
        page.findViewById(R.id.btn_teacher).performClick();
        Fragment teacher = shown(page);
        assertEquals(TeacherFragments.class, teacher.getClass());
        assertEquals("http://app.campus-portal.example:8084/isschool/phone/infoquery_teacher.view?sl_id=1001&userid=20001&sys=android",
                shadowOf((WebView) teacher.getView()).getLastLoadedUrl());
        page.findViewById(R.id.btn_student).performClick();
        assertEquals(StudentFragment.class, shown(page).getClass());
        page.findViewById(R.id.btn_myswitch).performClick();
        assertEquals(MySwitchFragment.class, shown(page).getClass());
    }

    /**
     * After recreation the student page is still visible, and switching back leaves exactly two
     * fragments, MySwitch and Student, with no copies from before recreation.
     */
    @Test
    public void recreatedInfoQueryKeepsItsPageAndFragments() {
        login("20001", "123456");
        ActivityController<SwitchActivity> page = Robolectric.buildActivity(SwitchActivity.class).setup();
        page.get().findViewById(R.id.btn_student).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.recreate();
        assertEquals(StudentFragment.class, shown(page.get()).getClass());
        page.get().findViewById(R.id.btn_myswitch).performClick();
        assertEquals(MySwitchFragment.class, shown(page.get()).getClass());
        assertEquals(2, page.get().getSupportFragmentManager().getFragments().size());
    }
}
