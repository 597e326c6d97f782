/*
 * Adapts the Uri[] callback of onShowFileChooser to the single-Uri openFileChooser form, so
 * subclasses handle file picking in one method. Returning true means the WebView waits until the
 * callback is answered.
 */
package com.example.is.utils.tool;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 各WebView共用的WebChromeClient：新版WebView的文件选择(onShowFileChooser)转给旧版的openFileChooser，
 * 由各页面覆盖openFileChooser弹出拍照/相册选择
 */
public class ISWebChromeClient extends WebChromeClient {

    /**
     * 选择文件上传，页面未覆盖时不选文件
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Answering null at once cancels the request, so the page can open the chooser again.
        uploadMsg.onReceiveValue(null);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        ValueCallback<Uri> uploadMsg = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A picked Uri is wrapped in a one-element array; null passes through as a cancel.
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        };
        openFileChooser(uploadMsg, TextUtils.join(",", fileChooserParams.getAcceptTypes()),
                fileChooserParams.isCaptureEnabled() ? "camera" : "");
        return true;
    }
}
