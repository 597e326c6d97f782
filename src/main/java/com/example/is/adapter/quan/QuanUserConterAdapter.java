/*
 * Binds a list of QuanItem records to ListView rows. Each row shows a day and month taken from the
 * item's time, its HTML content, and its first attached image with an optional video badge.
 * getView reuses rows through ViewHolder, which is stored as the row's tag. Inline images in the
 * content go through MyImageGetter. It hands the HTML parser an empty drawable and fills it when
 * Glide finishes loading, then sets the text again so the new size shows.
 */
package com.example.is.adapter.quan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.is.R;
import com.example.is.bean.quan.QuanItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Description : 用户视角下的该用户服务的家庭的圈的列表
 */
public class QuanUserConterAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, so positions index straight into the caller's list.
	 */
	private ArrayList<QuanItem> items;
	private LayoutInflater inflater;
	private Context context;

	public QuanUserConterAdapter(ArrayList<QuanItem> items, Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuanItem item;
		ViewHolder holder;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are cached in a ViewHolder. Otherwise the holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.quan_user_list_item, parent,
					false);
			holder.dayText = (TextView) convertView.findViewById(R.id.day_text);
			holder.monthText = (TextView) convertView
					.findViewById(R.id.month_text);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.content);
			holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_temp_unuse);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.quan_image);
			holder.imageLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_quan_image);
			holder.videoFlag = (ImageView) convertView
					.findViewById(R.id.flag_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		item = items.get(position);
		// Content is parsed as HTML; any embedded image is requested through MyImageGetter bound
		// to this row's hidden image view.
		holder.contentText.setText(Html.fromHtml(item.getContent(),
				new MyImageGetter(holder.contentImage, holder.contentText), null));
		// Both branches set visibility and background because a reused row may still show the
		// previous item's state. getImagePaths() must return a non-null list here.
		if (item.getImagePaths().size() > 0) {

			holder.imageLayout.setVisibility(View.VISIBLE);
			// Alpha 0 makes the content background transparent while the image block shows; the
			// else branch uses the same colour fully opaque.
			holder.contentText.setBackgroundColor(Color.argb(0, 243, 243, 245));
			// Only the first image path is loaded, center-cropped, with a half-size thumbnail
			// first and one drawable as both placeholder and error image.
			Glide.with(context)
					.load(item.getImagePaths().get(0)
							.getPath())
                        .asBitmap()
                        .centerCrop()
						.thumbnail(0.5f)
					.error(R.drawable.quan_loading_img)
					.placeholder(R.drawable.quan_loading_img)
                    .into(holder.imageView);
			// File type 2 shows the video badge; 1 and any other value hide it.
			if (item.getFileType() == 2) {
				holder.videoFlag.setVisibility(View.VISIBLE);
			} else if (item.getFileType() == 1) {
				holder.videoFlag.setVisibility(View.GONE);
			} else {
				holder.videoFlag.setVisibility(View.GONE);
			}
		} else {
			holder.imageLayout.setVisibility(View.GONE);
			holder.contentText.setBackgroundColor(Color
					.argb(255, 243, 243, 245));
		}
		// getTime() must be non-null, since format would throw on null.
		Date date = item.getTime();
		// The pattern fixes character positions: 0-3 year, 4 年, 5-6 month, 7 月, 8-9 day, 10 日. So
		// substring(8, 10) is the two-digit day and substring(5, 8) is the month digits followed
		// by 月.
		DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		String time = df.format(date);
		String dayStr = time.substring(8, 10);

		String monthStr = time.substring(5, 8);
		holder.dayText.setText(dayStr);
		holder.monthText.setText(monthStr);
		return convertView;
	}

	/**
	 * Child views of one row, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView dayText;
		TextView monthText;
		TextView contentText;
		RelativeLayout imageLayout;
		ImageView contentImage;
		ImageView imageView;
		ImageView videoFlag;
	}

	/**
	 * Loads each image source in the HTML through Glide and shows it in the text once loaded.
	 */
	class MyImageGetter implements Html.ImageGetter {
		/**
		 * The hidden row ImageView serves as the Glide target, and the text view is set again
		 * after each load.
		 */
		ImageView imageView;
		TextView textView;

		public MyImageGetter(ImageView imageView, TextView textView) {
			this.imageView = imageView;
			this.textView = textView;
		}

		@Override
		public Drawable getDrawable(String source) {
			// The text keeps the drawable returned here; the loaded image goes into it, with its
			// own size, and the text is set again to take that size.
			final LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.WHITE)});
			// Giving the only layer id 0 lets onResourceReady swap in the loaded image with
			// setDrawableByLayerId. Until then the drawable keeps its default empty bounds and
			// takes no space in the text.
			drawable.setId(0, 0);
			GlideDrawableImageViewTarget gdivt = new GlideDrawableImageViewTarget(
					imageView) {

				@Override
				public void onResourceReady(GlideDrawable resource,
						GlideAnimation<? super GlideDrawable> animation) {
					// The super call puts the image into the hidden ImageView; the next lines copy
					// it into the drawable the text holds.
					super.onResourceReady(resource, animation);
					drawable.setDrawableByLayerId(0, resource);
					// Bounds follow the loaded image's size, e.g. a 300x200 image gives a 300x200
					// span.
					drawable.setBounds(0, 0, resource.getIntrinsicWidth(),
							resource.getIntrinsicHeight());
					// Setting the same text again makes the TextView lay out anew with the new
					// bounds.
					textView.setText(textView.getText());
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

            // The load is asynchronous, so the empty drawable goes back to Html.fromHtml at once
            // and is filled later by the target.
            Glide.with(context).load(source).placeholder(R.color.white)
                    .crossFade().thumbnail(0.5f)
                    .into(gdivt);
			return drawable;
		}


	}
}
