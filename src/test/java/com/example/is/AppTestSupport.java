package com.example.is;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.activities.TabActivity;
import com.example.is.activities.login.InputUserAndPasswordActvity;
import com.example.is.activities.login.LoadActivity;
import com.example.is.base.ActivityController;
import com.example.is.db.DBHelper;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.ui.ToastUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test support: the stand-in school server (started once per JVM, its data reset for each
 * test), the app's static singletons reset, and the app driven from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void setUpApp() throws Exception {
        SchoolServer.start();
        SchoolServer.reset();
        setStatic(DBHelper.class, "instance", null);
        setStatic(DBHelper.class, "mContext", null);
        setStatic(ToastUtil.class, "mToast", null);
        setStatic(ToastUtil.class, "oldMsg", null);
        LoginSampleHelper.getInstance().setIMKit(null);
        ActivityController.isActivityList.clear();
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, at most 15 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the app to start an activity of this class and brings it up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> cls) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            while (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(app()).getNextStartedActivity();
            }
            found[0] = i;
            return i != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Starts the app from its launcher activity and follows it to the tab screen. */
    protected static TabActivity startApp() {
        Robolectric.buildActivity(LoadActivity.class).setup();
        return next(TabActivity.class);
    }

    /** Starts the app and taps the second tab (it needs a login): the login screen opens. */
    protected static InputUserAndPasswordActvity openLogin() {
        TabActivity tab = startApp();
        tab.findViewById(R.id.second_layout).performClick();
        return next(InputUserAndPasswordActvity.class);
    }

    /** Types the account and password and taps login. */
    protected static void typeLogin(InputUserAndPasswordActvity login, String account, String password) {
        ((TextView) login.findViewById(R.id.UserInput)).setText(account);
        ((TextView) login.findViewById(R.id.passwordInput)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    /** Logs in from the app's start and returns the new tab screen. */
    protected static TabActivity login(String account, String password) {
        typeLogin(openLogin(), account, password);
        return next(TabActivity.class);
    }

    protected static ISApplication isApp() {
        return (ISApplication) app();
    }

    /** The text of the newest toast that ToastUtil showed, or null. */
    protected static String lastToast() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View v = toast.getView();
        return v == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) v.findViewById(R.id.toast_message)).getText().toString();
    }

    protected static void assertToast(int resId) {
        assertEquals(app().getString(resId), lastToast());
    }

    /** Starts the refresh the way the pull gesture does. */
    protected static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** Waits until the first inline image of the text has loaded, with the image's own size. */
    protected static void waitForInlineImage(TextView text) {
        waitUntil(() -> text.getText() instanceof Spanned && ((Spanned) text.getText())
                .getSpans(0, text.length(), ImageSpan.class)[0].getDrawable().getBounds().width() > 0);
    }
}
