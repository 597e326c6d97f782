/*
 * Shows a school-server web page inside a WebView and picks the page by the string id from
 * viewName, so subclasses only override that one method. The URL carries the logged-in user's
 * school id and user id, taken from the application's login info.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.tool.WebviewInterfaceUtil;

/**
 * 信息查询：“我的”页面，显示学校服务器上的查询页
 */
public class MySwitchFragment extends Fragment {

    /** 页面名（学校地址/phone/下） */
    protected int viewName() {
        // Subclasses return another string resource; its text is placed after "/phone/" in the
        // page path.
        return R.string.switch_viewname_my;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view must be a WebView for this cast to work.
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_student, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // 页面通过isphone.getTitle给切换按钮命名
        webView.addJavascriptInterface(new WebviewInterfaceUtil(getActivity(), webView, null), "isphone");
        LoginResultInfoBean loginInfo = ((ISApplication) getActivity().getApplication()).getLoginInfo();
        // For school address A, page name p, school 12 and user 345, this loads
        // A/phone/p?sl_id=12&userid=345&sys=android.
        webView.loadUrl(loginInfo.getSchoolIp() + "/phone/" + getString(viewName())
                + "?sl_id=" + loginInfo.getSchoolID() + "&userid=" + loginInfo.getUserID() + "&sys=android");
        return webView;
    }
}
