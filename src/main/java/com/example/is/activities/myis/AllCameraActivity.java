/*
 * Lets a web page's file chooser receive a freshly taken photo. The preview starts when the
 * surface is created, a tap saves one JPEG, and the result goes to the static callback held in
 * ISFirstWebviewActivity.mUploadMessage. Camera failure, write failure, a back press and success
 * each call answer, which delivers a Uri or null and clears that callback. The camera's lifetime
 * follows the preview surface rather than the activity.
 */
package com.example.is.activities.myis;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 作业拍照界面：相机预览，拍下的照片交给网页的文件选择(ISFirstWebviewActivity.mUploadMessage)
 */
public class AllCameraActivity extends BaseActivitySimple implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.all_camera);
        SurfaceView preview = (SurfaceView) findViewById(R.id.mCameraView);
        preview.getHolder().addCallback(this);
        findViewById(R.id.iv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The camera follows the surface: surfaceDestroyed releases it, and the next
            // surfaceCreated opens it again.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            showToastMsg(R.string.toast_not_mulv);
            // Passing null tells the web page that no file was chosen.
            answer(null);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void takePhoto() {
        if (camera == null || taking) {
            return;
        }
        // Blocks repeat taps until the picture callback runs; releaseCamera clears the flag again.
        taking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                File dir = new File(ISConstant.DOWNLOAD_PATH_IMAGE);
                dir.mkdirs();
                // The name is the current time in milliseconds plus ".jpg".
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                // try-with-resources closes the stream before finish. answer receives the Uri only
                // after the write has succeeded.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    answer(Uri.fromFile(file));
                } catch (IOException e) {
                    showToastMsg(R.string.register_fail);
                    answer(null);
                }
                // The screen closes on both success and failure, after the result has been
                // delivered.
                finish();
            }
        });
    }

    /** 把照片(或null)交给网页的文件选择 */
    @SuppressWarnings("unchecked")
    private void answer(Uri uri) {
        if (ISFirstWebviewActivity.mUploadMessage != null) {
            // From API 21 the WebView file chooser callback takes a Uri array; older callbacks
            // take a single Uri.
            if (Build.VERSION.SDK_INT >= 21) {
                ISFirstWebviewActivity.mUploadMessage.onReceiveValue(uri == null ? null : new Uri[]{uri});
            } else {
                ISFirstWebviewActivity.mUploadMessage.onReceiveValue(uri);
            }
            // Clearing the static field turns later calls into no-ops, so one result at most
            // reaches the page.
            ISFirstWebviewActivity.mUploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Answers with null before the activity finishes, so the page's chooser does not stay
        // open.
        answer(null);
        super.onBackPressed();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            // Cleared here, so a camera opened again on the next surface accepts taps.
            taking = false;
        }
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AllCameraActivity.class));
    }
}
