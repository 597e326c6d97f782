/*
 * Renders each comment as one spannable line and turns a tap on a row into a message for the
 * caller's handler. The sender, and the reply target when there is one, are drawn in the user-name
 * color. The comment list is the caller's own object, held by reference, so edits to it show once
 * the adapter is notified.
 */
package com.example.is.adapter.quan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.is.ISMsgConstant;
import com.example.is.R;
import com.example.is.bean.quan.QuanComment;

import java.util.ArrayList;

/**
 * 圈子列表里一条说说的评论："名字: 内容" 或 "名字 回复 名字: 内容"；点击一行发 MSG_INPUT_COMMENT（obj 为该行，arg1 为序号）
 */
public class CommentAdapterNew extends BaseAdapter {
	private ArrayList<QuanComment> comments;
	private Context context;
	private Handler handler;

	public CommentAdapterNew(ArrayList<QuanComment> comments, Context context, Handler handler) {
		this.comments = comments;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no items.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.comment_text);
		QuanComment comment = comments.get(position);
		int nameColor = context.getResources().getColor(R.color.text_user_blue);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		appendName(builder, comment.getSendUser() == null ? "" : comment.getSendUser().getUserName(), nameColor);
		// The reply form needs both the target and its name to be non-null: sender A, target B and
		// content ok give "A 回复 B: ok", otherwise the line is "A: ok".
		if (comment.getToUser() != null && comment.getToUser().getUserName() != null) {
			builder.append(" 回复 ");
			appendName(builder, comment.getToUser().getUserName(), nameColor);
		}
		builder.append(": ").append(comment.getContent() == null ? "" : comment.getContent());
		text.setText(builder);
		// The listener is set again on every bind, so a recycled row reports the position and view
		// of its current comment rather than the one it was first built for.
		final View row = convertView;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message comes from the handler's pool and is handled on that handler's
				// thread; the receiver gets the row view in obj and the comment index in arg1.
				Message msg = handler.obtainMessage(ISMsgConstant.MSG_INPUT_COMMENT);
				msg.obj = row;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Colors exactly the characters just appended; the exclusive bounds keep text added later at
	 * either edge, such as " 回复 " or ": ", in the default color.
	 */
	private void appendName(SpannableStringBuilder builder, String name, int color) {
		int start = builder.length();
		builder.append(name == null ? "" : name);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
