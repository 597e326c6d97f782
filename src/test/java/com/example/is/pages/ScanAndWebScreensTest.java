/*
 * Robolectric tests of the QR scanner and the app's web-view screens. A QR frame generated with
 * ZXing is fed to ScanCaptureAct, and the page it opens must get the JavaScript bridge only for a
 * school address. The homework file chooser must fill its callback with a photo from
 * AllCameraActivity. Links from the settings screen, the plain web screen and the second-level
 * screen are either kept in the app or sent out, and the tests also check sharing and full-screen
 * video. Each test gets its screens from the previous screen's started activities, so the steps
 * within a test must run in order.
 */
package com.example.is.pages;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.myis.AllCameraActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.myis.ISNormalWebviewActivity;
import com.example.is.activities.myis.ISSecondWebviewActivity;
import com.example.is.activities.setting.SettingActivity;
import com.example.is.utils.thirdparty.zbar.lib.ZbarWebview;
import com.example.is.utils.thirdparty.zbar.lib.scan.ScanCaptureAct;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanAndWebScreensTest extends AppTestSupport {
    /**
     * The sign page lies under the school's phone address, so a scanned code for it is the case
     * that must get a bridge.
     */
    private static final String SIGN = PageScreenTest.PHONE + "sign.view?id=9";

    /** A camera preview frame (NV21) showing the QR code of the text. */
    private static byte[] frame(String text, int size) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full-resolution luma plane followed by a half-size interleaved chroma
        // plane, so a 240 by 240 frame takes 57600 + 28800 = 86400 bytes.
        byte[] nv21 = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only the luma plane is written: a set BitMatrix bit is a dark module and gets 0,
                // and a clear bit gets 255, which is stored as the signed byte -1. The chroma
                // bytes are left at their default.
                nv21[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void scannedCodeOpensItsPageAndBackAtTheRootGoesToTheTabs() throws Exception {
        TabActivity tab = login("20001", "123456");
        tab.startActivity(new Intent(tab, ScanCaptureAct.class));
        ScanCaptureAct scan = next(ScanCaptureAct.class);
        // surfaceCreated is called directly with the preview's holder, so the scanner is set up as
        // if its preview surface had appeared before any frame arrives.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.capture_preview)).getHolder());
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The frames below are 240 by 240, so the preview size is set to match the width and
        // height the scanner reads from the camera.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        // A frame without a code must leave the scanner open. Only the next frame, which carries
        // SIGN, finishes it.
        scan.onPreviewFrame(new byte[240 * 240 * 3 / 2], camera);
        assertTrue(!scan.isFinishing());
        scan.onPreviewFrame(frame(SIGN, 240), camera);
        assertTrue(scan.isFinishing());

        ZbarWebview page = next(ZbarWebview.class);
        assertEquals(SIGN, PageScreenTest.url(page, R.id.fg_psd_web));
        // A code for the school's own site gets the JavaScript bridge.
        assertTrue(PageScreenTest.bridge(page, R.id.fg_psd_web) != null);
        // a link to another site opens outside, and a code of another site gets no bridge
        WebView web = page.findViewById(R.id.fg_psd_web);
        // For a link to another host, shouldOverrideUrlLoading returns true and the link is handed
        // to an ACTION_VIEW intent instead of loading in the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.edu-portal.example/a.html"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
        ZbarWebview.startZbarWebview(page, "http://www.edu-portal.example/a.html");
        // The same screen started directly with a foreign address has no bridge.
        assertEquals(null, PageScreenTest.bridge(next(ZbarWebview.class), R.id.fg_psd_web));
        // The scanned page is the root of its task, so its back button leads to the tab screen
        // instead of only closing.
        page.findViewById(R.id.titleBack).performClick();
        next(TabActivity.class);
    }

    @Test
    public void homeworkPageTakesThePhotoWithTheAppsCamera() {
        ISFirstWebviewActivity a = PageScreenTest.page("myis.view", "");
        WebView web = a.findViewById(R.id.is_webview);
        // The upload page address goes through the client first, so the file chooser that follows
        // belongs to the homework page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PageScreenTest.PHONE + "uploadhomework.view?id=2");
        // A one-element array lets the chooser lambda store the Uris it receives.
        android.net.Uri[][] chosen = new android.net.Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> chosen[0] = v, null);
        // The chooser shows a popup, and its take-photo button starts the app's own camera screen.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        AllCameraActivity camera = next(AllCameraActivity.class);
        // As with the scanner, the surface callback is called directly before the shutter view is
        // pressed.
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.mCameraView)).getHolder());
        camera.findViewById(R.id.iv_take_photo).performClick();
        assertTrue(camera.isFinishing());
        // The camera screen finishes after the shot, and the chooser callback must then hold a Uri
        // for a file that exists.
        assertTrue(new java.io.File(chosen[0][0].getPath()).exists());
    }

    @Test
    public void settingsLinkOpensThePlainScreenWithShareAndFullScreenVideo() {
        // The bridge's gotoMyIS with "myCenter.view" starts SettingActivity.
        PageScreenTest.pageBridge("20001", "123456").gotoMyIS("myCenter.view");
        SettingActivity settings = next(SettingActivity.class);
        WebView web = settings.findViewById(R.id.home_webview);
        String news = PageScreenTest.PHONE + "news.view?id=1";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.edu-portal.example/a.html");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
        // A link on the school's phone site stays in the app and opens the plain web screen with
        // the same address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, news);
        ISNormalWebviewActivity normal = next(ISNormalWebviewActivity.class);
        assertEquals(news, PageScreenTest.url(normal, R.id.is_webview));
        // the plain screen sends links to other sites out too
        WebView newsWeb = normal.findViewById(R.id.is_webview);
        assertTrue(shadowOf(newsWeb).getWebViewClient().shouldOverrideUrlLoading(newsWeb, "http://www.edu-portal.example/a.html"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
        // The bridge is called the way a page script would call it. The main looper is then idled
        // so any work it posted runs before the button is checked.
        PageScreenTest.bridge(normal, R.id.is_webview).showShareBtn("校园新闻", "简介", news);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View share = normal.findViewById(R.id.shareBtn);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Pressing share starts a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app()).getNextStartedActivity().getAction());

        // a full-screen video takes the page's place until back
        WebView page = normal.findViewById(R.id.is_webview);
        View video = new FrameLayout(normal);
        boolean[] hidden = {false};
        // The callback sets hidden[0], so the test can see that it ran when the video is closed.
        shadowOf(page).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        // While the video shows, the web view is taken out of its parent.
        assertEquals(null, page.getParent());
        normal.findViewById(R.id.titleBack).performClick();
        // The first back press only closes the video: it calls the callback, puts the page back
        // and removes the video view.
        assertTrue(hidden[0] && page.getParent() != null && video.getParent() == null);
        normal.findViewById(R.id.titleBack).performClick();
        // With no video showing, the second back press finishes the screen.
        assertTrue(normal.isFinishing());
    }

    @Test
    public void secondLevelPageSendsLinksOut() throws Exception {
        // FastDoubleClickUtil keeps lastClickTime in a static field, so it is zeroed before
        // changePage in case an earlier test in the same process left a value there.
        setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
        PageScreenTest.pageBridge("20001", "123456").changePage("/phone/detail.view?id=3");
        ISSecondWebviewActivity second = next(ISSecondWebviewActivity.class);
        // The site-relative path "/phone/detail.view?id=3" becomes an address under the school's
        // phone base.
        assertEquals(PageScreenTest.PHONE + "detail.view?id=3", PageScreenTest.url(second, R.id.is_webview));
        WebView web = second.findViewById(R.id.is_webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.edu-portal.example/a.html"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:not an address");
        // A mailto link with a malformed address must start nothing.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:office@school.example");
        // A well-formed mailto link opens a chooser instead of a plain view intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app()).getNextStartedActivity().getAction());
        second.findViewById(R.id.titleBack).performClick();
        assertTrue(second.isFinishing());
    }
}
