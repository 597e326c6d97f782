/*
 * Covers teacher lookup and fingerprint enrolment. Before each test, FingerActivity's static USB
 * handle is cleared and BTActivity.intBTStatus set to -1; both are static and would otherwise
 * carry over from one test to the next. lookUp logs in, opens BTActivity, types a number and taps
 * the search button, then waits for the teinfo.json request and for the result text. With no
 * sensor, capture shows a not-connected toast and no collect request is sent. The presenter's
 * upload is called directly to check the screen's reply and the stored finger.
 */
package com.example.is.activities.myis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.presenter.FingerPresenter;

import org.junit.Before;
import org.junit.Test;

import server.SchoolServer;

public class FingerEnrolTest extends AppTestSupport {

    @Before
    public void resetUsb() throws Exception {
        setStatic(FingerActivity.class, "m_usbComm", null);
        BTActivity.intBTStatus = -1;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen reads its reply once the request's thread ends: the looper stands still until the request is answered. */
    private static void awaitRequest(String path) throws Exception {
        // Polls the request log every 20 ms for at most 750 rounds, about 15 s, then sleeps 300 ms
        // more so the request's thread can finish and post its reply before the looper runs.
        for (int i = 0; i < 750 && !SchoolServer.LOG.toString().contains(path); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
    }

    private static BTActivity lookUp(String teno) throws Exception {
        TabActivity tab = login("20001", "123456");
        BTActivity.startActivity(tab);
        BTActivity a = next(BTActivity.class);
        ((EditText) a.findViewById(R.id.btNameText)).setText(teno);
        a.findViewById(R.id.button1).performClick();
        awaitRequest("teinfo.json");
        waitUntil(() -> !text(a, R.id.tv_mo).isEmpty());
        return a;
    }

    @Test
    public void lookUpTeacherShowsNameAndPhoto() throws Exception {
        BTActivity a = lookUp("1001001");
        // The result text is the user id and the name on two lines; the photo has loaded once the
        // ImageView holds a BitmapDrawable.
        assertEquals("20001\n张明", text(a, R.id.tv_mo));
        waitUntil(() -> ((ImageView) a.findViewById(R.id.userimage)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void emptyAndUnknownNumbers() throws Exception {
        BTActivity a = lookUp("999");
        // An unknown number yields a no-such-person text. An empty field is refused with a toast
        // right away.
        assertEquals("查无此人", text(a, R.id.tv_mo));
        ((EditText) a.findViewById(R.id.btNameText)).setText("");
        a.findViewById(R.id.button1).performClick();
        assertEquals("您输入的内容为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureWithoutSensorShowsDeviceNotConnectedAndUploadsNothing() throws Exception {
        // as an earlier screen that had found the sensor left it
        BTActivity.intBTStatus = 3;
        BTActivity a = lookUp("1001001");
        a.findViewById(R.id.cai).performClick();
        assertEquals("设备未连接", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(SchoolServer.LOG.toString().contains("getcollecturl"));
    }

    @Test
    public void fingerActivityReportsNoDevice() {
        FingerActivity.startActivity(login("20001", "123456"));
        FingerActivity a = next(FingerActivity.class);
        assertEquals("无法初始化usb设备", lastToast());
        a.findViewById(R.id.cai).performClick();
        assertEquals("设备未连接", lastToast());
        assertFalse(SchoolServer.LOG.toString().contains("getcollecturl"));
    }

    @Test
    public void firstUploadedFingerAsksForTheSecond() throws Exception {
        FingerActivity.startActivity(login("20001", "123456"));
        FingerActivity a = next(FingerActivity.class);
        // The presenter is made and attached by hand so upFingerData can be called with data no
        // sensor produced. After this first finger the screen asks for another, and the server
        // stores the finger string under teno 1001001.
        FingerPresenter p = a.createPersenter();
        p.attachView(a);
        p.upFingerData("1001", "20001", "12,-3,", "1001001", 0);
        waitUntil(() -> !text(a, R.id.tv_info).isEmpty());
        assertEquals("采集成功请换手指录入指纹!", text(a, R.id.tv_info));
        assertEquals("12,-3,", SchoolServer.find("fingers", "teno", "1001001").get("finger"));
    }
}
