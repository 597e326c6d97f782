/*
 * Bottom PopupWindow with take photo, pick photo and cancel buttons from the same getphoto layout,
 * each click forwarded to the caller's single listener.
 */
package com.example.is.utils.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.is.R;

/**
 * 发说说时底部的选择框：拍照、从相册选、取消，点击交给调用者的监听
 */
public class QuanPhotoPopuwindowUtil extends PopupWindow {

	public QuanPhotoPopuwindowUtil(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.getphoto, null);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input such as back while shown.
		setFocusable(true);
		// Fully transparent background, unlike the dark backdrop in PopupWindowUtil.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
