/*
 * Fills a grid with the avatars of the users who liked one QuanItem, read from its getPrasses()
 * list. getView reuses cells through ViewHolder, loads each avatar with ImageViewSetUtil and shows
 * a flag icon for some users. It also sets a click listener that opens that user's profile through
 * YWOperationUtil.
 */
package com.example.is.adapter.quan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.is.R;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.ZanEntity;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.ui.ImageViewSetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 圈详情页中赞列表的adapter
 */

public class ZanListAdapter extends BaseAdapter {
    private QuanItem quanItem;
    private LayoutInflater inflater;
    private Activity context;
    public ZanListAdapter(QuanItem quanItem, Activity context){
        this.quanItem = quanItem;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return quanItem.getPrasses() == null ? 0: quanItem.getPrasses().size();
    }

    @Override
    public Object getItem(int i) {
        return quanItem.getPrasses().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so the click listener below can capture this position's entity.
        final ZanEntity entity = quanItem.getPrasses().get(i);
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.gridview_user_item, viewGroup, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image_grid_40);
            holder.flagView = (ImageView) view
                    .findViewById(R.id.iv_parents_flag);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Visibility and the flag are set every time because a reused cell may still show the
        // previous user's state.
        holder.imageView.setVisibility(View.VISIBLE);
        ImageViewSetUtil.setISUserAvater(context,entity.getZanUser().getHeadPath(),holder.imageView);
        // The flag shows when the user id contains a capital F anywhere.
        if (entity.getZanUser().getUserId().contains("F")){
            holder.flagView.setVisibility(View.VISIBLE);
        }else{
            holder.flagView.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and replaces the one a reused cell carried, so a tap
        // opens the user now shown.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map passed to gotoUserInfo holds this user's id, nickname and avatar path,
                // plus a fixed app key.
                Map<String,String> userInfo = new HashMap<>();
                userInfo.put("huanxinID",entity.getZanUser().getUserId());
                userInfo.put("huanxinNick",entity.getZanUser().getUserName());
                userInfo.put("huanxinImg",entity.getZanUser().getHeadPath());
                userInfo.put("appkey", "YOUR_APP_KEY");
                YWOperationUtil.gotoUserInfo(userInfo,context);
            }
        });
        return view;
    }
    class ViewHolder {
        ImageView imageView;
        ImageView flagView;
    }
}
