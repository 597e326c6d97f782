/*
 * Robolectric tests for the page screen that shows server views in a WebView, plus helpers the
 * other page tests share. page and pageBridge log in and open the screen, url reads the last URL
 * loaded into its WebView, and bridge fetches the object registered under the isphone name. photo
 * writes a JPEG into the camera folder, and pickFirstPhoto works the gallery picker. The tests
 * check how a view name and parameters become a URL, how title buttons change it, how activity
 * results and file choices return to the page as loaded javascript: URLs, and how the attendance
 * menu binds the phone.
 */
package com.example.is.pages;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;

import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PageScreenTest extends AppTestSupport {

    /**
     * The root every page URL starts with; tests compare loaded URLs against it.
     */
    static final String PHONE = "http://app.campus-portal.example:8084/isschool/phone/";

    /** Logs the teacher in and opens a page screen from the tab screen by its start method. */
    static ISFirstWebviewActivity page(String viewname, String param) {
        TabActivity tab = login("20001", "123456");
        ISFirstWebviewActivity.startActvityWithViewName(tab, viewname, param, "");
        return next(ISFirstWebviewActivity.class);
    }

    /** Logs in, opens a page screen and gives the bridge its page's script calls. */
    static WebviewInterfaceUtil pageBridge(String account, String password) {
        TabActivity tab = login(account, password);
        ISFirstWebviewActivity.startActvityWithViewName(tab, "myis.view", "", "");
        return bridge(next(ISFirstWebviewActivity.class), R.id.is_webview);
    }

    /**
     * Reads Robolectric's record of the last URL loaded, which also captures the javascript: calls
     * the screen makes into the page.
     */
    static String url(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    /**
     * In the attendance test the same object is cast to the screen's inner WebAppInterface, so
     * that type is a WebviewInterfaceUtil.
     */
    static WebviewInterfaceUtil bridge(Activity a, int webViewId) {
        return (WebviewInterfaceUtil) shadowOf((WebView) a.findViewById(webViewId)).getJavascriptInterface("isphone");
    }

    @Test
    public void teacherPageUrlAndTitleButtons() {
        // For the teacher, curriculum.view becomes teachercurriculum.view. The URL starts with
        // sl_id 1001 and userid 20001, then a t parameter, then the given parameters, and ends
        // with an empty type.
        ISFirstWebviewActivity a = page("curriculum.view", "optbtn=1&editbtn=1");
        String u = url(a, R.id.is_webview);
        assertTrue(u, u.startsWith(PHONE + "teachercurriculum.view?sl_id=1001&userid=20001&t="));
        assertTrue(u, u.endsWith("&optbtn=1&editbtn=1&type="));
        assertEquals(View.VISIBLE, a.findViewById(R.id.optionBtn).getVisibility());
        // The edit button reloads the same URL with &edit=yes appended.
        a.findViewById(R.id.editBtn).performClick();
        assertEquals(u + "&edit=yes", url(a, R.id.is_webview));
        a.findViewById(R.id.titleClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void viewnameRules() {
        TabActivity tab = login("20001", "123456");
        // classlog2.view becomes classlog.view with type=2, and its a=1 parameter does not appear
        // in the URL.
        ISFirstWebviewActivity.startActvityWithViewName(tab, "classlog2.view", "a=1", "");
        assertTrue(url(next(ISFirstWebviewActivity.class), R.id.is_webview).endsWith("/classlog.view?" + common(tab) + "&type=2"));
        // booth.view becomes add.view, followed by its id parameter, an empty type and
        // rffid=phone.
        ISFirstWebviewActivity.startActvityWithViewName(tab, "booth.view", "id=5", "");
        assertTrue(url(next(ISFirstWebviewActivity.class), R.id.is_webview).endsWith("/add.view?" + common(tab) + "&id=5&type=&rffid=phone"));

        ISFirstWebviewActivity.startActvityWithViewName(tab, "email/detaillist.json", "navi=0", "");
        ISFirstWebviewActivity mail = next(ISFirstWebviewActivity.class);
        WebView web = mail.findViewById(R.id.is_webview);
        String mailUrl = url(mail, R.id.is_webview);
        // The page callbacks are driven by hand; once the finished callback runs, this view's
        // title bar is hidden.
        shadowOf(web).getWebViewClient().onPageStarted(web, mailUrl, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, mailUrl);
        assertEquals(View.GONE, mail.findViewById(R.id.web_title_layout).getVisibility());
        // The delete button calls the page's showDel function.
        mail.findViewById(R.id.deleteBtn).performClick();
        assertEquals("javascript:showDel()", url(mail, R.id.is_webview));

        // pageonline.view is not shown in the screen: the screen finishes and starts a VIEW intent
        // instead.
        ISFirstWebviewActivity.startActvityWithViewName(tab, "pageonline.view", "", "");
        assertTrue(next(ISFirstWebviewActivity.class).isFinishing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
    }

    /** The user's parameters that every page URL carries, from sl_id to the serial number. */
    private static String common(Activity a) {
        // Builds a URL for a dummy view and strips its /phone/x.view? prefix, leaving the shared
        // parameters to compare against other URLs' tails.
        return com.example.is.utils.tool.WebUrlParamUtil.generateUrlWithViewname(a, "", "x.view").substring("/phone/x.view?".length());
    }

    @Test
    public void resultsReachThePage() {
        ISFirstWebviewActivity a = page("islearn.view", "");
        assertEquals(View.GONE, a.findViewById(R.id.web_title_layout).getVisibility());
        WebviewInterfaceUtil isphone = bridge(a, R.id.is_webview);

        // The recording result is a list of a JSON string, a duration of 3 and a size of 2.00KB.
        // With type 1, the page receives showZp with the name, local path, URL, '1', an empty
        // field, the size and the duration.
        isphone.goToRecord("audio", "u-1");
        Intent record = shadowOf(app()).getNextStartedActivity();
        java.util.ArrayList<Object> recorded = new java.util.ArrayList<>();
        recorded.add("{\"fileName\":\"r.amr\",\"localUrl\":\"/x/r.amr\",\"url\":\"http://pic.example/r.amr\"}");
        recorded.add(3L);
        recorded.add("2.00KB");
        shadowOf(a).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("result", recorded).putExtra("type", 1));
        assertEquals("javascript:showZp('r.amr','/x/r.amr','http://pic.example/r.amr','1','','2.00KB','3')", url(a, R.id.is_webview));

        // The second argument arrives URL-encoded and is decoded into the content_str extra.
        isphone.goToIsshopPay("", "%E7%BB%83%E4%B9%A0%E6%9C%AC", "p-100", "a-1", "12", "u-1");
        Intent pay = shadowOf(app()).getNextStartedActivity();
        assertEquals("练习本", pay.getStringExtra("content_str"));
        // A SHOPPING payment result makes the screen call the page's paySuccess function.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("payfor", "SHOPPING"));
        assertEquals("javascript:;paySuccess()", url(a, R.id.is_webview));

        // the page's file input: the popup's gallery pick hands the photo to the page
        File photo = photo();
        WebView web = a.findViewById(R.id.is_webview);
        // A one-element array lets the lambda store the Uris that the chooser hands back.
        Uri[][] chosen = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> chosen[0] = v, null);
        // The chooser opens a popup, and its pick-photo button leads to the gallery picker.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        pickFirstPhoto();
        waitUntil(() -> chosen[0] != null);
        assertEquals(Uri.fromFile(photo), chosen[0][0]);
    }

    @Test
    public void attendancePageMenuSendsThePhoneToTheAdmin() {
        ISFirstWebviewActivity a = page("dkkq.view", "");
        ((ISFirstWebviewActivity.WebAppInterface) bridge(a, R.id.is_webview)).getOptBtn("本机信息,phone,Wi-Fi信息,wifi");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.optionBtn).performClick();
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertToast(R.string.toast_no_wifi);
        a.findViewById(R.id.optionBtn).performClick();
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "手机已绑定".equals(lastToast()));
        assertEquals("UNKNOWN", SchoolServer.find("boundPhones", "userid", "20001").get("mac"));
    }

    /** A photo in the device's camera folder. */
    static File photo() {
        // Always the same name, so a second call overwrites the first photo unless it was renamed.
        // The image is a 40x30 bitmap compressed as JPEG at quality 90.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "p1.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return photo;
    }

    /** Picks the first photo in the gallery picker and taps its done button. */
    static void pickFirstPhoto() {
        // Same picker layout as in the bridge test: the done button at child 0 and the grid at
        // child 1.
        ViewGroup picker = (ViewGroup) ((ViewGroup) next(PhotoSelectActivity.class).findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) picker.getChildAt(1)).performItemClick(null, 0, 0);
        picker.getChildAt(0).performClick();
    }
}
