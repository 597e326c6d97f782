/*
 * Holds one row's swipe menu: the context, the row's view type, and the SwipeMenuItem list in
 * display order.
 */
package com.example.is.utils.thirdparty.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个条目的滑动菜单：条目类型和菜单项
 */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
    private final int viewType;

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list, not a copy. SwipeMenuListView reads it once when it builds a row,
        // so items added later do not show in that row.
        return items;
    }

    public int getViewType() {
        return viewType;
    }
}
