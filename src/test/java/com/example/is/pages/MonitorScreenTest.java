/*
 * Robolectric tests for the camera monitor screens opened when a page's script asks for the
 * MonitorViewController view. openMonitor logs in, opens a page screen and sends that request,
 * returning the bridge so a test can ask again. cameras waits until the camera list holds the
 * expected count. The tests cover three cases: a parent account running out of trial plays and
 * being sent to the VIP page, an area account choosing a school and then a type, and a failing web
 * service leaving no monitors.
 */
package com.example.is.pages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.monitor.MonitorListLibActivity;
import com.example.is.activities.monitor.MonitorPreviewLibActivity;
import com.example.is.activities.monitor.MonitorSchoolListActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MonitorScreenTest extends AppTestSupport {

    /** Logs in, opens a page and lets the page's script ask for the monitor. */
    private static WebviewInterfaceUtil openMonitor(String account, String password) {
        WebviewInterfaceUtil bridge = PageScreenTest.pageBridge(account, password);
        bridge.gotoMyIS("MonitorViewController");
        return bridge;
    }

    /**
     * Polls the adapter count, since the camera list fills from a server reply after the screen
     * opens.
     */
    private static ListView cameras(MonitorListLibActivity a, int count) {
        ListView list = a.findViewById(R.id.lv_jiankong_right);
        waitUntil(() -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void parentPastTheDaysTrialGetsTheVipPromptThenPlaysAsVip() {
        WebviewInterfaceUtil bridge = openMonitor("13900000005", "555555");
        MonitorListLibActivity a = next(MonitorListLibActivity.class);
        ListView cams = cameras(a, 1);
        // the school's trial count (2) comes with the VIP reply
        waitUntil(() -> Integer.valueOf(2).equals(SPUtils.get(a, "trytime", 0)));
        // Each allowed play is counted, so two clicks raise playTimesNow to 2, which equals the
        // trial count of 2.
        cams.performItemClick(null, 0, 0);
        cams.performItemClick(null, 0, 0);
        assertEquals(2, SPUtils.get(a, "playTimesNow", 0));
        // The full-screen button opens the preview screen with the camera's host as its ip extra.
        a.findViewById(R.id.quanpin_but).performClick();
        MonitorPreviewLibActivity full = next(MonitorPreviewLibActivity.class);
        assertEquals("cam.campus-camera.example", full.getIntent().getStringExtra("ip"));
        // the camera's device is off: its login fails
        String failed = full.getString(com.example.monitorlib.R.string.monitor_toast_dengrunot);
        waitUntil(() -> failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // A third play with playTimesNow at the limit is refused: the VIP dialog opens and the
        // count stays at 2.
        cams.performItemClick(null, 0, 0);
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.monitor_times_limit), shadowOf(vip).getMessage().toString());
        assertEquals(2, SPUtils.get(a, "playTimesNow", 0));
        // The dialog's positive button opens the page screen on the VIP info view.
        vip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PageScreenTest.url(next(ISFirstWebviewActivity.class), R.id.is_webview).contains("/phone/vipinfo.view?"));

        // once VIP, the same parent plays again
        SchoolServer.find("users", "userid", "F10020001").put("vip", "0");
        bridge.gotoMyIS("MonitorViewController");
        MonitorListLibActivity again = next(MonitorListLibActivity.class);
        ListView list = cameras(again, 1);
        // The click is repeated inside the poll because the VIP reply may not have arrived at the
        // first click. The count rising from 2 to 3 shows that a play was allowed.
        waitUntil(() -> {
            list.performItemClick(null, 0, 0);
            return Integer.valueOf(3).equals(SPUtils.get(again, "playTimesNow", 0));
        });
    }

    @Test
    public void areaAccountPicksTheSchoolThenTheType() {
        openMonitor("9001", "900100");
        MonitorSchoolListActivity schools = next(MonitorSchoolListActivity.class);
        ListView list = schools.findViewById(R.id.monitorList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        // Choosing school 1 opens a type choice. Item 3 leads to a camera list whose only entry is
        // the one asserted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        MonitorListLibActivity a = next(MonitorListLibActivity.class);
        assertEquals("操场", cameras(a, 1).getAdapter().getItem(0));
    }

    @Test
    public void noReplyShowsNoMonitors() {
        openMonitor("20001", "123456");
        // Set before the list screen is taken with next(), so the screen's request to the web
        // service fails and it shows the no-monitor toast.
        SchoolServer.fail("/isschool/services/ISWebService");
        next(MonitorListLibActivity.class);
        waitUntil(() -> app().getString(R.string.toast_not_mon).equals(lastToast()));
    }
}
