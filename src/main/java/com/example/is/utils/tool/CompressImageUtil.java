/*
 * Prepares images for upload and display: rotateImage rewrites a photo upright from its EXIF
 * orientation, changeUriToPath turns a content Uri into a readable file path, DownloadImgAndCrop
 * fetches a URL and saves its centred square, and compressImageFile downscales a batch of files to
 * JPEG. Downloading and batch compression run on new threads; DownloadImgAndCrop reports on that
 * thread, while compressImageFile posts each per-file result to the main looper. compress and
 * isBitmapFile both use a bounds-only decode to read dimensions without loading pixels.
 */
package com.example.is.utils.tool;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.example.is.ISConstant;
import com.example.is.base.DownloadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import top.zibin.luban.OnCompressListener;

/**
 * 图片处理：按EXIF方向转正、content地址转路径、下载并裁剪为正方形、压缩
 */
public class CompressImageUtil {

    /**
     * 按照片的EXIF方向转正：需要旋转时另存为"rotate_"开头的新文件并返回它，否则返回原文件
     */
    public static File rotateImage(String path) {
        File file = new File(path);
        int degree;
        try {
            // Any orientation other than the three plain rotations, mirrored ones included, maps
            // to 0 degrees, as does a file ExifInterface cannot read.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            degree = 0;
        }
        // The full bitmap is decoded only when a rotation is needed; a failed decode also falls
        // back to the original file.
        Bitmap bitmap = degree == 0 ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return file;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The rotated copy sits beside the source, so /x/a.jpg becomes /x/rotate_a.jpg, and it is
        // always JPEG at quality 90 whatever the source format.
        File out = new File(file.getParentFile(), "rotate_" + file.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out;
        } catch (Exception e) {
            return file;
        }
    }

    /**
     * 相册等返回的content地址转为文件路径：媒体库有路径时用它，否则把内容复制到缓存目录
     */
    public static String changeUriToPath(Context context, Uri uri) {
        // Tries the media store's DATA column first; that path is used only if the file really
        // exists on disk.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // 没有DATA列时复制内容
        }
        // The fallback copies the stream into the cache directory under a time-stamped name; any
        // failure here, including a null stream, yields null.
        File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream stream = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                stream.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** 在后台线程下载图片，取中间的正方形保存为jpg，回调本地路径 */
    public static void DownloadImgAndCrop(final Context context, final String url, final DownloadCallBack<String> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Only the connect timeout is set; reads use the connection's default.
                    conn.setConnectTimeout(10 * 1000);
                    Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap == null) {
                        callBack.onFail();
                        return;
                    }
                    // Crops the largest centred square: an 800x600 image gives size 600 taken from
                    // x 100, y 0.
                    int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                            (bitmap.getHeight() - size) / 2, size, size);
                    File dir = new File(ISConstant.DOWNLOAD_PATH_IMAGE);
                    dir.mkdirs();
                    File file = new File(dir, "square_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    // Both callbacks run on this worker thread, so any UI work in them has to be
                    // posted to the main thread by the caller.
                    callBack.onSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    callBack.onFail();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 压缩图片：后台逐张按长边不超过1280缩小，以JPEG写到dir，每张的结果在主线程交给listener
     */
    public static void compressImageFile(Context context, final ArrayList<String> paths, final String dir,
                                         final OnCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart runs synchronously on the calling thread before any work begins.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files are processed one at a time in list order; a failure on one is reported
                // through onError without stopping the rest, and nothing signals the end of the
                // batch.
                for (String path : paths) {
                    try {
                        final File file = compress(path, dir);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(file);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private static File compress(String path, String dir) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; an unreadable file leaves them at zero or
        // below and is rejected.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        int sample = 1;
        // inSampleSize doubles until the longer side divided by it is at most 1280: for 4000x3000,
        // 4000/2 = 2000 is still too large and 4000/4 = 1000 fits, so sample 4 decodes about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The name joins the time in milliseconds and the source file name, e.g.
        // compress_<millis>_a.png, although the content is JPEG at quality 80.
        File out = new File(dir, "compress_" + System.currentTimeMillis() + "_" + new File(path).getName());
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        return out;
    }

    /** 文件能按图片解码（读得出宽高）时为 true */
    public static boolean isBitmapFile(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A bounds-only decode allocates no pixels, so the check stays cheap even for large files.
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
