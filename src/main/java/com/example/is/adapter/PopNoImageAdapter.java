/*
 * Text-only list for a popup, each row showing the "strList" entry of its map. One row, chosen
 * through setSelect, is drawn in the highlight colour, and the rest in white.
 */
package com.example.is.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.is.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 弹窗里的纯文字列表：每行显示 "strList"，选中的一行高亮
 */
public class PopNoImageAdapter extends BaseAdapter {
	private ArrayList<Map<String, Object>> list;
	private Context context;
	/**
	 * -1 means no row is highlighted, since no position is negative.
	 */
	private int select = -1;

	public PopNoImageAdapter(ArrayList<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setSelect(int select) {
		this.select = select;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so the list view never asks for rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_activity_noimg, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.item_text);
		// String.valueOf turns a missing key into the text "null" rather than throwing.
		text.setText(String.valueOf(list.get(position).get("strList")));
		// The colour is set on every bind, because a recycled row would otherwise keep the
		// highlight from its earlier position.
		text.setTextColor(context.getResources().getColor(position == select ? R.color.zhuangtailan : R.color.white));
		return convertView;
	}
}
