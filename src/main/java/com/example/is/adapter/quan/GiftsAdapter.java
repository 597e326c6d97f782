/*
 * Compact gift feed in which each row states who sent which gift and how many, with the gift
 * image, bound from the QuanGiftJsonBean at that position. Tapping the sender's name opens a
 * user-info screen via YWOperationUtil.gotoUserInfo, sending an id made of getSl_id() and the user
 * id.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QuanGiftJsonBean> gifts;

    private LayoutInflater inflater;

    public GiftsAdapter(Context context, ArrayList<QuanGiftJsonBean> gifts) {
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
        // Final so that the click listener reads the record of this row.
        final QuanGiftJsonBean giftBean = gifts.get(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.item_quan_gift, parent, false);
            holder.giftsendUserView = (TextView) convertView.findViewById(R.id.gift_send_user);
            holder.giftNameAndNumView = (TextView) convertView.findViewById(R.id.gift_name_num);
            holder.giftImageView = (ImageView) convertView.findViewById(R.id.gift_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The sender view reads as the name followed by "送出: ", while the gift and count go to a
        // second view, giving for example "rose x2".
        holder.giftsendUserView.setText(giftBean.getUserName()+"送出: ");
        holder.giftNameAndNumView.setText(giftBean.getPg_name()+" x"+String.valueOf(giftBean.getBg_num()));
        // fitCenter keeps the whole gift image visible inside its view.
        Glide.with(context)
                .load(String.valueOf(giftBean.getPg_img()))
                .asBitmap()
                .placeholder(R.drawable.quan_loading_img)
                .error(R.drawable.quan_loading_img)
                .fitCenter()
                .into(holder.giftImageView);
        // Replaced on each bind, so a reused row opens the sender it currently shows.
        holder.giftsendUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                // The id is getSl_id(), an underscore and the user id. The avatar entry is empty,
                // so the user-info screen gets no image path from here.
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
        TextView giftsendUserView;//礼物的赠送者
        TextView giftNameAndNumView;
        ImageView giftImageView;
    }
}
