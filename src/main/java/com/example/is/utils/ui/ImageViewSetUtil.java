/*
 * Loads a user avatar URL into an ImageView with Glide.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.is.R;

/**
 * 设置用户头像：没有地址或加载失败时显示默认头像
 */
public class ImageViewSetUtil {

    public static void setISUserAvater(Context context, String url, ImageView imageView) {
        // The same default head image is used as the placeholder while loading and as the error
        // image when loading fails.
        Glide.with(context).load(url).placeholder(R.drawable.account_head).error(R.drawable.account_head).into(imageView);
    }
}
