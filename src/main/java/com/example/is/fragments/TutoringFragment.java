/*
 * Hosts a WebView that shows the tutoring page, whose address is built from the logged-in user's
 * school IP and a fixed view name, and keeps the title bar, back button, pull-to-refresh and a
 * slim progress bar in step with that page. Page callbacks decide whether the current page is the
 * start page, which sets the back button's visibility and the need_pause flag read by the Back key
 * listener. A page's file-upload request stores the WebView callback in mUploadMessage, opens a
 * camera/gallery popup, and onActivityResult later delivers a rotated image file (or null) to that
 * callback and clears it. Fullscreen video swaps the WebView out of its container for a custom
 * view; myView, myCallBack and fullScreenPlayFlag are shared by the show/hide callbacks, the title
 * back button and onHiddenChanged, which all restore the WebView the same way.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.BaseFragmentSimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.net.SubmitVipUtil;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.CompressImageUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.PopupWindowUtil;
import com.example.is.utils.ui.SlowlyProgressBarUtil;

import java.io.File;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * “辅导答疑”首页
 */

public class TutoringFragment extends BaseFragmentSimple {

    /**
     * Bar color from the login info; a value containing "0x" is rewritten to a "#" color string
     * before parsing, e.g. "0x3F51B5" becomes "#3F51B5", otherwise the app color is used.
     */
    private String navicolor;
    private TextView titles;
    private ImageButton titleback;
    private WebView message_news;
    private PopupWindowUtil menuWindow; // 自定义的弹出框类
    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult, so the
     * two must stay distinct.
     */
    private final int PHOTO = 1;  /* 拍照 */
    private final int TAKE_PICTURE = 0; /* 相册 */
    private View view;
    private ISApplication app;
    private ProgressBar progressBar; // Progress bar while page loads
    private SlowlyProgressBarUtil slowlyProgressBar;  // 自定义过渡的进度条
    private WebSettings settings;

    private String token;
    private String webviewUrl;
    private String schoolID;
    private String userID;
    private String userPsd;
    private int value;
    private String version;
    /**
     * True when the last finished page is the start page, the error page or an empty URL; the Back
     * key listener then opens the home screen instead of going back in history.
     */
    private boolean need_pause;
    /**
     * Current page URL with its trailing "&random=..." part cut off, compared against url_new, the
     * start URL cut the same way.
     */
    private String geturl;
    private String url_new;
    private String schoolIP;
    private String viewName;
    /**
     * Loaded on any load error; onPageFinished treats it like the start page, so the back button
     * stays hidden there.
     */
    private String err_url = "file:///android_asset/error.html"; //加载错误时的页面
    private SwipeRefreshLayout refreshView;
    private LinearLayout linearLayout;

    /**
     * WebView拍照功能需要设置的参数
     */
    public static ValueCallback<Uri> mUploadMessage;
    public static Bitmap bitmap;
    /**
     * Camera output directory under external storage; photo() and the PHOTO branch of
     * onActivityResult both join it with localTempImgFileName, so both must build the same path.
     * The file name is fixed once when the fragment instance is created, so every photo taken
     * during its life reuses that name.
     */
    private String localTempImgDir = "/DCIM/Camera/";
    private String localTempImgFileName =
            System.currentTimeMillis() + ".jpg";

    // 视频全屏参数
    private boolean fullScreenPlayFlag = false;
    /**
     * Custom fullscreen view supplied by WebChromeClient; non-null only while it stands in place
     * of the WebView inside linweb.
     */
    private View myView = null;
    private LinearLayout linweb = null;
    /**
     * Callback told when the fullscreen view is dismissed, whichever of the restoring paths does
     * it.
     */
    private WebChromeClient.CustomViewCallback myCallBack = null;

