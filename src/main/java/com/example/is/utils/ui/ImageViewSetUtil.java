package com.example.is.utils.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.is.R;

/**
 * 设置用户头像
 */
public class ImageViewSetUtil {

    /** Loads the avatar round with a white border; userbt stands in while loading or on error. */
    public static void setISUserAvater(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.userbt).error(R.drawable.userbt)
                .dontAnimate().fitCenter()
                .transform(new GlideCircleColorTransform(context, 1, context.getResources().getColor(R.color.white)))
                .into(imageView);
    }
}
