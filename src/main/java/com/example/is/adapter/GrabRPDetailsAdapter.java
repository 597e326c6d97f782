/*
 * Lists the people who grabbed a red packet, one row each with avatar, name, grab time, amount in
 * yuan and a luck-king mark. getView recycles rows through a ViewHolder whose fields ButterKnife
 * fills from the row view, then binds the bean at that position. The amount falls back to 0.00
 * when ISStringUtil.strIsPositiveFloat rejects the money string.
 */
package com.example.is.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.is.R;
import com.example.is.bean.jsonbean.RedPacketDetailJsonBean;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.ImageViewSetUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GrabRPDetailsAdapter extends BaseAdapter {

    /**
     * Held by reference and read directly by getCount, so it must not be null.
     */
    private ArrayList<RedPacketDetailJsonBean.GrabRedpacketBean> mList;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The inflater is built once here and reused for every new row.
     */
    public GrabRPDetailsAdapter(Context context, ArrayList<RedPacketDetailJsonBean.GrabRedpacketBean> goodsBeans) {
        mList = goodsBeans;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RedPacketDetailJsonBean.GrabRedpacketBean bean = mList.get(position);

        ViewHolder mViewHolder;
        //如果缓存convertView为空，则需要创建View
        if(convertView == null)
        {
            // Inflating with parent and false applies layout params from the parent without
            // attaching the row, because the list view attaches the returned view itself.
            convertView = inflater.inflate(R.layout.item_grab_rp_details, parent,false);
            //实例化视图对象
            mViewHolder = new ViewHolder(convertView);
            //将ViewHolder储存在View中
            convertView.setTag(mViewHolder);
        } else {
            //如果ContentView存在，直接获取ViewHolder
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        //===============设置数据=================================>
        //设置用户头像
        ImageViewSetUtil.setISUserAvater(mContext, bean.getUserphoto(),mViewHolder.userHeadImage);
        //设置用户名字
        mViewHolder.userNameText.setText(bean.getUsername());
        //用户抢到红包的时间
        mViewHolder.grabTimeText.setText(bean.getRpd_ctm());

        // Starts at zero so a money string that strIsPositiveFloat rejects still shows 0.00.
        double num = 0.00d;
        if (ISStringUtil.strIsPositiveFloat(bean.getRpd_money())){
            num = Double.parseDouble(bean.getRpd_money());
        }
        // Always shows two decimals, e.g. "3.5" becomes "3.50元" and a rejected value becomes
        // "0.00元".
        DecimalFormat df = new DecimalFormat("0.00"); //格式化小数
        String numStr = df.format(num) + "元";
        mViewHolder.grabNumText.setText(numStr);
        //设置运气王
        if (bean.isKingFlag()){
            // Set in both branches because a recycled row may still show the mark from another
            // grabber.
            mViewHolder.flagLuckKingView.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.flagLuckKingView.setVisibility(View.GONE);
        }


        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.user_head_image)
        ImageView userHeadImage;//用户头像
        @InjectView(R.id.user_name_text)
        TextView userNameText;//用户名字
        @InjectView(R.id.grab_time_text)
        TextView grabTimeText;//抢到红包时间
        @InjectView(R.id.grab_num_text)
        TextView grabNumText;//抢到的金额
        @InjectView(R.id.flag_luck_king_view)
        TextView flagLuckKingView;//运气王标记

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
