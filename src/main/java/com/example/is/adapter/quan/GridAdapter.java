/*
 * Lays out up to nine ImageBean images in square cells, each about two sevenths of the screen
 * wide. Exactly four images get a fifth cell, in which the third cell is a hidden gap and the
 * later cells shift back one image. getCount and getView must agree on that mapping.
 */
package com.example.is.adapter.quan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.is.R;
import com.example.is.bean.quan.ImageBean;

import java.util.ArrayList;

/**
 * 九宫格图片适配器
 */

public class GridAdapter extends BaseAdapter {
    ArrayList<ImageBean> imagePaths;
    Context context;
    LayoutInflater inflater;
    private int phoneWidth;

    public GridAdapter(ArrayList<ImageBean> imagePaths, Context context) {
        this.imagePaths = imagePaths;
        this.context = context;
        inflater = LayoutInflater.from(context);
        //获取window服务 得到 屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        phoneWidth = wm.getDefaultDisplay().getWidth();

    }

    @Override
    public int getCount() {
        // 0 to 9 images give that many cells, except that 4 gives 5; more than 9 are cut to 9.
        if (imagePaths.size()<=9){
            // 四张图时多出一个空位，排成两行两列
            if (imagePaths.size()==4){
                return 5;
            }else {
                return imagePaths.size();
            }
        }else {
            return 9;
        }
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gridview_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_grid_100);
            // 设置图片显示大小
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imageView
                    .getLayoutParams();
            // The side is the screen width divided by 3.5 and truncated, so 1080 gives 308. The
            // cast needs the image view's parent in gridview_item to be a LinearLayout.
            lp.width = (int) (phoneWidth / 3.5);
            lp.height = (int) (phoneWidth / 3.5);
            holder.imageView.setLayoutParams(lp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int pos= position;
        // With four images, cells 3 and 4 show images 2 and 3, so all four appear around the gap.
        if (imagePaths.size()==4&&position>2){
            pos = position - 1;
        }
        if (imagePaths.size()==4&&position==2){
            // INVISIBLE keeps the image's size in the layout, so the empty cell still holds its
            // place. No load is started for it.
            holder.imageView.setVisibility(View.INVISIBLE);
        }else {
            // Visibility is reset on each bind because a reused cell may have been the hidden gap.
            holder.imageView.setVisibility(View.VISIBLE);
            String imagePath = imagePaths.get(pos).getPath();
            Glide.with(context)
                    .load(imagePath)
                    .asBitmap()
                    .placeholder(R.drawable.quan_loading_img)
                    .error(R.drawable.quan_loading_img)
                    .centerCrop()
                    .thumbnail(0.5f)
                    .into(holder.imageView);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;

    }
}
