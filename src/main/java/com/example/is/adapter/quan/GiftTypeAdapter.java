/*
 * Shows the selectable gift types, each row holding the name, price and image taken from the
 * QuanGiftJsonBean at that position. The list is held by reference, so edits to it appear once the
 * adapter is told the data changed.
 */
package com.example.is.adapter.quan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.is.R;
import com.example.is.bean.jsonbean.QuanGiftJsonBean;

import java.util.ArrayList;

/**
 *   礼物类型界面适配器
 */

public class GiftTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QuanGiftJsonBean> gifts;

    private LayoutInflater inflater;
    private int windowWidth;

    public GiftTypeAdapter(Context context, ArrayList<QuanGiftJsonBean> gifts) {
        this.context = context;
        this.gifts = gifts;
        inflater = LayoutInflater.from(context);
        //获取window服务 得到 屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        // One row per gift type, with no cap on the count.
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuanGiftJsonBean giftBean = gifts.get(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.item_gift_type, parent, false);
            holder.giftNameView = (TextView) convertView.findViewById(R.id.gift_type_name);
            holder.giftPriceView = (TextView) convertView.findViewById(R.id.gift_type_price);
            holder.giftImageView = (ImageView) convertView.findViewById(R.id.gift_type_img);

            // The holder rides on the view's plain tag, so a recycled row skips the three
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.giftNameView.setText(giftBean.getPg_name());
        holder.giftPriceView.setText(giftBean.getPg_price());
        // The image path passes through String.valueOf, so a null path becomes the text "null"
        // rather than null. The placeholder shows while loading and the same drawable is used on
        // error.
        Glide.with(context)
                .load(String.valueOf(giftBean.getPg_img()))
                .asBitmap()
                .placeholder(R.drawable.quan_loading_img)
                .error(R.drawable.quan_loading_img)
                .fitCenter()
                .into(holder.giftImageView);
        return convertView;
    }

    class ViewHolder {
        TextView giftNameView;
        TextView giftPriceView;
        ImageView giftImageView;
    }
}
