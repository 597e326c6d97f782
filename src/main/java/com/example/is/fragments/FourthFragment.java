/*
 * Shows the signed-in user's home page in a WebView, with pull-to-refresh, a header colored from
 * login data and buttons that open the account and settings screens. onCreateView reads login info
 * from the application object, loads a URL built from the school IP and a view name, and may show
 * an app update alert. onHiddenChanged shows that alert again when the fragment becomes visible.
 * The WebView clients set the header from page titles, load a local error page on failures and
 * stop the refresh spinner when a page finishes. They also send mailto links to a mail chooser and
 * other links and downloads to an outside app. The URL and update fields set in onCreateView are
 * read later by refresh and onHiddenChanged, so those paths rely on onCreateView having run.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.setting.AccountManagerMVPActivity;
import com.example.is.activities.setting.SettingActivity;
import com.example.is.base.BaseFragmentSimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.net.AppUpdateUtil;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 此webview作为我的首页
 * ***/
@SuppressLint("NewApi")
public class FourthFragment extends BaseFragmentSimple {
    TextView titleview;
    private WebView myisWeb;
    private LinearLayout linearLayout;
    private Button logoutBtn;
    private Button mySettingBtn;
    private ISApplication app;
    private String navicolor;
    private String schoolIP;
    private String webviewUrl;
    private boolean needUpdate;
    private boolean compelUpdate;
    private String updateUrl;
    private String version;
    private String updatePrompt;
    private View view;
    private SwipeRefreshLayout refreshView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myiswebview_layout, container, false);
        titleview = (TextView) view.findViewById(R.id.titleNoBack);
        linearLayout = (LinearLayout) view.findViewById(R.id.pop_lin);
        logoutBtn = (Button) view.findViewById(R.id.logoutBtn);
        mySettingBtn = (Button) view.findViewById(R.id.my_setting_btn);
        refreshView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh);
        refreshView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // The pull gesture starts only when the page is scrolled to its very top; myisWeb
                // is assigned further down, but this callback runs only after the layout is shown.
                return myisWeb.getScrollY() > 0;
            }
        });
        refreshView.setColorSchemeResources(R.color.zhuangtailan);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the URL built from the school IP below; the spinner is stopped in
                // onPageFinished.
                myisWeb.loadUrl(webviewUrl);
            }
        });
        titleview.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        myisWeb = (WebView) view.findViewById(R.id.myis_webview);
        myisWeb.setVerticalScrollBarEnabled(false);
        WebSettings myisWebSettings = myisWeb.getSettings();
        // Fixed at 100 so the system font-size setting does not scale the page text.
        myisWebSettings.setTextZoom(100);
        myisWebSettings.setJavaScriptEnabled(true);
        myisWebSettings.setAppCacheEnabled(true);
        myisWebSettings.setDomStorageEnabled(true);
        myisWebSettings.setAppCacheEnabled(true);
        // Page JavaScript reaches WebviewInterfaceUtil through the global name "isphone"; it gets
        // the title view so scripts can change the header.
        myisWeb.addJavascriptInterface(new WebviewInterfaceUtil(getActivity(),
                myisWeb, titleview), "isphone");
        app = (ISApplication) this.getActivity().getApplication();
        // loginInfo is used without a null check, so this fragment expects login to have finished
        // first.
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        navicolor = loginInfo.getNavicolor();
        schoolIP = loginInfo.getSchoolIp();

        needUpdate = loginInfo.isNeedUpdate();
        compelUpdate = loginInfo.isCompelUpdate();

        updateUrl = loginInfo.getUpdateUrl();
        version = loginInfo.getVersion();
        updatePrompt = loginInfo.getVersionPrompt();

        /**
         * 当首页的颜色获取不到时,动态的将首页的颜色设置为浅蓝色
         **/
        if (navicolor != null && navicolor.contains("0x")) {
            // Example: "0xFF3399" becomes "#FF3399", which Color.parseColor accepts; a string it
            // cannot parse makes it throw IllegalArgumentException.
            navicolor = navicolor.replace("0x", "#");
            linearLayout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            linearLayout.setBackgroundColor(getResources().getColor(
                    R.color.zhuangtailan));
        }
        // Kept in a field because the refresh listener reloads the same URL.
        webviewUrl = WebUrlParamUtil.generateUrlWithViewname(getActivity(), schoolIP, getString(R.string.myis_viewname_myis));
        myisWeb.loadUrl(webviewUrl);
        // 升级app
        if (needUpdate) {
            // version must be a numeric string such as "2.1", because Float.parseFloat throws on
            // null or non-numeric text.
            AppUpdateUtil.showUpdateAlert(getActivity(),
                    getActivity().getString(R.string.updateAlert),
                    updatePrompt, Float.parseFloat(version), updateUrl,
                    compelUpdate);
        }
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManagerMVPActivity.startActivity(getActivity());
            }
        });
        mySettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.startActivity(getActivity());
            }
        });
        myisWeb.setWebChromeClient(new ISWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only a real title replaces the header: null titles, titles containing "view?"
                // and titles that are part of the current URL leave the text as it is.
                if (title == null) {

                } else if (title.contains("view?")) {

                } else if (view.getUrl().contains(title)) {

                } else {
                    titleview.setText(title);
                }
            }
        });
        myisWeb.setWebViewClient(new WebViewClient() {
            @Override
            // 当页面加载出错时，加载本地error界面
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The bundled asset error.html replaces the failed page in the same WebView.
                view.loadUrl("file:///android_asset/" + "error.html");
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, so such pages are never shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for the error page too, so the spinner also stops after a failed refresh.
                refreshView.setRefreshing(false);
                super.onPageFinished(view, url);
            }

            /**
             * mailto链接打开邮件应用选择框，其他链接交给外部浏览器打开；
             * 始终返回true，WebView自身不加载这些链接。
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && !url.equals("")) {
                    if (url.contains("mailto:")) {
                        String s = url.replace("mailto:", "");
                        String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
                        Pattern regex = Pattern.compile(check);
                        Matcher matcher = regex.matcher(s);
                        boolean isMatched = matcher.matches();
                        if (isMatched) {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("plain/text");
                            String[] tos = {s};
                            i.putExtra(Intent.EXTRA_EMAIL, tos);
                            i.putExtra(Intent.EXTRA_SUBJECT, "");
                            i.putExtra(Intent.EXTRA_TEXT, "");
                            startActivity(Intent.createChooser(i, "请选择邮件发送软件"));
                        }
                    } else {
                        // Every other link goes to AppInfoUtil.getBrowserApp with the raw URL.
                        AppInfoUtil.getBrowserApp(getActivity(), url);
                    }
                }
                return true;
            }
        });

        myisWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url != null && !url.equals("")) {
                    // Downloads are not handled in the app; a non-empty URL is passed to the same
                    // helper as ordinary links.
                    AppInfoUtil.getBrowserApp(getActivity(), url);
                }
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // While an update is pending, the alert comes back each time this fragment is shown again,
        // not only on first creation.
        if (!hidden && needUpdate) {
            AppUpdateUtil.showUpdateAlert(getActivity(), getActivity().getString(R.string.updateAlert),
                    updatePrompt, Float.parseFloat(version), updateUrl,
                    compelUpdate);
        }
        super.onHiddenChanged(hidden);
    }


}
