/*
 * Runs end-to-end tests of the circle feed (QuanActivity) and the screens it opens against
 * SchoolServer, whose tables and request LOG the tests read back. openFeed logs in and builds the
 * feed from the intent that started finds. field reads private members by reflection, and items,
 * row and the other list helpers build on it. tap zeroes the double-click guard and runs the
 * looper; pull fakes a pull-to-refresh gesture and waits for it to finish. Each test drives the UI
 * and then, through waitUntil, waits for the activity's QuanItem list or a server row to change
 * before asserting.
 */
package com.example.is;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.kit.ChattingActivity;
import com.example.is.activities.media.CameraActivity;
import com.example.is.activities.media.VideoPlayActivity;
import com.example.is.activities.pay.PayAllActivity;
import com.example.is.activities.quan.QuanActivity;
import com.example.is.activities.quan.QuanConterActivity;
import com.example.is.activities.quan.QuanItemDeatilsActivity;
import com.example.is.activities.quan.QuanUploadActivity;
import com.example.is.activities.tool.BigPhotoViewActivity;
import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.media.MediaCaptureTest;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.ui.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.finalteam.galleryfinal.PhotoPreviewActivity;
import cn.finalteam.galleryfinal.PhotoSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuanTest extends AppTestSupport {

    /** Logs in, opens the circle through its start method and waits for the first page. */
    static ActivityController<QuanActivity> openFeed(String account, String password) {
        // The activity that login returns fires the start intent; the intent is only recorded, so
        // started fetches it and the feed is built from it.
        QuanActivity.startActivity(login(account, password), false);
        // setup runs create, start and resume on the feed.
        ActivityController<QuanActivity> c = Robolectric.buildActivity(QuanActivity.class, started(QuanActivity.class)).setup();
        // openFeed returns only once at least one post has loaded, so every test begins with a
        // filled first page.
        waitUntil(() -> items(c.get()).size() > 0);
        return c;
    }

    /**
     * Drains the recorded started intents until one names cls; intents for other classes are taken
     * off the queue and lost to later callers. The one-slot array lets the lambda hand the match
     * back.
     */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            while (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(app()).getNextStartedActivity();
            }
            return (found[0] = i) != null;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static ArrayList<QuanItem> items(Activity a) {
        // Returns the activity's own list object, so callers see posts that load later, for
        // example after a pull.
        return field(a, "items");
    }

    static String contents(Activity a) {
        // Each content is followed by '|', so posts a and b give "a|b|"; the startsWith checks
        // compare whole leading posts this way.
        StringBuilder sb = new StringBuilder();
        for (QuanItem item : items(a)) {
            sb.append(item.getContent()).append('|');
        }
        return sb.toString();
    }

    static QuanItem item(Activity a, String content) {
        // The first post whose content matches exactly; a missing post fails the test with
        // AssertionError rather than returning null.
        for (QuanItem item : items(a)) {
            if (content.equals(item.getContent())) {
                return item;
            }
        }
        throw new AssertionError("no post " + content);
    }

    /** The feed's row of a post, built by the feed's own adapter. */
    static View row(QuanActivity feed, String content) {
        // The inner ListView is passed as the parent so the adapter inflates the row as it would
        // for the screen.
        ListView list = ((PullToRefreshListView) feed.findViewById(R.id.list_quanzi)).getRefreshableView();
        // Builds a fresh row through the feed's adapter at the post's index, with no view to
        // reuse. Clicks on it therefore reach the listeners the adapter wires, although the row is
        // not on screen.
        return ((BaseAdapter) field(feed, "listAdapter")).getView(items(feed).indexOf(item(feed, content)), null, list);
    }

    static String comments(QuanItem item) {
        // Same "a|b|" form as contents, in the post's comment order.
        StringBuilder sb = new StringBuilder();
        for (QuanComment c : item.getComments()) {
            sb.append(c.getContent()).append('|');
        }
        return sb.toString();
    }

    static Map<String, Object> lastRow(String table) {
        List<Map<String, Object>> rows = SchoolServer.table(table);
        // Takes the last row of the table's list, which the tests use as the row just written by
        // the request under test.
        return rows.get(rows.size() - 1);
    }

    /** A tap past the app's double-tap guard. */
    static void tap(View v) {
        try {
            // With the guard's last click time at 0, two taps in quick succession are not dropped
            // as a double tap.
            setStatic(FastDoubleClickUtil.class, "lastClickTime", 0L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails here.
        assertTrue(v.performClick());
        // Runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Pulls the list down (from its top) or up (at its bottom) and waits for the reload. */
    static void pull(PullToRefreshListView v, boolean down) {
        ListView list = v.getRefreshableView();
        // scrolls to the end being pulled (this host draws no frames on its own)
        list.setSelection(down ? 0 : list.getCount() - 2);
        // The first pass applies the selection through measure and layout, then scrolls a full
        // height toward the pulled end; the second pass settles it there.
        for (int i = 0; i < 2; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            list.scrollListBy(down ? -list.getHeight() : list.getHeight());
        }
        // Starts mid-view, moves 40 px in the pull direction, then to the far edge. For an 800 px
        // tall view pulled down: DOWN at 400, MOVE to 440, MOVE to 799, UP at 799.
        float y0 = v.getHeight() / 2f, y1 = down ? v.getHeight() - 1 : 1, y2 = y0 + (down ? 40 : -40);
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, y0}, {MotionEvent.ACTION_MOVE, y2},
                {MotionEvent.ACTION_MOVE, y1}, {MotionEvent.ACTION_UP, y1}}) {
            // All events share one timestamp and x = 10; only the y coordinate and the action
            // change.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 10, e[1], 0));
        }
        // Fails fast if the gesture did not start a refresh, rather than waiting on a load that
        // never comes.
        assertTrue(v.isRefreshing());
        waitUntil(() -> !v.isRefreshing());
    }

    @Test
    public void feedByAreaPagesAndRemembersTheArea() {
        ActivityController<QuanActivity> c = openFeed("20001", "123456");
        QuanActivity feed = c.get();
        TextView title = feed.findViewById(R.id.title);
        assertEquals("全部", title.getText().toString());
        assertTrue(contents(feed).startsWith("家长会时间改到周六|下周一放假通知|篮球赛我们班赢了|"));
        // The first page holds five posts.
        assertEquals(5, items(feed).size());
        PullToRefreshListView list = feed.findViewById(R.id.list_quanzi);
        // A pull up loads the next page, going from 5 to 7 posts; the second pull finds nothing
        // more and the count stays.
        pull(list, false);
        assertEquals(7, items(feed).size());
        pull(list, false);
        assertEquals("暂无更多数据", lastToast());
        assertEquals(7, items(feed).size());
        // the title opens the area popup; 本校 reloads page 0 of that area
        tap(title);
        // The popup's content view is the area list; position 1 is the area the title then shows.
        ListView areas = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        areas.performItemClick(null, 1, 1);
        waitUntil(() -> items(feed).size() == 4);
        assertEquals("本校", title.getText().toString());
        // A pull down reloads page 0 of the chosen area, so the count stays 4.
        pull(list, true);
        assertEquals(4, items(feed).size());
        // a new feed starts in the saved area
        c.pause().stop().destroy();
        QuanActivity.startActivity(feed, false);
        QuanActivity again = Robolectric.buildActivity(QuanActivity.class, started(QuanActivity.class)).setup().get();
        waitUntil(() -> items(again).size() > 0);
        assertEquals("本校", ((TextView) again.findViewById(R.id.title)).getText().toString());
        // The request log shows that the area list was fetched by POST.
        assertTrue(SchoolServer.LOG.contains("POST /isschool/data/phone/getQuanArea.json"));
    }
    @Test
    public void commentReplyAndDeleteOwnComment() {
        QuanActivity feed = openFeed("20001", "123456").get();
        QuanItem post = item(feed, "孩子的手工作品");
        View row = row(feed, "孩子的手工作品");
        View box = feed.findViewById(R.id.articleReplyBox);
        TextView edit = feed.findViewById(R.id.et_comment);
        // The row's comment button opens the shared reply box under the list.
        tap(row.findViewById(R.id.add_comment_btn));
        assertEquals(View.VISIBLE, box.getVisibility());
        // An empty comment is refused with a toast before any request is sent.
        tap(feed.findViewById(R.id.btn_send_comment));
        assertEquals("请输入评论内容", lastToast());
        edit.setText("颜色很好看");
        tap(feed.findViewById(R.id.btn_send_comment));
        // The box hides as soon as the comment is sent, before the server answers.
        assertEquals(View.GONE, box.getVisibility());
        waitUntil(() -> comments(post).endsWith("颜色很好看|"));
        assertEquals("颜色很好看", lastRow("quanComments").get("content"));
        // a tap on the parent's comment replies to her
        ListView list = row.findViewById(R.id.list_comment);
        // Row 1 of the comment list is the other user's comment; tapping it turns the edit into a
        // reply to her.
        tap(list.getAdapter().getView(1, null, list));
        assertEquals("回复李华:", edit.getHint().toString());
        edit.setText("不客气");
        tap(feed.findViewById(R.id.btn_send_comment));
        waitUntil(() -> comments(post).endsWith("不客气|"));
        // The stored reply names the replied-to user in toUserid.
        assertEquals("F1001", lastRow("quanComments").get("toUserid"));
        // a tap on one's own comment offers 删除
        tap(list.getAdapter().getView(0, null, list));
        TextView delete = (TextView) shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("删除", delete.getText().toString());
        tap(delete);
        // The post's comment list shrinks as soon as the tap runs; the server delete is awaited
        // next.
        assertEquals("谢谢老师|颜色很好看|不客气|", comments(post));
        waitUntil(() -> SchoolServer.find("quanComments", "id", "1") == null);
    }

    @Test
    public void likeAndUnlikeChangeThePostOnServerAndScreen() {
        QuanActivity feed = openFeed("20001", "123456").get();
        QuanItem post = item(feed, "家长会时间改到周六");
        View row = row(feed, "家长会时间改到周六");
        TextView praise = row.findViewById(R.id.praise_btn);
        tap(praise);
        // The local post flips to liked at once, with the current user as the first liker.
        assertTrue(post.isiIsZan());
        assertEquals("张明教师", post.getPrasses().get(0).getZanUser().getUserName());
        // The praise text turns to the red colour from resources.
        assertEquals(feed.getResources().getColor(R.color.bg_quanzi_red), praise.getCurrentTextColor());
        // The server stores the like under the post's id as talkid.
        waitUntil(() -> SchoolServer.find("quanZans", "talkid", "6") != null);
        tap(praise);
        assertEquals(0, post.getPrasses().size());
        waitUntil(() -> SchoolServer.find("quanZans", "talkid", "6") == null);
    }

    @Test
    public void deleteOwnPostAfterConfirming() {
        QuanActivity feed = openFeed("20001", "123456").get();
        // The delete button is hidden on another user's post and shown only on the current user's
        // own post.
        assertEquals(View.GONE, row(feed, "家长会时间改到周六").findViewById(R.id.delete_quanzi).getVisibility());
        View delete = row(feed, "下周一放假通知").findViewById(R.id.delete_quanzi);
        tap(delete);
        // Confirming the dialog removes the post from the feed list before the server delete
        // finishes.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(!contents(feed).contains("下周一放假通知"));
        waitUntil(() -> SchoolServer.find("quanPosts", "id", "5") == null);
    }
    @Test
    public void giftStripCountThenPayScreen() {
        QuanActivity feed = openFeed("20001", "123456").get();
        tap(row(feed, "家长会时间改到周六").findViewById(R.id.send_gift_btn));
        HorizontalListView strip = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.gift_type_list);
        // The gift strip offers two gift types.
        assertEquals(2, strip.getAdapter().getCount());
        // Choosing a gift swaps the popup for the count entry.
        tap(strip.getChildAt(1));
        View count = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((TextView) count.findViewById(R.id.edit_phone)).setText("两个");
        tap(count.findViewById(R.id.tv_sure));
        assertToast(R.string.please_input_right_number);
        ((TextView) count.findViewById(R.id.edit_phone)).setText("3");
        tap(count.findViewById(R.id.tv_sure));
        // A valid count starts the pay screen for a result, with this request code.
        ShadowActivity.IntentForResult pay = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(58285, pay.requestCode);
        // the pay screen orders the gift and ends unpaid
        PayAllActivity a = Robolectric.buildActivity(PayAllActivity.class, pay.intent).setup().get();
        a.findViewById(R.id.ali_pay).performClick();
        a.findViewById(R.id.btn_sure_pay).performClick();
        // The order is created, and the payment then ends with the cancel toast.
        waitUntil(() -> app().getString(R.string.pay_cancel).equals(lastToast()));
        Map<String, Object> order = SchoolServer.table("orders").get(0);
        // The order records a gift payment of 15.0 for the count of 3, still unpaid.
        assertEquals("GIFT|15.0|unpaid", order.get("payfor") + "|" + order.get("money") + "|" + order.get("status"));
        // The attach JSON ties the order to the post whose id is 6.
        assertTrue(String.valueOf(order.get("attach")).contains("\"talkId\":\"6\""));
        // The pay screen stays open after the cancel.
        assertTrue(!a.isFinishing());
        // test-only: once the order is paid, the post carries the gift
        order.put("status", "paid");
        // Only a reload from page 0 picks up the post's new gift.
        pull(feed.findViewById(R.id.list_quanzi), true);
        QuanGiftJsonBean gift = item(feed, "家长会时间改到周六").getGifts().get(0);
        // The gift carries its name, the count of 3 and the giver's name.
        assertEquals("奖杯 3 张明", gift.getPg_name() + " " + gift.getBg_num() + " " + gift.getUserName());
    }

    @Test
    public void userPageRowOpensThePostDetail() {
        QuanActivity feed = openFeed("20001", "123456").get();
        // Tapping the poster's name opens that user's page.
        tap(row(feed, "孩子的手工作品").findViewById(R.id.user_name));
        QuanConterActivity page = next(QuanConterActivity.class);
        waitUntil(() -> items(page).size() == 3);
        assertEquals("李华", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        // The header shows the user's post and comment counts as text.
        assertEquals("3", ((TextView) page.findViewById(R.id.quan_content)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.comment_content)).getText().toString());
        PullToRefreshListView list = page.findViewById(R.id.user_quan_list);
        // The user page has no second page, so a pull up only shows the toast.
        pull(list, false);
        assertEquals("暂无更多数据", lastToast());
        assertEquals(3, items(page).size());
        // rows are newest first: the second is the post with a photo, a like, comments and a gift
        list.getRefreshableView().performItemClick(null, 2, 2);
        QuanItemDeatilsActivity detail = next(QuanItemDeatilsActivity.class);
        // The detail fetches the post before filling its text, so the test waits for non-empty
        // content.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_content)).length() > 0);
        assertEquals("孩子的手工作品", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_iv_image_one).getVisibility());
        assertEquals(1, ((GridView) detail.findViewById(R.id.lv_zan_users)).getAdapter().getCount());
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_comment_list)).getAdapter().getCount());
        assertEquals(1, ((ListView) detail.findViewById(R.id.listview_gifts)).getAdapter().getCount());
        // copy the text, open the photo
        assertTrue(detail.findViewById(R.id.tv_content).performLongClick());
        tap(shadowOf(app()).getLatestPopupWindow().getContentView());
        assertEquals("孩子的手工作品", ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertToast(R.string.copy_finish);
        // Tapping the photo opens the photo viewer with a URL list whose first entry is the post's
        // photo.
        tap(detail.findViewById(R.id.iv_image_one));
        Intent photo = started(BigPhotoViewActivity.class);
        assertTrue(photo.getStringArrayListExtra("urllist").get(0).endsWith("/isschool/quan/sample.png"));
    }

    @Test
    public void anInlineImageOfAPostWithAPhotoShowsInItsUserPageRow() {
        QuanActivity feed = openFeed("20001", "123456").get();
        // The server-side post is edited after the feed loaded, so only the user page, which loads
        // afterwards, sees the inline image.
        SchoolServer.find("quanPosts", "id", "2").put("content",
                "手工<img src=\"http://pic.campus-portal.example/isschool/quan/sample.png\">");
        tap(row(feed, "孩子的手工作品").findViewById(R.id.user_name));
        QuanConterActivity page = next(QuanConterActivity.class);
        waitUntil(() -> items(page).size() == 3);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.user_quan_list)).getRefreshableView();
        // Row 1 of the user page is built by its own adapter, and the content view is then checked
        // for the loaded image.
        waitForInlineImage(((BaseAdapter) field(page, "adapter")).getView(1, null, list).findViewById(R.id.content));
    }

    @Test
    public void leavingAPostDetailBeforeItsPhotoLoads() throws Exception {
        QuanActivity feed = openFeed("20001", "123456").get();
        tap(row(feed, "孩子的手工作品").findViewById(R.id.user_name));
        QuanConterActivity page = next(QuanConterActivity.class);
        waitUntil(() -> items(page).size() == 3);
        ((PullToRefreshListView) page.findViewById(R.id.user_quan_list)).getRefreshableView().performItemClick(null, 2, 2);
        ActivityController<QuanItemDeatilsActivity> detail = Robolectric.buildActivity(QuanItemDeatilsActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup();
        waitUntil(() -> ((TextView) detail.get().findViewById(R.id.tv_content)).length() > 0);
        // The detail is torn down while its photo is still pending.
        detail.pause().stop().destroy();
        // the photo was to load 500 ms after the text
        Thread.sleep(800);
        // After the real pause, idling runs any delayed callbacks against the destroyed activity;
        // the test passes if none of them throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingOwnPostInItsDetailReloadsTheUserPage() {
        QuanActivity feed = openFeed("20001", "123456").get();
        tap(row(feed, "下周一放假通知").findViewById(R.id.user_name));
        QuanConterActivity page = next(QuanConterActivity.class);
        waitUntil(() -> items(page).size() == 3);
        ((PullToRefreshListView) page.findViewById(R.id.user_quan_list)).getRefreshableView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        QuanItemDeatilsActivity detail = Robolectric.buildActivity(QuanItemDeatilsActivity.class, open.intent).setup().get();
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_content)).length() > 0);
        tap(detail.findViewById(R.id.delete_quanzi));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The detail finishes itself after the deletion is confirmed.
        waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The result is handed to the user page by hand, since only the intent was recorded.
        shadowOf(page).receiveResult(open.intent, Activity.RESULT_OK, null);
        // The user page reloads with one post fewer.
        waitUntil(() -> items(page).size() == 2);
        assertEquals(null, SchoolServer.find("quanPosts", "id", "5"));
    }

    @Test
    public void chatWithThePosterButNotWithOneself() {
        QuanActivity feed = openFeed("20001", "123456").get();
        // Chat on one's own post is refused with a toast.
        tap(row(feed, "下周一放假通知").findViewById(R.id.goto_chat_btn));
        assertToast(R.string.cannot_chat_whit_oneself);
        tap(row(feed, "家长会时间改到周六").findViewById(R.id.goto_chat_btn));
        // A chat with another poster opens the chat screen with a yw_target extra.
        assertEquals("1001_f1001", started(ChattingActivity.class).getStringExtra("yw_target"));
    }

    @Test
    public void videoPostPlaysItsVideo() {
        QuanActivity feed = openFeed("20001", "123456").get();
        // The video post is on the second page, so the test pulls up first.
        pull(feed.findViewById(R.id.list_quanzi), false);
        tap(row(feed, "运动会视频").findViewById(R.id.shuoshuo_image_one));
        // The video is opened for a result, with its URL passed as an extra.
        Intent video = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("url").endsWith("/isschool/quan/sample.mp4"));
    }
    @Test
    public void videoPostFromTheCameraOnANewPhoneIsPostedAndServed() throws Exception {
        // Empties and removes the image download folder, so the upload has to create it.
        File images = new File(ISConstant.DOWNLOAD_PATH_IMAGE);
        for (File f : images.isDirectory() ? images.listFiles() : new File[0]) {
            assertTrue(f.delete());
        }
        assertTrue(!images.exists() || images.delete()); // a new phone: no image folder yet
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 5000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<QuanActivity> c = openFeed("20001", "123456");
        tap(c.get().findViewById(R.id.optionBtn));
        QuanUploadActivity upload = next(QuanUploadActivity.class);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The bar above the keyboard is opened through its private method, with the arguments the
        // test picks, because the host shows no keyboard.
        Method bar = QuanUploadActivity.class.getDeclaredMethod("showKeyboardTopPopupWindow", int.class, int.class);
        bar.setAccessible(true);
        bar.invoke(upload, 100, 300);
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.icon_goto_camera));
        Intent toCamera = shadowOf(upload).getNextStartedActivityForResult().intent;
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        // The first click starts recording, three seconds of looper time pass, and the second
        // click stops it and sets the result.
        cam.findViewById(R.id.record_control).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        cam.findViewById(R.id.record_control).performClick();
        Intent video = shadowOf(cam).getResultIntent();
        String path = video.getStringExtra("file_path");
        // The recorded file gets its content here; the 2048 is compared with the bytes served back
        // at the end.
        MediaCaptureTest.recordedVideo(path, 2048);
        // The camera result is delivered to the upload screen by hand.
        shadowOf(upload).receiveResult(toCamera, Activity.RESULT_OK, video);
        ((TextView) upload.findViewById(R.id.et_quan_content)).setText("运动会录像");
        tap(upload.findViewById(R.id.optionText));
        // The upload restarts the feed, and newIntent hands that intent to the existing feed
        // activity.
        c.newIntent(started(QuanActivity.class));
        assertEquals(app().getString(R.string.toast_upload_succ), lastToast());
        waitUntil(() -> contents(c.get()).startsWith("运动会录像|"));
        QuanItem post = item(c.get(), "运动会录像");
        // The first thumbnail path is fetched over the network, and its size must equal what was
        // written.
        try (InputStream in = new URL(post.getRarImagePaths().get(0).getPath()).openStream()) {
            assertEquals(2048, in.readAllBytes().length);
        }
    }

    @Test
    public void newPostUploadsGalleryPhotosAndShowsInTheFeed() throws Exception {
        // Two PNGs and a text file go into DCIM; the picker lists only the two images.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertTrue(dcim.mkdirs() || dcim.isDirectory());
        for (String name : new String[]{"a.png", "b.png", "c.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dcim, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ActivityController<QuanActivity> c = openFeed("20001", "123456");
        tap(c.get().findViewById(R.id.optionBtn));
        QuanUploadActivity upload = next(QuanUploadActivity.class);
        // An empty post is refused with a toast.
        tap(upload.findViewById(R.id.optionText));
        assertToast(R.string.toast_null_quanzi);
        // the bar above the keyboard (this host shows no keyboard) opens the gallery
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Method bar = QuanUploadActivity.class.getDeclaredMethod("showKeyboardTopPopupWindow", int.class, int.class);
        bar.setAccessible(true);
        bar.invoke(upload, 100, 300);
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.icon_select_photo));
        // The picker's root holds a confirm control at child 0 and the photo grid at child 1.
        ViewGroup picker = (ViewGroup) next(PhotoSelectActivity.class).findViewById(android.R.id.content);
        picker = (ViewGroup) picker.getChildAt(0);
        GridView photos = (GridView) picker.getChildAt(1);
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        tap(picker.getChildAt(0));
        GridView grid = upload.findViewById(R.id.gd_quan_images);
        // The grid count runs one above the photo count: two picked photos give 3 here, and the
        // post ends with 2 images from a grid of 3.
        assertEquals(3, grid.getAdapter().getCount());
        // the preview takes one photo out again
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult preview = shadowOf(upload).getNextStartedActivityForResult();
        PhotoPreviewActivity shown = Robolectric.buildActivity(PhotoPreviewActivity.class, preview.intent).setup().get();
        tap(((ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));
        // The preview result is delivered by hand, after which the grid has one photo fewer.
        shadowOf(upload).receiveResult(preview.intent, Activity.RESULT_OK, null);
        assertEquals(2, grid.getAdapter().getCount());
        // a camera photo joins them
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.icon_goto_camera));
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("file_type", 1).putExtra("file_path", new File(dcim, "b.png").getPath()));
        assertEquals(3, grid.getAdapter().getCount());
        // past 300 characters the edit is undone
        TextView text = upload.findViewById(R.id.et_quan_content);
        // 301 characters exceed the limit, so the edit is undone and the counter shows the
        // restored empty text as 0/300.
        text.setText(new String(new char[301]).replace('\0', '字'));
        assertToast(R.string.toast_long_out_quanzi);
        assertEquals("0/300", ((TextView) upload.findViewById(R.id.num_limit)).getText().toString());
        text.setText("新学期新气象");
        // Back asks before the draft is dropped
        upload.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        upload.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(upload.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Dismissing the dialog keeps the draft, which is then posted.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(upload.findViewById(R.id.optionText));
        Intent refresh = started(QuanActivity.class);
        // The upload restarts the feed with isrefresh set and then finishes.
        assertTrue(refresh.getBooleanExtra("isrefresh", false));
        assertTrue(upload.isFinishing());
        c.newIntent(refresh);
        waitUntil(() -> contents(c.get()).startsWith("新学期新气象|"));
        QuanItem post = item(c.get(), "新学期新气象");
        assertEquals(2, post.getImagePaths().size());
        // The served photo keeps the 40x30 size of the bitmaps written to DCIM.
        assertEquals(40, post.getImagePaths().get(0).getWidth());
        try (InputStream in = new URL(post.getImagePaths().get(0).getPath()).openStream()) {
            assertEquals(30, BitmapFactory.decodeStream(in).getHeight());
        }
    }
}
