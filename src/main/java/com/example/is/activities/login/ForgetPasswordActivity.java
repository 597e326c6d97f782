/*
 * Shows the platform's password-recovery web page in a WebView, under a title bar tinted with the
 * system bar colour. The address is a fixed prefix plus a view name read from string resources,
 * and any load error swaps in a bundled error page.
 */
package com.example.is.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.ui.NaviBarUtil;

/**
 * 找回密码：打开平台的找回密码页面
 */
public class ForgetPasswordActivity extends BaseActivitySimple {
    public static final String URL_FORGET_PASSWORD = "http://app.campus-portal.example:8084/isschool/phone/";

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        // NEW_TASK lets a caller start this screen from a non-Activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fg_psd_layout);
        NaviBarUtil.initSystemBar(this);
        ((LinearLayout) findViewById(R.id.lin_pop)).setBackgroundColor(NaviBarUtil.getSystemBarColor(this));
        ((TextView) findViewById(R.id.title)).setText(R.string.fg_psd);
        ((ImageButton) findViewById(R.id.titleBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.fg_psd_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failing page with the local asset, so the user sees that page
                // instead of the WebView's own error view.
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        // The prefix ends in "/phone/", so the final URL is that prefix with the resource's view
        // name appended directly.
        webView.loadUrl(URL_FORGET_PASSWORD + getString(R.string.myis_viewname_getPassword));
    }
}
