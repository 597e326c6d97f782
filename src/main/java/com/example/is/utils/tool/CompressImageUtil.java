package com.example.is.utils.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.is.ISConstant;
import com.example.is.base.DownloadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片处理：下载并裁剪为正方形
 */
public class CompressImageUtil {

    /** 在后台线程下载图片，取中间的正方形保存为jpg，回调本地路径 */
    public static void DownloadImgAndCrop(final Context context, final String url, final DownloadCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    InputStream in = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        callBack.onFail();
                        return;
                    }
                    int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                            (bitmap.getHeight() - size) / 2, size, size);
                    File dir = new File(ISConstant.DOWNLOAD_PATH_IMAGE);
                    dir.mkdirs();
                    File file = new File(dir, "square_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    callBack.onSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    callBack.onFail();
                }
            }
        }).start();
    }

    /** 文件能按图片解码（读得出宽高）时为 true */
    public static boolean isBitmapFile(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
