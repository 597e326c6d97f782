/*
 * A plain settings holder for one swipe menu entry, read when SwipeMenuListView builds a row. It
 * keeps the background drawable, width in pixels, title text, title size in sp and title color;
 * unset fields stay null or 0.
 */
package com.example.is.utils.thirdparty.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单中的一项：背景、宽度（px）、标题、标题大小（sp）和颜色
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    /**
     * Used directly as the layout width in px and added into the row's menu width; 0 makes the
     * entry take no space.
     */
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Takes a string resource id and resolves it at once through the context, so the stored title
     * is plain text.
     */
    public void setTitle(int resId) {
        this.title = context.getString(resId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