    /**
     * Builds the whole screen: views, colors, WebView settings, the JS bridge and all WebView
     * callbacks, then loads the start URL.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.message_select, container, false);
        // Must run before titleback and linearLayout are used just below, since it is what looks
        // them up in the inflated layout.
        initdate();
        titleback.setVisibility(View.INVISIBLE);
        titleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen video the button first leaves fullscreen: portrait orientation,
                // custom view removed, WebView put back and the callback told; otherwise it steps
                // back in WebView history and does nothing if there is none.
                if (fullScreenPlayFlag) {
                    fullScreenPlayFlag = false;
                    getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
                    if (myView != null) {
                        linweb.removeView(myView);
                        myView = null;
                        linweb.addView(message_news);
                        myCallBack.onCustomViewHidden();
                    }
                } else {
                    if (message_news.canGoBack()) {
                        message_news.goBack(); // goBack()表示返回WebView的上一页面
                    }
                }
            }
        });

        // 添加下拉刷新父主件
        refreshView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh);
        // The refresh gesture only starts when the WebView is scrolled to the very top (scrollY of
        // 0).
        refreshView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return message_news.getScrollY() > 0;
            }
        });
        // 设置刷新控件颜色
        refreshView.setColorSchemeResources(R.color.zhuangtailan);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always reloads the start URL, not the current page; the spinner is
                // stopped in onPageFinished.
                message_news.loadUrl(webviewUrl);
            }
        });

        /**
         * 获取ID数据
         */
        app = (ISApplication) getActivity().getApplication();
        // The login info supplies school, user, color, password and school IP, all read once here.
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        schoolID = loginInfo.getSchoolID();
        userID = loginInfo.getUserID();
        navicolor = loginInfo.getNavicolor();
        userPsd = loginInfo.getPassword();
        schoolIP = loginInfo.getSchoolIp();
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            linearLayout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            linearLayout.setBackgroundColor(getResources().getColor(
                    R.color.zhuangtailan));
        }

        // Also called again each time the fragment becomes visible, in onHiddenChanged.
        SubmitVipUtil.becomeVip(getActivity());
        message_news = (WebView) view.findViewById(R.id.message_news);
        linweb = (LinearLayout) view.findViewById(R.id.layouts);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progress1);
        progressBar.setVisibility(View.VISIBLE);

        /**
         * 进度条相关
         */
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Progress helper sized to the screen width with a height of 2; it may be destroyed and
        // rebuilt later, so the callbacks check it for null.
        slowlyProgressBar = new SlowlyProgressBarUtil(progressBar, screenWidth).setViewHeight(2);

        // Text zoom is pinned at 100 so page text is not scaled with the system setting; wide
        // viewport plus overview mode fits the page to the screen width; JavaScript and DOM
        // storage are on for the page and the bridge.
        settings = message_news.getSettings();
        settings.setTextZoom(100); // 设置页面缩放模式为100%
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true); // ajust content to the WebView's width
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        message_news.setVerticalScrollBarEnabled(false);

        /**
         * WebView JS调Java接口
         */
        message_news.addJavascriptInterface(new WebAppInterface(
                getActivity(), message_news), "isphone");
        message_news.setVerticalScrollBarEnabled(false);
        message_news.setHorizontalScrollBarEnabled(false);

        message_news.setFocusable(true);
        message_news.setFocusableInTouchMode(true);
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        message_news.setScrollBarStyle(0);

        // 设置URL
        viewName = getString(R.string.myis_viewname_tutoring);
        token = ISStringUtil.md5Codingispad(userPsd);
        // Start URL; onPageFinished compares every finished URL against it to tell the start page
        // from inner pages.
        webviewUrl = WebUrlParamUtil.generateUrlWithViewname(getActivity(), schoolIP, viewName);
        // Six-digit random value from 100000 to 999998, since nextInt(899999) yields 0 to 899998.
        value = new Random().nextInt(899999) + 100000;
        // Version name of this app, read through getPackageInfo, which gives null if the lookup
        // throws.
        version = getPackageInfo(getActivity()).versionName;
        message_news.loadUrl(webviewUrl);

        message_news.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // For each navigation handed to this method the progress helper is destroyed and a
                // new one built for the next page; the super call returns false, so the WebView
                // itself loads the URL.
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.destroy();
                    slowlyProgressBar = null;
                    int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    slowlyProgressBar = new SlowlyProgressBarUtil(progressBar, screenWidth).setViewHeight(2);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the content with the bundled error page.
                view.loadUrl(err_url);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // Stops the pull-to-refresh spinner after every load, including the error page.
                refreshView.setRefreshing(false);
                // 含数字的标题不显示
                String urlTitle = ".*\\d+.*";
                Pattern p = Pattern.compile(urlTitle);
                Matcher m = p.matcher(view.getTitle() != null ? view.getTitle() : "");

                if ((view.getTitle() != null) && (!m.matches())) {
                    titles.setText(view.getTitle());
                } else {
                    titles.setText("");
                }

                // When the URL carries "&random=", only the part before its last occurrence is
                // compared, so the start URL with a new random value, e.g. "...&random=1" against
                // "...&random=2", still counts as the start page.
                if (view.getUrl() != null) {
                    if (view.getUrl().contains("&random=")) {
                        geturl = view.getUrl().substring(0,
                                view.getUrl().lastIndexOf("&random="));
                        url_new = webviewUrl.substring(0,
                                webviewUrl.lastIndexOf("&random="));
                        // Inner page: show the back button and let Back go through history; start,
                        // error or empty page: hide it and let Back leave to the home screen.
                        if ((!geturl.equals(url_new))
                                && (!view.getUrl().equals(err_url))
                                && (!view.getUrl().equals(""))) {
                            titleback.setVisibility(View.VISIBLE);
                            need_pause = false;
                        } else {
                            titleback.setVisibility(View.INVISIBLE);
                            need_pause = true;
                        }
                    } else {
                        // Without the random parameter the full URL is compared with the start
                        // URL.
                        if ((!view.getUrl().equals(webviewUrl))
                                && (!view.getUrl().equals(err_url))
                                && (!view.getUrl().equals(""))) {
                            titleback.setVisibility(View.VISIBLE);
                            need_pause = false;
                        } else {
                            titleback.setVisibility(View.INVISIBLE);
                            need_pause = true;
                        }
                    }
                }
            }
        });

        message_news.setWebChromeClient(new ISWebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

                // Skips null titles, titles containing "view?" and titles that are part of the
                // current URL, so a title that is just the address never replaces the real one.
                if (title != null
                        && !title.contains("view?")
                        && !view.getUrl().contains(title)) {
                    titles.setText(title);
                }
                super.onReceivedTitle(view, title);
            }

            // The three openFileChooser overloads share one body: store the upload callback, reset
            // PopupWindowUtil.is_popu_show, and show the camera/gallery popup at the bottom,
            // anchored to the activity's title view; the stored callback is answered in
            // onActivityResult.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                PopupWindowUtil.is_popu_show = false;
                mUploadMessage = uploadMsg;
                menuWindow = new PopupWindowUtil(getActivity(), itemsOnClicks);
                menuWindow.showAtLocation((View) getActivity().findViewById(R.id.title),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                PopupWindowUtil.is_popu_show = false;
                mUploadMessage = uploadMsg;
                menuWindow = new PopupWindowUtil(getActivity(), itemsOnClicks);
                menuWindow.showAtLocation((View) getActivity().findViewById(R.id.title),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                PopupWindowUtil.is_popu_show = false;
                mUploadMessage = uploadMsg;
                menuWindow = new PopupWindowUtil(getActivity(), itemsOnClicks);
                menuWindow.showAtLocation((View) getActivity().findViewById(R.id.title),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            /**
             * WebChromeClient#onProgressChanged(WebView, int)
             * 这个方法在WebView加载页面的过程中被多次调用，因此
             * 我们可以在这里更新进度条的过程.
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar is hidden; the helper is still fed the value below.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE); // 加载完成后隐藏进度条
                }
                // Rebuilds the helper when it has been destroyed, e.g. after onDestroy or between
                // navigations.
                if (slowlyProgressBar == null) {
                    int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    slowlyProgressBar = new SlowlyProgressBarUtil(progressBar, screenWidth).setViewHeight(2);
                }
                slowlyProgressBar.setProgress(newProgress);

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Forces landscape and swaps the WebView out of linweb for the video view; if a
                // custom view is already shown, the new one is refused at once through its own
                // callback.
                fullScreenPlayFlag = true;
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
                if (myView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                linweb.removeView(message_news);
                linweb.addView(view);
                myView = view;
                myCallBack = callback;
            }

            @Override
            public void onHideCustomView() {
                // Returns to portrait even when nothing is shown; only an existing custom view is
                // swapped back for the WebView and its callback told.
                fullScreenPlayFlag = false;
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
                if (myView == null) {
                    return;
                }
                linweb.removeView(myView);
                myView = null;
                linweb.addView(message_news);
                myCallBack.onCustomViewHidden();
            }
        });

        /**
         * WebView支持URL下载文件
         */
        message_news.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to AppInfoUtil.getBrowserApp with the URL; null or empty
                // URLs are ignored.
                if (url != null && !url.equals("")) {
                    AppInfoUtil.getBrowserApp(getActivity(), url);
                }
            }
        });
        /**
         * WebView返回上一页功能，最初页面时按返回键回到桌面
         */
        message_news.setOnKeyListener(backlistener);
        return view;
    }

    /**
     * 获取版本信息
     */
    private static PackageInfo getPackageInfo(Context context) {

        // Stays null if the package lookup throws; the stack trace is printed and null returned.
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

    /**
     * 初始化界面控件
     */
    private void initdate() {

        // Looks up the title text, back button and bar layout in the inflated view, so view must
        // already be set.
        titles = (TextView) view.findViewById(R.id.title);
        titleback = (ImageButton) view.findViewById(R.id.titleBack);
        linearLayout = (LinearLayout) view.findViewById(R.id.lin_pop);
    }

    /**
     * 弹出框监听实现类
     */
    private View.OnClickListener itemsOnClicks = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Both photo choices set PopupWindowUtil.is_popu_show to true and close the popup: the
            // camera path runs photo(), the gallery path picks an image with request code
            // TAKE_PICTURE; cancel only closes the popup.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    PopupWindowUtil.is_popu_show = true;
                    menuWindow.dismiss();
                    photo();
                    break;
                case R.id.btn_pick_photo:
                    PopupWindowUtil.is_popu_show = true;
                    menuWindow.dismiss();
                    Intent i = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // 开启Pictures画面Type设定为image
                    startActivityForResult(i, TAKE_PICTURE);
                    break;
                case R.id.btn_cancel:
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * WebView返回上一页监听实现类
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

            // Only ACTION_DOWN is handled so one press is not handled twice on key up. With
            // history on the start page the home screen is opened, otherwise the WebView goes
            // back; both return true to consume the key. Without history false is returned so the
            // activity handles Back.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                if (message_news.canGoBack()) {
                    if (need_pause == true) {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    } else {
                        message_news.goBack(); // goBack()表示返回WebView的上一页面
                    }
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * 调用相机拍照
     */
    public void photo() {

        // Needs mounted external storage; creates the camera directory if absent, then asks the
        // camera app to write the picture to the fixed file through EXTRA_OUTPUT, which the PHOTO
        // branch of onActivityResult reads back.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) { /* 判定是否有SD卡可用 */
            try {

                /**
                 * Check if the local Image File directory exists. If not,
                 * create it.
                 */
                File dir = new File(
                        Environment.getExternalStorageDirectory() + "/"
                                + localTempImgDir);
                if (!dir.exists()) {
                    dir.mkdirs();// 创建目录
                }
                /* 拍照 Intent */
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(dir, localTempImgFileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, PHOTO);
            } catch (ActivityNotFoundException e) {
                // Thrown when no app can take the capture intent; the user gets a toast instead.
                Toast.makeText(getActivity(), R.string.toast_not_mulv,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.toast_not_neicun,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 供网页JS调用的接口类
     */
    public class WebAppInterface extends WebviewInterfaceUtil {

        /**
         * Hands the activity, WebView and title view to WebviewInterfaceUtil; the instance is
         * exposed to page scripts as "isphone".
         */
        public WebAppInterface(Activity context, WebView view) {
            super(context, view, titles);
        }
    }

    /**
     * Fragment切换生命周期触发事件
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        // On showing, the start URL is reloaded, the WebView resumed and becomeVip called again.
        // On hiding, fullscreen video is ended the same way as in onHideCustomView before the
        // WebView is paused.
        if (!hidden) {
            message_news.loadUrl(webviewUrl);
            message_news.onResume();
            SubmitVipUtil.becomeVip(getActivity());
        } else {

            // 全屏播放时切换
            if (fullScreenPlayFlag) {
                fullScreenPlayFlag = false;
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
                if (myView == null) {
                    return;
                }
                linweb.removeView(myView);
                myView = null;
                linweb.addView(message_news);
                myCallBack.onCustomViewHidden();
            }
            message_news.onPause();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // Releases the progress helper; onProgressChanged rebuilds one if it is needed again.
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        super.onDestroy();
    }

    @SuppressLint("ShowToast")
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        Uri uri;
        String path;
        Uri uris;
        File rotateFile;

        // Gallery result: cancel or missing data gives null, which is still passed to the callback
        // so the page's chooser is answered. A "file" URI is used by path, any other URI is first
        // turned into a path; either way the image is rotated through CompressImageUtil and the
        // new file's URI delivered.
        switch (requestCode) {
            case TAKE_PICTURE:
                if (mUploadMessage != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    if (result == null) {
                        mUploadMessage.onReceiveValue(null);
                    } else {
                        if (result.getScheme().equals("file")) {
                            path = result.getPath();
                            rotateFile = CompressImageUtil.rotateImage(path);
                            uri = Uri.fromFile(rotateFile);
                            mUploadMessage.onReceiveValue(uri);
                        } else {
                            path = CompressImageUtil.changeUriToPath(getActivity(), result);
                            rotateFile = CompressImageUtil.rotateImage(path);
                            uri = Uri.fromFile(rotateFile);
                            mUploadMessage.onReceiveValue(uri);
                        }
                    }
                    mUploadMessage = null;
                }
                break;
            case PHOTO:

                if (mUploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Camera result: the path is rebuilt from the same fields photo() used, a
                        // media scan broadcast makes the new file visible to other apps, then the
                        // rotated copy is delivered; a cancelled capture delivers null.
                        path = Environment.getExternalStorageDirectory() +
                                "/" + localTempImgDir + "/" + localTempImgFileName;
                        File f = new File(path);
                        Intent intents = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        uris = Uri.fromFile(f);
                        intents.setData(uris);
                        getActivity().sendBroadcast(intents);

                        rotateFile = CompressImageUtil.rotateImage(path);
                        uris = Uri.fromFile(rotateFile);
                        mUploadMessage.onReceiveValue(uris);

                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                    // Cleared so a later result with no pending request is ignored.
                    mUploadMessage = null;
                }
                break;
        }
    }
}
