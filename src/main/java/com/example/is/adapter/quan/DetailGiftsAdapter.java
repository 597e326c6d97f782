/*
 * Lists gift records for a detail tab, one row per QuanGiftJsonBean, showing the giver's avatar,
 * name and flag icon plus the gift's name, count and image. Rows bind straight from the list held
 * by reference. Tapping the giver's name opens a user-info screen through
 * YWOperationUtil.gotoUserInfo, using an id built from two fields of the record.
 */
package com.example.is.adapter.quan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.is.R;
import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.ui.ImageViewSetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 详情tab的礼物界面得适配器
 */

public class DetailGiftsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QuanGiftJsonBean> gifts;

    private LayoutInflater inflater;

    public DetailGiftsAdapter(Context context, ArrayList<QuanGiftJsonBean> gifts) {
        this.context = context;
        this.gifts = gifts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        // Final so that the click listener below reads this row's record.
        final QuanGiftJsonBean giftBean = gifts.get(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.detail_item_quan_gift, parent, false);
            holder.giftSendUserHeadView = (ImageView) convertView.findViewById(R.id.user_head);
            holder.giftSendUserView = (TextView) convertView.findViewById(R.id.gift_send_user);
            holder.userTypeFlagView = (ImageView) convertView.findViewById(R.id.iv_parents_flag);
            holder.sendDateView = (TextView) convertView.findViewById(R.id.send_time);
            holder.giftNameView = (TextView) convertView.findViewById(R.id.gift_name);
            holder.giftNumView = (TextView) convertView.findViewById(R.id.gift_num);
            holder.giftImageView = (ImageView) convertView.findViewById(R.id.gift_image);
            // The plain view tag holds the holder, so recycled rows must come from this adapter's
            // own layout.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String.valueOf turns a null name into the text "null" instead of failing.
        holder.giftSendUserView.setText(String.valueOf(giftBean.getUserName()));
        ImageViewSetUtil.setISUserAvater(context,String.valueOf(giftBean.getUserPhoto()),holder.giftSendUserHeadView);
        // Lowercasing first makes the check case-insensitive, so ids holding either "F" or "f"
        // show the flag.
        if (giftBean.getUserId().toLowerCase().contains("f")){
            holder.userTypeFlagView.setVisibility(View.VISIBLE);
        }else {
            holder.userTypeFlagView.setVisibility(View.GONE);
        }
        holder.giftNameView.setText("送出: "+giftBean.getPg_name());
        // The count follows the gift name; a count of 3 gives " x3".
        holder.giftNumView.setText(" x"+String.valueOf(giftBean.getBg_num()));
        // fitCenter scales the gift image to fit inside the view without cropping.
        Glide.with(context)
                .load(String.valueOf(giftBean.getPg_img()))
                .asBitmap()
                .placeholder(R.drawable.quan_loading_img)
                .error(R.drawable.quan_loading_img)
                .fitCenter()
                .into(holder.giftImageView);
        // A fresh listener is set per bind, so a reused row opens the giver shown now, not an
        // earlier one.
        holder.giftSendUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                // The id joins getSl_id() and the user id with an underscore, so 12 and "abc" give
                // "12_abc". The avatar entry is left empty.
                map.put("huanxinID",giftBean.getSl_id()+"_"+giftBean.getUserId());
                map.put("huanxinNick",giftBean.getUserName());
                map.put("huanxinImg","");
                map.put("appkey", "YOUR_APP_KEY");
                YWOperationUtil.gotoUserInfo(map,context);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView giftSendUserHeadView;
        TextView giftSendUserView;//礼物的赠送者
        ImageView userTypeFlagView;
        TextView sendDateView;
        TextView giftNameView;
        TextView giftNumView;
        ImageView giftImageView;
    }
}
