/*
 * Shows a list of name labels sized from a dp height. The constructor copies the given names,
 * trimming each and dropping null or blank ones, so positions count only the kept names and later
 * changes to the caller's list do not show. Each row is a centered TextView whose pixel height
 * comes from sizeDp and whose text is 70% of that height.
 */
package com.example.is.adapter.quan;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.is.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份标签列表：每个身份名一个小标签，高度为 sizeDp
 */
public class IconImageAdapter extends BaseAdapter {

    private final List<String> iconNames = new ArrayList<String>();
    private final Context context;
    private final int sizeDp;

    public IconImageAdapter(List<String> iconNames, Context context, int sizeDp) {
        if (iconNames != null) {
            for (String name : iconNames) {
                // Empty pieces of the ";" list get no label.
                if (name != null && name.trim().length() > 0) {
                    this.iconNames.add(name.trim());
                }
            }
        }
        this.context = context;
        this.sizeDp = sizeDp;
    }

    @Override
    public int getCount() {
        return iconNames.size();
    }

    @Override
    public Object getItem(int position) {
        return iconNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused, and any other view or null gets a new TextView;
        // every attribute is set again below, so nothing stale carries over.
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts dp to px with the screen density, and the cast truncates: sizeDp 15 at density
        // 1.5 gives 22.5, so 22 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, context.getResources().getDisplayMetrics());
        label.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        label.setGravity(Gravity.CENTER);
        // Text size in px is 0.7 of the row height, so a 22 px row gets 15.4 px text.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.7f);
        label.setTextColor(context.getResources().getColor(R.color.zhuangtailan));
        label.setText(iconNames.get(position));
        return label;
    }
}
