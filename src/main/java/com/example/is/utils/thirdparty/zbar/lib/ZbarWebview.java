/*
 * Shows the page whose address arrives in the "zbar_url" intent extra inside a WebView, under a
 * title bar tinted with the login's navigation color. The address is kept across recreation
 * through onSaveInstanceState. The page gets the "isphone" JavaScript bridge only when its host
 * matches the school server's host. In that case, links to other hosts go to an outside app;
 * downloads always do. Back, from the key or the title-bar button, steps back through WebView
 * history and goes to TabActivity once there is none.
 */
package com.example.is.utils.thirdparty.zbar.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.TabActivity;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.NaviBarUtil;

public class ZbarWebview extends BaseActivitySimple {
    private static final String INTENT_KEY_URL = "zbar_url";
    private WebView zbar_webview;
    private TextView titles;
    private ImageButton titleback;
    private SharedPreferences sharedPre;
    private SharedPreferences.Editor editor;
    private ISApplication app;
    private String navicolor;
    private LinearLayout linearLayout;
    private String zbar_url;
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fg_psd_layout);
        NaviBarUtil.initSystemBar(this);
        init();
        sharedPre = getSharedPreferences("config", 0);
        editor = sharedPre.edit();
        app = (ISApplication) getApplication();
        LoginResultInfoBean loginResultInfoBean = app.getLoginInfo();
        navicolor = loginResultInfoBean.getNavicolor();
        // A value like "0x1E90FF" becomes "#1E90FF", the form Color.parseColor accepts; null, or a
        // value without "0x", falls back to the app's resource color.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            linearLayout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }
        // A saved state takes priority over the intent, so a recreated screen reloads the same
        // address; with no intent, a toast is shown and finish is called.
        if (savedInstanceState != null) {
            zbar_url = savedInstanceState.getString(INTENT_KEY_URL);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                zbar_url = intent.getStringExtra(INTENT_KEY_URL);
            } else {
                showToastMsg(R.string.toast_no_data);
                finish();
            }
        }
        WebSettings settings = zbar_webview.getSettings();
        // 只有本校服务器的网页可以调用本应用的接口
        final String schoolHost = Uri.parse(String.valueOf(loginResultInfoBean.getSchoolIp())).getHost();
        final boolean schoolPage = schoolHost != null && schoolHost.equalsIgnoreCase(Uri.parse(String.valueOf(zbar_url)).getHost());
        if (schoolPage) {
            // Registered before loadUrl, so scripts on the loaded page can reach it as
            // window.isphone.
            zbar_webview.addJavascriptInterface(new WebviewInterfaceUtil(ZbarWebview.this, zbar_webview, titles), "isphone");
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // This second call replaces the first, so pages load with LOAD_NO_CACHE.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        zbar_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        zbar_webview.loadUrl(zbar_url);
        zbar_webview.setWebChromeClient(new ISWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    // Titles that contain "view?" or appear inside the current URL are skipped, so
                    // the bar keeps its previous text instead of showing address fragments.
                    if (!title.contains("view?") && !view.getUrl().contains(title)) {
                        titles.setText(title);
                    }
                }
            }
        });

        zbar_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the bundled error.html asset.
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself: every link for a
                // non-school page, and only links on the school host for a school page. When
                // schoolPage is true, schoolHost is non-null here.
                if (!schoolPage || schoolHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return false;
                }
                // 其他网址交给外部应用打开
                AppInfoUtil.getBrowserApp(ZbarWebview.this, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        zbar_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are never handled in the app: a null or empty address is ignored, and
                // any other is passed to AppInfoUtil.getBrowserApp.
                if (url == null || url.equals("")) {
                    return;
                } else {
                    AppInfoUtil.getBrowserApp(ZbarWebview.this, url);
                }
            }
        });
        titleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behavior as the back key in onKeyDown.
                if (zbar_webview.canGoBack()) {
                    zbar_webview.goBack();
                } else {
                    TabActivity.startTabActivity(ZbarWebview.this);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void init() {
        zbar_webview = (WebView) findViewById(R.id.fg_psd_web);
        titles = (TextView) findViewById(R.id.title);
        titleback = (ImageButton) findViewById(R.id.titleBack);
        linearLayout = (LinearLayout) findViewById(R.id.lin_pop);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key as the intent extra, so onCreate reads it either way.
        outState.putString(INTENT_KEY_URL, zbar_url);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, even when it opens TabActivity; every other key goes to the
        // superclass.
        boolean isHandle = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (zbar_webview.canGoBack()) {
                    zbar_webview.goBack();
                } else {
                    TabActivity.startTabActivity(ZbarWebview.this);
                }
                isHandle = true;
                break;
        }
        if (!isHandle) {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Puts the address under INTENT_KEY_URL, the key onCreate reads, and starts this screen from
     * the given context.
     */
    public static void startZbarWebview(Context context, String url) {
        Intent intent = new Intent(context, ZbarWebview.class);
        intent.putExtra(INTENT_KEY_URL, url);
        context.startActivity(intent);
    }
}
