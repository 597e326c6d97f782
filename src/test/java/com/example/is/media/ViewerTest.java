/*
 * Robolectric tests for two full-screen viewers opened from the logged-in tab screen. The first is
 * the photo pager: it swipes, saves a photo through its long-press popup and closes on a tap. The
 * second is the big-text screen, which shows the given text and closes when clicked. Images are
 * small PNGs stored on the test server and passed to the pager as URLs.
 */
package com.example.is.media;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.is.AppTestSupport;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.tool.BigPhotoViewActivity;
import com.example.is.activities.tool.BigTextActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ViewerTest extends AppTestSupport {
    // a 1x1 PNG
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * Sends a down and an up at the same point 50 ms apart, so the view sees a short tap rather
     * than a long press. It then runs 500 ms of fake main-looper time so any delayed single-tap
     * handling fires before the caller checks.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void bigPhotoSwipeSaveAndTapClose() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TabActivity tab = login("20001", "123456");
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                SchoolServer.storeFile("a.png", PNG), SchoolServer.storeFile("b.png", PNG)));
        BigPhotoViewActivity.startActivity(tab, urls, 5);
        BigPhotoViewActivity big = next(BigPhotoViewActivity.class);
        ViewPager pager = big.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // Both URLs become pages of the pager, so moving to item 1 selects the second photo.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());

        // Child 0 is the first page view the pager holds. Long-pressing it opens the save popup
        // read on the next line.
        View photo = pager.getChildAt(0);
        photo.performLongClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_save_photo).performClick();
        File dir = new File(ISConstant.DOWNLOAD_PATH_IMAGE);
        // Saving completes asynchronously, so the test waits until a file appears in the image
        // folder and the popup has closed.
        waitUntil(() -> dir.list() != null && dir.list().length > 0 && !pop.isShowing());
        assertEquals("图片已保存到" + ISConstant.DOWNLOAD_PATH_IMAGE, lastToast());

        tap(photo);
        assertTrue(big.isFinishing());

        // An empty URL list is rejected: the screen finishes at once and shows the image URL error
        // toast.
        BigPhotoViewActivity.startActivity(tab, new ArrayList<String>(), 0);
        assertTrue(next(BigPhotoViewActivity.class).isFinishing());
        assertToast(R.string.toast_image_url_error);
    }

    @Test
    public void bigTextShowsAndTapCloses() {
        TabActivity tab = login("20001", "123456");
        BigTextActivity.startBigTextActivity(tab, "明天上午八点开会");
        BigTextActivity big = next(BigTextActivity.class);
        TextView text = big.findViewById(R.id.tv_chat_big);
        // The screen shows the given text with a trailing space appended.
        assertEquals("明天上午八点开会 ", text.getText().toString());
        text.performClick();
        assertTrue(big.isFinishing());
    }
}
