/*
 * Tests the monitor library's two fragments inside small host activities that implement the
 * fragments' listener interfaces. Each host logs callbacks as prefixed strings in one said list,
 * so tests can check which callbacks ran and in what order. preview attaches a non-VIP
 * PreviewFragment and feeds it a SOAP reply obtained with SoapWebServiceTest.call. The tests then
 * click the folder and camera lists and inspect the Bundle the fragment passes to getFullIntent.
 * The last test attaches a FullMonitorPreview and waits for its login-failure toast.
 */
package com.example.is;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.example.monitorlib.R;
import com.monitor.ui.FullMonitorPreview;
import com.monitor.ui.PreviewFragment;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class MonitorLibraryTest extends AppTestSupport {

    /** A host like the list screen: it answers the fragment and records what it was asked. */
    public static class ListHost extends Activity implements PreviewFragment.OnFragmentInteractionListener {
        /**
         * Returned as is by canPlay; the test that sets it to true expects no play and a VIP
         * alert, so true here means the trial is used up.
         */
        boolean trialUsedUp;
        int plays;
        /**
         * Every entry is prefixed with its callback kind (vip:, call:, toast:, title:, btn:), so
         * one list records the order across all callbacks.
         */
        final List<String> said = new ArrayList<>();
        Bundle fullBundle;
        Intent fullIntent;

        public void showVIPAlert(String message) { said.add("vip:" + message); }
        public boolean canPlay() { return trialUsedUp; }
        public void addPlayCount() { plays++; }
        public void callWebService(String method) { said.add("call:" + method); }
        /**
         * Keeps the Bundle for assertions and returns a fresh Intent; the full-screen test checks
         * that this same instance is the one started.
         */
        public Intent getFullIntent(String monitorUrl, Bundle bundle) {
            fullBundle = bundle;
            return fullIntent = new Intent("full:" + monitorUrl);
        }
        public void ShowToast(String msg) { said.add("toast:" + msg); }
        public void changeTitle(String title) { said.add("title:" + title); }
        public void changeBtnText(String txt) { said.add("btn:" + txt); }
        public String getBtnText() { return ""; }
        /**
         * A fixed width, so any layout that depends on it is the same in every run.
         */
        public int getWidth() { return 480; }
    }

    public static class FullHost extends Activity implements FullMonitorPreview.OnHcnetPreViewListener {
        int plays;
        final List<String> said = new ArrayList<>();

        public void callWebService(String methodName) { said.add("call:" + methodName); }
        public void addPlayCount() { plays++; }
        public void ShowToast(String str) { said.add("toast:" + str); }
        public void showProgress() { said.add("progress"); }
        public void dismissProgress() { said.add("dismiss"); }
    }

    /**
     * Arguments mark the user as a non-VIP teacher; the reply is applied straight away through
     * getMonitorList.
     */
    private PreviewFragment preview(ListHost host, SoapObject reply) {
        Bundle args = new Bundle();
        args.putBoolean("isVip", false);
        args.putString("userType", "教师");
        PreviewFragment f = PreviewFragment.newInstance(args);
        // commitNow attaches the fragment synchronously, so its view exists before getMonitorList
        // fills the lists.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.getMonitorList(reply);
        return f;
    }

    private static ListView list(PreviewFragment f, int id) {
        return (ListView) f.getView().findViewById(id);
    }

    @Test
    public void camerasShowByFolderAndPlayCountsAndGoesFullScreen() {
        ListHost host = Robolectric.buildActivity(ListHost.class).setup().get();
        SoapObject reply = SoapWebServiceTest.call(ISConstant.WEB_SERVER_URL, "getVideoDevice1", "1001", "20001", "1");
        PreviewFragment f = preview(host, reply);
        ListView dirs = list(f, R.id.lv_jiankong_left), cams = list(f, R.id.lv_jiankong_right);
        // The reply holds two folders, and the first one holds a single camera.
        assertEquals(2, dirs.getAdapter().getCount());
        assertEquals("校园", dirs.getAdapter().getItem(0));
        assertEquals(1, cams.getAdapter().getCount());
        // Clicking folder 1 refills the right-hand list with that folder's cameras; its item 1 is
        // the second camera.
        dirs.performItemClick(null, 1, 1);
        assertEquals("高一(2)班", cams.getAdapter().getItem(1));

        // Playing a camera calls addPlayCount once and puts the camera's name in the name label.
        cams.performItemClick(null, 1, 1);
        assertEquals(1, host.plays);
        assertEquals("高一(2)班", ((TextView) f.getView().findViewById(R.id.lib_name)).getText().toString());

        // the title button's 标清 switches to 高清: the main stream
        f.changeRefresh("标清");
        // The fragment reports the new label through changeBtnText.
        assertEquals(true, host.said.contains("btn:高清"));
        // positions records the clicked camera index 1, and monitorList holds the folder's two
        // cameras.
        f.getView().findViewById(R.id.quanpin_but).performClick();
        assertEquals("cam.campus-camera.example", host.fullBundle.getString("ip"));
        assertEquals("37777", host.fullBundle.getString("port"));
        assertEquals("3", host.fullBundle.getString("channel"));
        assertEquals(1, host.fullBundle.getInt("positions"));
        assertEquals(2, host.fullBundle.getStringArrayList("monitorList").size());
        assertEquals(true, host.fullBundle.getString("url").endsWith("channel=3&subtype=0"));
        // assertSame proves that the fragment starts exactly the Intent that getFullIntent
        // returned.
        assertSame(host.fullIntent, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void usedUpTrialAsksForVipUnlessVip() {
        ListHost host = Robolectric.buildActivity(ListHost.class).setup().get();
        PreviewFragment f = preview(host, SoapWebServiceTest.call(ISConstant.WEB_SERVER_URL, "getFMVideoDevice", "1002", "F1002"));
        // Set after loading, so only the click below sees the used-up trial.
        host.trialUsedUp = true;
        list(f, R.id.lv_jiankong_right).performItemClick(null, 0, 0);
        assertEquals(0, host.plays);
        // The VIP alert is the last callback, carrying the limit message from resources.
        assertEquals("vip:" + host.getString(R.string.monitor_times_limit), host.said.get(host.said.size() - 1));
        // VIP status lifts the limit even though canPlay still reports the trial as used up.
        f.changeVip(true);
        list(f, R.id.lv_jiankong_right).performItemClick(null, 0, 0);
        assertEquals(1, host.plays);
    }

    @Test
    public void areaListFiltersByTypeAndEmptyReplyShowsNoMonitors() {
        ListHost host = Robolectric.buildActivity(ListHost.class).setup().get();
        // an area account picks school 1002 and type 3 (项目): the playground only
        PreviewFragment f = preview(host, SoapWebServiceTest.call(ISConstant.WEB_SERVER_URL, "getVideoDevice2", "1002", "3", "20001", "1"));
        assertEquals("操场", list(f, R.id.lv_jiankong_right).getAdapter().getItem(0));
        // The filtered reply leaves a single folder.
        assertEquals(1, list(f, R.id.lv_jiankong_left).getAdapter().getCount());
        // a teacher is not a parent: the parents' list is empty
        f.getMonitorList(SoapWebServiceTest.call(ISConstant.WEB_SERVER_URL, "getFMVideoDevice", "1001", "20001"));
        // The toast is the first entry of said, which shows the earlier load logged no callbacks.
        assertEquals("toast:" + host.getString(R.string.monitor_toast_not_mon), host.said.get(0));
        // Both lists are cleared rather than keeping the previous reply's rows.
        assertEquals(0, list(f, R.id.lv_jiankong_left).getAdapter().getCount());
        assertEquals(0, list(f, R.id.lv_jiankong_right).getAdapter().getCount());
    }

    @Test
    public void fullScreenLoginToAnUnservedCameraFails() {
        FullHost host = Robolectric.buildActivity(FullHost.class).setup().get();
        Bundle args = new Bundle();
        // The URL asks for subtype 1, and the user type is a parent, unlike the teacher used in
        // preview.
        args.putString("url", "rtsp://cam.campus-camera.example:554/cam/realmonitor?channel=1&subtype=1");
        args.putString("ip", "cam.campus-camera.example");
        args.putString("port", "37777");
        args.putString("userName", "admin");
        args.putString("password", "admin123");
        args.putString("channel", "1");
        args.putString("userType", "家长");
        host.getFragmentManager().beginTransaction().add(android.R.id.content, FullMonitorPreview.newInstance(args)).commitNow();
        String failed = "toast:" + host.getString(R.string.monitor_toast_dengrunot);
        // Login finishes asynchronously, so the test waits for the failure toast before checking
        // order.
        waitUntil(() -> host.said.contains(failed));
        // The web-service call comes before the progress indicator, and nothing is played.
        assertEquals("call:getFMVideoDevice", host.said.get(0));
        assertEquals("progress", host.said.get(1));
        assertEquals(0, host.plays);
    }
}
