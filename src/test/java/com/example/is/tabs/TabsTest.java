/*
 * Robolectric tests of the tab screen shown after login, each run against SchoolServer. Some tests
 * change server rows first to steer its replies. The tests cover tab switching and fragment reuse,
 * the portal's weather and links, the VIP popup for an account chosen from a phone login, the home
 * tab's shortcuts and message rows, and the web pages of the message and "my" tabs. The static
 * helpers shown, web, text and homeTab let the tests find the visible fragment and read its views.
 * They are package-visible, so other tests in the package can call them too.
 */
package com.example.is.tabs;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.myis.ISNormalWebviewActivity;
import com.example.is.bean.jsonbean.DownListItemJsonBean;
import com.example.is.fragments.FirstNewFragment;
import com.example.is.fragments.HomeFragment;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebChromeClient;

import com.alibaba.mobileim.kit.ConversationActivity;
import com.example.is.activities.monitor.MonitorListLibActivity;
import com.example.is.activities.quan.QuanActivity;
import com.example.is.activities.setting.AccountManagerMVPActivity;
import com.example.is.activities.setting.SettingActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Map;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTestSupport {
    /**
     * Base address of the school's phone pages. The tests below check loaded URLs against it by
     * prefix.
     */
    static final String PHONE = "http://app.campus-portal.example:8084/isschool/phone/";

    /**
     * The main looper is idled first so that pending fragment transactions run. The method then
     * returns the first fragment in the manager's list that is not hidden, or null when every
     * fragment is hidden. This works only while the tab screen hides the other tabs' fragments
     * instead of removing them.
     */
    static Fragment shown(TabActivity tab) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * getView() is null until the fragment's view exists, so this helper is only called after
     * shown() has returned the fragment.
     */
    static WebView web(Fragment f, int id) {
        return (WebView) f.getView().findViewById(id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowTheirFragmentsAndReuseThem() {
        TabActivity tab = login("20001", "123456");
        Fragment home = shown(tab);
        assertTrue(home instanceof HomeFragment);
        tab.findViewById(R.id.second_layout).performClick();
        assertTrue(shown(tab) instanceof FirstNewFragment);
        // The colour resource used for the selected tab's label, which the second tab's text must
        // use after the click.
        int selected = tab.getResources().getColor(R.color.zhuangtailan);
        assertEquals(selected, ((TextView) tab.findViewById(R.id.second_text)).getCurrentTextColor());
        assertNotSame(selected, ((TextView) tab.findViewById(R.id.first_text)).getCurrentTextColor());
        // The second tab's icon must be the drawable created from tab_home_select.
        assertEquals(R.drawable.tab_home_select,
                shadowOf(((android.widget.ImageView) tab.findViewById(R.id.second_image)).getDrawable()).getCreatedFromResId());
        tab.findViewById(R.id.first_layout).performClick();
        // Going back to the first tab must show the very same HomeFragment instance, not a new
        // one.
        assertSame(home, shown(tab));
    }

    @Test
    public void portalShowsTheWeatherAndOpensLinksInThePlainWebScreen() {
        TabActivity tab = login("20001", "123456");
        Fragment home = shown(tab);
        // The weather arrives asynchronously, and the text puts the condition and the temperature
        // on two lines.
        waitUntil(() -> text(home.getView(), R.id.weather).equals("多云\n18℃"));
        WebView wv = web(home, R.id.home_webview);
        String url = shadowOf(wv).getLastLoadedUrl();
        // The URL is passed as the assertion message so a mismatch prints the address that was
        // actually loaded.
        assertTrue(url, url.startsWith("http://www.edu-portal.example/online/indexphone.view?sl_id=1001&userid=20001"));
        // A link on the portal's own host opens the plain web screen, with the address in the
        // "url" extra. The link on another host below is sent out as ACTION_VIEW.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.edu-portal.example/news/1.view");
        assertEquals("http://www.edu-portal.example/news/1.view",
                next(ISNormalWebviewActivity.class).getIntent().getStringExtra("url"));
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://news.example/1.html");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
    }

    @Test
    public void parentToBeAskedGetsTheVipPagePopup() {
        // The VIP value is set on row F1001 before logging in by phone number. That login shows a
        // popup list of users, and its first row is picked.
        SchoolServer.find("users", "userid", "F1001").put("vip", "2");
        typeLogin(openLogin(), "13900000002", "654321");
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow() != null);
        shadowOf((ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_user)).performItemClick(0);
        next(TabActivity.class);
        // The user-list popup stays the latest popup until the VIP popup replaces it, so the test
        // waits for a popup that holds pop_webview.
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_webview) != null);
        WebView pop = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_webview);
        assertEquals("http://app.campus-portal.example:8084/isschool/phone/vipinfo.view", shadowOf(pop).getLastLoadedUrl());
    }

    /**
     * The second tab is opened and the helper waits until the message list has two rows. Callers
     * read positions 0 and 1 and assume that count.
     */
    static FirstNewFragment homeTab(TabActivity tab) {
        tab.findViewById(R.id.second_layout).performClick();
        FirstNewFragment f = (FirstNewFragment) shown(tab);
        waitUntil(() -> ((ListView) f.getView().findViewById(R.id.lv_info_down)).getCount() == 2);
        return f;
    }

    @Test
    public void homeTabListsShortcutsAndMessagesAndARowOpensOnceItsTipsAreCleared() {
        // An image tag is added to one message's content, so that message's row renders an inline
        // image; the test then waits for that image in row 1.
        SchoolServer.find("homeMessages", "newContent", "本周教研安排").put("newContent",
                "本周教研安排<img src=\"http://pic.campus-portal.example/isschool/quan/sample.png\">");
        FirstNewFragment f = homeTab(login("20001", "123456"));
        assertEquals("扫一扫", text(f.getView(), R.id.tv_quick_0));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.rl_quick_4).getVisibility());
        ListView list = f.getView().findViewById(R.id.lv_info_down);
        waitForInlineImage(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_info_content));
        // a clean-tips broadcast for the first row clears its red dot
        assertTrue(((DownListItemJsonBean) list.getAdapter().getItem(0)).isNew());
        // The clean-tips broadcast names a row by its position, and the looper is idled so the
        // receiver runs before the row's flag is read.
        app().sendBroadcast(new Intent("action.is.cleantips").putExtra("position", 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(((DownListItemJsonBean) list.getAdapter().getItem(0)).isNew());
        list.performItemClick(null, 0, 0);
        // Clicking row 0 opens the first-level web screen on the notice list.
        assertEquals("notice/noticeList.view", next(ISFirstWebviewActivity.class).getIntent().getStringExtra("viewname"));
        Map<String, Object> row = SchoolServer.find("homeMessages", "newContent", "明天下午三点召开全体教师会议");
        // The server's row for that message now has isnew false, so opening it is also reported to
        // the server.
        assertEquals(false, row.get("isnew"));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        TabActivity tab = login("20001", "123456");
        FirstNewFragment f = homeTab(tab);
        f.getView().findViewById(R.id.rl_quick_1).performClick();
        next(MonitorListLibActivity.class);
        f.getView().findViewById(R.id.rl_quick_3).performClick();
        next(QuanActivity.class);
        f.getView().findViewById(R.id.rl_quick_4).performClick();
        ISFirstWebviewActivity page = next(ISFirstWebviewActivity.class);
        assertEquals("curriculum.view", page.getIntent().getStringExtra("viewname"));
        // The curriculum shortcut passes its extra query text separately from the view name.
        assertEquals("&week=1", page.getIntent().getStringExtra("param"));
        // The three permissions are granted just before shortcut 2, the only shortcut that is
        // pressed after a grant.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        f.getView().findViewById(R.id.rl_quick_2).performClick();
        next(ConversationActivity.class);
    }

    @Test
    public void pullReloadsAndARefusedReplyShowsTheErrorImage() {
        FirstNewFragment f = homeTab(login("20001", "123456"));
        // Changing the password on the server makes the app's next request be refused.
        SchoolServer.find("users", "userid", "20001").put("password", "changed");
        f.onRefresh(f.getView().findViewById(R.id.scroll_shouye));
        waitUntil(() -> f.getView().findViewById(R.id.img_error).getVisibility() == View.VISIBLE);
        // The refused reload shows the error image but keeps the two rows loaded before.
        assertEquals(2, ((ListView) f.getView().findViewById(R.id.lv_info_down)).getCount());
    }

    @Test
    public void messageTabLoadsItsPageShowsBackOnceMovedAndOffersCameraOrGallery() throws Exception {
        TabActivity tab = login("20001", "123456");
        tab.findViewById(R.id.fourth_layout).performClick();
        Fragment f = shown(tab);
        WebView wv = web(f, R.id.message_news);
        String start = shadowOf(wv).getLastLoadedUrl();
        // The t= value changes from load to load, so only the start and the end of the address are
        // checked.
        assertTrue(start, start.startsWith(PHONE + "message.view?sl_id=1001&userid=20001&t=") && start.endsWith("&quanArea=-2"));
        wv.loadUrl(PHONE + "notice.view");
        shadowOf(wv).getWebViewClient().onPageFinished(wv, PHONE + "notice.view");
        // Once the page has moved away from its start, the tab shows its back button.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.titleBack).getVisibility());
        pullToRefresh(f.getView().findViewById(R.id.swipe_fresh));
        // A pull reloads the tab's starting address, not the page it had moved to.
        assertEquals(start, shadowOf(wv).getLastLoadedUrl());

        Uri[][] chosen = new Uri[1][];
        // The params ask for images only in single-file mode with capture turned off. The menu
        // must still offer the take-photo button.
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_take_photo).getVisibility());
        menu.findViewById(R.id.btn_pick_photo).performClick();
        // Picking from the gallery starts an ACTION_PICK intent for a result from the tab
        // activity.
        Intent pick = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 4 by 4 JPEG is written to the cache directory so the result Uri points to a real image
        // file.
        File photo = new File(app().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is passed straight to the fragment, and the chooser callback must receive
        // exactly one Uri.
        f.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, chosen[0].length);
    }

    @Test
    public void myTabLoadsItsPageAndOpensAccountsAndSettings() {
        TabActivity tab = login("20001", "123456");
        tab.findViewById(R.id.fifth_layout).performClick();
        Fragment f = shown(tab);
        assertTrue(shadowOf(web(f, R.id.myis_webview)).getLastLoadedUrl().startsWith(PHONE + "myis.view?sl_id=1001"));
        // the page's message dot on the tab
        WebviewInterfaceUtil isphone = (WebviewInterfaceUtil) shadowOf(web(f, R.id.myis_webview)).getJavascriptInterface("isphone");
        isphone.showbadge();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.fifth_msg_tips).getVisibility());
        isphone.hidebadge();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.fifth_msg_tips).getVisibility());
        f.getView().findViewById(R.id.logoutBtn).performClick();
        next(AccountManagerMVPActivity.class);
        f.getView().findViewById(R.id.my_setting_btn).performClick();
        SettingActivity settings = next(SettingActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String url = shadowOf((WebView) settings.findViewById(R.id.home_webview)).getLastLoadedUrl();
        // The settings address carries the school id, user id, system, version and a random value.
        // Only the part before the random value is checked.
        assertTrue(url, url.startsWith(PHONE + "mycenter.view?sl_id=1001&userid=20001&sys=android&version=1.0&random="));
    }
}
