/*
 * Scans QR codes from the camera preview with ZXing's QRCodeReader. The camera opens when the
 * preview surface exists and is released when the surface is destroyed. Each frame is requested
 * with a one-shot callback, and the request is renewed only after a failed decode, so one frame is
 * handled at a time. The first decoded text goes to ZbarWebview.startZbarWebview and the activity
 * finishes.
 */
package com.example.is.utils.thirdparty.zbar.lib.scan;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.thirdparty.zbar.lib.ZbarWebview;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫：相机预览逐帧识别二维码，识别出的网址在ZbarWebview中打开
 */
public class ScanCaptureAct extends BaseActivitySimple implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scan);
        SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera. Any failure, including a null on a
            // device without one, lands in the catch, which reports it with showToastMsg and
            // closes the screen.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            showToastMsg(R.string.toast_not_mulv);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Clears the pending frame request before stopping and releasing, and nulls the field
            // so a late frame does not re-arm a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 一帧预览(NV21)：识别出二维码则打开其网址，否则等下一帧 */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The preview size gives the frame dimensions; in the camera's default NV21 format the
        // full-size Y plane comes first.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            ZbarWebview.startZbarWebview(this, text);
            finish();
        } else if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private String decode(byte[] data, int width, int height) {
        // The luminance source reads only the first width*height bytes, the Y plane, so a shorter
        // buffer is rejected before it can fail inside ZXing.
        if (data == null || data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset clears the reader's state between frames, whether the decode worked or not.
            reader.reset();
        }
    }
}
