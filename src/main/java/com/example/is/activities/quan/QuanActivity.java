/*
 * Shows a paged, pull-to-refresh feed of posts for the logged-in user, filtered by an area picked
 * from a drop-down under the title, and lets the user comment on posts and buy gifts for them.
 * onCreate reads the login info, builds the request URLs and asks the presenter for the area list
 * and gift types. The presenter answers through the view callbacks: showAreaPopupWindow starts the
 * first feed load, refreshList fills the list, and addComment and setGiftTypeList store their
 * results. List rows reach back into the activity by posting messages to handler, which opens the
 * comment box or the gift picker. pageNo, cl_id and isRefreshing are shared by every load path,
 * and each path sets pageNo before calling getQuanList so that refreshList can tell whether to
 * replace the list or append to it.
 */
package com.example.is.activities.quan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.is.ISMsgConstant;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.pay.PayAllActivity;
import com.example.is.adapter.PopNoImageAdapter;
import com.example.is.adapter.quan.GiftTypeAdapter;
import com.example.is.adapter.quan.QuanListAdapter;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.QuanUser;
import com.example.is.presenter.QuanListPresenter;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.InputUtil;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.ui.GlideCircleColorTransform;
import com.example.is.utils.ui.HorizontalListView;
import com.example.is.utils.ui.ImageTextViewUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.view.IQuanListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts both as the view that QuanListPresenter calls back into and as the pull-to-refresh listener
 * of the feed list.
 */
public class QuanActivity extends BaseMVPActivity<IQuanListView, QuanListPresenter> implements PullToRefreshBase.OnRefreshListener<ListView>, IQuanListView {
    private PullToRefreshListView mListView;
    /**
     * Handed to the adapter at creation; refreshList, addComment and sendGiftSucc change this list
     * in place and then call notifyDataSetChanged.
     */
    private ArrayList<QuanItem> items = new ArrayList<QuanItem>();
    private QuanListAdapter listAdapter;

    private EditText commentEdit;
    private TextView senComment;

    private ISApplication app;

    private String schoolID;
    private String userID;
    private String userName;
    private String navicolor;
    private String userType;
    private String userImage;
    private String schoolIP;

    private QuanUser thisUser;

    private ImageButton backBtn;
    private ImageTextViewUtil title;
    private LinearLayout layout;
    private RelativeLayout articleReplyBox;

    private String quanListUrl;

