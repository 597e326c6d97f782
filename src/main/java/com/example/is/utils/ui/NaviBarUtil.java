/*
 * Colors the activity's status bar from the saved navicolor preference, falling back to a theme
 * color resource when no prefixed value is stored.
 */
package com.example.is.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.example.is.R;
import com.example.is.utils.tool.SPUtils;

/**
 * 状态栏颜色：学校配置的导航颜色（"0x......"），没有时用默认的主题色
 */
public class NaviBarUtil {

    public static void initSystemBar(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(getSystemBarColor(activity));
        }
    }

    public static int getSystemBarColor(Context context) {
        String navicolor = (String) SPUtils.get(context, "navicolor", "");
        if (navicolor != null && navicolor.contains("0x")) {
            // For example "0xFF2196F3" becomes "#FF2196F3", which Color.parseColor reads as ARGB.
            return Color.parseColor(navicolor.replace("0x", "#"));
        }
        return context.getResources().getColor(R.color.zhuangtailan);
    }
}
