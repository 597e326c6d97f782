/*
 * Feeds a grid of picked media from a list of path strings, showing at most nine square cells
 * about a quarter of the screen wide. In video mode each cell shows a play flag and a thumbnail
 * decoded from the video file, cached in one shared bitmap keyed by its path. Otherwise Glide
 * loads each path, and the marker path "add_flag" shows the add-button drawable instead.
 * setIsVideo must be called before the grid binds so that getView takes the right branch.
 */
package com.example.is.adapter.quan;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.is.R;

import java.util.ArrayList;

public class AddGridAdapter extends BaseAdapter {
    private ArrayList<String> paths;
    private Context context;
    /**
     * Single cached video thumbnail shared by every cell. It belongs to videoPath and is recycled
     * as soon as a non-video bind happens.
     */
    private Bitmap bitmap;
    private LayoutInflater inflater;


    private int phoneWidth;
    private boolean isVideo = false;
    /**
     * Path whose thumbnail is held in bitmap. Starting empty makes the first video bind decode.
     */
    private String videoPath = "";

    public AddGridAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
         //得到 屏幕宽度
        phoneWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        // Lists longer than nine are cut to the first nine cells: 12 paths give 9, and 5 paths
        // give 5.
        if (paths.size()<=9) {
            return paths.size();
        }else {
            return 9;
        }
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gridview_item, parent, false);
            holder.imageview = (ImageView) convertView.findViewById(R.id.image_grid_90);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_grid_90);
            holder.videoFlag = (ImageView) convertView.findViewById(R.id.flag_video);
            // 设置图片显示大小
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageview
                    .getLayoutParams();
            // Side length is the screen width divided by 4.5 and truncated, so a 1080-pixel screen
            // gives 240-pixel squares. The cast needs the image view's parent in gridview_item to
            // be a RelativeLayout.
            lp.width = (int) (phoneWidth / 4.5);
            lp.height = (int) (phoneWidth / 4.5);
            holder.imageview.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.layout.setVisibility(View.VISIBLE);
        holder.imageview.setVisibility(View.VISIBLE);
        if (isVideo) {
            holder.videoFlag.setVisibility(View.VISIBLE);
            // Decoding runs only when the path changes, so binding the same video again reuses the
            // cached bitmap.
            if (!videoPath.equals(paths.get(position))) {
                bitmap = getVideoThumb2(paths.get(position));
                videoPath = paths.get(position);
            }

            holder.imageview.setImageBitmap(bitmap);
        }else {
            // Leaving video mode frees the cached thumbnail's memory. The null and isRecycled
            // checks stop a second recycle.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            holder.videoFlag.setVisibility(View.GONE);
            // "add_flag" is a marker entry in paths, not a file, and gets the add-button image.
            if (paths.get(position).equals("add_flag")) {
                Glide.with(context)
                        .load(R.drawable.add_img_btn)
                        .asBitmap()
                 .placeholder(R.drawable.quan_loading_img)
                .error(R.drawable.quan_loading_img)
                        .centerCrop()
                        .thumbnail(0.5f)
                        .into(holder.imageview);
            }else {
                Glide.with(context)
                        .load(paths.get(position))
                        .asBitmap()
                        .placeholder(R.drawable.quan_loading_img)
                        .error(R.drawable.quan_loading_img)
                        .centerCrop()
                        .thumbnail(0.5f)
                        .into(holder.imageview);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageview;
        RelativeLayout layout;
        ImageView videoFlag;
    }


    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public Bitmap getVideoThumb2(String path) {
        // MINI_KIND asks the platform for a small thumbnail. It returns null when the file cannot
        // be decoded.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
