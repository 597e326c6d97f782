/*
 * PopupWindow offering take photo, pick photo and cancel buttons, all wired to one caller listener
 * that tells them apart by view id. The constructor only builds the popup; the caller still has to
 * show it.
 */
package com.example.is.utils.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.is.R;

/**
 * 页面选择文件时弹出的菜单：拍照、从相册选择、取消
 */
public class PopupWindowUtil extends PopupWindow {
    // 是否已选了拍照或相册
    public static boolean is_popu_show;

    public PopupWindowUtil(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.getphoto, null);
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input such as back while shown.
        setFocusable(true);
        // Translucent black backdrop with alpha 0xb0.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
