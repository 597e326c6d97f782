/*
 * Shows one post of the school circle, looked up by a talk id, and lets the viewer like it,
 * comment or reply, delete their own post or comments, chat with the author and send a paid gift.
 * onCreate reads the id, builds the viewer as a QuanUser from the login info and asks the
 * presenter p for the post detail and for the gift type list. changeUI copies the fetched item
 * into the single quanItem instance that the comment and like adapters were built on, then fills
 * the header, media area and gift list. Likes and comment deletions change quanItem right after
 * their request is sent, without waiting for a reply. New comments appear only when addComment is
 * called. Gifts go through a type popup, a number popup and the payment screen, and the payment
 * result returns through onActivityResult into sendGiftSucc.
 */
package com.example.is.activities.quan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.is.ISMsgConstant;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.media.VideoPlayActivity;
import com.example.is.activities.pay.PayAllActivity;
import com.example.is.activities.tool.BigPhotoViewActivity;
import com.example.is.adapter.quan.DeatilsCommentListAdapter;
import com.example.is.adapter.quan.DetailGiftsAdapter;
import com.example.is.adapter.quan.GiftTypeAdapter;
import com.example.is.adapter.quan.GridAdapter;
import com.example.is.adapter.quan.ZanListAdapter;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.jsonbean.IniitChatUserJsonBean;
import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.quan.ImageBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.QuanUser;
import com.example.is.bean.quan.ZanEntity;
import com.example.is.presenter.QuanDeatilPresenter;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.tool.DataHolder;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.InputUtil;
import com.example.is.utils.ui.GridViewInListUtil;
import com.example.is.utils.ui.HorizontalListView;
import com.example.is.utils.ui.IconFontTextView;
import com.example.is.utils.ui.ImageViewSetUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.NoScrollListViewUtil;
import com.example.is.utils.ui.ToastUtil;
import com.example.is.view.IQuanDeatilView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class QuanItemDeatilsActivity extends BaseMVPActivity<IQuanDeatilView, QuanDeatilPresenter> implements IQuanDeatilView {

    /**
     * Key for the talk id, used both for the launching intent extra in startActivity and for the
     * saved instance state bundle.
     */
    private static final String INTENT_KEY_TALK_ID = "talkid";
    /**
     * App key handed to the IM kit for the profile fetch, the kit instance and the chat intent,
     * and posted to the server when a chat user is initialised.
     */
    private static final String YW_APP_KEY = "YOUR_YW_APP_KEY";
    private ImageButton backView;
    private RelativeLayout layout;
    private TextView titleView;
    private GridViewInListUtil imagesView;
    private GridViewInListUtil zanListView;
    private NoScrollListViewUtil commentListView;
    private TextView deleteView;
    private ImageView flagVideoView;
    private TextView commentView;
    private TextView zanView;
    private DeatilsCommentListAdapter commentAdapter;
    private ZanListAdapter zanAdapter;

    private ImageView userHeadView;
    private ImageView flagView;
    private TextView userNameView;
    private TextView contentView;
    private IconFontTextView locationView;
    private TextView sendTimeView;
    private RelativeLayout commentsLayout;
    private RelativeLayout zansLayout;
    private RelativeLayout imageViewLayout;
    private ImageView imageView;
    private ImageView contentImage;


    private RelativeLayout articleReplyBox;
    private EditText commentEdit;
    private TextView sendComment;
    private LinearLayout articleBox;

    private ISApplication app;
    /**
     * The one instance kept for the activity's whole life. Both adapters hold this reference, so
     * setQuanItem copies fields into it rather than replacing it. It stays empty until changeUI
     * receives the detail.
     */
    private QuanItem quanItem = new QuanItem();
    private String talkId;
    private String navicolor;
    /**
     * Built on the main thread, so it runs on the main looper. The delayed tasks post
     * CHANGE_IMAGE_SIZE here so the Glide load runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // CHANGE_IMAGE_SIZE is the only message handled. It loads entry 0 of imagePaths, which
            // changeUI has already read before it schedules this message, into the single image
            // view.
            switch (msg.what) {
                case ISMsgConstant.CHANGE_IMAGE_SIZE:
                    Glide.with(QuanItemDeatilsActivity.this)
                            .load(quanItem.getImagePaths().get(0).getPath())
                            .placeholder(R.drawable.quan_loading_img)
                            .error(R.drawable.quan_loading_img)
                            .centerCrop()
                            .thumbnail(0.5f)
                            .into(imageView);
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * The viewer as a QuanUser. Its id has the form schoolID + "_" + userID, so school "12" and
     * user "345" give "12_345". Post and comment author ids are compared with it to find the
     * viewer's own content.
     */
    private QuanUser thisUser;
    private String userID;
    private String schoolID;
    private String userType;
    private String userName;
    private TextView gotoChatBtn;
    private TextView sendGiftBtn;
    private PopupWindow GiftPopView;
    private DetailGiftsAdapter giftadAdapter;
    private RelativeLayout giftsLayout;
    private NoScrollListViewUtil giftsListview;

    private String schoolIP;


    /**
     * Created anew on each gift button tap, then filled step by step by showPayPop and
     * showGiftNumPop before it is handed to the payment screen.
     */
    private Map<String, Object> sendGiftRequestMap;
    private String userImage;
    /**
     * Null until setGiftTypeList runs. While it is null or empty, showPayPop shows a toast instead
     * of the gift popup.
     */
    private ArrayList<QuanGiftJsonBean> giftTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quan_item_deatils);
        NaviBarUtil.initSystemBar(this);
        findViews();
        // Saved state is checked before the intent, so a recreated activity reloads the same post.
        if (savedInstanceState != null) {
            talkId = savedInstanceState.getString(INTENT_KEY_TALK_ID);
        } else if (getIntent() != null) {
            talkId = getIntent().getStringExtra(INTENT_KEY_TALK_ID);
        } else {
            showToastMsg(R.string.toast_no_data);
            this.finish();
        }


        // Every login field is read without a null check, so a logged-in session with a non-null
        // login bean is a precondition here.
        app = (ISApplication) getApplication();
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        schoolID = loginInfo.getSchoolID();
        userID = loginInfo.getUserID();
        userName = loginInfo.getUserName();
        navicolor = loginInfo.getNavicolor();
        userType = loginInfo.getUserType();
        userImage = loginInfo.getUserImage();

        schoolIP = loginInfo.getSchoolIp();
        // A server colour such as "0x3F8FD2" becomes "#3F8FD2", which Color.parseColor accepts.
        // Any value without "0x" falls back to the colour resource.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            layout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }

        // The display name is the user name with the user type appended directly: name "N" and
        // type "T" give "NT". The same joined form is sent as the chat nickname.
        thisUser = new QuanUser();
        thisUser.setUserId(schoolID + "_" + userID);
        thisUser.setHeadPath(userImage);
        thisUser.setUserName(userName + userType);


        // The adapters get quanItem itself, so they pick up later changes to its lists whenever
        // notifyDataSetChanged is called.
        commentAdapter = new DeatilsCommentListAdapter(quanItem, this);
        commentListView.setAdapter(commentAdapter);

        zanAdapter = new ZanListAdapter(quanItem, this);
        zanListView.setAdapter(zanAdapter);
        // The like grid gets one column per 40 dp of screen width, less a margin. At 1080 px and
        // density 3, 1080 / 120 = 9, which is over 2, so 7 columns. At 1440 px and density 2, 1440
        // / 80 = 18, which is over 10, so 14 columns. A result of 2 or fewer is used as it is.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int phoneWidth = wm.getDefaultDisplay().getWidth();
        int LV_Gridview_Hang = phoneWidth / dip2px(40);
        if (LV_Gridview_Hang > 10) {
            LV_Gridview_Hang = LV_Gridview_Hang - 4;
        } else if (LV_Gridview_Hang > 2) {
            LV_Gridview_Hang = LV_Gridview_Hang - 2;
        }
        zanListView.setNumColumns(LV_Gridview_Hang);

        // Two separate requests: the post detail, which carries the viewer id, and the gift types
        // for this user. The code does not depend on which reply arrives first.
        String detailInfoUrl = schoolIP + getString(R.string.method_quanzi_detail);
        p.getDeatilInfo(detailInfoUrl, talkId, thisUser.getUserId());

        String giftTypeUrlString = schoolIP + getString(R.string.method_get_all_gift);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userID);
        p.getGiftTypeList(giftTypeUrlString, map);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This request code returns a gift from the payment flow. The gift is rebuilt from string
        // extras and passed to sendGiftSucc in the same map shape, so the gift list grows without
        // a new fetch. The bg_num extra must hold integer text for parseInt.
        switch (requestCode) {
            case 58285:
                if (resultCode == RESULT_OK) {
                    QuanGiftJsonBean gift = new QuanGiftJsonBean();
                    gift.setBg_num(Integer.parseInt(data.getStringExtra("bg_num")));
                    gift.setPg_id(data.getStringExtra("pg_id"));
                    gift.setSl_id(data.getStringExtra("sl_id"));
                    gift.setUserId(data.getStringExtra("userid"));
                    gift.setUserName(data.getStringExtra("username"));
                    gift.setPg_name(data.getStringExtra("pg_name"));
                    gift.setPg_img(data.getStringExtra("pg_IMG"));
                    gift.setUserPhoto(data.getStringExtra("userphoto"));
                    Map<String, Object> map = new HashMap<>();
                    map.put("talkid", data.getStringExtra("talkid"));
                    map.put("gift", gift);
                    sendGiftSucc(map);
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        backView = (ImageButton) findViewById(R.id.titleBack);
        titleView = (TextView) findViewById(R.id.title);
        layout = (RelativeLayout) findViewById(R.id.web_title_layout);

        userHeadView = (ImageView) findViewById(R.id.img_head);
        flagView = (ImageView) findViewById(R.id.iv_parents_flag);
        userNameView = (TextView) findViewById(R.id.tv_name);
        sendTimeView = (TextView) findViewById(R.id.tv_send_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentImage = (ImageView) findViewById(R.id.iv_temp_unuse);
        locationView = (IconFontTextView) findViewById(R.id.text_location);

        imagesView = (GridViewInListUtil) findViewById(R.id.grid_imgs);
        imageView = (ImageView) findViewById(R.id.iv_image_one);
        imageViewLayout = (RelativeLayout) findViewById(R.id.layout_iv_image_one);
        flagVideoView = (ImageView) findViewById(R.id.flag_video);
        giftsLayout = (RelativeLayout) findViewById(R.id.layout_gifts);
        giftsListview = (NoScrollListViewUtil) findViewById(R.id.listview_gifts);
        zanView = (TextView) findViewById(R.id.praise_btn);
        commentView = (TextView) findViewById(R.id.add_comment_btn);
        gotoChatBtn = (TextView) findViewById(R.id.goto_chat_btn);
        sendGiftBtn = (TextView) findViewById(R.id.send_gift_btn);
        deleteView = (TextView) findViewById(R.id.delete_quanzi);
        commentsLayout = (RelativeLayout) findViewById(R.id.layout_comments);
        commentListView = (NoScrollListViewUtil) findViewById(R.id.lv_comment_list);
        zansLayout = (RelativeLayout) findViewById(R.id.layout_zans);
        zanListView = (GridViewInListUtil) findViewById(R.id.lv_zan_users);

        commentEdit = (EditText) findViewById(R.id.et_comment);
        sendComment = (TextView) findViewById(R.id.btn_send_comment);
        articleReplyBox = (RelativeLayout) findViewById(R.id.articleReplyBox);
        articleBox = (LinearLayout) findViewById(R.id.article_box);


        titleView.setText("详情");

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A long press on the text opens a small copy popup above it. The x offset is width / 2.5,
        // and the y offset is minus (text height + popup height), which moves it up past the view.
        // With text 400 x 200 px and a 150 px popup, the offsets are (160, -350).
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final TextView textView = new TextView(QuanItemDeatilsActivity.this);
                final PopupWindow popupWindow = new PopupWindow(QuanItemDeatilsActivity.this);
                textView.setText(getString(R.string.chat_copy));
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setPadding(15, 10, 15, 10);
                textView.setBackgroundResource(R.drawable.delete_bg);
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the rendered text shown in the view, not the raw HTML content of
                        // the post.
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, contentView.getText().toString()));
                        ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.copy_finish);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setHeight(dp2px(50));
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable lets the popup close on an outside touch or back press on
                // older platform versions.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setContentView(textView);
                popupWindow.showAsDropDown(contentView, (int) (contentView.getWidth() / 2.5), -(contentView.getHeight() + popupWindow.getHeight()));
                return true;
            }
        });
        // The delete request is sent only from the positive button. The screen closes later, in
        // deleteQuanzi, not in this listener.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(QuanItemDeatilsActivity.this)
                        .setTitle("是否删除说说")
                        .setMessage("确定要删除这条说说吗？")

                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String deleteQuanziUrl = schoolIP + getString(R.string.method_delete_quanzi);
                        p.deleteQuanzi(deleteQuanziUrl, quanItem.getId(), thisUser.getUserId());
                        dialog.dismiss();
                    }
                }).create().show();

            }
        });


        // Like toggle. Type 1 is sent when the viewer has already liked the post, and 0 when not.
        // The local state is then flipped right away, without waiting for the server's reply.
        zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = -1;
                if (quanItem.isiIsZan()) {
                    type = 1;
                } else {
                    type = 0;
                }
                String url = schoolIP + getString(R.string.method_add_zan);
                p.changeZan(url, quanItem.getId(), thisUser.getUserId(), type);


                // A post with no likes may have a null list. An empty list is created and stored
                // in quanItem so the add below has a target the adapter also sees.
                ArrayList<ZanEntity> praiseLiist = quanItem.getPrasses();

                if (praiseLiist == null) {
                    praiseLiist = new ArrayList<ZanEntity>();
                    quanItem.setPrasses(praiseLiist);
                }

                // Both branches set the same icon text, so only the text colour shows whether the
                // viewer has liked the post.
                if (quanItem.isiIsZan()) {
                    zanView.setTextColor(getResources().getColor(R.color.gray_quanzi_icon));
                    zanView.setText(getString(R.string.icon_font_quanzi_zan));
                    quanItem.setiIsZan(false);
                    // Removes the first like whose user id equals the viewer's id. Breaking right
                    // after the removal stops the for-each iterator from advancing over the
                    // changed list, which would throw ConcurrentModificationException.
                    for (ZanEntity zanEntity : praiseLiist) {
                        if (zanEntity.getZanUser().getUserId().equals(thisUser.getUserId())) {
                            praiseLiist.remove(zanEntity);
                            break;
                        }
                    }
                } else {
                    zanView.setTextColor(getResources().getColor(R.color.bg_quanzi_red));
                    zanView.setText(getString(R.string.icon_font_quanzi_zan));
                    quanItem.setiIsZan(true);
                    ZanEntity zanEntity = new ZanEntity();
                    zanEntity.setMsgid(quanItem.getId());
                    zanEntity.setZanTime(new Date());
                    zanEntity.setZanUser(thisUser);
                    praiseLiist.add(zanEntity);
                }
                // The like section follows the list after the toggle. Removing the only like hides
                // it, and the first like shows it.
                if (quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0) {
                    zansLayout.setVisibility(View.VISIBLE);
                } else {
                    zansLayout.setVisibility(View.GONE);
                }
                zanAdapter.notifyDataSetChanged();
            }
        });

        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    inputComment(null);
                }
            }
        });
        // Chat opens only when the author's id differs from the viewer's. Both ids are in the
        // schoolID_userID form.
        gotoChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    if (!thisUser.getUserId().equals(quanItem.getSendUser().getUserId())) {
                        gotoHxSingleChat(quanItem.getSendUser().getUserId(), quanItem.getSendUser().getUserName());
                    } else {
                        ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.cannot_chat_whit_oneself);
                    }
                }
            }
        });

        // Starts the gift flow with the post id and the author id. The popups add the gift and
        // sender fields later.
        sendGiftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    sendGiftRequestMap = new HashMap<>();
                    sendGiftRequestMap.put("talkid", quanItem.getId());
                    sendGiftRequestMap.put("talkuserid", quanItem.getSendUser().getUserId());
                    showPayPop(sendGiftRequestMap);
                }
            }
        });

        // A tap on the post body closes an open reply box and hides the keyboard. A closed box is
        // left as it is.
        articleBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    if (articleReplyBox.getVisibility() == View.VISIBLE) {
                        articleReplyBox.setVisibility(View.GONE);
                        InputUtil.hideSoftInput(QuanItemDeatilsActivity.this, commentEdit);
                    }
                }
            }
        });


        // Records the raw screen position of each touch on the list. Returning false lets the list
        // still handle the click, and the item click below uses this last point to place its
        // popup.
        commentListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                xoff = motionEvent.getRawX();
                yoff = motionEvent.getRawY();
                return false;
            }
        });

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A tap on the viewer's own comment offers deletion. A tap on anyone else's
                // comment opens a reply to its author.
                if (quanItem.getComments().get(position).getSendUser().getUserId().equals(thisUser.getUserId())) {
                    final TextView textView = new TextView(QuanItemDeatilsActivity.this);
                    final PopupWindow popupWindow = new PopupWindow(QuanItemDeatilsActivity.this);
                    textView.setText("删除");
                    textView.setTextColor(getResources().getColor(R.color.white));
                    textView.setPadding(15, 10, 15, 10);
                    textView.setBackgroundResource(R.drawable.delete_bg);
                    textView.setGravity(Gravity.CENTER);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FastDoubleClickUtil.fastDoubleClick()) {
                                String deleteCommentUrl = schoolIP + getString(R.string.method_delete_comment);
                                // The delete request is sent and the comment is removed locally at
                                // once. The index used is the one captured when the item was
                                // tapped.
                                p.deleteComment(deleteCommentUrl, quanItem.getComments().get(position).getId(), thisUser.getUserId());

                                quanItem.getComments().remove(position);
                                if (quanItem.getComments() == null || quanItem.getComments().size() <= 0) {
                                    commentsLayout.setVisibility(View.GONE);
                                }
                                commentAdapter.notifyDataSetChanged();
                                popupWindow.dismiss();
                            }
                        }
                    });

                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setContentView(textView);
                    // The popup is placed at the last touch point, shifted 50 px left and 100 px
                    // up. A touch at (600, 900) puts it at (550, 800).
                    popupWindow.showAtLocation(parent, Gravity.START | Gravity.TOP,
                            (int) xoff - 50, (int) yoff - 100);
                } else {
                    // The clicked comment's sender becomes the reply target. A comment with a null
                    // sender does nothing.
                    QuanUser replyUser = quanItem.getComments().get(position).getSendUser();

                    if (replyUser != null) {
                        inputComment(replyUser);
                    }
                }
            }
        });

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // getUnNullString keeps the stored value non-null. onCreate reads it back under the same
        // key.
        outState.putString(INTENT_KEY_TALK_ID, ISStringUtil.getUnNullString(talkId));
        super.onSaveInstanceState(outState);
    }

    /**
     * Raw screen coordinates of the last touch on the comment list. The list's touch listener
     * writes them and its item click reads them.
     */
    private float xoff;
    private float yoff;

    /**
     * Opens the reply box for a comment (null target) or a reply. The text is cleared only when
     * the box was hidden, so a draft survives while the box stays open. The send button's listener
     * is replaced on each call, so the most recent target is the one used.
     */
    private void inputComment(final QuanUser toUser) {
        if (articleReplyBox.getVisibility() == View.GONE) {
            commentEdit.setText("");
        }

        articleReplyBox.setVisibility(View.VISIBLE);

        InputUtil.showSoftInput(QuanItemDeatilsActivity.this, commentEdit);
        if (toUser != null && toUser.getUserName() != null && !toUser.getUserName()
                .equals("")) {
            commentEdit.setHint("回复" + toUser.getUserName() + ":");
        } else {
            commentEdit.setHint("评论");
        }
        commentEdit.requestFocus();
        sendComment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    String commentContent = commentEdit.getText().toString();
                    // Only an exactly empty string is refused. Text made only of spaces is sent.
                    if (commentContent.equals("")) {
                        Toast.makeText(QuanItemDeatilsActivity.this, "请输入评论内容", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // The comment is sent with the viewer as sender but is not added here. The
                        // list grows only when addComment receives the result.
                        QuanComment commentSend = new QuanComment();
                        commentSend.setContent(commentContent);
                        commentSend.setSendUser(thisUser);
                        if (toUser != null) {
                            commentSend.setToUser(toUser);
                        }
                        commentSend.setTalkId(quanItem.getId());
                        commentSend.setSendTime(new Date());
                        String url = schoolIP + getString(R.string.method_add_comment);
                        p.sendComment(url, commentSend);
                        // On send, the box is closed and cleared and the keyboard hidden, so the
                        // next inputComment starts fresh.
                        if (articleReplyBox.getVisibility() == View.VISIBLE) {
                            commentEdit.setText("");
                            articleReplyBox.setVisibility(View.GONE);
                            InputUtil.hideSoftInput(QuanItemDeatilsActivity.this, commentEdit);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open reply box. Only a back press with the box closed
        // leaves the screen.
        if (articleReplyBox.getVisibility() == View.VISIBLE) {
            articleReplyBox.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rounds to the nearest pixel: 41 dp at density 2.625 is 107.625 + 0.5 = 108.125, giving 108.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void deleteQuanzi() {
        // RESULT_OK reaches the screen that started this one with startActivityForResult, telling
        // it the post was deleted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addComment(QuanComment comment) {
        // The comment list must already be non-null; it is appended to, and the section is shown.
        quanItem.getComments().add(comment);
        commentAdapter.notifyDataSetChanged();
        if (quanItem.getComments() != null && quanItem.getComments().size() > 0) {
            commentsLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    @SuppressLint("SimpleDateFormat")
    public void changeUI(QuanItem item) {
        // A null item leaves the screen as it is.
        if (item != null) {
            setQuanItem(item);
            if (quanItem.getComments() != null && quanItem.getComments().size() > 0) {
                commentsLayout.setVisibility(View.VISIBLE);
            } else {
                commentsLayout.setVisibility(View.GONE);
            }
            if (quanItem.getPrasses() != null && quanItem.getPrasses().size() > 0) {
                zansLayout.setVisibility(View.VISIBLE);
            } else {
                zansLayout.setVisibility(View.GONE);
            }
            ImageViewSetUtil.setISUserAvater(this, quanItem.getSendUser()
                            .getHeadPath(),
                    userHeadView);
            // The flag is shown when the author's whole id string, school part included, contains
            // "F".
            if (quanItem.getSendUser().getUserId().contains("F")) {
                flagView.setVisibility(View.VISIBLE);
            } else {
                flagView.setVisibility(View.GONE);
            }
            userNameView.setText(quanItem.getSendUser().getUserName());
            sendTimeView.setText(getSendTime(quanItem.getTime()));
            // The content is rendered as HTML. Each embedded image source goes through
            // MyImageGetter, which loads it after the text is first shown.
            contentView.setText(Html.fromHtml(quanItem.getContent(), new MyImageGetter(contentImage), null));

            if (!TextUtils.isEmpty(quanItem.getLocation())) {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(quanItem.getLocation());
            } else {
                locationView.setVisibility(View.GONE);
            }

            // The delete button appears only when the author id matches the viewer id, built the
            // same way as thisUser's.
            if (quanItem.getSendUser().getUserId().equals(schoolID + "_" + userID)) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }

            // Every branch sets the same icon. Liked shows red, otherwise gray. The not-liked
            // branch calls size() on the like list, so that list must be non-null there.
            if (quanItem.isiIsZan()) {
                zanView.setTextColor(getResources().getColor(R.color.bg_quanzi_red));
                zanView.setText(getString(R.string.icon_font_quanzi_zan));
            } else {
                if (quanItem.getPrasses().size() > 0) {
                    zanView.setTextColor(getResources().getColor(R.color.gray_quanzi_icon));
                    zanView.setText(getString(R.string.icon_font_quanzi_zan));
                } else {
                    zanView.setTextColor(getResources().getColor(R.color.gray_quanzi_icon));
                    zanView.setText(getString(R.string.icon_font_quanzi_zan));
                }
            }


            // fileType 1 shows images, 2 shows a video with its cover in imagePaths entry 0, and
            // any other value shows the image grid with taps disabled.
            switch (quanItem.getFileType()) {
                case 1:
                    flagVideoView.setVisibility(View.GONE);
                    // Exactly one image uses the sized single view. Any other count uses the grid.
                    if (quanItem.getImagePaths().size() == 1) {
                        imageViewLayout.setVisibility(View.VISIBLE);
                        imagesView.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        // For a portrait image, the width is fixed at 120 dp and the height scaled
                        // by the ratio, capped at 0.618 of the screen height. A 1000 x 2000 image
                        // at density 3 gets 360 x 720 px. Otherwise the width is 0.618 x (screen
                        // width − 50 dp). On a 1080 px screen with 150 px margin that is 574, and
                        // a 2000 x 1000 image gets height 287.
                        if (quanItem.getImagePaths().get(0).getHeight() > quanItem.getImagePaths().get(0).getWidth()) {
                            linearParams.width = dip2px(120);
                            linearParams.height = (int) ((double) quanItem.getImagePaths().get(0).getHeight() / quanItem.getImagePaths().get(0).getWidth() *
                                    dip2px(120));
                            if (linearParams.height > getWindowManager().getDefaultDisplay().getHeight() * 0.618) {
                                linearParams.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.618);
                            }

                            imageView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件imageView
                        } else {
                            linearParams.width = (int) ((getWindowManager().getDefaultDisplay().getWidth() - dip2px(50)) * 0.618);
                            linearParams.height = (int) ((double) quanItem.getImagePaths().get(0).getHeight() / quanItem.getImagePaths().get(0).getWidth() *
                                    (0.618 * (getWindowManager().getDefaultDisplay().getWidth() - dip2px(50))));

                            imageView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件imageView
                        }
                        // The TimerTask is only used as a Runnable for the handler. Running it
                        // sends CHANGE_IMAGE_SIZE, whose handling loads the picture.
                        TimerTask task = new TimerTask() {

                            @Override

                            public void run() {
                                handler.sendEmptyMessage(ISMsgConstant.CHANGE_IMAGE_SIZE);

                            }

                        };
                        // The image load is started 500 ms later, through the handler.
                        handler.postDelayed(task, 500);

                    } else {
                        imagesView.setVisibility(View.VISIBLE);
                        imageViewLayout.setVisibility(View.GONE);
                        // A new GridAdapter is built from imagePaths for two or more images.
                        GridAdapter gridAdapter = new GridAdapter(quanItem.getImagePaths(), this);
                        imagesView.setAdapter(gridAdapter);

                    }


                    // With exactly four images, grid cell 2 is ignored and later cells shift down
                    // by one. A tap on cell 3 opens picture index 2, and a tap on cell 1 opens
                    // index 1.
                    imagesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int pos = position;
                            if (quanItem.getImagePaths().size() == 4) {
                                if (position == 2) {
                                    return;
                                }
                                if (position > 2) {
                                    pos = position - 1;
                                }
                            }
                            // For each index, the rarImagePaths path is preferred, then the
                            // imagePaths path at the same index, then "". The loop runs over
                            // rarImagePaths, so imagePaths must be at least as long.
                            ArrayList<String> paths = new ArrayList<String>();
                            for (int i = 0; i < quanItem.getRarImagePaths().size(); i++) {
                                ImageBean imageBean = quanItem.getRarImagePaths().get(i);
                                if (imageBean.getPath() != null && !imageBean.getPath().equals("")) {
                                    paths.add(imageBean.getPath());
                                } else if (quanItem.getImagePaths().get(i).getPath() != null) {
                                    paths.add(quanItem.getImagePaths().get(i).getPath());
                                } else {
                                    paths.add("");
                                }
                            }
                            BigPhotoViewActivity.startActivity(QuanItemDeatilsActivity.this, paths, pos);
                        }
                    });
                    // A tap on the single image builds the same path list and opens the viewer at
                    // index 0.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> paths = new ArrayList<String>();
                            for (int i = 0; i < quanItem.getRarImagePaths().size(); i++) {
                                ImageBean imageBean = quanItem.getRarImagePaths().get(i);
                                if (imageBean.getPath() != null && !imageBean.getPath().equals("")) {
                                    paths.add(imageBean.getPath());
                                } else if (quanItem.getImagePaths().get(i).getPath() != null) {
                                    paths.add(quanItem.getImagePaths().get(i).getPath());
                                } else {
                                    paths.add("");
                                }
                            }
                            BigPhotoViewActivity.startActivity(QuanItemDeatilsActivity.this, paths, 0);
                        }
                    });
                    break;
                case 2:

                    imageViewLayout.setVisibility(View.VISIBLE);
                    imagesView.setVisibility(View.GONE);
                    flagVideoView.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    if (quanItem.getImagePaths().get(0).getHeight() > quanItem.getImagePaths().get(0).getWidth()) {
                        linearParams.width = dip2px(120);
                        linearParams.height = (int) ((double) quanItem.getImagePaths().get(0).getHeight() / quanItem.getImagePaths().get(0).getWidth() *
                                dip2px(120));
                        if (linearParams.height > getWindowManager().getDefaultDisplay().getHeight() * 0.618) {
                            linearParams.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.618);
                        }

                        imageView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件imageView
                    } else {
                        linearParams.width = (int) ((getWindowManager().getDefaultDisplay().getWidth() - dip2px(50)) * 0.618);
                        linearParams.height = (int) ((double) quanItem.getImagePaths().get(0).getHeight() / quanItem.getImagePaths().get(0).getWidth() *
                                (0.618 * (getWindowManager().getDefaultDisplay().getWidth() - dip2px(50))));

                        imageView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件imageView
                    }
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(ISMsgConstant.CHANGE_IMAGE_SIZE);

                        }
                    };
                    handler.postDelayed(task, 500);


                    // Plays localPaths entry 0, with the rarImagePaths entry 0 path as the second
                    // argument, using the flag map for the player's options.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String, Boolean> map = new HashMap<>();
                            map.put("download", true);
                            map.put("needfull", false);
                            map.put("controller", false);
                            map.put("needBack", false);
                            map.put("click_close", true);
                            map.put("play_again", true);

                            VideoPlayActivity.startActivity(QuanItemDeatilsActivity.this, quanItem.getLocalPaths().get(0), quanItem.getRarImagePaths().get(0).getPath(), 0, map, ISMsgConstant.INTENT_VIDEO_PREVIDW);
                        }
                    });

                    // In a video post, taps on the grid only show the unsupported-function toast.
                    imagesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.nonsupport_function);
                        }
                    });

                    break;
                // Other file types show the grid, and both the grid and the single image only show
                // the unsupported-function toast when tapped.
                default:
                    imageViewLayout.setVisibility(View.GONE);
                    imagesView.setVisibility(View.VISIBLE);
                    flagVideoView.setVisibility(View.GONE);
                    GridAdapter gridAdapter = new GridAdapter(item.getImagePaths(), this);
                    imagesView.setAdapter(gridAdapter);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.nonsupport_function);
                        }
                    });

                    imagesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.nonsupport_function);
                        }
                    });

                    break;
            }


            // Both adapters read quanItem, which setQuanItem has just filled, so they are
            // refreshed after it.
            zanAdapter.notifyDataSetChanged();
            commentAdapter.notifyDataSetChanged();


            // A new DetailGiftsAdapter is built on each update, and the section is hidden when the
            // post has no gifts.
            if (quanItem.getGifts() != null && quanItem.getGifts().size() > 0) {
                giftsLayout.setVisibility(View.VISIBLE);


                giftadAdapter = new DetailGiftsAdapter(this, item.getGifts());
                giftsListview.setAdapter(giftadAdapter);

            } else {
                giftsLayout.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public QuanDeatilPresenter createPersenter() {
        // Passes this view and whatever schoolIP holds when the presenter is created.
        return new QuanDeatilPresenter(this, schoolIP);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending image load task or CHANGE_IMAGE_SIZE message. Glide refuses to start a
        // load for a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public void showPayPop(final Map<String, Object> map) {
        // A gift type strip appears at the bottom, at full screen width and 30% of the screen
        // height. The window is dimmed to alpha 0.3 while it shows, and alpha goes back to 1 on
        // dismiss.
        if (giftTypeList != null && giftTypeList.size() > 0) {
            GiftPopView = new PopupWindow(this);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_gift_type, null);
            HorizontalListView listView = (HorizontalListView) view.findViewById(R.id.gift_type_list);
            GiftTypeAdapter adapter = new GiftTypeAdapter(this, giftTypeList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // GiftPopView is shared. The type popup is dismissed here, and showGiftNumPop
                    // then replaces the field with the number popup.
                    if (GiftPopView != null && GiftPopView.isShowing()) {
                        GiftPopView.dismiss();
                    }

                    // Adds the chosen gift's name, id, price and image, plus the viewer's id, name
                    // and photo, to the map from the gift button.
                    map.put("pg_name", giftTypeList.get(position).getPg_name());
                    map.put("pg_id", giftTypeList.get(position).getPg_id());
                    map.put("userid", thisUser.getUserId());
                    map.put("username", thisUser.getUserName());
                    map.put("userphoto", thisUser.getHeadPath());
                    map.put("pg_price", giftTypeList.get(position).getPg_price());
                    map.put("pg_IMG", giftTypeList.get(position).getPg_img());

                    showGiftNumPop(map);
                }
            });

            GiftPopView.setFocusable(true);
            GiftPopView.setContentView(view);
            GiftPopView.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth());
            GiftPopView.setHeight((int) ((getWindow().getWindowManager().getDefaultDisplay().getHeight() * 0.3)));
            GiftPopView.setBackgroundDrawable(new BitmapDrawable());
            // The current attributes are taken here and the alpha is set after the dismiss
            // listener; that listener reads the attributes again itself.
            WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
            GiftPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
                    layoutParam.alpha = 1f;
                    getWindow().setAttributes(layoutParam);
                }
            });
            layoutParam.alpha = 0.3f;
            getWindow().setAttributes(layoutParam);
            GiftPopView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            showToastMsg(R.string.no_gift_types);
        }
    }

    @SuppressLint("InflateParams")
    private void showGiftNumPop(final Map<String, Object> map) {

        // Reuses the input popup layout and replaces its hint with the gift-number hint.
        View popupView = getLayoutInflater().inflate(R.layout.input_phone_num, null);

        ImageView inputNumCloseBtn = (ImageView) popupView.findViewById(R.id.img_close);
        final EditText inputNumInput = (EditText) popupView.findViewById(R.id.edit_phone);
        TextView inputNumConfirmBtn = (TextView) popupView.findViewById(R.id.tv_sure);

        inputNumInput.setHint(getString(R.string.hint_please_input_gift_number));


        GiftPopView = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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
                // Only numeric text is accepted. Anything else leaves the popup open and shows a
                // toast.
                if (ISStringUtil.isNumeric(input)) {
                    if (GiftPopView != null && GiftPopView.isShowing()) {
                        GiftPopView.dismiss();
                    }

                    int num = Integer.parseInt(input);
                    map.put("bg_num", num);
                    // The price is read as hundredths, and non-numeric price text counts as 0. A
                    // pg_price of 150 with num 3 gives 1.5 x 3 = 4.5.
                    String priceStr = String.valueOf(map.get("pg_price"));
                    int pg_price = 0;
                    if (ISStringUtil.isNumeric(priceStr)) {
                        pg_price = Integer.parseInt(priceStr);
                    }
                    map.put("bg_price", (double) pg_price / 100 * num);

                    // The payment title is num + "个" + gift name + "充值", and the amount is the
                    // same 4.5-style value as a string. The filled map goes along to the payment
                    // screen.
                    PayAllActivity.startPayActivity(QuanItemDeatilsActivity.this, num + "个" + map.get("pg_name") + "充值", String.valueOf((double) pg_price / 100 * num), "", "", "永久有效", "GIFT", map);

                } else {
                    showToastMsg(R.string.please_input_right_number);
                }
            }
        });

        // Restores full window alpha whichever way the number popup closes.
        GiftPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
                layoutParam.alpha = 1f;
                getWindow().setAttributes(layoutParam);
            }
        });

        GiftPopView.setFocusable(true);
        // An outside touch does not close this popup. Only the close button or a valid confirm
        // dismisses it.
        GiftPopView.setOutsideTouchable(false);
        WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
        layoutParam.alpha = 0.3f;
        getWindow().setAttributes(layoutParam);
        GiftPopView.setAnimationStyle(R.anim.anim_popupwindow_show);
        // Resizes for the keyboard so the number field and confirm button stay visible.
        GiftPopView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        GiftPopView.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void setGiftTypeList(ArrayList<QuanGiftJsonBean> giftTypeList) {
        // Keeps the list reference that showPayPop reads.
        this.giftTypeList = giftTypeList;

    }

    @Override
    public void sendGiftSucc(Map<String, Object> map) {
        // The gift is added only when its talk id equals the shown post's id. The list is created
        // if the post had no gifts, and a new adapter shows it.
        String talkid = String.valueOf(map.get("talkid"));
        QuanGiftJsonBean gift = (QuanGiftJsonBean) map.get("gift");
        if (quanItem.getId().equals(talkid)) {

            if (quanItem.getGifts() != null) {
                quanItem.getGifts().add(gift);
            } else {
                ArrayList<QuanGiftJsonBean> gifts = new ArrayList<QuanGiftJsonBean>();
                gifts.add(gift);
                quanItem.setGifts(gifts);
            }

            giftsLayout.setVisibility(View.VISIBLE);

            giftadAdapter = new DetailGiftsAdapter(this, quanItem.getGifts());
            giftsListview.setAdapter(giftadAdapter);
        }

    }

    /**
     * Copies each listed field into the shared quanItem. Fields not listed keep their old values,
     * and the lists are shared with item rather than copied.
     */
    private void setQuanItem(QuanItem item) {
        quanItem.setCl_id(item.getCl_id());
        quanItem.setComments(item.getComments());
        quanItem.setContent(item.getContent());
        quanItem.setHits(item.getHits());
        quanItem.setId(item.getId());
        quanItem.setiIsZan(item.isiIsZan());
        quanItem.setImagePaths(item.getImagePaths());
        quanItem.setRarImagePaths(item.getRarImagePaths());
        quanItem.setPrasses(item.getPrasses());
        quanItem.setSendUser(item.getSendUser());
        quanItem.setTime(item.getTime());
        quanItem.setIconImages(item.getIconImages());
        quanItem.setGifts(item.getGifts());
        quanItem.setFileType(item.getFileType());
        quanItem.setLocalPaths(item.getLocalPaths());
        quanItem.setLocation(item.getLocation());
    }

    /**
     * If the chat is already logged in, the chat opens directly. Otherwise a progress dialog shows
     * while the server initialises a chat user, the returned credentials log in to the IM kit, and
     * only then does the chat open. Each failure path closes the dialog and shows the network
     * error toast.
     */
    public void gotoHxSingleChat(final String userId, final String userNick) {
        final ISApplication app = (ISApplication) getApplication();
        if (YWOperationUtil.isLoginChat()) {
            DataHolder.getInstance().setSignChatUserName(userNick);
            startYWSignalChat(userId);
        } else {
            final ProgressDialog baseProgressDialog = new ProgressDialog(this);
            baseProgressDialog.setMessage(getString(R.string.chat_init_loading));
            baseProgressDialog.setCancelable(true);
            baseProgressDialog.show();
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("nickname", app.getLoginInfo().getUserName() + app.getLoginInfo().getUserType());
            params.addBodyParameter("appkey", YW_APP_KEY);
            params.addBodyParameter("username", app.getLoginInfo().getUserID());
            params.addBodyParameter("slid", app.getLoginInfo().getSchoolID());
            // Keeps the part of the head path after "/isschool/" or else "/isedu/" and puts it
            // under the fixed image host. split drops trailing empties, so a path ending in the
            // marker gives one part and falls through. A path without either marker is sent as it
            // is.
            if (thisUser.getHeadPath() != null && thisUser.getHeadPath().split("/isschool/").length >= 2) {
                params.addBodyParameter("iconPath", "http://pic.images.example/isschool/" + thisUser.getHeadPath().split("/isschool/")[1]);
            } else if (thisUser.getHeadPath() != null && thisUser.getHeadPath().split("/isedu/").length >= 2) {
                params.addBodyParameter("iconPath", "http://pic.images.example/isschool/" + thisUser.getHeadPath().split("/isedu/")[1]);
            } else {
                params.addBodyParameter("iconPath", thisUser.getHeadPath());
            }
            http.send(HttpRequest.HttpMethod.POST,
                    app.getLoginInfo().getSchoolIp() + getString(R.string.method_init_user),
                    params, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Gson gson = new Gson();
                            // Parses the POST response body with Gson.
                            final IniitChatUserJsonBean jsonBean = gson.fromJson(result, IniitChatUserJsonBean.class);
                            if (jsonBean.getSuccess()) {
                                // The message is split on "@ispt@" into a chat user id and a
                                // password, so "u1@ispt@pw" gives "u1" and "pw". Fewer than two
                                // parts is treated as failure.
                                String str[] = jsonBean.getMessage().split("@ispt@");
                                if (str.length >= 2) {
                                    String userid = str[0];
                                    String password = str[1];

                                    final Map<String, String> map = new HashMap<>();
                                    // The id is lowercased before login, and that lowercased form
                                    // is what gets stored as the chat user id.
                                    map.put("huanxinID", userid.toLowerCase());
                                    map.put("password", password);
                                    YWOperationUtil.loginYWChat(map, new IWxCallback() {
                                        @Override
                                        public void onSuccess(Object... objects) {
                                            if (baseProgressDialog != null) {
                                                baseProgressDialog.dismiss();
                                            }

                                            app.getLoginInfo().setChatUserId(String.valueOf(map.get("huanxinID")));
                                            app.getLoginInfo().setChatPassword(String.valueOf(map.get("password")));
                                            app.getLoginInfo().setChatName(thisUser.getUserName());

                                            // The IM kit is built for the stored chat id and put
                                            // in LoginSampleHelper before the chat starts, because
                                            // startYWSignalChat reads it from there.
                                            YWIMKit mIMKit = YWAPI.getIMKitInstance(app.getLoginInfo().getChatUserId(), YW_APP_KEY);
                                            LoginSampleHelper.getInstance().setIMKit(mIMKit);
                                            DataHolder.getInstance().setSignChatUserName(userNick);
                                            startYWSignalChat(userId);
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            if (baseProgressDialog != null) {
                                                baseProgressDialog.dismiss();
                                            }
                                            ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.network_error);
                                        }

                                        @Override
                                        public void onProgress(int i) {

                                        }
                                    });
                                } else {
                                    if (baseProgressDialog != null) {
                                        baseProgressDialog.dismiss();
                                    }
                                    ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.network_error);
                                }
                            } else {
                                if (baseProgressDialog != null) {
                                    baseProgressDialog.dismiss();
                                }
                                ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.network_error);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            if (baseProgressDialog != null) {
                                baseProgressDialog.dismiss();
                            }
                            ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.network_error);
                        }
                    });
        }
    }

    /**
     * Fetches the single user's profile and opens the chat with the first returned profile's
     * userId. A null or empty result, or an error, shows the cannot-chat toast.
     */
    private void startYWSignalChat(String userid) {
        final ArrayList<String> userids = new ArrayList<>();
        userids.add(userid);
        LoginSampleHelper.getInstance().getIMKit().getContactService().fetchUserProfile(userids, YW_APP_KEY,
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        if (result != null) {
                            // result[0] is cast to a list of profiles without a type check.
                            List<YWProfileInfo> profileInfos = (List<YWProfileInfo>) result[0];
                            if (profileInfos != null && !profileInfos.isEmpty()) {
                                YWProfileInfo mYWProfileInfo = profileInfos.get(0);

                                Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(mYWProfileInfo.userId, YW_APP_KEY);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.chat_friend_cannot_chat);
                            }
                        } else {
                            ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.chat_friend_cannot_chat);
                        }
                    }

                    @Override
                    public void onError(int code, String info) {
                        ToastUtil.showToast(QuanItemDeatilsActivity.this, R.string.chat_friend_cannot_chat);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
    }

    @SuppressLint("SimpleDateFormat")
    private String getSendTime(final Date sendDate) {
        // Formats in the default time zone as year-month-day and 24-hour hours:minutes. sendDate
        // must be non-null.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String ctime = formatter.format(sendDate);
        return ctime;
    }

    private int dp2px(int dp) {
        // Unlike dip2px this truncates: 41 dp at density 2.625 gives 107.625, which becomes 107,
        // not 108.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Starts for a result with INTENT_TO_QUAN_DEATIL, so the calling screen can react to the
     * RESULT_OK sent after a deletion.
     */
    public static void startActivity(Activity context, String talkid) {
        final Intent intent = new Intent(context, QuanItemDeatilsActivity.class);
        intent.putExtra(INTENT_KEY_TALK_ID, talkid);
        context.startActivityForResult(intent, ISMsgConstant.INTENT_TO_QUAN_DEATIL);
    }

    /**
     * Loads each image in the HTML through the given (hidden) ImageView and shows it in the text
     * once loaded.
     */
    private class MyImageGetter implements Html.ImageGetter {
        /**
         * The Glide target's view. Loaded images go into it and into the layer drawable handed to
         * the text.
         */
        ImageView imageView;

        MyImageGetter(ImageView imageView) {
            this.imageView = imageView;
        }

        public Drawable getDrawable(String source) {
            // The text keeps the drawable returned here; the loaded image goes into it, with its
            // own size, and the text is set again to take that size.
            final LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.WHITE)});
            // Giving layer 0 the id 0 is what lets setDrawableByLayerId swap the white placeholder
            // layer for the loaded image.
            drawable.setId(0, 0);
            final GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(GlideDrawable arg0, GlideAnimation<? super GlideDrawable> arg1) {
                    super.onResourceReady(arg0, arg1);
                    drawable.setDrawableByLayerId(0, arg0);
                    drawable.setBounds(0, 0, arg0.getIntrinsicWidth(), arg0.getIntrinsicHeight());
                    contentView.setText(contentView.getText());
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }
            };
            // Starts with a white placeholder and a half-size thumbnail, then loads the source URL
            // into the target.
            Glide.with(QuanItemDeatilsActivity.this)
                    .load(source)
                    .placeholder(R.color.white)
                    .crossFade()
                    .thumbnail(0.5f)
                    .into(target);
            // Its bounds are never set before the load, so the image takes no space in the text
            // until onResourceReady sets its size.
            return drawable;

        }

    }
}
