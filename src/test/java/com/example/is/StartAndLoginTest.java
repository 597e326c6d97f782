/*
 * Drives app start and the login screens. startApp gets to the TabActivity. On first start the
 * school list is downloaded via SYNC into the local database and its version stored in SPUtils; a
 * second start finds that version and skips the download, which the LOG count proves. Other tests
 * cover login by stored token, the popups that ask which user, school or phone number when an
 * account is ambiguous, the input-error toasts, and the forgotten-password page. popup reads
 * Robolectric's newest PopupWindow, because these choices are shown as popups rather than
 * activities.
 */
package com.example.is;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.is.activities.TabActivity;
import com.example.is.activities.login.ForgetPasswordActivity;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.bean.login.DBSchool;
import com.example.is.db.DBHelper;
import com.example.is.utils.tool.SPUtils;

import org.junit.Test;

import java.util.Collections;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestSupport {
    /**
     * Request line as SchoolServer.LOG records it, method then path, used to count school
     * downloads.
     */
    private static final String SYNC = "POST /isschool/data/phone/getDistrictAndSchool.json";

    @Test
    public void firstStartSyncsSchoolsAndShowsTabsSecondStartSkipsTheDownload() {
        TabActivity tab = startApp();
        // The first sync leaves four schools in the local database.
        assertEquals(4, ISApplication.getDaoSession(app()).queryBuilder(DBSchool.class).list().size());
        assertEquals("门户", ((TextView) tab.findViewById(R.id.first_text)).getText().toString());
        assertEquals("我的", ((TextView) tab.findViewById(R.id.fifth_text)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fifth_layout).getVisibility());
        // This stored version is what makes the second start skip the download.
        assertEquals("2.0", SPUtils.get(app(), "schooldbversion", ""));
        startApp();
        // Exactly one download happens across both starts.
        assertEquals(1, Collections.frequency(SchoolServer.LOG, SYNC));
    }

    @Test
    public void unreachableServerOrFailedSyncStillReachesTheTabs() throws Exception {
        // First start: the version request fails and startApp must still reach the tabs. reset
        // clears that failure; the second start passes the version check but the school download
        // fails, which gives the sync-failure toast.
        SchoolServer.fail("/isschool/data/phone/getDistrictVer.json");
        startApp();
        SchoolServer.reset();
        SchoolServer.fail("/isschool/data/phone/getDistrictAndSchool.json");
        startApp();
        assertToast(R.string.toast_synchro_fail);
    }

    @Test
    public void storedTokenLogsInAndAnExpiredOneStaysGuest() {
        // Token t1 maps to user 20001 at school 1001. Storing it in SPUtils makes start log in
        // with no password and save the account once.
        SchoolServer.table("tokens").add(SchoolServer.map("token", "t1", "schoolid", "1001", "userid", "20001"));
        SPUtils.put(app(), "token", "t1");
        startApp();
        assertEquals("张明", isApp().getLoginInfo().getUserName());
        assertEquals(1, DBHelper.getInstance(app()).getAllAccount().size());
        // Clearing the login info and loginFlag and storing a token the server does not know makes
        // the next start show the expiry toast and leave loginFlag false.
        isApp().setLoginInfo(null);
        SPUtils.put(app(), "loginFlag", false);
        SPUtils.put(app(), "token", "gone");
        startApp();
        assertEquals("登录已过期，请重新登录", lastToast());
        assertFalse((Boolean) SPUtils.get(app(), "loginFlag", false));
    }

    @Test
    public void loginWithOneAccountSavesIt() {
        login("20001", "123456");
        assertEquals(true, SPUtils.get(app(), "loginFlag", false));
        assertEquals("张明", isApp().getLoginInfo().getUserName());
        // A non-empty token is saved after a password login, so a later start can use it.
        assertFalse(SPUtils.get(app(), "token", "").toString().isEmpty());
        assertEquals(1, DBHelper.getInstance(app()).getAllAccount().size());
        // initChatUser is in the log as soon as login returns, while initChatGroup can come later,
        // so only the latter is awaited.
        assertTrue(SchoolServer.LOG.contains("POST /isschool/data/phone/initChatUser.json"));
        waitUntil(() -> SchoolServer.LOG.contains("POST /isschool/data/phone/initChatGroup.json"));
    }

    @Test
    public void severalUsersOnOnePhoneAskWhichOne() {
        InputUserAndPasswordActvity login = openLogin();
        // This phone number matches two users, so a popup lists both; clicking position 1 logs in
        // as F1002.
        typeLogin(login, "13900000002", "654321");
        waitUntil(() -> popup() != null && popup().isShowing());
        ListView users = (ListView) popup().getContentView().findViewById(R.id.lv_user);
        assertEquals(2, users.getAdapter().getCount());
        shadowOf(users).performItemClick(1);
        next(TabActivity.class);
        assertEquals("F1002", isApp().getLoginInfo().getUserID());
    }

    @Test
    public void theSameIdInTwoSchoolsPicksTheSchool() {
        // Id 30001 exists in two schools. The popup's spinner holds both, and selecting position 1
        // gives school 1002. idle runs the main looper so the selection is handled before the
        // login button is tapped.
        typeLogin(openLogin(), "30001", "111111");
        waitUntil(() -> popup() != null && popup().isShowing());
        Spinner schools = (Spinner) popup().getContentView().findViewById(R.id.schoolSelect);
        assertEquals(2, schools.getCount());
        schools.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        popup().getContentView().findViewById(R.id.loginButton).performClick();
        next(TabActivity.class);
        assertEquals("1002", isApp().getLoginInfo().getSchoolID());
    }

    @Test
    public void schoolChosenThroughProvinceCityAndDistrict() {
        // This user picks a school through province, city and district spinners that fill in
        // asynchronously; waiting for the school spinner to hold items ensures the chain has
        // loaded before login is tapped.
        typeLogin(openLogin(), "50001", "222222");
        waitUntil(() -> popup() != null && popup().isShowing());
        View pop = popup().getContentView();
        waitUntil(() -> ((Spinner) pop.findViewById(R.id.schoolSelect)).getCount() > 0);
        assertEquals("江西省", ((Spinner) pop.findViewById(R.id.provinceSelect)).getSelectedItem().toString());
        pop.findViewById(R.id.loginButton).performClick();
        next(TabActivity.class);
        assertEquals("50001", isApp().getLoginInfo().getUserID());
    }

    @Test
    public void accountWithoutPhoneAsksForOne() {
        // The seven-digit number is rejected with a toast. The eleven-digit one is accepted, saved
        // on the user's row on the server, and login goes on to the tabs.
        typeLogin(openLogin(), "20004", "444444");
        waitUntil(() -> popup() != null && popup().isShowing());
        View pop = popup().getContentView();
        ((TextView) pop.findViewById(R.id.edit_phone)).setText("1380000");
        pop.findViewById(R.id.tv_sure).performClick();
        assertToast(R.string.please_input_right_phone);
        ((TextView) pop.findViewById(R.id.edit_phone)).setText("13812345678");
        pop.findViewById(R.id.tv_sure).performClick();
        next(TabActivity.class);
        assertEquals("13812345678", SchoolServer.find("users", "userid", "20004").get("phone"));
    }

    @Test
    public void wrongOrMissingInputShowsItsToast() {
        InputUserAndPasswordActvity login = openLogin();
        typeLogin(login, "20001", "bad");
        // A wrong password is judged by the server, so its toast is awaited; the two empty-field
        // toasts are checked with no wait.
        waitUntil(() -> app().getString(R.string.loginError).equals(lastToast()));
        typeLogin(login, "", "123456");
        assertToast(R.string.toast_namenull);
        typeLogin(login, "20001", "");
        assertToast(R.string.toast_mimanull);
    }

    @Test
    public void forgotPasswordOpensItsPage() {
        openLogin().findViewById(R.id.fg_psd).performClick();
        ForgetPasswordActivity page = next(ForgetPasswordActivity.class);
        // The page's WebView loads this password-recovery URL.
        assertEquals("http://app.campus-portal.example:8084/isschool/phone/getPassword.view",
                shadowOf((WebView) page.findViewById(R.id.fg_psd_web)).getLastLoadedUrl());
    }

    private static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }
}