    /**
     * Zero-based page index: 0 means the first page, which refreshList replaces instead of
     * appending.
     */
    private int pageNo;
    /**
     * Set by onRefresh and cleared by RefreshComplete, so a second pull gesture is ignored while
     * one request is still pending.
     */
    private boolean isRefreshing;
    /**
     * Area entries, each map holding a display label under "strList" and an id under "cl_id";
     * replaced whole by showAreaPopupWindow and also handed to the upload screen.
     */
    public ArrayList<Map<String, Object>> oList = new ArrayList<Map<String, Object>>();
    private PopupWindow popupWindow;
    /**
     * Stays "-2" until the area list arrives; the same value is the fallback for the saved area in
     * showAreaPopupWindow.
     */
    private String cl_id = "-2";
    /**
     * Index of the highlighted row in the area popup, kept in step with cl_id.
     */
    private int selectArea = -2;
    private String sendGiftUrl;
    /**
     * Pixel threshold for keyboard detection: if the window root is 1920 px tall and ll_root is
     * 1100 px, the gap is 820 > 300, so the keyboard is taken as shown.
     */
    private final int NORMAL_DIFF = 300;
    /**
     * Written only by the global layout listener in findViews and read wherever the keyboard is
     * shown or hidden.
     */
    private boolean inputIsShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quan);
        NaviBarUtil.initSystemBar(this);
        // Must run before setOnRefreshListener, because it is findViews that assigns mListView.
        findViews();
        mListView.setOnRefreshListener(this);
        app = (ISApplication) this.getApplication();
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        schoolID = loginInfo.getSchoolID();
        userID = loginInfo.getUserID();
        userName = loginInfo.getUserName();
        navicolor = loginInfo.getNavicolor();
        userType = loginInfo.getUserType();
        userImage = loginInfo.getUserImage();
        schoolIP = loginInfo.getSchoolIp();
        // Each request URL is the school server address from the login info followed by a method
        // path from string resources.
        quanListUrl = schoolIP + getString(R.string.method_get_all_quanzi_list);
        sendGiftUrl = schoolIP + getString(R.string.method_pay_for_gift);
        // Converts a "0x" color string into the "#" form Color.parseColor accepts, e.g. "0x3F51B5"
        // becomes "#3F51B5"; with no such value the default resource color is used instead.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            layout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            layout.setBackgroundColor(this.getResources().getColor(R.color.zhuangtailan));
        }
        thisUser = new QuanUser();
        // The composite id joins school and user, e.g. "12" and "345" give "12_345"; it goes with
        // every presenter request and also prefixes the saved-area preference key.
        thisUser.setUserId(schoolID + "_" + userID);
        thisUser.setHeadPath(userImage);
        // The shown name is the user name with the user type appended directly, without a
        // separator.
        thisUser.setUserName(userName + userType);
        // The feed itself is not requested here; the first page is loaded once the area list
        // arrives in showAreaPopupWindow, which needs cl_id.
        showLoading(R.string.loading_get_info, true);
        String areaUrl = schoolIP + getString(R.string.method_get_area);
        p.getArea(areaUrl, thisUser.getUserId());
        String giftTypeUrlString = schoolIP + getString(R.string.method_get_all_gift);
        Map<String, Object> map = new HashMap<>();
        map.put("userid",userID);
        p.getGiftTypeList(giftTypeUrlString, map);
        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView.
        setHeadView();
        // The handler lets adapter rows post MSG_INPUT_COMMENT and MSG_SEND_GIFT back to this
        // activity.
        listAdapter = new QuanListAdapter(items, this, schoolIP, thisUser, handler);
        mListView.setAdapter(listAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When this instance receives a new intent, e.g. through startActivity below with
        // isrefresh true, the first page of the current area is reloaded.
        boolean isRefresh = intent.getBooleanExtra("isrefresh", false);
        if (isRefresh) {
            pageNo = 0;
            p.getQuanList(quanListUrl, cl_id, pageNo, thisUser.getUserId());
        }
        super.onNewIntent(intent);
    }


    private ArrayList<QuanGiftJsonBean> giftTypeList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; anything else goes straight to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Rebuilds a gift from the string extras returned for this request code; bg_num
                // comes back as a string and is parsed to an int before sendGiftSucc adds the gift
                // to its post.
                case 58285:
                    Map<String, Object> map = new HashMap<>();
                    QuanGiftJsonBean gift = new QuanGiftJsonBean();
                    gift.setBg_num(Integer.parseInt(data.getStringExtra("bg_num")));
                    gift.setPg_id(data.getStringExtra("pg_id"));
                    gift.setSl_id(data.getStringExtra("sl_id"));
                    gift.setUserId(data.getStringExtra("userid"));
                    gift.setUserName(data.getStringExtra("username"));
                    gift.setPg_name(data.getStringExtra("pg_name"));
                    gift.setPg_img(data.getStringExtra("pg_IMG"));
                    // talkid chooses which post in items receives the gift in sendGiftSucc.
                    map.put("talkid", data.getStringExtra("talkid"));
                    map.put("gift", gift);
                    sendGiftSucc(map);
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        title = (ImageTextViewUtil) findViewById(R.id.title);
        backBtn = (ImageButton) findViewById(R.id.titleBack);
        layout = (LinearLayout) findViewById(R.id.title_layout);
        ImageButton uploadBtn = (ImageButton) findViewById(R.id.optionBtn);
        title.setText("圈子");
        mListView = (PullToRefreshListView) findViewById(R.id.list_quanzi);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        senComment = (TextView) findViewById(R.id.btn_send_comment);
        articleReplyBox = (RelativeLayout) findViewById(R.id.articleReplyBox);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // BOTH lets pulling down at the top reload and pulling up at the bottom load more; the
        // labels below set only the end (footer) loading layout, hence the (false, true)
        // arguments.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_loading));
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        uploadBtn.setVisibility(View.VISIBLE);
        uploadBtn.setImageResource(R.drawable.edit);
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload screen receives the current area list so that it can offer the same
                // areas.
                QuanUploadActivity.startActivity(QuanActivity.this, oList);
            }
        });
        // Any touch on the list closes an open reply box; returning false keeps scrolling and row
        // clicks working.
        mListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (articleReplyBox.getVisibility() == View.VISIBLE) {
                    articleReplyBox.setVisibility(View.GONE);
                    // The keyboard is hidden only when the layout listener has detected it as
                    // open.
                    if (inputIsShowing) {
                        InputUtil.hideSoftInput(QuanActivity.this, commentEdit);
                    }
                }
                return false;
            }
        });
        final View root = findViewById(R.id.ll_root);

        // Runs on every layout pass and recomputes inputIsShowing from the gap between the window
        // root height and ll_root's height, both in pixels.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                int screenHeight = root.getRootView().getHeight();
                int myHeight = root.getHeight();

                if (screenHeight - myHeight > NORMAL_DIFF) {
                    inputIsShowing = true;
                } else {
                    inputIsShowing = false;
                }
            }
        });
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        // The isRefreshing guard stops a second gesture from sending another request until
        // RefreshComplete clears it.
        if (!isRefreshing) {
            isRefreshing = true;
            // Pulling the header reloads page 0; pulling the footer advances pageNo before the
            // request, and refreshList steps it back if that page comes back empty.
            if (mListView.isHeaderShown()) {
                pageNo = 0;
                p.getQuanList(quanListUrl, cl_id, pageNo, thisUser.getUserId());
            } else if (mListView.isFooterShown()) {
                pageNo++;
                p.getQuanList(quanListUrl, cl_id, pageNo, thisUser.getUserId());
            }
        }
    }

    @Override
    protected void onStop() {
        // Both gift popups are stored in GiftPopView, so this dismisses whichever one is open,
        // together with the area popup.
        if (GiftPopView != null && GiftPopView.isShowing()) {
            GiftPopView.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes the reply box and consumes the key; only when the box is
                // hidden does the default handling run.
                if (articleReplyBox.getVisibility() == View.VISIBLE) {
                    articleReplyBox.setVisibility(View.GONE);
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only while the reply box is hidden: clears the text, shows the box and opens the
     * keyboard unless it is already up.
     */
    private void inputComment(View itemView, int height) {
        if (articleReplyBox.getVisibility() == View.GONE) {
            commentEdit.setText("");
            articleReplyBox.setVisibility(View.VISIBLE);
            if (!inputIsShowing) {
                InputUtil.showSoftInput(QuanActivity.this, commentEdit);
            }
            // The pending comment is read from the adapter; if it is null, neither hint nor focus
            // is set.
            QuanComment commentSend = listAdapter.getComment();
            if (commentSend != null) {
                if (commentSend.getToUser() != null
                        && commentSend.getToUser().getUserName() != null
                        && !commentSend.getToUser().getUserName().equals("")) {
                    // Hint reads "reply to <name>:" when the pending comment has a named target
                    // user, otherwise a plain comment prompt.
                    commentEdit.setHint("回复" + commentSend.getToUser().getUserName() + ":");
                } else {
                    commentEdit.setHint("评论");
                }
                commentEdit.requestFocus();
            }
        }
    }

    /**
     * Builds the area drop-down, anchored under the title at offsets xoff and yoff; width is
     * screen width divided by widthNum, e.g. 1080 / 2.5 gives 432 px.
     */
    private void showPopupWindow(int xoff, int yoff, float widthNum) {
        ListView listview = new ListView(this);
        PopNoImageAdapter noImageAdapter = new PopNoImageAdapter(oList, this);
        listview.setAdapter(noImageAdapter);
        // Highlights the currently selected area row.
        noImageAdapter.setSelect(selectArea);
        listview.setOnItemClickListener(clickListener);
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listview.setBackgroundResource(R.drawable.pop_bg);
        listview.setDividerHeight(0);

        popupWindow = new PopupWindow(this);
        listview.measure(0, 0);// 测量一下listView的宽高
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);// 获取窗口管理的服务
        int Width = windowManager.getDefaultDisplay().getWidth();// 获得屏幕的宽
        int Height = (int) (windowManager.getDefaultDisplay().getHeight() * 0.6);// 屏幕高度的60%
        // Height wraps the rows unless their total exceeds 60% of the screen, e.g. rows totalling
        // 1300 px on a 1920 px screen are capped at 1152 px and scroll.
        if (getListHeight(listview) <= Height)// 判断列表高度是否超出屏幕高度的60%（ListView支持滚动，超出部分滚动显示）
        {
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);// 未超出则使用自适应高度
        } else {
            popupWindow.setHeight(Height);// 超出则限制为屏幕高度的60%
        }
        popupWindow.setWidth((int) (Width / widthNum));
        // A background drawable is set so that outside touches can dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listview);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the drop-down arrow icon that the title click switched to the close
                // icon.
                title.setImageInView(2, R.drawable.quan_select);
            }
        });
        popupWindow.showAsDropDown(title, xoff, yoff);
    }

    /**
     * Sums the measured heights of all rows, each created fresh through getView and measured with
     * no size limits; a null or empty adapter gives 0.
     */
    private int getListHeight(ListView listView) {
        int listHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return listHeight;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 计算所有子项的高度
            listHeight += listItem.getMeasuredHeight();
        }
        return listHeight;
    }

    /**
     * Empty text only shows a toast; otherwise the adapter's pending comment gets the text and
     * sender and goes to the presenter along with the row position.
     */
    private void sendComment(int position) {
        String commentContent = commentEdit.getText().toString();
        if (commentContent.equals("")) {
            Toast.makeText(QuanActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
        } else if (listAdapter != null) {
            QuanComment commentSend = listAdapter.getComment();
            if (commentSend != null) {
                commentSend.setContent(commentContent);
                commentSend.setSendUser(thisUser);
                String sendCommentUrl = schoolIP + getString(R.string.method_add_comment);
                p.addComment(sendCommentUrl, commentSend, position);
                // The box is closed as soon as the request is sent, without waiting; addComment
                // later appends the comment the presenter returns.
                if (articleReplyBox.getVisibility() == View.VISIBLE) {
                    commentEdit.setText("");
                    articleReplyBox.setVisibility(View.GONE);
                    if (inputIsShowing) {
                        InputUtil.hideSoftInput(QuanActivity.this, commentEdit);
                    }
                }
            }
        }
    }

    @Override
    public QuanListPresenter createPersenter() {
        return new QuanListPresenter(this);
    }

    @Override
    public void refreshList(ArrayList<QuanItem> newItems) {
        if (newItems != null && newItems.size() > 0) {
            if (pageNo <= 0)
                items.clear();
            items.addAll(newItems);
            mListView.setFocusableInTouchMode(true);
            listAdapter.notifyDataSetChanged();
            if (pageNo <= 0) {
                mListView.getRefreshableView().setSelection(0);
            }
        } else {
            // An empty result on a later page steps pageNo back, e.g. an empty page 3 sets it to 2
            // so the next pull-up asks for page 3 again; an empty page 0 clears the feed.
            if (pageNo > 0) {
                pageNo--;
            } else {
                items.clear();
            }
            listAdapter.notifyDataSetChanged();
            showToastMsg("暂无更多数据");
        }
    }

    /**
     * Picking an area updates title, cl_id and selection, reloads from page 0, and saves the
     * choice under "<userId>_quan_area" so the next showAreaPopupWindow restores it.
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            title.setText((String) oList.get(position).get("strList"));
            cl_id = (String) oList.get(position).get("cl_id");
            selectArea = position;
            pageNo = 0;
            SPUtils.put(QuanActivity.this, thisUser.getUserId() + "_quan_area", cl_id);
            p.getQuanList(quanListUrl, cl_id, pageNo, thisUser.getUserId());
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            showLoading(R.string.loading_get_info, true);
        }
    };

    @Override
    public void showAreaPopupWindow(ArrayList<Map<String, Object>> mList) {
        // Reads the saved area id, or "-2" when none is saved, and compares it as a string with
        // each entry's cl_id.
        String baseAreaStr = String.valueOf(SPUtils.get(QuanActivity.this, thisUser.getUserId() + "_quan_area", "-2"));
        oList = mList;
        int temp = 0;
        // The first entry whose cl_id matches wins; with no match temp stays 0, e.g. saved "7"
        // with ids ["-2","5","7"] selects index 2.
        for (int i = 0; i < mList.size(); i++) {
            if (baseAreaStr.equals(mList.get(i).get("cl_id"))) {
                temp = i;
                break;
            }
        }
        cl_id = (String) oList.get(temp).get("cl_id");
        selectArea = temp;
        title.setText((String) oList.get(temp).get("strList"));
        title.setImageInView(2, R.drawable.quan_select);
        // The title click handler is installed only here, so the area popup can be opened only
        // after the area list has arrived.
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offsets the drop-down a quarter of the title's width to the right and makes it
                // 1/2.5 of the screen width.
                showPopupWindow(title.getWidth() / 4, 0, (float) 2.5);
                title.setImageInView(2, R.drawable.quan_close);
            }
        });
        pageNo = 0;
        // First feed load, issued only after cl_id is known.
        p.getQuanList(quanListUrl, cl_id, pageNo, thisUser.getUserId());
    }

    @Override
    public void setHeadView() {
        ListView listview = mListView.getRefreshableView();
        View headerView = View.inflate(this, R.layout.quan_list_head, null);
        ImageView userHead = (ImageView) headerView.findViewById(R.id.user_head);
        TextView userNameView = (TextView) headerView.findViewById(R.id.tv_user_name);
        TextView addShuoshuo = (TextView) headerView.findViewById(R.id.add_btn);
        userNameView.setText(thisUser.getUserName());
        ImageView flagView = (ImageView) headerView.findViewById(R.id.iv_parents_flag);
        addShuoshuo.setVisibility(View.GONE);
        if (userID.contains("F")) {
            flagView.setVisibility(View.VISIBLE);
        } else {
            flagView.setVisibility(View.GONE);
        }
        Glide.with(QuanActivity.this)
                .load(userImage)
                .centerCrop()
                .placeholder(R.drawable.ease_default_avatar)
                .transform(new GlideCircleColorTransform(QuanActivity.this, 1, getResources().getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(userHead);
        // Tapping the avatar opens the user info screen with this user's composite id, display
        // name and image path.
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("huanxinID", thisUser.getUserId());
                map.put("huanxinNick", thisUser.getUserName());
                map.put("huanxinImg", thisUser.getHeadPath());
                map.put("appkey", "YOUR_APP_KEY");
                YWOperationUtil.gotoUserInfo(map, QuanActivity.this);
            }
        });
        listview.addHeaderView(headerView);
        listview.setHeaderDividersEnabled(false);
    }

    @Override
    public void RefreshComplete() {
        if (isRefreshing) {
            mListView.onRefreshComplete();
            isRefreshing = false;
        }
    }

    // MSG_INPUT_COMMENT: 显示评论输入框；MSG_SEND_GIFT: 显示礼物选择弹窗
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // For MSG_INPUT_COMMENT, obj carries the row view, arg1 a height and arg2 the row position
        // used when the comment is sent.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ISMsgConstant.MSG_INPUT_COMMENT:
                    final View itemView = (View) msg.obj;
                    final int position = msg.arg2;
                    int height = msg.arg1;
                    inputComment(itemView, height);
                    // The send listener is replaced on each message, so it always targets the row
                    // that opened the box most recently; FastDoubleClickUtil drops rapid repeat
                    // taps.
                    senComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FastDoubleClickUtil.fastDoubleClick()) {
                                sendComment(position);
                            }
                        }
                    });
                    break;

                case ISMsgConstant.MSG_SEND_GIFT:
                    // The adapter supplies the request map that the gift picker fills in and
                    // passes on to payment.
                    showPayPop(listAdapter.getSendGiftRequestMap());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void addComment(QuanComment comment, int position) {
        items.get(position).getComments().add(comment);
        listAdapter.notifyDataSetChanged();
        listAdapter.setComment(null);
    }

    /**
     * Puts the refresh flag that onNewIntent reads.
     */
    public static void startActivity(Context context, boolean isrefresh) {
        Intent intent = new Intent(context, QuanActivity.class);
        intent.putExtra("isrefresh", isrefresh);
        context.startActivity(intent);
    }

    /**
     * Holds the gift picker and later the number dialog; showGiftNumPop overwrites it after the
     * picker has been dismissed.
     */
    private PopupWindow GiftPopView;

    @Override
    @SuppressLint("InflateParams")
    public void showPayPop(final HashMap<String, Object> map) {
        // Without loaded gift types a toast is shown instead; the list stays null until
        // setGiftTypeList is called.
        if (giftTypeList != null && giftTypeList.size() > 0) {
            GiftPopView = new PopupWindow(this);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_gift_type, null);
            HorizontalListView listView = (HorizontalListView) view.findViewById(R.id.gift_type_list);
            GiftTypeAdapter adapter = new GiftTypeAdapter(QuanActivity.this, giftTypeList);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (GiftPopView != null && GiftPopView.isShowing()) {
                        // Dismissing first runs the picker's restore-alpha listener before the
                        // number dialog dims the window again.
                        GiftPopView.dismiss();
                    }
                    // Copies the chosen gift's name, id, price and image plus the sender into the
                    // shared request map.
                    map.put("pg_name", giftTypeList.get(position).getPg_name());
                    map.put("pg_id", giftTypeList.get(position).getPg_id());
                    map.put("userid", thisUser.getUserId());
                    map.put("username", thisUser.getUserName());
                    map.put("pg_price", giftTypeList.get(position).getPg_price());
                    map.put("pg_IMG", giftTypeList.get(position).getPg_img());
                    showGiftNumPop(map);
                }
            });
            GiftPopView.setFocusable(true);
            GiftPopView.setContentView(view);
            GiftPopView.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth());
            GiftPopView.setHeight((int) (getWindow().getWindowManager().getDefaultDisplay().getHeight() * 0.3));
            GiftPopView.setBackgroundDrawable(new BitmapDrawable());
            GiftPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
                    layoutParam.alpha = 1.0f;
                    getWindow().setAttributes(layoutParam);
                }
            });
            // Dims the activity to 30% alpha while the picker is open; the dismiss listener sets
            // it back to full.
            WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
            layoutParam.alpha = 0.3f;
            getWindow().setAttributes(layoutParam);

            GiftPopView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            showToastMsg(R.string.no_gift_types);
        }
    }

    @SuppressLint("InflateParams")
    private void showGiftNumPop(final HashMap<String, Object> map) {
        // Asks for a gift count and starts payment; the total is the price divided by 100 times
        // the count.
        View popupView = getLayoutInflater().inflate(R.layout.input_phone_num, null);
        ImageView inputNumCloseBtn = (ImageView) popupView.findViewById(R.id.img_close);
        final EditText inputNumInput = (EditText) popupView.findViewById(R.id.edit_phone);
        TextView inputNumConfirmBtn = (TextView) popupView.findViewById(R.id.tv_sure);
        inputNumInput.setHint(getString(R.string.hint_please_input_gift_number));

        GiftPopView = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        inputNumCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GiftPopView != null && GiftPopView.isShowing()) {
                    GiftPopView.dismiss();
                }
            }
        });
        inputNumConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputNumInput.getText().toString();
                // Input that fails ISStringUtil.isNumeric keeps the dialog open and shows an error
                // toast.
                if (ISStringUtil.isNumeric(input)) {
                    if (GiftPopView != null && GiftPopView.isShowing()) {
                        GiftPopView.dismiss();
                    }
                    int num = Integer.parseInt(input);
                    map.put("bg_num", num);//数量
                    String priceStr = String.valueOf(map.get("pg_price"));
                    int pg_price = 0;
                    // A non-numeric price counts as 0, so the total becomes 0.0.
                    if (ISStringUtil.isNumeric(priceStr)) {
                        pg_price = Integer.parseInt(priceStr);
                    }
                    // e.g. pg_price "250" and count 3 give 250 / 100.0 * 3 = 7.5, stored as
                    // bg_price and passed as the amount string "7.5".
                    map.put("bg_price", pg_price / 100.0 * num);//订单总额
                    PayAllActivity.startPayActivity(QuanActivity.this,
                            num + "个" + String.valueOf(map.get("pg_name")) + "充值",
                            String.valueOf(pg_price / 100.0 * num), "", "",
                            "永久有效", "GIFT", map);
                } else {
                    showToastMsg(R.string.please_input_right_number);
                }
            }
        });
        GiftPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
                layoutParam.alpha = 1.0f;
                getWindow().setAttributes(layoutParam);
            }
        });
        GiftPopView.setFocusable(true);
        // Outside touches do not dismiss this dialog; only the close or confirm button does.
        GiftPopView.setOutsideTouchable(false);

        WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
        layoutParam.alpha = 0.3f;
        getWindow().setAttributes(layoutParam);

        GiftPopView.setAnimationStyle(R.anim.anim_popupwindow_show);
        // Resizes the popup for the soft keyboard while the count is being typed.
        GiftPopView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        GiftPopView.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void setGiftTypeList(ArrayList<QuanGiftJsonBean> giftTypeList) {
        this.giftTypeList = giftTypeList;
    }

    @Override
    public void sendGiftSucc(Map<String, Object> map) {
        String talkid = String.valueOf(map.get("talkid"));
        QuanGiftJsonBean gift = (QuanGiftJsonBean) map.get("gift");
        for (QuanItem item : items) {
            if (item.getId().equals(talkid)) {
                item.getGifts().add(gift);
                listAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
