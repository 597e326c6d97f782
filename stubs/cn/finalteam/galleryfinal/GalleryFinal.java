// Stands in for GalleryFinal's entry class (cn.finalteam.galleryfinal): opens the photo picker and hands the picks to the callback.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, ArrayList<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    static OnHanlderResultCallback callback;
    static int requestCode;

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config.getMutiSelectMaxSize(), callback);
    }

    /** Takes one photo with the system camera; the picker screen hands it on as the pick. */
    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, -1, callback);
    }

    private static void open(int code, int maxSize, OnHanlderResultCallback cb) {
        // The callers never hand over a context, so the picker is started from the application.
        Context context = currentApplication();
        if (context == null) {
            cb.onHanlderFailure(code, "no context");
            return;
        }
        callback = cb;
        requestCode = code;
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra("max", maxSize);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Ends a pick: the callback is cleared first, so it runs once. */
    static void finishPick(ArrayList<PhotoInfo> picked, String error) {
        OnHanlderResultCallback cb = callback;
        callback = null;
        if (cb == null) {
            return;
        }
        if (picked != null) {
            cb.onHanlderSuccess(requestCode, picked);
        } else {
            cb.onHanlderFailure(requestCode, error);
        }
    }
}
