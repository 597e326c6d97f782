package com.example.is.utils.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 设置用户头像
 */
public class ImageViewSetUtil {

    public static void setISUserAvater(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
