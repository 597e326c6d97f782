/*
 * Robolectric tests for the contact-us screen reached through the page bridge's contactus call.
 * contactUs logs the given account in, opens a page screen, calls the bridge and returns the
 * launched screen. One test follows the service-phone list to a confirmed call, then the feedback
 * page and the help page. The other uses an account whose school has no service phones and expects
 * a closing alert.
 */
package com.example.is.pages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.setting.ContactusActivity;
import com.example.is.activities.setting.ContactusPhoneListActivity;
import com.example.is.activities.setting.HelpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsTest extends AppTestSupport {

    private static ContactusActivity contactUs(String account, String password) {
        PageScreenTest.pageBridge(account, password).contactus();
        return next(ContactusActivity.class);
    }

    @Test
    public void servicePhonesAskThenCallAndFeedbackOpensItsPage() {
        ContactusActivity a = contactUs("20001", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        View phone = a.findViewById(R.id.setting_esq), feedback = a.findViewById(R.id.setting_feedback);
        // Layout check: the phone row sits above the feedback row, and the feedback row is at
        // least 52 dp tall, with dp converted to pixels by the display density.
        assertTrue(phone.getBottom() <= feedback.getTop() && feedback.getHeight() >= 52 * a.getResources().getDisplayMetrics().density);
        a.findViewById(R.id.setting_esq).performClick();
        ContactusPhoneListActivity phones = next(ContactusPhoneListActivity.class);
        ListView list = phones.findViewById(R.id.call_esq_list);
        // The test waits until the adapter exists, since the phone list is filled from a server
        // reply; the school has two numbers.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking item 1 opens a confirmation dialog with that number as its message. Its
        // negative button is the one that places the call.
        list.performItemClick(null, 1, 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("4000000001", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(phones).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000001", call.getDataString());

        a.findViewById(R.id.setting_feedback).performClick();
        String url = PageScreenTest.url(next(ISFirstWebviewActivity.class), R.id.is_webview);
        // Feedback opens the page screen on the feedback view under the phone root, followed by
        // its query parameters.
        assertTrue(url, url.startsWith(PageScreenTest.PHONE + "feedback.view?"));

        // nothing in the app starts the help screen: through its own start method
        HelpActivity.startActivity(a);
        assertEquals("http://help-portal.example/APP/help.html", shadowOf((android.webkit.WebView)
                next(HelpActivity.class).findViewById(R.id.is_webview)).getLastLoadedUrl());
    }

    @Test
    public void schoolWithoutServicePhonesGetsTheClosingAlert() {
        contactUs("9001", "900100").findViewById(R.id.setting_esq).performClick();
        ContactusPhoneListActivity phones = next(ContactusPhoneListActivity.class);
        String none = phones.getString(R.string.setting_nokefu);
        // The alert appears only after the server reply, so the test waits for one carrying the
        // no-service-phone message. It then checks that the alert cannot be cancelled and that its
        // negative button finishes the list screen.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && none.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(alert).isCancelable());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phones.isFinishing());
    }
}
