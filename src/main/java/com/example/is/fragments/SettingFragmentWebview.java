/*
 * Shows the user's personal-center web page in a WebView, under a title bar tinted with the
 * login's navigation color. onCreateView reads school and user from the login info, enables
 * JavaScript and the "isphone" bridge, then loads a URL built from the school address, view name,
 * user ids, app version and a six-digit random number. Links on the same host open in a separate
 * web activity, while other hosts and downloads go to an external browser, and load errors switch
 * to a bundled error page. Each time the fragment becomes visible again, onHiddenChanged rebuilds
 * the URL with a new random number and reloads it.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.activities.myis.ISNormalWebviewActivity;
import com.example.is.base.BaseFragmentSimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.net.SubmitVipUtil;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.WebviewInterfaceUtil;

import java.util.Random;

@SuppressLint("NewApi")
public class SettingFragmentWebview extends BaseFragmentSimple {
    private LinearLayout layout;
    private SharedPreferences preferences; // 存放数据

    private View view;
    private WebSettings setting;
    private TextView titles;
    private ISApplication app;
    private SharedPreferences.Editor editor;
    private String schoolID;
    private String userID;
    private String navicolor;
    private String schoolIP;
    /**
     * Six-digit number appended as the "random" query parameter.
     */
    private int value; // 记录随机数。

    private String webviewUrl;
    private String viewName;
    private WebView settingWeb;
    private String version;
    public static String outSchoolID;
    public static String outUserID;
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "CommitPrefEdits"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.settings_layout_main, container, false);
        titles = (TextView) view.findViewById(R.id.title);
        settingWeb = (WebView) view.findViewById(R.id.home_webview);
        layout = (LinearLayout) view.findViewById(R.id.lin_pop);
        ImageButton backButton = (ImageButton) view.findViewById(R.id.titleBack);//返回

        // 初始化数据
        app = (ISApplication) getActivity().getApplication();
        preferences = getActivity().getSharedPreferences("config",Context.MODE_PRIVATE);
        editor = preferences.edit();

        LoginResultInfoBean loginInfo = app.getLoginInfo();
        schoolID = loginInfo.getSchoolID();
        userID = loginInfo.getUserID();
        navicolor = loginInfo.getNavicolor();
        schoolIP = loginInfo.getSchoolIp();
        // The color arrives with a "0x" prefix here, e.g. "0xFF3366" becomes "#FF3366" before
        // parsing; without "0x" the resource color is used.
        if(navicolor != null && navicolor.contains("0x")){
            navicolor = navicolor.replace("0x","#");
            layout.setBackgroundColor(Color.parseColor(navicolor));
        }else{
            layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        setting = settingWeb.getSettings(); // 设置webview
        setting.setTextZoom(100);
        setting.setJavaScriptEnabled(true); // 设置支持js脚本
        settingWeb.setVerticalScrollBarEnabled(false);

        // 设置android与javascript之间的交互接口，供web调用android
        settingWeb.addJavascriptInterface(new WebviewInterfaceUtil(getActivity(),settingWeb,titles), "isphone");

        // 是否允许滚动条为主
        settingWeb.setVerticalScrollBarEnabled(false);
        settingWeb.setHorizontalScrollBarEnabled(false);
        settingWeb.setFocusable(true);
        settingWeb.setFocusableInTouchMode(true);
        settingWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条的风格

        viewName = getString(R.string.myis_viewname_mycenter);
        Random random = new Random();
        // nextInt(899999) gives 0 to 899998, so value lies between 100000 and 999998 and always
        // has six digits.
        value = random.nextInt(899999) + 100000;
        version = getPackageInfo(getActivity()).versionName;
        // The page is schoolIP + "/phone/" + view name, with school id, user id, platform, version
        // and the random value as query parameters.
        webviewUrl = schoolIP + "/phone/"+ viewName +
                "?sl_id=" + schoolID + "&userid=" + userID + "&sys=android" + "&version=" + version + "&random=" + value;
        settingWeb.loadUrl(webviewUrl);

        settingWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Compares hosts with the start URL, ignoring case. Both branches return true, so
                // the WebView itself never navigates and this fragment keeps showing the start
                // page.
                if (!Uri.parse(webviewUrl).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    // 其他网址交给外部应用打开
                    AppInfoUtil.getBrowserApp(getActivity(), url);
                    return true;
                }
                Intent intent = new Intent(getActivity(), ISNormalWebviewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // err_url is an instance field, so it is set before onCreateView runs even though
                // it is declared further down.
                view.loadUrl(err_url);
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

        settingWeb.setWebChromeClient(new ISWebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Skips null titles, titles containing "view?" and titles that are part of the
                // current URL, which covers pages that report their address as the title.
                if(title != null && !title.contains("view?") && !view.getUrl().contains(title)){
                    titles.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });


        settingWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Null or empty URLs are ignored; anything else is handed to an external app.
                if (url == null || url.equals("")) {
                    return;
                }

                AppInfoUtil.getBrowserApp(getActivity(), url);
            }
        });
        return view;
    }

    private String err_url = "file:///android_asset/error.html";

    // 获取版本信息
    private static PackageInfo getPackageInfo(Context context) {
        // Returns null if the package lookup throws.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    // 当隐藏状态变化的时候，显示时重新加载页面
    @Override
    public void onHiddenChanged(boolean hidden) {
        // 判断该fragment是否隐藏。
        if (hidden == false) {
            // Runs only when the fragment is shown; a fresh random value makes the reloaded URL
            // differ from the previous one.
            Random random = new Random();
            value = random.nextInt(899999) + 100000;
            webviewUrl = schoolIP + "/phone/"+ viewName +
                    "?sl_id=" + schoolID + "&userid=" + userID + "&sys=android" + "&version=" + version + "&random=" + value;
            settingWeb.loadUrl(webviewUrl);
            Log.e("随机数","***onHiddenChanged" + webviewUrl);
            SubmitVipUtil.becomeVip(getActivity());
        }
        super.onHiddenChanged(hidden);
    }
}
