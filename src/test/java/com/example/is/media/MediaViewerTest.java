/*
 * Robolectric tests that drive the app's audio and video player screens against the test school
 * server, using a faked media decoder and an in-process download service. The @Before method does
 * three things: it marks external storage as mounted, makes every media source report a 65000 ms
 * duration, and binds FileDownloader's service inside the test process with its message flow
 * routed to the app's gate. The @After method unbinds that service, so each test starts with a
 * fresh binding. Each test logs in through the inherited helpers, starts a player through its
 * static start method and takes the launched screen with next(). It then waits, clicks or idles
 * the main looper and checks what the screen shows or whether it finishes.
 */
package com.example.is.media;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.example.is.AppTestSupport;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.media.AudioPlayActivity;
import com.example.is.activities.media.VideoPlayActivity;
import com.example.is.utils.tool.ISStringUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.SchoolServer;

import static com.example.is.media.MediaRecordTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaViewerTest extends AppTestSupport {

    @Before
    public void device() {
        // Set before any screen opens, so any code that checks the external storage state sees it
        // mounted for the whole test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the device's decoder: every file or URL plays for 65 s
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        // the host runs FileDownloader's download service when the app binds it
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Maps bind requests for the separate-process service component to the binder of the
        // service built above, so the app's bindService call is answered in this process.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // in its own process the service would not take over the app's side of the message flow
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    @After
    public void unbind() {
        // FileDownloader keeps its connection in statics: the next test binds its own service
        FileDownloader.getImpl().unBindService();
    }

    @Test
    public void playAudioFromServer() {
        TabActivity tab = login("20001", "123456");
        String url = SchoolServer.storeFile("a.amr", new byte[512]);
        AudioPlayActivity.startActivity(tab, url, "", 111);
        AudioPlayActivity play = next(AudioPlayActivity.class);
        // The end label comes from the decoder's duration: 65000 ms is 65 s, shown as 00:01:05.
        // Waiting for it first ensures the player is ready before the play button is pressed.
        waitUntil(() -> text(play, R.id.tv_end).equals("00:01:05"));
        // The play button toggles. The first click sets the playing hint and the second sets the
        // paused hint.
        play.findViewById(R.id.play_btn).performClick();
        assertEquals(play.getString(R.string.play_audio_playing), text(play, R.id.tv_hint));
        play.findViewById(R.id.play_btn).performClick();
        assertEquals(play.getString(R.string.play_audio_pauseing), text(play, R.id.tv_hint));
        SeekBar bar = play.findViewById(R.id.seek_audio_play);
        // Calls the seek bar listener directly as a user drag (fromUser true) to 30000 ms, so the
        // elapsed label reads 00:00:30 without any real touch.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        assertEquals("00:00:30", text(play, R.id.tv_audio_play));

        // no address closes the screen
        AudioPlayActivity.startActivity(tab, "", "", 111);
        assertTrue(next(AudioPlayActivity.class).isFinishing());
    }

    @Test
    public void playVideoDownloadsAndLoopsLikeTheCircle() {
        TabActivity tab = login("20001", "123456");
        String url = SchoolServer.FILE_HOST + "/isschool/quan/sample.mp4"; // the seed's circle video
        // The options map travels with the start call. The checks below rest on download (the
        // saved file) and play_again (the screen still open after the 65 s duration).
        Map<String, Boolean> map = new HashMap<>();
        map.put("download", true);
        map.put("needfull", false);
        map.put("controller", false);
        map.put("needBack", false);
        map.put("click_close", true);
        map.put("play_again", true);
        // The local path does not exist on this device; the checks below show the video being
        // fetched from the URL instead.
        VideoPlayActivity.startActivity(tab, "/sdcard/other-phone/v.mp4", url, 0, map, 18544);
        VideoPlayActivity video = next(VideoPlayActivity.class);
        // The saved copy is named by ISStringUtil.md5Codingispad of the URL plus .mp4 under the
        // video download directory, so the test computes the same name to find it.
        File saved = new File(ISConstant.DOWNLOAD_PATH_VIDEO + ISStringUtil.md5Codingispad(url) + ".mp4");
        // Both conditions must hold: the file has reached the full size of the server's stub, and
        // the loading view is gone. Together they mean the download and the switch out of the
        // loading state have both happened.
        waitUntil(() -> saved.length() == new File("stubs/server/sample.mp4").length() && video.findViewById(R.id.LoadingView).getVisibility() == View.GONE);
        // Runs 70 s of fake main-looper time, past the 65 s duration. With play_again set, the
        // screen is still open afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertFalse(video.isFinishing());
        video.findViewById(R.id.btn_close_view).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void videoMissingOnServerToastsAndStays() {
        TabActivity tab = login("20001", "123456");
        Map<String, Boolean> map = new HashMap<>();
        map.put("download", true);
        VideoPlayActivity.startActivity(tab, "", SchoolServer.FILE_HOST + "/files/none.mp4", 0, map, 18544);
        VideoPlayActivity video = next(VideoPlayActivity.class);
        // A file missing on the server makes the download fail. The screen shows the generic error
        // toast and stays open rather than finishing.
        waitUntil(() -> video.getString(R.string.alert_message_error).equals(lastToast()));
        assertFalse(video.isFinishing());
    }

    @Test
    public void playVideoFullScreenToggles() {
        TabActivity tab = login("20001", "123456");
        // This start overload takes no options map, and the test expects playback without looping.
        VideoPlayActivity.startActivity(tab, "", SchoolServer.storeFile("v.mp4", new byte[16]), 0, 222);
        VideoPlayActivity video = next(VideoPlayActivity.class);
        Button full = video.findViewById(R.id.full_btn);
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // While the screen is landscape, the button's label switches to the string asserted here.
        assertEquals("还原", full.getText().toString());
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        // plays to the end, then closes (not looping)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertTrue(video.isFinishing());
    }
}
