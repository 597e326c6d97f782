package com.example.is.activities.myis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.bean.login.LoginResultInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class FingerEnrolTest {
    private ISApplication app;

    @Before
    public void setUp() throws Exception {
        SchoolServer.start();
        SchoolServer.reset();
        app = (ISApplication) RuntimeEnvironment.getApplication();
        LoginResultInfoBean info = new LoginResultInfoBean();
        info.setSchoolID("1001");
        info.setUserID("T001");
        info.setSchoolIp("http://app.campus-portal.example:8084/isschool");
        app.setLoginInfo(info);
    }

    private <T extends android.app.Activity> T open(Class<T> cls, java.util.function.Consumer<android.content.Context> starter) {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        starter.accept(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static String toast() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) return ((TextView) t.getView().findViewById(R.id.toast_message)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitFor(String path) throws Exception {
        for (int i = 0; i < 100 && !SchoolServer.LOG.toString().contains(path); i++) Thread.sleep(50);
        Thread.sleep(300);
    }

    private void lookUp(BTActivity a, String teno) throws Exception {
        ((EditText) a.findViewById(R.id.btNameText)).setText(teno);
        a.findViewById(R.id.button1).performClick();
        waitFor("teinfo.json");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void lookUpTeacherShowsNameAndPhoto() throws Exception {
        BTActivity a = open(BTActivity.class, BTActivity::startActivity);
        lookUp(a, "1001001");
        assertEquals("T001\n张明", ((TextView) a.findViewById(R.id.tv_mo)).getText().toString());
        waitFor("teacher.png");
        ShadowLooper.idleMainLooper();
        assertTrue(((ImageView) a.findViewById(R.id.userimage)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void emptyAndUnknownNumbers() throws Exception {
        BTActivity a = open(BTActivity.class, BTActivity::startActivity);
        a.findViewById(R.id.button1).performClick();
        assertEquals("您输入的内容为空!", toast());
        lookUp(a, "999");
        assertEquals("查无此人", ((TextView) a.findViewById(R.id.tv_mo)).getText().toString());
    }

    @Test
    public void captureWithoutSensorShowsDeviceNotConnectedAndUploadsNothing() throws Exception {
        BTActivity a = open(BTActivity.class, BTActivity::startActivity);
        lookUp(a, "1001001");
        a.findViewById(R.id.cai).performClick();
        assertEquals("设备未连接", toast());
        assertFalse(SchoolServer.LOG.toString().contains("getcollecturl"));
    }

    @Test
    public void fingerActivityReportsNoDevice() throws Exception {
        FingerActivity a = open(FingerActivity.class, FingerActivity::startActivity);
        assertEquals("无法初始化usb设备", toast());
        a.findViewById(R.id.cai).performClick();
        assertEquals("设备未连接", toast());
        assertFalse(SchoolServer.LOG.toString().contains("getcollecturl"));
    }

    @Test
    public void firstUploadedFingerAsksForTheSecond() throws Exception {
        FingerActivity a = open(FingerActivity.class, FingerActivity::startActivity);
        com.example.is.presenter.FingerPresenter p = a.createPersenter();
        p.attachView(a);
        p.upFingerData("1001", "T001", "12,-3,", "1001001", 0);
        waitFor("getcollecturl.json");
        ShadowLooper.idleMainLooper();
        assertEquals("采集成功请换手指录入指纹!", ((TextView) a.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("12,-3,", SchoolServer.find("fingers", "teno", "1001001").get("finger"));
    }
}
