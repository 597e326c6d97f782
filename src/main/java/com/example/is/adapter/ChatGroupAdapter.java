/*
 * Adapts a list of chat tribes to a list view, one row per tribe showing its name. The list is
 * held by reference, and updateListView swaps in a new one and redraws.
 */
package com.example.is.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.example.is.R;

import java.util.ArrayList;

/**
 * 群列表适配器
 */
public class ChatGroupAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<YWTribe> list;

    public ChatGroupAdapter(Context mContext, ArrayList<YWTribe> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Shows the given list (kept by reference, like the friend list adapter).
     */
    public void updateListView(ArrayList<YWTribe> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each row's position also serves as its item ID in getItemId.
        return list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Rows are recycled: a view is inflated only when none is passed in, and the name is
            // set on every call because a recycled row still shows an old name.
            view = LayoutInflater.from(mContext).inflate(R.layout.all_chat_group_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.tribe_name)).setText(list.get(position).getTribeName());
        return view;
    }
}
