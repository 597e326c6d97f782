/*
 * Shows the portal home page in a WebView and fills the header (colour, weather, linked-account
 * image) from the login info held by the application object. Link clicks never navigate inside
 * this view: mail links open an email chooser, same-host links open an in-app web activity, and
 * all others go to an external app, as do downloads. For users whose type is the parent role, a
 * SOAP call decides whether to show a membership popup. Each time the fragment is shown again,
 * login data is re-read and the page reloaded; hiding it closes the popup.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.activities.myis.ISNormalWebviewActivity;
import com.example.is.base.BaseMVPFragment;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.presenter.HomePresenter;
import com.example.is.utils.net.AppUpdateUtil;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.ImageViewSetUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.PopupWebviewUtil;
import com.example.is.utils.webservice.WebServiceUtil;
import com.example.is.view.IHomeView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("NewApi")
public class HomeFragment extends BaseMVPFragment<IHomeView,HomePresenter> implements IHomeView {

    /**
     * Its host is the one compared against clicked links to decide which links stay inside the
     * app.
     */
    private static final String HOME_PAGE_URL = "http://www.edu-portal.example/online/indexphone.view";
    private String url;
    private boolean needUpdate = false;
    /**
     * SOAP method name passed to callWebService to ask whether a parent has bought membership.
     */
    private static final String isVipParent = "isVipParent";//获取会员
    private String userID;
    private String schoolID;
    private boolean compelUpdate;
    private String updateUrl;
    private String version;
    private String updatePrompt;
    RelativeLayout titleLayout;
    TextView weatherView;
    private String userType;
    private String userPsd;
    private String navicolor;
    private Dialog dialog;
    ImageView titleshow;
    ImageView wxicon;
    WebView mWebview;
    private String wxImage;
    private String getVersionIp;
    /**
     * Codes compared with the "out" property of the membership reply: "0" means a member, "1" a
     * non-member with no prompt, "2" a non-member who gets the popup.
     */
    private String isvip_nogg="0";
    private String novip_nogg="1";
    private String novip_isgg="2";
    private TextView tv_yes_vip;
    private String token;
    private String schoolIP;


    @Override
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.home_select, container,false);

        // initViews must run first because getWeatherAndWxImage writes to titleLayout, and
        // getWeatherAndWxImage must run before the schoolIP check and loadHomeUrl because it fills
        // schoolIP, token and userType.
        initViews(view);
        getWeatherAndWxImage();

        // Falls back to a fixed platform address when the login data carries no school address.
        if(!TextUtils.isEmpty(schoolIP)){
            getVersionIp = schoolIP;
        }else{
            getVersionIp = "http://app.school-platform.example:8084/isschool";
        }
        //网站参数设置
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebview.getSettings().setTextZoom(100);
        // Page scripts reach WebviewInterfaceUtil under the name "isphone"; it is given no title
        // view here.
        mWebview.addJavascriptInterface(new WebviewInterfaceUtil(getActivity(), mWebview,null), "isphone");
        NaviBarUtil.initSystemBar(getActivity());
        //WebView加载web资源
        mWebview.setWebChromeClient(new ISWebChromeClient() {
        });
        //WebView加载页面优先使用
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the error page bundled in assets.
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Null or empty URLs fall through to the return below and nothing is loaded.
                if (url != null && !url.equals("")) {
                    if(url.contains("mailto:")){
                        String s = url.replace("mailto:","");
                        String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
                        Pattern regex = Pattern.compile(check);
                        Matcher matcher = regex.matcher(s);
                        boolean isMatched = matcher.matches();
                        if(isMatched){
                            Intent data=new Intent(Intent.ACTION_SEND);
                            data.setType("plain/text");
                            String[] emailReciver = new String[]{s};
                            //设置邮件默认地址
                            data.putExtra(Intent.EXTRA_EMAIL, emailReciver);
                            //设置邮件默认标题
                            data.putExtra(Intent.EXTRA_SUBJECT, "");
                            //设置要默认发送的内容
                            data.putExtra(Intent.EXTRA_TEXT, "");
                            //调用系统的邮件系统
                            startActivity(Intent.createChooser(data, "请选择邮件发送软件"));
                        }
                    }else if (Uri.parse(HOME_PAGE_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                        // The host comparison ignores case; a URL without a host yields a null
                        // host, so it fails the comparison and goes to the external-app branch.
                        Intent intent = new Intent(getActivity(), ISNormalWebviewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }else{
                        // 其他网址交给外部应用打开
                        AppInfoUtil.getBrowserApp(getActivity(), url);
                    }
                }
                // Returning true for every URL means the WebView never loads a clicked link
                // itself; only loadUrl calls change its page.
                return true;
            }

        });
        //下载功能
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                if (url != null && !url.equals("")) {
                    AppInfoUtil.getBrowserApp(getActivity(),url);
                }
            }
        });

        // Called after the clients and listener are set, so the first load already uses them.
        loadHomeUrl();

        // The update flags come from login info read by getWeatherAndWxImage; version must parse
        // as a float, for example "2.1".
        if (needUpdate) {
            AppUpdateUtil.showUpdateAlert(getActivity(),getActivity().getString(R.string.updateAlert), updatePrompt, Float.parseFloat(version), updateUrl,compelUpdate);
        }

        return view;
    }

    private void initViews(View view) {

        titleLayout = (RelativeLayout) view.findViewById(R.id.home_layout_info);
        weatherView = (TextView) view.findViewById(R.id.weather);
        titleshow = (ImageView) view.findViewById(R.id.home_userwechat_image);
        wxicon = (ImageView) view.findViewById(R.id.test_iv);
        mWebview = (WebView) view.findViewById(R.id.home_webview);

    }

    /**
     * Returns null if the package lookup throws; the exception is only printed.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    private void loadHomeUrl() {
        // With a token, WebUrlParamUtil builds the address from the home URL; without one, the
        // bare home URL is loaded.
        if(!TextUtils.isEmpty(token)){
            url = WebUrlParamUtil.generateUrlWithUrl(getActivity(), HOME_PAGE_URL);
        }else {
            url = HOME_PAGE_URL;
        }

        Log.e("guggle", "=====url是" + url);
        mWebview.loadUrl(url);

        // 判断角色类型为家长，调取接口查询是否显示购买提示弹窗
        if ( !TextUtils.isEmpty(userType) && userType.equals("家长") ) {
            get_isvip();
        }
    }

    // 查询家长是否购买
    public void get_isvip() {
        // A LinkedHashMap keeps in0 then in1 in insertion order, which is the order the parameters
        // are added to the request.
        HashMap<String, String> locationMap = new LinkedHashMap<String, String>();
        locationMap.put("in0", schoolID);
        locationMap.put("in1", userID);

        WebServiceUtil.callWebService(ISConstant.WEB_SERVER_URL, isVipParent, locationMap, new WebServiceUtil.WebServiceCallBack() {
            @SuppressLint("ShowToast")
            @Override
            public void callBack(SoapObject result) {
                // A null reply or one whose text is empty shows the failure toast instead of
                // checking codes.
                if (result != null && !result.toString().equals("")) {
                    if (result.getProperty("out").toString().equals(isvip_nogg)) {
                        Log.e("home_VIP","您已经开通了IS会员,无需再次开通!");
                    }else if(result.getProperty("out").toString().equals(novip_nogg)){
                        Log.e("home_VIP","不是VIP,无提示!");
                    }else if(result.getProperty("out").toString().equals(novip_isgg)){
                        // The popup is only opened when dialog is null or not showing.
                        if (null==dialog||!dialog.isShowing()) {// 防止重复添加
                            // The popup page address is built from the school address held in
                            // schoolIP.
                            String vipUrl = schoolIP + "/phone/vipinfo.view";
                            PopupWebviewUtil.getInstance().showPop(getActivity(),vipUrl,R.string.gb_pop_title,R.string.tv_yes_vip,"");
                        }
                        Log.e("home_VIP","不是VIP,有提示!");
                    }else{
                        Log.e("home_VIP","都没有");
                    }
                }else{
                    showToastMsg(R.string.pay_false);
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On show, login data and header are refreshed before the page reloads; on hide, only the
        // shared popup is closed.
        if(!hidden){
            getWeatherAndWxImage();
            loadHomeUrl();

        }else{
            //切换fragment的时候隐藏popupWindow
            PopupWebviewUtil.getInstance().hidePop();
        }
        super.onHiddenChanged(hidden);
    }

    private void getWeatherAndWxImage() {
        // Assumes the host activity's application is ISApplication and that it already holds
        // non-null login info.
        ISApplication app=(ISApplication) getActivity().getApplication();
        LoginResultInfoBean loginInfo=app.getLoginInfo();
        userType=loginInfo.getUserType();
        schoolID=loginInfo.getSchoolID();
        userID=loginInfo.getUserID();
        userPsd=loginInfo.getPassword();
        navicolor=loginInfo.getNavicolor();
        schoolIP = loginInfo.getSchoolIp();
        wxImage=loginInfo.getWxBindingImg();
        token=loginInfo.getToken();

        //更新
        needUpdate=loginInfo.isNeedUpdate();
        compelUpdate=loginInfo.isCompelUpdate();
        updateUrl=loginInfo.getUpdateUrl();
        version=loginInfo.getVersion();
        updatePrompt=loginInfo.getVersionPrompt();


        // A colour such as "0x3399FF" becomes "#3399FF" for Color.parseColor; a null value or one
        // without "0x" uses the default colour resource.
        if(navicolor != null && navicolor.contains("0x")){
            navicolor = navicolor.replace("0x","#");
            titleLayout.setBackgroundColor(Color.parseColor(navicolor));
        }else{
            titleLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }
        // The weather request address is fixed and doesn't depend on the logged-in user or school.
        String weatherPropertyUrl = "http://app.school-platform.example:8084/isschool/data/phone/getWeather.json?citykey=101240706";

        p.getWeather(weatherPropertyUrl);

        showWxImage(wxImage);
    }

    @Override
    public void showWeather(String weather) {
        weatherView.setText(weather);
    }

    @Override
    public void showWxImage(String wxImageUrl) {
        // An empty or null image URL hides both image views; otherwise both are shown and the
        // image is loaded into titleshow.
        if(!TextUtils.isEmpty(wxImageUrl)){
            titleshow.setVisibility(View.VISIBLE);
            wxicon.setVisibility(View.VISIBLE);
            ImageViewSetUtil.setISUserAvater(getActivity(),wxImageUrl, titleshow);
        }else{
            titleshow.setVisibility(View.GONE);
            wxicon.setVisibility(View.GONE);
        }

    }

    @Override
    public HomePresenter createPersenter() {
        // Builds the presenter with the host activity as its context.
        return new HomePresenter(getActivity());
    }

}
