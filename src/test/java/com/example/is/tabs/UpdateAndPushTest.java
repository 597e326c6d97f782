/*
 * Robolectric tests of the update prompt after login and of push binding and notification taps.
 * loginWithUpdate sets a newer version and an install type on the server's meta row. It also
 * registers FileDownloader's service binder with the shadow app, so the app's bind reaches a real
 * service in the same process. The unbind method then releases it after each test. The push tests
 * read the server's pushBindings table and the app's "config" preferences, and they fake the
 * running-task list so a notification tap can tell whether the app is running.
 */
package com.example.is.tabs;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.example.is.AppTestSupport;
import com.example.is.ISConstant;
import com.example.is.activities.TabActivity;
import com.example.is.activities.login.LoadActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateAndPushTest extends AppTestSupport {

    @After
    public void unbind() {
        // The service bound in loginWithUpdate is released so the next test does not find it still
        // bound.
        FileDownloader.getImpl().unBindService();
    }

    private static TabActivity loginWithUpdate(String installType) {
        SchoolServer.table("meta").get(0).put("appVersion", "2.0");
        // In these tests, "0" gives an update the user may download, and "1" gives one whose
        // refusal closes the app.
        SchoolServer.table("meta").get(0).put("installType", installType);
        // the host runs FileDownloader's download service when the app binds it
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Binding to this component name now returns the binder of the service built above.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // MessageSnapshotFlow is given a MessageSnapshotGate as its receiver, so messages from the
        // service are passed to it.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        return login("20001", "123456");
    }

    private static AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionDownloadsTheCheckedApkAndOpensIt() {
        loginWithUpdate("0");
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] view = new Intent[1];
        // Each poll takes one started intent and keeps the latest ACTION_VIEW among them, because
        // other screens may be started first.
        waitUntil(() -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            view[0] = i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : view[0];
            return view[0] != null;
        });
        // The downloaded file is named after the server's version, here xfapp_2.0.apk under
        // ISConstant.DOWNLOAD_PATH_APK.
        assertEquals("file://" + ISConstant.DOWNLOAD_PATH_APK + "xfapp_2.0.apk", view[0].getDataString());
    }

    @Test
    public void forcedUpdateRefusedClosesTheApp() {
        TabActivity tab = loginWithUpdate("1");
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(tab.isFinishing());
    }

    private static Map<String, Object> binding(String userId) {
        return SchoolServer.find("pushBindings", "userid", userId);
    }

    @Test
    public void pushBindsTheChannelForTheLoggedInUser() {
        login("20001", "123456");
        waitUntil(() -> binding("20001") != null);
        assertEquals("1001", binding("20001").get("schoolid"));
        // The logged-in user's id is also saved in the "config" preferences as outUserID.
        assertEquals("20001", app().getSharedPreferences("config", Context.MODE_PRIVATE).getString("outUserID", ""));
    }

    @Test
    public void refusedBindIsRetriedThreeTimes() {
        startApp();
        // No one logs in here, so the bind call is refused. Four POSTs are one attempt plus three
        // retries.
        waitUntil(() -> Collections.frequency(SchoolServer.LOG, "POST /isschool/services/ISWebService") == 4);
        // Two more seconds of main-looper time then pass, and the count must still be four, so no
        // fifth attempt is made.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(4, Collections.frequency(SchoolServer.LOG, "POST /isschool/services/ISWebService"));
    }

    private static void tapNotification() {
        // The click broadcast is limited to the app's package and carries the notification's title
        // and description.
        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICK).setPackage(app().getPackageName())
                .putExtra("title", "通知").putExtra("description", "明天开会"));
    }

    @Test
    public void notificationTapOpensTheMessagePageWhileTheAppRuns() {
        login("20001", "123456");
        waitUntil(() -> binding("20001") != null);
        // A task list with TabActivity on top makes the app count as running for the tap that
        // follows.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), TabActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        tapNotification();
        assertEquals("sms.view", next(ISFirstWebviewActivity.class).getIntent().getStringExtra("viewname"));
        // Opening the message page also sets needpush to "0" on the server's binding row.
        waitUntil(() -> "0".equals(binding("20001").get("needpush")));
    }

    @Test
    public void notificationTapStartsTheAppWhenItIsNotRunning() {
        login("20001", "123456");
        // No task list is faked here, so the tap starts LoadActivity and saves the page to open,
        // "sms.view", in the "sms" preference.
        tapNotification();
        next(LoadActivity.class);
        assertEquals("sms.view", app().getSharedPreferences("config", Context.MODE_PRIVATE).getString("sms", ""));
    }
}
