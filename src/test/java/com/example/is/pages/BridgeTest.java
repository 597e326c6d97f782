/*
 * Robolectric tests that call the page screen's JavaScript bridge object directly, as the page's
 * script would, and check what each call starts or changes. Before each test, the static last
 * click time of the double-click guard is reset to 0 and phone permissions are granted. The
 * teacher account then opens the page screen, and the bridge is read from its WebView. The private
 * helpers idle the main looper before reading the next started intent or after pressing a dialog
 * button, so work posted to the main thread has run before the checks look.
 */
package com.example.is.pages;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import com.alibaba.mobileim.kit.ChattingActivity;
import com.example.is.AppTestSupport;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends AppTestSupport {
    private ISFirstWebviewActivity page;
    private WebviewInterfaceUtil isphone;

    @Before
    public void openPage() throws Exception {
        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        ISFirstWebviewActivity.startActvityWithViewName(login("20001", "123456"), "myis.view", "", "");
        page = next(ISFirstWebviewActivity.class);
        isphone = PageScreenTest.bridge(page, R.id.is_webview);
    }

    /**
     * Idles first so that activity starts posted to the main thread are recorded.
     * getNextStartedActivity also removes the intent it returns, so successive calls walk the
     * started intents in order.
     */
    private static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String startedClass() {
        return started().getComponent().getClassName();
    }

    /**
     * which is a DialogInterface button constant. The latest alert dialog is the one the previous
     * bridge call opened.
     */
    private static void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String pageUrl() {
        return PageScreenTest.url(page, R.id.is_webview);
    }

    @Test
    public void opensTheAppsScreens() {
        // Each of these view names leads to a native screen. The order of the checks matters
        // because every startedClass() call consumes one started intent.
        isphone.gotoMyIS("infoquery.view");
        assertEquals("com.example.is.activities.myis.SwitchActivity", startedClass());
        isphone.gotoMyIS("CollectFingerController");
        assertEquals("com.example.is.activities.myis.BTActivity", startedClass());
        isphone.gotoMyIS("message/messageListAll.view");
        assertEquals("com.example.is.activities.quan.QuanActivity", startedClass());
        isphone.gotoMyIS("myCenter.view");
        assertEquals("com.example.is.activities.setting.SettingActivity", startedClass());
        // The two-argument form forwards the view name and its parameter as extras, with a leading
        // ampersand added to the parameter: navi=0 becomes &navi=0.
        isphone.gotoMyISWithTwoParams("score.view", "navi=0");
        Intent sub = started();
        assertEquals("score.view", sub.getStringExtra("viewname"));
        assertEquals("&navi=0", sub.getStringExtra("param"));
        // A relative path is turned into a full URL under the server's isschool root and opened in
        // the second page screen.
        isphone.changePage("/phone/detail.view?id=3");
        Intent second = started();
        assertEquals("com.example.is.activities.myis.ISSecondWebviewActivity", second.getComponent().getClassName());
        assertEquals("http://app.campus-portal.example:8084/isschool/phone/detail.view?id=3", second.getStringExtra("url"));
        isphone.changePwd();
        assertEquals("com.example.is.activities.setting.ChangePsdActivity", startedClass());
        isphone.goToMessage("20002");
        assertEquals("com.example.is.activities.quan.QuanConterActivity", startedClass());
        isphone.payVIP("VIP会员@ispt@一年@ispt@30");
        assertEquals("com.example.is.activities.pay.PayAllActivity", startedClass());
        isphone.integralRecharge("u-1");
        assertEquals("com.example.is.activities.pay.PayJifenActivity", startedClass());
        isphone.openBrowser("http://www.edu-portal.example/x.view");
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        // back from the browser, the page screen closes
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageChromeAndAccount() {
        // The title change is applied on the main thread, hence the idle before reading the title
        // view.
        isphone.changTitle("成绩查询");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成绩查询", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // An argument of 0 makes the screen request landscape orientation.
        isphone.setoract("0");
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());

        // The badge view is a static field on the tab screen. Hiding it first lets the check see
        // the bridge call make it visible again.
        TabActivity.tipsMessage.setVisibility(android.view.View.INVISIBLE);
        isphone.showbadge();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, TabActivity.tipsMessage.getVisibility());

        // the account is VIP on the server: the page is told so
        isphone.becomeVIP();
        // The VIP check goes to the server asynchronously, so the test waits for an alert whose
        // message is the yes-VIP string.
        waitUntil(() -> app().getString(R.string.yes_vipuser).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        isphone.aboutis();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertToast(R.string.toast_zuixin);

        // A file is placed in the image download folder so clearing has something to delete.
        // write() only runs when the file does not already exist.
        File cached = new File(ISConstant.DOWNLOAD_PATH_IMAGE, "a.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.exists() || write(cached));
        isphone.clearCache();
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(cached.exists());

        // After logout, the stored loginFlag is read with a default of true, so the check below
        // would fail if the key were missing rather than set to false.
        isphone.logout();
        click(DialogInterface.BUTTON_NEGATIVE);
        Intent relogin = started();
        assertEquals("com.example.is.activities.login.InputUserAndPasswordActvity", relogin.getComponent().getClassName());
        assertEquals("20001", relogin.getStringExtra("userID"));
        assertEquals(false, SPUtils.get(app(), "loginFlag", true));

        isphone.reload();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /**
     * Writes a single byte. It returns false instead of throwing, so it can sit inside assertTrue.
     */
    private static boolean write(File f) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void chosenImagesAndFilesAreUploadedAndShownOnThePage() {
        // photo() always writes p1.jpg. The first photo is renamed to p0.jpg before the second
        // call writes a new p1.jpg, which leaves the picker two photos.
        File p1 = PageScreenTest.photo();
        assertTrue(p1.renameTo(new File(p1.getParent(), "p0.jpg")));
        PageScreenTest.photo();
        isphone.goToChooseImg("img", "u-img", "2");
        // The picker's content root holds the done button at child 0 and the photo grid at child
        // 1. Items 0 and 1 are picked, then done is pressed.
        ViewGroup picker = (ViewGroup) ((ViewGroup) next(PhotoSelectActivity.class).findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) picker.getChildAt(1)).performItemClick(null, 0, 0);
        ((GridView) picker.getChildAt(1)).performItemClick(null, 1, 1);
        picker.getChildAt(0).performClick();
        // The page learns the uploaded names through a showZp call loaded into the WebView, with
        // the names joined by a comma in the order picked.
        waitUntil(() -> pageUrl().startsWith("javascript:showZp('p0.jpg,p1.jpg'"));
        assertEquals(2, SchoolServer.table("media").size()); // both stored, in the order picked
        // The second stored record carries the uuid passed to goToChooseImg and the local path of
        // p1.jpg.
        assertEquals("u-img|" + new File(p1.getParent(), "p1.jpg"), SchoolServer.table("media").get(1).get("uuid") + "|" + SchoolServer.table("media").get(1).get("localUrl"));

        // a chosen mp3 goes up the same way, from the screen's result
        File mp3 = new File(ISConstant.DOWNLOAD_PATH_AUDIO, "talk.mp3");
        mp3.getParentFile().mkdirs();
        assertTrue(mp3.exists() || write(mp3));
        // The chosen mp3 now reports 5000 ms, which reaches the page as 5.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        isphone.goToChooseFile("audio", "u-aud");
        Intent choose = started();
        assertEquals("audio/mp3", choose.getType());
        // Delivers the chooser's result as the picker would, with the file's Uri as data.
        shadowOf(page).receiveResult(choose, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
        waitUntil(() -> pageUrl().startsWith("javascript:showZp('talk.mp3'"));
        // The call ends with '1', an empty field, the one-byte file's size formatted as 1.00B, and
        // the 5000 ms duration as 5.
        assertTrue(pageUrl(), pageUrl().endsWith("','1','','1.00B','5')"));
        isphone.goToIslearnPlay("audio", mp3.getPath(), "");
        assertEquals("com.example.is.activities.media.AudioPlayActivity", startedClass());
    }

    @Test
    public void phoneAttendanceShareAndRemoteHelp() {
        // A five-digit number only produces the smsmsg3 toast; no dialog or intent follows.
        isphone.dial("12345");
        assertToast(R.string.smsmsg3);
        // After confirmation, the spaces are gone from the number in the smsto: Uri: 138 0000 0002
        // becomes smsto:13800000002.
        isphone.sendmsg("138 0000 0002");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("smsto:13800000002", started().getDataString());
        // Numbers joined by a comma are offered as a list of choices, and item 1 calls the second
        // number.
        isphone.dial("13800000002,07973322110");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:07973322110", call.getDataString());

        // attendance counts only on the school's Wi-Fi
        isphone.dakakaoqin("1", "7");
        assertEquals("打卡失败：请连接学校Wi-Fi", lastToast());
        // Giving the Wi-Fi manager a connection with a BSSID lets the newer attendance call
        // succeed. The server then records the third argument as the groupid.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("0a:1b:2c:3d:4e:5f");
        shadowOf((WifiManager) app().getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        isphone.dakakaoqinNew("1", "7", "3");
        assertTrue(lastToast(), lastToast().startsWith("打卡成功"));
        assertEquals("3", SchoolServer.table("attendance").get(0).get("groupid"));

        isphone.gotoHxSingleChat("1001_20002", "刘芳", "");
        // The chat screen starts asynchronously, so the test polls the started intents until one
        // targets the given id.
        waitUntil(() -> {
            Intent chat = shadowOf(app()).getNextStartedActivity();
            return chat != null && "1001_20002".equals(chat.getStringExtra(ChattingActivity.EXTRA_TARGET));
        });

        isphone.share();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        // without the WeChat app the sign-in fails: nothing is bound
        isphone.wxAuth("wx");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, SchoolServer.find("users", "userid", "20001").get("unionid"));
        // the remote help host is not reachable from here
        isphone.openxrk();
        waitUntil(() -> "连接失败，请重试！".equals(lastToast()));
    }
}
