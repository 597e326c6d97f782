/*
 * Spinner adapter for province, city and district records. Each row is a single TextView showing
 * the record's toString().
 */
package com.example.is.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.bean.login.DBDistrict;

import java.util.List;

/**
 * 省、市、区下拉框，每行显示名称
 */
public class DistrictAdapter extends ArrayAdapter<DBDistrict> {

    public DistrictAdapter(Context context, int resource, List<DBDistrict> list) {
        // Only getView is overridden, so resource still decides how the drop-down rows look.
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_layout, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).toString());
        return convertView;
    }
}
