/*
 * Renders the comments of one QuanItem, one row per comment, with the sender's avatar, name, a
 * flag icon, the send time and the body. Bodies are parsed as HTML, and inline images are fetched
 * with Glide into a hidden image view of the row through MyImageGetter. When a comment replies to
 * another user, the body is prefixed with a reply marker and that user's name in blue. Tapping the
 * avatar passes the sender's id, name and avatar path to YWOperationUtil.gotoUserInfo. Every bind
 * reads quanItem afresh, so edits to its comment list appear once the adapter is told the data
 * changed.
 */
package com.example.is.adapter.quan;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.is.R;
import com.example.is.bean.quan.QuanItem;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.ui.ImageViewSetUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class DeatilsCommentListAdapter extends BaseAdapter{


    private Activity context;
    /**
     * Held by reference. Counting and every bind read its comment list directly.
     */
    private QuanItem quanItem;

    private LayoutInflater inflater;

    public DeatilsCommentListAdapter(QuanItem quanItem, Activity context) {
        this.quanItem = quanItem;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is not reached when there
        // are no comments.
        return quanItem.getComments()!=null&&quanItem.getComments().size()>0?quanItem.getComments().size():0;
    }

    @Override
    public Object getItem(int position) {
        // Relies on getComments() being non-null, which holds whenever getCount reported rows.
        return quanItem.getComments().get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderComment holder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.quan_item_comment_deatil, parent, false);
            holder = new ViewHolderComment();
            holder.addComment = (ImageView) convertView
                    .findViewById(R.id.add_comment);
            holder.userHeadView = (ImageView) convertView.findViewById(R.id.user_head);
            holder.flagView = (ImageView) convertView.findViewById(R.id.iv_parents_flag);
            holder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
            holder.senDateView = (TextView) convertView.findViewById(R.id.send_time);
            holder.replyContentView = (TextView) convertView.findViewById(R.id.tv_reply_content);
            holder.replyContentImage = (ImageView) convertView.findViewById(R.id.iv_temp_unuse);
            // Two keyed tags are used. The string "comment" under one key marks a row built by
            // this adapter, and the holder sits under the other key; the resource ids serve only
            // as unique keys.
            convertView.setTag(R.string.quanzi_add_upload, "comment");
            convertView.setTag(R.string.quanzi_add_content_hint,
                    holder);
        } else {
            // A reused view without the "comment" marker is discarded and a fresh row is inflated,
            // so the holder cast only runs on rows this adapter built.
            if (((String) convertView.getTag(R.string.quanzi_add_upload))
                    .equals("comment")) {
                holder = (ViewHolderComment) convertView.getTag(R.string.quanzi_add_content_hint);
            } else {
                convertView = inflater
                        .inflate(R.layout.quan_item_comment_deatil, parent, false);
                holder = new ViewHolderComment();
                holder.addComment = (ImageView) convertView
                        .findViewById(R.id.add_comment);
                holder.userHeadView = (ImageView) convertView.findViewById(R.id.user_head);
                holder.flagView = (ImageView) convertView.findViewById(R.id.iv_parents_flag);
                holder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
                holder.senDateView = (TextView) convertView.findViewById(R.id.send_time);
                holder.replyContentView = (TextView) convertView.findViewById(R.id.tv_reply_content);
                holder.replyContentImage = (ImageView) convertView.findViewById(R.id.iv_temp_unuse);
                convertView.setTag(R.string.quanzi_add_upload, "comment");
                convertView
                        .setTag(R.string.quanzi_add_content_hint, holder);
            }

        }
        ImageViewSetUtil.setISUserAvater(context,quanItem.getComments().get(position).getSendUser().getHeadPath(),holder.userHeadView);
        // The flag shows only when the sender id contains an uppercase "F"; the check is
        // case-sensitive.
        if (quanItem.getComments().get(position).getSendUser().getUserId().contains("F")){
            holder.flagView.setVisibility(View.VISIBLE);
        }else {
            holder.flagView.setVisibility(View.GONE);
        }
        holder.userNameView.setText(quanItem.getComments().get(position).getSendUser().getUserName());
        // A new formatter is made per bind and prints year-month-day hour:minute in the device's
        // default time zone.
        holder.senDateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(quanItem.getComments().get(position).getSendTime()));
        // A missing target user, or a reply to oneself, is shown as a plain comment with no reply
        // prefix.
        if (quanItem.getComments().get(position).getToUser() == null||quanItem.getComments().get(position).getToUser().getUserId().equals(quanItem.getComments().get(position).getSendUser().getUserId())){
            String mContent = quanItem.getComments().get(position).getContent();
            holder.replyContentView.setText(Html.fromHtml(mContent, new MyImageGetter(holder.replyContentImage), null));
        }else {

            String mContent = quanItem.getComments().get(position).getContent();
            Spanned spanned = Html.fromHtml(mContent,
                    new MyImageGetter(holder.replyContentImage), null);

            // The prefix "回复 " + name + " :" is placed ahead of the parsed body. TextUtils.concat
            // keeps the spans from the HTML part.
            SpannableString spannableString = new SpannableString(TextUtils.concat(
                    "回复 " + quanItem.getComments().get(position).getToUser().getUserName() + " :", spanned));
            // "回复 " is three characters, so the blue span covers exactly the name: for the name
            // "Tom" it runs from 3 to 6. Inclusive flags let the color extend to text inserted at
            // either edge.
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources()
                            .getColor(R.color.text_user_blue)), 3,
                    quanItem.getComments().get(position).getToUser().getUserName().length()+3,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.replyContentView.setText(spannableString);
        }

        holder.addComment.setImageResource(R.drawable.comment);
        // A new listener is set on each bind, replacing the one from the row's previous position,
        // so a tap uses the comment currently shown.
        holder.userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("huanxinID",quanItem.getComments().get(position).getSendUser().getUserId());
                map.put("huanxinNick",quanItem.getComments().get(position).getSendUser().getUserName());
                map.put("huanxinImg",quanItem.getComments().get(position).getSendUser().getHeadPath());
                map.put("appkey", "YOUR_APP_KEY");
                YWOperationUtil.gotoUserInfo(map,context);
            }
        });
        return convertView;
    }

    private class ViewHolderComment {
        ImageView addComment;
        ImageView userHeadView;
        ImageView flagView;
        TextView userNameView;
        TextView senDateView;
        TextView replyContentView;
        ImageView replyContentImage;
    }
    /**
     * Bridges Html.fromHtml to Glide. Each img source is loaded into the given image view, and the
     * drawable that view's target holds right after the request starts is returned to the HTML
     * parser.
     */
    private class MyImageGetter implements Html.ImageGetter {
        ImageView imageView;
        MyImageGetter(ImageView imageView){
            this.imageView = imageView;
        }
        @Override
        public Drawable getDrawable(String source) {

            // The overridden callbacks only call super, so the target acts as a plain
            // GlideDrawableImageViewTarget.
            GlideDrawableImageViewTarget target =
                    new GlideDrawableImageViewTarget(imageView){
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
            // The cast is to the Activity in the outer context field, tying the request to that
            // activity's lifecycle. The placeholder is plain white, and a half-size thumbnail
            // shows first.
            Glide.with(((Activity) context))
                    .load(source)
                    .placeholder(R.color.white)
                    .crossFade()
                    .thumbnail(0.5f)
                    .into(target);
            // The load usually finishes later, so this is the placeholder, an earlier result or
            // null. When present, its bounds are set to its intrinsic size so the text layout has
            // a size to reserve.
            Drawable d = target.getCurrentDrawable();
            if (d != null){
                d.setBounds(0, 0,d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            return d;
        }

    }
}
