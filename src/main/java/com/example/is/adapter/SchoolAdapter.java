/*
 * Shows schools as single text rows: getView reuses a recycled row or inflates spinner_layout
 * once, then writes the item's toString() into it. Only the closed view is customized here, so
 * dropdown rows use ArrayAdapter's default path with the constructor's resource.
 */
package com.example.is.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.bean.login.DBSchool;

import java.util.List;

/**
 * 学校下拉框，每行显示学校名称
 */
public class SchoolAdapter extends ArrayAdapter<DBSchool> {

    public SchoolAdapter(Context context, int resource, List<DBSchool> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below needs the root of spinner_layout to be a TextView, and a recycled row
            // skips this inflate.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_layout, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).toString());
        return convertView;
    }
}
