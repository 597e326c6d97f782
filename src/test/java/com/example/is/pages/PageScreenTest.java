package com.example.is.pages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PageScreenTest extends AppTestSupport {

    static final String PHONE = "http://app.campus-portal.example:8084/isschool/phone/";

    /** Logs the teacher in and opens a page screen from the tab screen by its start method. */
    static ISFirstWebviewActivity page(String viewname, String param) {
        TabActivity tab = login("20001", "123456");
        ISFirstWebviewActivity.startActvityWithViewName(tab, viewname, param, "");
        return next(ISFirstWebviewActivity.class);
    }

    /** Logs in, opens a page screen and gives the bridge its page's script calls. */
    static WebviewInterfaceUtil pageBridge(String account, String password) {
        TabActivity tab = login(account, password);
        ISFirstWebviewActivity.startActvityWithViewName(tab, "myis.view", "", "");
        return bridge(next(ISFirstWebviewActivity.class), R.id.is_webview);
    }

    static String url(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    static WebviewInterfaceUtil bridge(Activity a, int webViewId) {
        return (WebviewInterfaceUtil) shadowOf((WebView) a.findViewById(webViewId)).getJavascriptInterface("isphone");
    }

    @Test
    public void teacherPageUrlAndTitleButtons() {
        ISFirstWebviewActivity a = page("curriculum.view", "optbtn=1&editbtn=1");
        String u = url(a, R.id.is_webview);
        assertTrue(u, u.startsWith(PHONE + "teachercurriculum.view?sl_id=1001&userid=20001&t="));
        assertTrue(u, u.endsWith("&optbtn=1&editbtn=1&type="));
        assertEquals(View.VISIBLE, a.findViewById(R.id.optionBtn).getVisibility());
        a.findViewById(R.id.editBtn).performClick();
        assertEquals(u + "&edit=yes", url(a, R.id.is_webview));
        a.findViewById(R.id.titleClose).performClick();
        assertTrue(a.isFinishing());
    }
}
