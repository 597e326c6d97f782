package com.example.is.utils.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.is.R;

/**
 * 头像显示：圆形头像，没有地址或加载失败时显示默认头像
 */
public class ImageViewSetUtil {

	public static void setISUserAvater(Context context, String url, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.centerCrop()
				.placeholder(R.drawable.ease_default_avatar)
				.error(R.drawable.ease_default_avatar)
				.transform(new GlideCircleColorTransform(context, 1, context.getResources().getColor(R.color.white)))
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(imageView);
	}
}
