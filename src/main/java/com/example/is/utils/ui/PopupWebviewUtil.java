/*
 * Shows a full-screen popup holding a WebView, a close label and an action button that opens the
 * pay list page. One shared instance keeps the current PopupWindow, and each show first dismisses
 * the previous one, so at most one popup from it is visible. Links to the first page's host load
 * inside the WebView, and links to any other host are handed to an external app.
 */
package com.example.is.utils.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.utils.tool.WebviewInterfaceUtil;

/**
 * 弹出的网页窗口(如VIP开通提示)：标题栏的关闭、网页和底部按钮，按钮打开缴费列表
 */
public class PopupWebviewUtil {
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still create
     * a single instance.
     */
    private static PopupWebviewUtil instance;
    /**
     * Null whenever no popup from this instance is showing; reset by hidePop.
     */
    private PopupWindow popupWindow;

    public static synchronized PopupWebviewUtil getInstance() {
        if (instance == null) {
            instance = new PopupWebviewUtil();
        }
        return instance;
    }

    /**
     * @param url        网页地址
     * @param titleRes   关闭文字
     * @param btnRes     按钮文字
     * @param extraParam 按钮打开缴费列表时带的参数
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void showPop(final Activity activity, String url, int titleRes, int btnRes, final String extraParam) {
        // Keeps the popup from attaching to a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hidePop();
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_webview_util, null);
        TextView close = (TextView) view.findViewById(R.id.tv_pop_title);
        TextView button = (TextView) view.findViewById(R.id.tv_btn);
        WebView webView = (WebView) view.findViewById(R.id.pop_webview);
        close.setText(titleRes);
        button.setText(btnRes);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebviewInterfaceUtil(activity, webView, null), "isphone");
        // Computed once from the first URL; if url is null or has no host, pageHost is null and
        // every navigation is sent outside.
        final String pageHost = url == null ? null : Uri.parse(url).getHost();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                String newHost = newUrl == null ? null : Uri.parse(newUrl).getHost();
                // The host match ignores case; returning false lets the WebView load the page
                // itself.
                if (pageHost != null && pageHost.equalsIgnoreCase(newHost)) {
                    return false;
                }
                // 其他网址交给外部应用打开
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.loadUrl(url);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePop();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePop();
                ISFirstWebviewActivity.startActvityWithViewName(activity, "getPaylistByParentpos.view", extraParam, "");
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Half-transparent black backdrop (alpha 0x80) behind the page.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void hidePop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
