/*
 * Binds a list of feed posts (QuanItem) into list rows and wires every control in each row. A row
 * shows the sender's avatar, name and time, the text with inline images, and the location. It also
 * shows one sized image, a video thumbnail or an image grid, plus gifts, likes and comments. Taps
 * either change the item in place and call notifyDataSetChanged, start background HTTP POSTs to
 * paths appended to schoolIp, or send messages to the host's mHandler. The host then reads the
 * pending comment draft or gift request back through getComment and getSendGiftRequestMap. Opening
 * a chat goes through gotoHxSingleChat, which logs into the IM service first when the user is not
 * yet logged in.
 */
package com.example.is.adapter.quan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout.LayoutParams;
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
import com.example.is.activities.quan.QuanConterActivity;
import com.example.is.activities.tool.BigPhotoViewActivity;
import com.example.is.bean.jsonbean.FlagJsonBean;
import com.example.is.bean.jsonbean.IniitChatUserJsonBean;
import com.example.is.bean.quan.ImageBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.QuanUser;
import com.example.is.bean.quan.ZanEntity;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.tool.DataHolder;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.ui.GridViewInListUtil;
import com.example.is.utils.ui.IconFontTextView;
import com.example.is.utils.ui.ImageViewSetUtil;
import com.example.is.utils.ui.NoScrollListViewUtil;
import com.example.is.utils.ui.ToastUtil;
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

