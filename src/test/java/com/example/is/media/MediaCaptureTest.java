/*
 * Checks the camera screen and the video recorder. Each test marks external storage mounted and
 * makes every media source report 5000 ms, so the player sees a 5 s clip. The camera opens from a
 * plain host activity in mode 1, where a photo tap writes a file under DOWNLOAD_PATH_IMAGE, or in
 * mode 2, where only video is offered and a start-and-stop yields a file under
 * DOWNLOAD_PATH_VIDEO. recordVideoAndUpload records, plays and uploads a video, then checks the
 * result list and the server's media row. recordedVideo writes the bytes and registers the
 * metadata and frame a recorded video would have.
 */
package com.example.is.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.example.is.AppTestSupport;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.media.CameraActivity;
import com.example.is.activities.media.VideoPlayActivity;
import com.example.is.activities.media.VideoRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaCaptureTest extends AppTestSupport {

    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // MediaInfo(5000, 0) sets a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @Test
    public void cameraTakesPhotoOrVideo() {
        login("20001", "123456");
        // the circle's post screen (a plain Activity) asks with request code 78543
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // In mode 1 the photo tap returns file_type 1 and the path of a file that exists.
        CameraActivity.startActivity(host, 1);
        CameraActivity cam = next(CameraActivity.class);
        cam.findViewById(R.id.take_photo).performClick();
        Intent data = shadowOf(cam).getResultIntent();
        assertEquals(1, data.getIntExtra("file_type", 0));
        assertTrue(new File(data.getStringExtra("file_path")).getParent().equals(ISConstant.DOWNLOAD_PATH_IMAGE));
        assertTrue(new File(data.getStringExtra("file_path")).isFile());

        // a video is chosen already: video only
        CameraActivity.startActivity(host, 2);
        cam = next(CameraActivity.class);
        assertEquals(View.GONE, cam.findViewById(R.id.take_photo).getVisibility());
        cam.findViewById(R.id.record_control).performClick();
        // Advancing the main looper 3 s lets the recording run before the second tap stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        cam.findViewById(R.id.record_control).performClick();
        data = shadowOf(cam).getResultIntent();
        assertEquals(2, data.getIntExtra("file_type", 0));
        assertTrue(data.getStringExtra("file_path").startsWith(ISConstant.DOWNLOAD_PATH_VIDEO));
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
    }

    @Test
    public void recordVideoAndUpload() throws Exception {
        TabActivity tab = login("20001", "123456");
        VideoRecordActivity.startActivity(tab, "v-1", "", 222);
        VideoRecordActivity rec = next(VideoRecordActivity.class);
        rec.findViewById(R.id.upload_btn).performClick();
        // Upload with nothing recorded only shows a toast.
        assertToast(R.string.record_video_none);
        rec.findViewById(R.id.record_btn).performClick();
        // recordPath is private, so it is read by reflection to learn where the recorder will
        // write; recordedVideo then puts a 4096-byte file there.
        Field f = VideoRecordActivity.class.getDeclaredField("recordPath");
        f.setAccessible(true);
        String path = (String) f.get(rec);
        recordedVideo(path, 4096);
        // Tapping play during recording is refused with a toast.
        rec.findViewById(R.id.play_btn).performClick();
        assertToast(R.string.record_video_recording);
        // 5 s of looper time pass before the stop tap, matching the 5 s duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        rec.findViewById(R.id.record_btn).performClick();
        assertEquals(rec.getString(R.string.record_video_finish), MediaRecordTest.text(rec, R.id.tv_hint));

        rec.findViewById(R.id.play_btn).performClick();
        Intent play = shadowOf(rec).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(path, play.getStringExtra("localurl"));

        // Upload ends the screen. The result has type 0 and duration 5 at index 1, and the server
        // row keeps uuid v-1 and an imgPath containing /files/.
        rec.findViewById(R.id.upload_btn).performClick();
        waitUntil(rec::isFinishing);
        ArrayList<?> result = (ArrayList<?>) shadowOf(rec).getResultIntent().getSerializableExtra("result");
        assertEquals(0, shadowOf(rec).getResultIntent().getIntExtra("type", -1));
        assertEquals(5L, result.get(1));
        assertEquals("v-1", SchoolServer.table("media").get(0).get("uuid"));
        assertTrue(((String) SchoolServer.table("media").get(0).get("imgPath")).contains("/files/"));
    }

    /** The device's recorder wrote the file; its decoder knows a 5 s video of 320x240, its middle frame for the thumbnail. */
    public static void recordedVideo(String path, int size) throws Exception {
        MediaRecordTest.recorded(path, size);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // 2500000 µs is the middle of the 5000 ms clip; frame times are in microseconds, so this
        // is the frame a request for the midpoint finds.
        ShadowMediaMetadataRetriever.addFrame(path, 2500000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }
}
