/*
 * Starts the app at the activity its manifest names as launcher, then keeps running the main
 * looper in 100 ms steps and builds every explicit activity the app starts, passing each to show.
 * Each new activity resets an 8-second quiet window, so the run ends only after 8 seconds with no
 * new screen. show settles the activity and walks its view tree with collect. It then renders the
 * decor view at a fixed 480x800 and numbers the PNG files through the shared screens counter.
 */
package com.example.is;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part under Robolectric. It starts the stand-in
 * server, launches the manifest's launcher activity, runs the main looper, follows each activity
 * the app starts, and for each screen prints its class and visible texts and writes a PNG under
 * target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestSupport {
    /**
     * Pre-incremented in show, so the first file is numbered 01 and the numbers keep rising across
     * every screen of one run.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // The launcher intent's component gives the class name, which is loaded by reflection so
        // any launcher activity can be built.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        show(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get());
        // Quiet window: the loop ends once this deadline passes with no newly started activity.
        long quietUntil = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < quietUntil) {
            // Advancing the looper clock lets delayed posts run, such as a splash screen that
            // starts the next activity after a delay.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Only one recorded intent is taken per pass; intents without a component are dropped,
            // since no class can be built from them.
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get());
                quietUntil = System.currentTimeMillis() + 8000;
            }
            // A real pause that lets work on other threads progress between looper steps.
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws Exception {
        // Lets work posted during setup finish before the texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("SCREEN " + activity.getClass().getName() + " " + texts);
        // Exact specs force the 480x800 size whatever the window reports, so every picture has the
        // same dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third screen, of an activity named MainActivity, is saved as
        // 03_MainActivity.png.
        File png = new File(dir, String.format("%02d_%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture " + png.getPath());
    }

    private static void collect(View v, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are gathered depth-first in child order, and empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