public class QuanListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Backing list held by reference, not copied, so removing a post here also removes it from the
     * caller's list.
     */
    private ArrayList<QuanItem> mList;
    private Activity context;
    /**
     * Base URL prefix; each request appends a path string resource to it (add like, delete
     * comment, delete post).
     */
    private String schoolIp;
    /**
     * The logged-in user, compared by user id with senders to decide delete rights, like removal
     * and whether chat is allowed.
     */
    private QuanUser thisUser;
    /**
     * Single pending comment draft shared by all rows; each comment or reply tap overwrites it
     * before the host is signalled with MSG_INPUT_COMMENT.
     */
    private QuanComment comment;
    /**
     * Talk id and sender id of the post whose gift button was tapped last; set just before
     * MSG_SEND_GIFT is sent so the host can read it.
     */
    private HashMap<String, Object> sendGiftRequestMap;
    /**
     * Host handler; receives MSG_INPUT_COMMENT (arg1 = measured height of the tapped view, arg2 =
     * row position, obj = that view) and an empty MSG_SEND_GIFT.
     */
    private Handler mHandler;

    /**
     * Stores the shared list, activity, server prefix, current user and host handler; the inflater
     * is built once from the activity and reused for every row.
     */
    public QuanListAdapter(ArrayList<QuanItem> mList, Activity context, String schoolIp, QuanUser thisUser, Handler handler) {
        super();
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.schoolIp = schoolIp;
        this.thisUser = thisUser;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever a post before it is removed.
        return position;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final QuanItem item = mList.get(position);
        final int posTemp = position;
        // A new handler is created for each bind and captures this row's item and position; it is
        // handed to CommentAdapterNew and also receives the delayed image-load message below.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ISMsgConstant.MSG_INPUT_COMMENT://点击评论：删除自己的评论或回复他人
                        // obj is the tapped comment view and arg1 is that comment's index in
                        // item.getComments(), not the row position.
                        final View view = (View) msg.obj;
                        final int pos = msg.arg1;
                        QuanUser replyUser = item.getComments().get(pos).getSendUser();
                        // A tap on the user's own comment offers deletion in a popup; a tap on
                        // anyone else's comment starts a reply to that comment's sender.
                        if (replyUser.getUserId().equals(thisUser.getUserId())) {
                            final TextView textView = new TextView(context);
                            final PopupWindow popupWindow = new PopupWindow(context);
                            textView.setText("删除");
                            textView.setTextColor(context.getResources().getColor(R.color.white));
                            textView.setPadding(10, 5, 10, 5);
                            textView.setBackgroundResource(R.drawable.delete_bg);
                            textView.setGravity(Gravity.CENTER);
                            textView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!FastDoubleClickUtil.fastDoubleClick()) {
                                        // The server delete runs in the background, and the local
                                        // removal and refresh do not wait for it; if it fails,
                                        // only a toast appears, and the comment stays hidden until
                                        // the list is reloaded.
                                        deleteComment(item.getComments().get(pos).getId());
                                        // Removing by index shifts later comments down, so the
                                        // CommentAdapterNew built on the next bind gets fresh
                                        // indices.
                                        item.getComments().remove(pos);
                                        QuanListAdapter.this.notifyDataSetChanged();
                                        popupWindow.dismiss();
                                    }
                                }
                            });
                            popupWindow.setHeight(dp2px(50));
                            popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
                            // A non-null background lets the popup close on outside touches,
                            // together with setOutsideTouchable.
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);
                            popupWindow.setContentView(textView);
                            // Places the popup just above the anchor. For example, with a view 100
                            // px wide and 40 px high and a 50dp popup at density 2 (100 px), the x
                            // offset is 40 and the y offset is -140. Measured from the view's
                            // bottom edge, that puts the popup's bottom at the view's top.
                            popupWindow.showAsDropDown(view, (int) (view.getWidth() / 2.5), -(view.getHeight() + popupWindow.getHeight()));
                        } else {
                            // A reply draft addresses the comment's sender through setToUser; a
                            // top-level comment (see sendCommentBtn) sets it to null instead.
                            comment = new QuanComment();
                            comment.setSendTime(new Date());
                            comment.setToUser(replyUser);
                            comment.setTalkId(item.getId());
                            Message message = new Message();
                            message.what = ISMsgConstant.MSG_INPUT_COMMENT;
                            // Measuring with unspecified specs (0, 0) gives the view's natural
                            // height, which the host receives in arg1.
                            view.measure(0, 0);
                            int height = view.getMeasuredHeight();
                            message.arg1 = height;
                            // arg2 carries the row position captured by this bind, so the host
                            // knows which post the reply belongs to.
                            message.arg2 = position;
                            message.obj = view;
                            mHandler.sendMessage(message);

                        }
                        break;
                    // Sent 100 ms after the single image's layout params are changed, so Glide
                    // loads the first image path into a view that already has its new size.
                    case ISMsgConstant.CHANGE_IMAGE_SIZE:
                        ImageView imageView = (ImageView) msg.obj;
                        // Glide.with(activity) refuses loads for a destroyed activity, so loading
                        // is skipped once the activity is finishing or destroyed.
                        if (!context.isFinishing() && !context.isDestroyed()) {
                            String path = item.getImagePaths().get(0).getPath();
                            Glide.with((Activity) context).load(path)
                                    .placeholder(R.drawable.quan_loading_img)
                                    .error(R.drawable.quan_loading_img).centerCrop()
                                    .thumbnail(0.5f)
                                    .into(imageView);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Standard view recycling: child views are looked up once per inflated row and kept in the
        // row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.quanzi_list_item, parent, false);
            holder.sendUserHead = (ImageView) convertView.findViewById(R.id.img_head);
            holder.flagView = (ImageView) convertView.findViewById(R.id.iv_parents_flag);
            holder.sendUserText = (TextView) convertView.findViewById(R.id.user_name);
            holder.iconImages = (GridView) convertView.findViewById(R.id.grid_icons);
            holder.locationText = (IconFontTextView) convertView.findViewById(R.id.text_location);
            holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_content);
            holder.sendTimeText = (TextView) convertView.findViewById(R.id.text_time);
            holder.imageGrid = (GridViewInListUtil) convertView.findViewById(R.id.grid_shuoshuo_images);
            holder.imageView = (ImageView) convertView.findViewById(R.id.shuoshuo_image_one);
            holder.flagPlayVideo = (ImageView) convertView.findViewById(R.id.flag_paly_video);
            holder.giftsListview = (NoScrollListViewUtil) convertView.findViewById(R.id.listview_gifts);
            holder.sendCommentBtn = (TextView) convertView.findViewById(R.id.add_comment_btn);
            holder.praiseBtn = (TextView) convertView.findViewById(R.id.praise_btn);
            holder.gotoChatBtn = (TextView) convertView.findViewById(R.id.goto_chat_btn);
            holder.sendGiftBtn = (TextView) convertView.findViewById(R.id.send_gift_btn);
            holder.praiseInfo = (TextView) convertView.findViewById(R.id.tv_praise);
            holder.bgLayout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
            holder.commentList = (NoScrollListViewUtil) convertView.findViewById(R.id.list_comment);
            holder.deleteQuanzi = (TextView) convertView.findViewById(R.id.delete_quanzi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final copy of the holder so the anonymous listeners below can use it.
        final ViewHolder holder1 = holder;
        // Column count can only be computed after layout gives the grid a width; the listener
        // removes itself on first call, and a new one is added on each bind.
        ViewTreeObserver vto2 = holder.iconImages.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder1.iconImages.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Columns = width / 18dp + 1 with integer division. For example, a 180 px wide
                // grid at density 2 (18dp = 36 px) gets 180 / 36 + 1 = 6 columns.
                holder1.iconImages.setNumColumns(holder1.iconImages.getWidth() / dp2px(18) + 1);
            }
        });
        String headUrl = item.getSendUser().getHeadPath();
        ImageViewSetUtil.setISUserAvater(context, headUrl, holder.sendUserHead);
        // The extra flag icon is shown only when the sender's user id contains "F".
        if (item.getSendUser().getUserId().contains("F")) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getLocation())) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(item.getLocation());
        } else {
            holder.locationText.setVisibility(View.GONE);
        }
        holder.sendUserText.setText(item.getSendUser().getUserName());
        // Html.fromHtml ignores raw newlines, so they become <br /> tags first; any img tags are
        // resolved through MyImageGetter into this row's contentImage.
        String content = item.getContent().replaceAll("\n", "<br />");
        holder.contentText.setText(Html.fromHtml(content, new MyImageGetter(holder.contentImage), null));
        holder.sendTimeText.setText(getSendTime(item.getTime()));
        // File type 1 is shown as images, 2 as a video thumbnail with the play marker, and any
        // other value as the image grid.
        switch (item.getFileType()) {
            case 1:
                holder.flagPlayVideo.setVisibility(View.GONE);
                // Exactly one image uses the large single ImageView sized to the image's aspect
                // ratio; any other count uses the grid adapter.
                if (item.getImagePaths().size() == 1) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageGrid.setVisibility(View.GONE);
                    // The cast requires the single ImageView's parent in quanzi_list_item to be a
                    // RelativeLayout, since these are RelativeLayout.LayoutParams.
                    LayoutParams linearParams = (LayoutParams) holder.imageView.getLayoutParams();
                    // A portrait image has a fixed width of 120dp and a height scaled by
                    // height/width, capped at 0.618 of the screen height. For example, at density
                    // 2 a 600x1200 image gives 240 x 480 px. A 300x1500 image would give 1200 px,
                    // which is capped to 791 on a 1280 px screen.
                    if (item.getImagePaths().get(0).getHeight() > item.getImagePaths().get(0).getWidth()) {
                        linearParams.width = dp2px(120);
                        linearParams.height = (int) (dp2px(120) * ((double) item.getImagePaths().get(0).getHeight() / item.getImagePaths().get(0).getWidth()));
                        if (linearParams.height > context.getWindowManager().getDefaultDisplay().getHeight() * 0.618) {
                            linearParams.height = (int) (context.getWindowManager().getDefaultDisplay().getHeight() * 0.618);
                        }
                        holder.imageView.setLayoutParams(linearParams);
                    } else {
                        // Landscape and square images take 0.618 of the screen width minus 50dp
                        // and scale the height by the same ratio. For example, on a 720 px screen
                        // at density 2 the width is 0.618 * 620 = 383 px, and an 800x400 image
                        // gets a height of 191 px.
                        linearParams.width = (int) (0.618 * (context.getWindowManager().getDefaultDisplay().getWidth() - dp2px(50)));
                        linearParams.height = (int) ((0.618 * (context.getWindowManager().getDefaultDisplay().getWidth() - dp2px(50))) * ((double) item.getImagePaths().get(0).getHeight() / item.getImagePaths().get(0).getWidth()));

                        holder.imageView.setLayoutParams(linearParams);
                    }
                    // The TimerTask is used only as a Runnable posted to this row's handler, so
                    // run() executes on the main thread after 100 ms and sends CHANGE_IMAGE_SIZE
                    // back to the same handler.
                    TimerTask task = new TimerTask() {
                        public void run() {
                            Message msg = new Message();
                            msg.what = ISMsgConstant.CHANGE_IMAGE_SIZE;
                            msg.obj = holder1.imageView;
                            // arg1 is filled in, but the CHANGE_IMAGE_SIZE case above reads only
                            // obj.
                            msg.arg1 = position;
                            handler.sendMessage(msg);
                        }
                    };
                    handler.postDelayed(task, 100);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    // A new GridAdapter is built on each bind from the item's image path list.
                    GridAdapter gridAdapter = new GridAdapter(item.getImagePaths(), context);
                    holder.imageGrid.setAdapter(gridAdapter);
                }
                break;
            case 2:
                // Video rows reuse the single-image sizing rules and show the first entry of
                // getImagePaths() as the thumbnail, so that list must hold at least one entry.
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.GONE);
                holder.flagPlayVideo.setVisibility(View.VISIBLE);
                LayoutParams linearParams = (LayoutParams) holder.imageView.getLayoutParams();
                if (item.getImagePaths().get(0).getHeight() > item.getImagePaths().get(0).getWidth()) {
                    linearParams.width = dp2px(120);
                    linearParams.height = (int) (dp2px(120) * ((double) item.getImagePaths().get(0).getHeight() / item.getImagePaths().get(0).getWidth()));
                    if (linearParams.height > context.getWindowManager().getDefaultDisplay().getHeight() * 0.618) {
                        linearParams.height = (int) (context.getWindowManager().getDefaultDisplay().getHeight() * 0.618);
                    }
                    holder.imageView.setLayoutParams(linearParams);
                } else {
                    linearParams.width = (int) (0.618 * (context.getWindowManager().getDefaultDisplay().getWidth() - dp2px(50)));
                    linearParams.height = (int) ((0.618 * (context.getWindowManager().getDefaultDisplay().getWidth() - dp2px(50))) * ((double) item.getImagePaths().get(0).getHeight() / item.getImagePaths().get(0).getWidth()));
                    holder.imageView.setLayoutParams(linearParams);
                }
                TimerTask task = new TimerTask() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = ISMsgConstant.CHANGE_IMAGE_SIZE;
                        msg.obj = holder1.imageView;
                        msg.arg1 = position;
                        handler.sendMessage(msg);
                    }
                };
                handler.postDelayed(task, 100);
                break;
            default:
                holder.imageView.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.flagPlayVideo.setVisibility(View.GONE);
                GridAdapter gridAdapter = new GridAdapter(item.getImagePaths(), context);
                holder.imageGrid.setAdapter(gridAdapter);
                break;
        }
        // The shaded background panel is shown when at least one of gifts, likes or comments is
        // non-empty; a null list counts as empty.
        if ((item.getGifts() != null && item.getGifts().size() > 0) || item.getPrasses() != null && item.getPrasses().size() > 0 || item.getComments() != null && item.getComments().size() > 0) {
            holder.bgLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bgLayout.setVisibility(View.GONE);
        }
        if (item.getGifts() == null || item.getGifts().size() <= 0) {
            holder.giftsListview.setVisibility(View.GONE);
        } else {
            holder.giftsListview.setVisibility(View.VISIBLE);
            GiftsAdapter giftadAdapter = new GiftsAdapter(context, item.getGifts());
            holder.giftsListview.setAdapter(giftadAdapter);
        }
        // With no likes the icon is grey and the names line is hidden.
        if (item.getPrasses() == null || item.getPrasses().size() <= 0) {
            holder.praiseBtn.setTextColor(context.getResources().getColor(R.color.gray_quanzi_icon));
            holder.praiseBtn.setText(context.getString(R.string.icon_font_quanzi_zan));
            holder.praiseInfo.setVisibility(View.GONE);
        } else {
            ArrayList<ZanEntity> praiseLiist = item.getPrasses();
            // Whether the current user liked the post (isiIsZan) decides the icon colour; the icon
            // text is the same in both branches.
            if (item.isiIsZan()) {
                holder.praiseBtn.setTextColor(context.getResources().getColor(R.color.bg_quanzi_red));
                holder.praiseBtn.setText(context.getString(R.string.icon_font_quanzi_zan));
            } else {
                holder.praiseBtn.setTextColor(context.getResources().getColor(R.color.gray_quanzi_icon));
                holder.praiseBtn.setText(context.getString(R.string.icon_font_quanzi_zan));
            }
            // Names of at most the first 10 likers are joined with commas, the trailing comma is
            // removed, and the total count is appended, so 12 likes list 10 names and show 12.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < praiseLiist.size(); i++) {
                if (i < 10) {
                    QuanUser quanUser = praiseLiist.get(i).getZanUser();
                    sb.append(quanUser.getUserName() + ",");
                }
            }
            sb.deleteCharAt(sb.length() - 1);
            String praiseUser = sb.toString();
            holder.praiseInfo.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(
                    context.getString(R.string.icon_font_quanzi_zan_info) + praiseUser + "等" + String.valueOf(praiseLiist.size()) + "人已赞");
            String[] names = praiseUser.split(",");
            // Span offsets start at 1 and each name begins after the previous names plus one
            // comma. For example, for the names "Ann,Bo", Ann spans 1 to 4 and Bo spans 5 to 7.
            for (int i = 0; i < names.length; i++) {
                int start = 1;
                int end = names[i].length() + 1;
                for (int j = 0; j < i; j++) {
                    start = start + names[j].length() + 1;
                    end = end + names[j].length() + 1;
                }
                // The ith span opens the ith liker's profile; names and likers line up because
                // both come from the same list order.
                spannableString.setSpan(new NoLineClickSpan(praiseLiist.get(i).getZanUser()), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.praiseInfo.setText(spannableString);
            // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the names
            // would not react.
            holder.praiseInfo.setMovementMethod(LinkMovementMethod.getInstance());
            holder.praiseInfo.setFocusable(true);
            holder.praiseInfo.requestFocus();
        }
        if (item.getComments() == null || item.getComments().size() <= 0) {
            holder.commentList.setVisibility(View.GONE);
        } else {
            holder.commentList.setVisibility(View.VISIBLE);
            // The comment adapter gets this row's handler, so comment taps come back as
            // MSG_INPUT_COMMENT to the handler above, with the comment index in arg1.
            CommentAdapterNew commentAdapter = new CommentAdapterNew(item.getComments(), context, handler);
            holder.commentList.setAdapter(commentAdapter);
        }
        // A long press on the text offers a copy popup, styled and placed like the delete popup
        // above.
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final TextView textView = new TextView(context);
                final PopupWindow popupWindow = new PopupWindow(context);
                textView.setText(context.getString(R.string.chat_copy));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setPadding(10, 5, 10, 5);
                textView.setBackgroundResource(R.drawable.delete_bg);
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastDoubleClickUtil.fastDoubleClick()) {
                            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the displayed text after HTML rendering, so <br /> tags come
                            // out as line breaks and img tags are not included.
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, holder1.contentText.getText().toString()));
                            ToastUtil.showToast(context, R.string.copy_finish);
                            popupWindow.dismiss();
                        }
                    }
                });
                popupWindow.setHeight(dp2px(50));
                popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setContentView(textView);
                popupWindow.showAsDropDown(holder1.contentText, (int) (holder1.contentText.getWidth() / 2.5), -(holder1.contentText.getHeight() + popupWindow.getHeight()));
                return true;
            }
        });
        // Only the sender of a post gets the delete control; other rows hide it and keep no
        // listener in use.
        if (thisUser.getUserId().equals(item.getSendUser().getUserId())) {
            holder.deleteQuanzi.setVisibility(View.VISIBLE);
            holder.deleteQuanzi.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!FastDoubleClickUtil.fastDoubleClick()) {
                        new AlertDialog.Builder(context).setTitle("是否删除说说")
                                .setMessage("确定要删除这条说说吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The server delete runs in the background, while the post
                                        // is removed from the shared list by object and the list
                                        // refreshes at once.
                                        deleteQuanzi(item.getId());
                                        mList.remove(item);
                                        QuanListAdapter.this.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                }
            });
        } else {
            holder.deleteQuanzi.setVisibility(View.GONE);
        }
        // A top-level comment draft has no recipient; arg1 carries the button's measured height
        // and arg2 the row position for the host.
        holder.sendCommentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    comment = new QuanComment();
                    comment.setSendTime(new Date());
                    comment.setToUser(null);
                    comment.setTalkId(item.getId());
                    Message msg = new Message();
                    msg.what = ISMsgConstant.MSG_INPUT_COMMENT;
                    holder1.sendCommentBtn.measure(0, 0);
                    int height = holder1.sendCommentBtn.getMeasuredHeight();
                    msg.arg1 = height;
                    msg.arg2 = posTemp;
                    msg.obj = holder1.sendCommentBtn;
                    mHandler.sendMessage(msg);
                }
            }
        });
        holder.praiseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    // addZan must run before the local flag is flipped, because it reads isiIsZan
                    // to choose the request type ("1" when already liked, "0" otherwise); calling
                    // it afterwards would send the opposite type.
                    addZan(position);
                    ArrayList<ZanEntity> praiseLiist = item.getPrasses();
                    // The local list is updated to match the request: an unlike removes the first
                    // entry with the current user's id, and a like appends a new entry for the
                    // current user. getPrasses() must therefore return a list, even if it is
                    // empty.
                    if (item.isiIsZan()) {
                        holder1.praiseBtn.setTextColor(context.getResources().getColor(R.color.gray_quanzi_icon));
                        holder1.praiseBtn.setText(context.getString(R.string.icon_font_quanzi_zan));
                        item.setiIsZan(false);
                        for (ZanEntity zanEntity : praiseLiist) {
                            if (zanEntity.getZanUser().getUserId().equals(thisUser.getUserId())) {
                                praiseLiist.remove(zanEntity);
                                // Breaking right after the removal is required, since continuing a
                                // for-each loop over a list just changed would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                    } else {
                        holder1.praiseBtn.setTextColor(context.getResources().getColor(R.color.bg_quanzi_red));
                        holder1.praiseBtn.setText(context.getString(R.string.icon_font_quanzi_zan));
                        item.setiIsZan(true);
                        ZanEntity zanEntity = new ZanEntity();
                        zanEntity.setMsgid(item.getId());
                        zanEntity.setZanTime(new Date());
                        zanEntity.setZanUser(thisUser);
                        praiseLiist.add(zanEntity);
                    }
                    // Rebuilds the names line the same way as the initial bind, and reopens the
                    // panel in case this like is the first content.
                    if (praiseLiist.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < praiseLiist.size(); i++) {
                            if (i < 10) {
                                QuanUser quanUser = praiseLiist.get(i).getZanUser();
                                sb.append(quanUser.getUserName() + ",");
                            }
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        String praiseUser = sb.toString();
                        holder1.praiseInfo.setVisibility(View.VISIBLE);
                        SpannableString spannableString = new SpannableString(
                                context.getString(R.string.icon_font_quanzi_zan_info) + praiseUser + "等" + String.valueOf(praiseLiist.size()) + "人已赞");
                        String[] names = praiseUser.split(",");
                        for (int i = 0; i < names.length; i++) {
                            int start = 1;
                            int end = names[i].length() + 1;
                            for (int j = 0; j < i; j++) {
                                start = start + names[j].length() + 1;
                                end = end + names[j].length() + 1;
                            }
                            spannableString.setSpan(new NoLineClickSpan(praiseLiist.get(i).getZanUser()), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        holder1.bgLayout.setVisibility(View.VISIBLE);
                        holder1.praiseInfo.setText(spannableString);
                        holder1.praiseInfo.setMovementMethod(LinkMovementMethod.getInstance());
                        holder1.praiseInfo.setFocusable(true);
                        holder1.praiseInfo.requestFocus();
                    } else {
                        holder1.praiseBtn.setTextColor(context.getResources().getColor(R.color.gray_quanzi_icon));
                        holder1.praiseBtn.setText(context.getString(R.string.icon_font_quanzi_zan));
                        holder1.praiseInfo.setVisibility(View.GONE);
                        if ((item.getComments() == null || item.getComments().size() <= 0) && (item.getGifts() == null || item.getGifts().size() <= 0)) {
                            holder1.bgLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        holder.gotoChatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    // Chatting is offered only with other users; tapping your own post shows a
                    // toast instead.
                    if (!thisUser.getUserId().equals(item.getSendUser().getUserId())) {
                        gotoHxSingleChat(item.getSendUser().getUserId(), item.getSendUser().getUserName());
                    } else {
                        ToastUtil.showToast(context, R.string.cannot_chat_whit_oneself);
                    }
                }
            }
        });
        // The gift button is hidden when the current user's id contains "edu".
        if (thisUser.getUserId().contains("edu")) {
            holder.sendGiftBtn.setVisibility(View.GONE);
        } else {
            holder.sendGiftBtn.setVisibility(View.VISIBLE);
        }
        holder.sendGiftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    // The host reads this map through getSendGiftRequestMap after it receives
                    // MSG_SEND_GIFT, so the map must be set before the message is sent.
                    sendGiftRequestMap = new HashMap<>();
                    sendGiftRequestMap.put("talkid", item.getId());
                    sendGiftRequestMap.put("talkuserid", item.getSendUser().getUserId());
                    mHandler.sendEmptyMessage(ISMsgConstant.MSG_SEND_GIFT);
                }
            }
        });
        switch (item.getFileType()) {
            case 1:
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastDoubleClickUtil.fastDoubleClick()) {
                            ArrayList<String> paths = new ArrayList<>();
                            // For each index, the path from getRarImagePaths() is preferred; a
                            // null or empty one falls back to the same index in getImagePaths(),
                            // and if that is null too, "" is used. The two lists are read in
                            // parallel by index.
                            for (int i = 0; i < item.getRarImagePaths().size(); i++) {
                                ImageBean imageBean = item.getRarImagePaths().get(i);
                                if (imageBean.getPath() != null && !imageBean.getPath().equals("")) {
                                    paths.add(imageBean.getPath());
                                } else if (item.getImagePaths().get(i).getPath() != null) {
                                    paths.add(item.getImagePaths().get(i).getPath());
                                } else {
                                    paths.add("");
                                }
                            }
                            // The single image always opens the viewer at index 0.
                            BigPhotoViewActivity.startActivity(context, paths, 0);
                        }
                    }
                });
                holder.imageGrid.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int pos = position;
                        // With exactly four images, grid cell 2 does nothing and later cells map
                        // to one less. For example, tapping cell 3 opens image index 2.
                        if (item.getImagePaths().size() == 4) {
                            if (position == 2) {
                                return;
                            } else if (position > 2) {
                                pos = position - 1;
                            }
                        }
                        ArrayList<String> paths = new ArrayList<>();
                        for (int i = 0; i < item.getRarImagePaths().size(); i++) {
                            ImageBean imageBean = item.getRarImagePaths().get(i);
                            if (imageBean.getPath() != null && !imageBean.getPath().equals("")) {
                                paths.add(imageBean.getPath());
                            } else if (item.getImagePaths().get(i).getPath() != null) {
                                paths.add(item.getImagePaths().get(i).getPath());
                            } else {
                                paths.add("");
                            }
                        }
                        BigPhotoViewActivity.startActivity(context, paths, pos);
                    }
                });
                break;
            case 2:
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastDoubleClickUtil.fastDoubleClick()) {
                            // Viewer options passed as named flags, with the first local path as
                            // the video and the first getRarImagePaths path as the second
                            // argument.
                            Map<String, Boolean> map = new HashMap<>();
                            map.put("download", true);
                            map.put("needfull", false);
                            map.put("controller", false);
                            map.put("needBack", false);
                            map.put("click_close", true);
                            map.put("play_again", true);
                            VideoPlayActivity.startActivity(context, item.getLocalPaths().get(0), item.getRarImagePaths().get(0).getPath(), 0, map, ISMsgConstant.INTENT_VIDEO_PREVIDW);
                        }
                    }
                });
                holder.imageGrid.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Video rows do not use the grid, so a grid tap only shows the
                        // unsupported-function toast.
                        ToastUtil.showToast(context, R.string.nonsupport_function);
                    }
                });
                break;
            default:
                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToast(context, R.string.nonsupport_function);
                    }
                });
                holder.imageGrid.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ToastUtil.showToast(context, R.string.nonsupport_function);
                    }
                });
                break;
        }
        holder.sendUserHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    // The avatar opens the sender's IM profile screen, keyed by user id, nickname
                    // and head image path.
                    Map<String, String> map = new HashMap<>();
                    map.put("huanxinID", item.getSendUser().getUserId());
                    map.put("huanxinNick", item.getSendUser().getUserName());
                    map.put("huanxinImg", item.getSendUser().getHeadPath());
                    map.put("appkey", "YOUR_APP_KEY");
                    YWOperationUtil.gotoUserInfo(map, context);
                }
            }
        });
        holder.sendUserText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastDoubleClickUtil.fastDoubleClick()) {
                    // Tapping the sender's name opens QuanConterActivity for that user instead of
                    // the IM profile.
                    QuanConterActivity.startActivity(context, item.getSendUser());
                }
            }
        });
        return convertView;
    }

    /**
     * Formats the post time to minute precision with a 24-hour clock, using the device's default
     * locale and time zone; a new formatter is made on each call.
     */
    @SuppressLint("SimpleDateFormat")
    private String getSendTime(Date sendDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(sendDate);
    }

    /**
     * Cached child views of one row, stored in the row's tag and reused when the row is recycled.
     */
    class ViewHolder {
        ImageView sendUserHead;
        ImageView flagView;
        TextView sendUserText;
        TextView contentText;
        ImageView contentImage;
        IconFontTextView locationText;
        TextView sendTimeText;
        GridViewInListUtil imageGrid;
        ImageView imageView;
        ImageView flagPlayVideo;
        GridView iconImages;
        NoScrollListViewUtil giftsListview;
        TextView sendCommentBtn;
        TextView praiseBtn;
        TextView gotoChatBtn;
        TextView sendGiftBtn;
        TextView praiseInfo;
        LinearLayout bgLayout;
        NoScrollListViewUtil commentList;
        TextView deleteQuanzi;
    }

    /**
     * Html.ImageGetter that starts a Glide load into the row's contentImage view instead of into
     * the text itself.
     */
    class MyImageGetter implements Html.ImageGetter {
        ImageView imageView;

        public MyImageGetter(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Each override only calls super, so the target behaves like a plain
            // GlideDrawableImageViewTarget.
            GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(GlideDrawable arg0, GlideAnimation<? super GlideDrawable> arg1) {
                    super.onResourceReady(arg0, arg1);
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
            Glide.with((Activity) context).load(source).placeholder(R.color.white).crossFade().thumbnail(0.5f).into(target);
            // Returns whatever drawable the target holds right after into() returns. It gets
            // bounds equal to its intrinsic size when present, and null is returned when nothing
            // is set yet.
            Drawable drawable = target.getCurrentDrawable();
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    }

    /**
     * Reports a like toggle for the post at position: type "1" when the post is currently liked by
     * this user, "0" otherwise, together with the user id and talk id. A success only logs the
     * response; a failure shows a network-error toast.
     */
    private void addZan(int position) {
        final String ipString = schoolIp + context.getString(R.string.method_add_zan);
        QuanItem item = mList.get(position);
        final String talkId = item.getId();
        final String userID = thisUser.getUserId();
        final String s1;
        if (item.isiIsZan()) {
            s1 = "1";
        } else {
            s1 = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("userid", userID);
                params.addQueryStringParameter("type", s1);
                params.addQueryStringParameter("talkid", talkId);
                HttpUtils http = new HttpUtils();
                // Sets the response cache expiry to 10 000 ms for this HttpUtils instance.
                http.configCurrentHttpCacheExpiry(10 * 1000);
                http.send(HttpRequest.HttpMethod.POST, ipString, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        arg0.printStackTrace();
                        ToastUtil.showToast(context, R.string.network_error);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result.toString();
                        Log.i("QuanListAdapter", result);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the server to delete one comment for the current user. The reply is parsed as
     * FlagJsonBean, and a false flag or a failed request shows the same "delete failed" toast. The
     * local list has already been changed by the caller.
     */
    private void deleteComment(final String commentId) {
        final String ipString = schoolIp + context.getString(R.string.method_delete_comment);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("commentid", commentId);
                params.addQueryStringParameter("userid", thisUser.getUserId());
                HttpUtils http = new HttpUtils();
                http.configCurrentHttpCacheExpiry(10 * 1000);
                http.send(HttpRequest.HttpMethod.POST, ipString, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        arg0.printStackTrace();
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result.toString();
                        Log.i("QuanListAdapter", result);
                        Gson gson = new Gson();
                        FlagJsonBean flagJsonBean = gson.fromJson(result, FlagJsonBean.class);
                        boolean flag = flagJsonBean.isFlag();
                        if (!flag) {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the server to delete a whole post for the current user, with the same FlagJsonBean
     * check and toast as deleteComment.
     */
    private void deleteQuanzi(final String taklid) {
        final String ipString = schoolIp + context.getString(R.string.method_delete_quanzi);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("talkid", taklid);
                params.addQueryStringParameter("userid", thisUser.getUserId());
                HttpUtils http = new HttpUtils();
                http.configCurrentHttpCacheExpiry(10 * 1000);
                http.send(HttpRequest.HttpMethod.POST, ipString, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        arg0.printStackTrace();
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result.toString();
                        Log.i("QuanListAdapter", result);
                        Gson gson = new Gson();
                        FlagJsonBean flagJsonBean = gson.fromJson(result, FlagJsonBean.class);
                        boolean flag = flagJsonBean.isFlag();
                        if (!flag) {
                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Lets the host replace or clear the pending comment draft, for example after sending it.
     */
    public void setComment(QuanComment comment) {
        this.comment = comment;
    }

    /**
     * Read by the host after it receives MSG_INPUT_COMMENT; it holds the talk id, send time and
     * recipient (null for a top-level comment).
     */
    public QuanComment getComment() {
        return this.comment;
    }

    /**
     * Holds "talkid" and "talkuserid" of the last gift tap; it is null until a gift button has
     * been tapped.
     */
    public HashMap<String, Object> getSendGiftRequestMap() {
        return sendGiftRequestMap;
    }


    public void setSendGiftRequestMap(HashMap<String, Object> sendGiftRequestMap) {
        this.sendGiftRequestMap = sendGiftRequestMap;
    }

    /**
     * If the IM service is already logged in, the chat opens at once. Otherwise a cancelable
     * progress dialog is shown, and the server's init-user endpoint returns credentials as
     * "id@ispt@password". The client logs in with them, stores them in the login info and installs
     * a new IM kit before opening the chat. Each failure path dismisses the dialog and shows the
     * network-error toast.
     */
    public void gotoHxSingleChat(final String userId, final String userNick) {
        LoginSampleHelper.getInstance().getIMKit();
        final ISApplication app = (ISApplication) context.getApplication();
        if (YWOperationUtil.isLoginChat()) {
            // The peer's nickname is stored in DataHolder before the chat opens; both branches do
            // this.
            DataHolder.getInstance().setSignChatUserName(userNick);
            startYWSignalChat(userId);
        } else {
            final ProgressDialog baseProgressDialog = new ProgressDialog(context);
            baseProgressDialog.setMessage(context.getString(R.string.chat_init_loading));
            baseProgressDialog.setCancelable(true);
            baseProgressDialog.show();
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            // The nickname sent is the user name directly followed by the user type.
            params.addBodyParameter("nickname", app.getLoginInfo().getUserName() + app.getLoginInfo().getUserType());
            params.addBodyParameter("appkey", "YOUR_APP_KEY");
            params.addBodyParameter("username", app.getLoginInfo().getUserID());
            params.addBodyParameter("slid", app.getLoginInfo().getSchoolID());
            // When the head path contains "/isschool/" or "/isedu/", the part after the first
            // marker is placed under a fixed image host. For example, "a/isschool/x/y.jpg" keeps
            // "x/y.jpg". Otherwise the path is sent unchanged.
            if (thisUser.getHeadPath() != null && thisUser.getHeadPath().split("/isschool/").length >= 2) {
                params.addBodyParameter("iconPath", "http://pic.example/isschool/" + thisUser.getHeadPath().split("/isschool/")[1]);
            } else if (thisUser.getHeadPath() != null && thisUser.getHeadPath().split("/isedu/").length >= 2) {
                params.addBodyParameter("iconPath", "http://pic.example/isschool/" + thisUser.getHeadPath().split("/isedu/")[1]);
            } else {
                params.addBodyParameter("iconPath", thisUser.getHeadPath());
            }
            http.send(HttpRequest.HttpMethod.POST,
                    app.getLoginInfo().getSchoolIp() + context.getString(R.string.method_init_user), params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Gson gson = new Gson();
                            IniitChatUserJsonBean jsonBean = gson.fromJson(result, IniitChatUserJsonBean.class);
                            if (jsonBean.getSuccess()) {
                                // The message must split into at least two parts, id then
                                // password; anything shorter ends with the error toast.
                                String[] str = jsonBean.getMessage().split("@ispt@");
                                if (str != null && str.length >= 2) {
                                    String userid = str[0];
                                    String password = str[1];
                                    final Map<String, String> map = new HashMap<>();
                                    // The chat id is lower-cased, and the same lower-cased value
                                    // is stored as the chat user id after login.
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
                                            // A kit bound to the new chat id replaces the one in
                                            // LoginSampleHelper, since startYWSignalChat reads the
                                            // kit from there.
                                            YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(app.getLoginInfo().getChatUserId(), "YOUR_APP_KEY");
                                            LoginSampleHelper.getInstance().setIMKit(mIMKit);
                                            DataHolder.getInstance().setSignChatUserName(userNick);
                                            startYWSignalChat(userId);
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            if (baseProgressDialog != null) {
                                                baseProgressDialog.dismiss();
                                            }
                                            ToastUtil.showToast(context, R.string.network_error);
                                        }

                                        @Override
                                        public void onProgress(int i) {

                                        }
                                    });

                                } else {
                                    if (baseProgressDialog != null) {
                                        baseProgressDialog.dismiss();
                                    }
                                    ToastUtil.showToast(context, R.string.network_error);
                                }
                            } else {
                                if (baseProgressDialog != null) {
                                    baseProgressDialog.dismiss();
                                }
                                ToastUtil.showToast(context, R.string.network_error);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            if (baseProgressDialog != null) {
                                baseProgressDialog.dismiss();
                            }
                            ToastUtil.showToast(context, R.string.network_error);
                        }
                    });
        }
    }

    /**
     * Fetches the profile of one user id through the IM kit's contact service. The first returned
     * profile's userId is used to build and start the chatting activity intent. A null result, an
     * empty list or an error all show the cannot-chat toast.
     */
    private void startYWSignalChat(final String userid) {
        ArrayList<String> userids = new ArrayList<>();
        userids.add(userid);
        LoginSampleHelper.getInstance().getIMKit().getContactService().fetchUserProfile(userids, "YOUR_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result != null) {
                    // result[0] is expected to be the list of fetched profiles.
                    List<YWProfileInfo> profileInfos = (List) result[0];
                    if (profileInfos != null && !profileInfos.isEmpty()) {
                        YWProfileInfo mYWProfileInfo = profileInfos.get(0);
                        //打开单聊页面
                        Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(mYWProfileInfo.userId, "YOUR_APP_KEY");
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast(context, R.string.chat_friend_cannot_chat);
                    }
                } else {
                    ToastUtil.showToast(context, R.string.chat_friend_cannot_chat);
                }
            }

            @Override
            public void onError(int code, String info) {
                ToastUtil.showToast(context, R.string.chat_friend_cannot_chat);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Converts dp to pixels with the display density and truncates the result. For example, 18dp
     * is 36 px at density 2.0 and 27 px at 1.5.
     */
    private int dp2px(int dp) {
        int pxValue = (int) android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return pxValue;
    }

    /**
     * Converts pixels to dp, rounding to the nearest value by adding 0.5 before truncating. For
     * example, 101 px at density 2 gives 50.5 + 0.5, which is 51.
     */
    private int px2dip(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Clickable span for one liker's name that opens that user's IM profile screen when tapped.
     */
    private class NoLineClickSpan extends ClickableSpan {
        private QuanUser zanUser;

        public NoLineClickSpan(QuanUser zanUser) {
            this.zanUser = zanUser;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the text keeps its normal colour and gets no underline; the
            // default ClickableSpan drawing would apply the link colour and underline.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Uses the same profile parameters as the avatar tap, but for the liker instead of the
            // post's sender.
            Map<String, String> map = new HashMap<>();
            map.put("huanxinID", zanUser.getUserId());
            map.put("huanxinNick", zanUser.getUserName());
            map.put("huanxinImg", zanUser.getHeadPath());
            map.put("appkey", "YOUR_APP_KEY");
            YWOperationUtil.gotoUserInfo(map, context);
        }
    }
}
