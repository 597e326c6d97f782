/*
 * Robolectric tests of the phone book screen, opened through the page bridge of a logged-in
 * account. For account 20001 the tests load the grouped contacts, narrow them first by a group
 * picked from a popup and then by typed text, and press the call and chat buttons of the one
 * remaining row. For account 9001 they check that an empty reply only leads to toasts. phoneBook
 * is the way into the screen for every test, and assertLabelsWhole checks the label grid inside a
 * contact row.
 */
package com.example.is.pages;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.kit.ChattingActivity;
import com.example.is.AppTestSupport;
import com.example.is.R;
import com.example.is.activities.myis.PhonePersonMVPActivity;
import com.example.is.fragments.PhoneContactFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneBookTest extends AppTestSupport {

    /**
     * The bridge's gotoMyIS is given the view name "MailListViewController", and the screen it
     * starts is taken as a PhonePersonMVPActivity.
     */
    private static PhonePersonMVPActivity phoneBook(String account, String password) {
        PageScreenTest.pageBridge(account, password).gotoMyIS("MailListViewController");
        return next(PhonePersonMVPActivity.class);
    }

    /** The row's labels, each in a column at least as wide as its text (a character takes one em). */
    private static void assertLabelsWhole(View row, String... labels) {
        GridView grid = row.findViewById(R.id.grid_icons);
        // There must be exactly one grid child per expected label, so a missing or extra label
        // fails here before any text is compared.
        assertEquals(labels.length, grid.getChildCount());
        for (int i = 0; i < labels.length; i++) {
            TextView label = (TextView) grid.getChildAt(i);
            assertEquals(labels[i], label.getText().toString());
            // For example, a three-character label with a text size of 14 px needs a column at
            // least 42 px wide.
            assertTrue(grid.getColumnWidth() >= label.getTextSize() * labels[i].length());
        }
    }

    @Test
    public void groupsSearchCallAndChat() {
        PhonePersonMVPActivity a = phoneBook("20001", "123456");
        ListView list = a.findViewById(R.id.listview_user_list);
        PhoneContactFragment book = (PhoneContactFragment) a.getSupportFragmentManager().findFragmentById(R.id.frame_chat_friend);
        // Loading is asynchronous, so the test waits for all three rows and for the fragment's
        // group list, because the assertions below read rows 0 and 2 and the group popup.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && book.getGroupList() != null);
        assertEquals("全部", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertLabelsWhole(list.getChildAt(0), "教务主任");
        assertLabelsWhole(list.getChildAt(2), "班主任", "语文老师");
        // the letter bar lies beside the list, not over the rows' chat buttons
        assertTrue(a.findViewById(R.id.swipe_fresh).getRight() <= a.findViewById(R.id.sild_bar).getLeft());

        a.findViewById(R.id.optionBtn).performClick();
        // The group picker is the content view of the latest popup window, and it lists three
        // groups.
        ListView groups = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(3, groups.getAdapter().getCount());
        // Picking position 1 narrows the list to that group's two contacts.
        groups.performItemClick(null, 1, 1);
        waitUntil(() -> list.getAdapter().getCount() == 2);

        ((EditText) a.findViewById(R.id.input_filter_edit)).setText("刘");
        assertEquals(1, list.getAdapter().getCount());
        // A fresh row for position 0 is built from the adapter, so its buttons can be clicked even
        // if the list has not laid it out.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.id_send_phone).performClick();
        // The phone button opens an alert dialog, and choosing its first item must start an
        // ACTION_CALL intent for the contact's number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        row.findViewById(R.id.id_send_message).performClick();
        assertEquals("1001_20002", next(ChattingActivity.class).getIntent().getStringExtra(ChattingActivity.EXTRA_TARGET));
    }

    @Test
    public void noGroupsToPick() {
        PhonePersonMVPActivity a = phoneBook("9001", "900100");
        // the school has no groups and no contacts: the lists come back empty
        waitUntil(() -> a.getString(R.string.connection_error).equals(lastToast()));
        a.findViewById(R.id.optionBtn).performClick();
        // With no groups loaded, the option button shows the no-group toast instead of a popup.
        assertToast(R.string.toast_not_group);
    }
}
