/*
 * Checks AudioRecordActivity from recording to upload. Robolectric's recorder writes no bytes, so
 * after each record tap the test writes a file of a chosen size at the path the recorder view
 * reports, then advances the main looper to move the timer. The first test records 3 s of 2048
 * bytes, plays it, shows that recording is blocked during playback, uploads, and checks the result
 * list and the server copy. The second walks through nothing recorded, a deleted recording, a
 * missing file and a recording that is too short.
 */
package com.example.is.media;

import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.media.AudioRecordActivity;
import com.example.is.utils.ui.StudyVoiceRecorderViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaRecordTest extends AppTestSupport {

    @Before
    public void device() {
        // Every media source reports a 3000 ms duration with no preparation delay.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the device's decoder: every file or URL plays for 3 s
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The shadow recorder writes nothing: put down the bytes the device's recorder would have. */
    static void recorded(String path, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes size zero bytes; only the length matters, since the upload result reports it
            // and the server copy is compared by length.
            out.write(new byte[size]);
        }
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void recordPlayUploadReturnsResult() throws Exception {
        TabActivity tab = login("20001", "123456");
        AudioRecordActivity.startActivity(tab, "u-1", "", 111);
        AudioRecordActivity rec = next(AudioRecordActivity.class);
        StudyVoiceRecorderViewUtil view = rec.findViewById(R.id.anim_record);
        rec.findViewById(R.id.record_btn).performClick();
        recorded(view.getVoiceFilePath(), 2048);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The timer shows 00:00:03 once three seconds of looper time have passed.
        waitUntil(() -> text(rec, R.id.tv_rec_time).equals("00:00:03"));
        rec.findViewById(R.id.record_btn).performClick();
        assertEquals(rec.getString(R.string.record_audio_finish), text(rec, R.id.tv_hint));

        rec.findViewById(R.id.play_btn).performClick();
        // While playing, the play button shows the pause image.
        assertEquals(R.drawable.pause, shadowOf(((ImageView) rec.findViewById(R.id.play_btn)).getDrawable()).getCreatedFromResId());
        // no recording while playing
        rec.findViewById(R.id.record_btn).performClick();
        assertEquals(rec.getString(R.string.record_audio_finish), text(rec, R.id.tv_hint));

        rec.findViewById(R.id.upload_btn).performClick();
        waitUntil(rec::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(rec).getResultCode());
        // result holds a JSON string with the uploaded url at 0, the duration in seconds at 1 and
        // the size text at 2; 2048 bytes gives "2.00KB", which is 2048 / 1024 with two decimals.
        ArrayList<?> result = (ArrayList<?>) shadowOf(rec).getResultIntent().getSerializableExtra("result");
        assertEquals(1, shadowOf(rec).getResultIntent().getIntExtra("type", -1));
        assertEquals(3L, result.get(1));
        assertEquals("2.00KB", result.get(2));
        String url = new com.google.gson.JsonParser().parse((String) result.get(0)).getAsJsonObject().get("url").getAsString();
        // Downloads the uploaded file from its URL and compares its length with the 2048 bytes
        // written.
        assertEquals(2048, new URL(url).openStream().readAllBytes().length);
        assertEquals("u-1", SchoolServer.table("media").get(0).get("uuid"));
    }

    @Test
    public void recordChecksShowToasts() throws Exception {
        TabActivity tab = login("20001", "123456");
        AudioRecordActivity.startActivity(tab, "u-2", "", 111);
        AudioRecordActivity rec = next(AudioRecordActivity.class);
        StudyVoiceRecorderViewUtil view = rec.findViewById(R.id.anim_record);
        // nothing recorded yet: play and upload do nothing
        rec.findViewById(R.id.play_btn).performClick();
        rec.findViewById(R.id.upload_btn).performClick();
        // With nothing recorded, the play button keeps the R.drawable.paly image.
        assertEquals(R.drawable.paly, shadowOf(((ImageView) rec.findViewById(R.id.play_btn)).getDrawable()).getCreatedFromResId());
        // a recording, deleted
        rec.findViewById(R.id.record_btn).performClick();
        recorded(view.getVoiceFilePath(), 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rec.findViewById(R.id.record_btn).performClick();
        rec.findViewById(R.id.delete_btn).performClick();
        // Deleting the recording puts the hint back to its not-started text.
        assertEquals(rec.getString(R.string.record_audio_unstart), text(rec, R.id.tv_hint));
        // the recorder left no file (no permission)
        rec.findViewById(R.id.record_btn).performClick();
        // Record and stop with no file written at the path gives the permission toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rec.findViewById(R.id.record_btn).performClick();
        assertToast(R.string.Recording_without_permission);
        // too short
        rec.findViewById(R.id.record_btn).performClick();
        // A file is written, but stopping with no looper time elapsed counts as too short. Upload
        // then does nothing: the screen stays open and no uploadMedia request is logged.
        recorded(view.getVoiceFilePath(), 100);
        rec.findViewById(R.id.record_btn).performClick();
        assertToast(R.string.The_recording_time_is_too_short);
        rec.findViewById(R.id.upload_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(rec.isFinishing());
        assertFalse(SchoolServer.LOG.toString().contains("uploadMedia"));
    }
}
