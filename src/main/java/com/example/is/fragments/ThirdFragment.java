/*
 * Hosts a school message page in a WebView inside a pull-to-refresh layout, with a title bar and a
 * back button. onCreateView binds the views through initdate, colours the title bar from the login
 * info, and builds the start URL from the school address, a view name and a stored quanArea value.
 * A WebViewClient keeps same-host links inside the WebView and updates the title, the back button
 * and need_pause after each page load. The back key then either goes back in the WebView or sends
 * the app to the home screen. Page file inputs open a camera/gallery popup, and onActivityResult
 * hands the chosen image to the static mUploadMessage callback.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseFragmentSimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.net.SubmitVipUtil;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.CompressImageUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.SPUtils;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.PopupWindowUtil;

import java.io.File;

@SuppressLint("NewApi")
public class ThirdFragment extends BaseFragmentSimple {
    /**
     * Root view inflated in onCreateView; initdate looks up its children, so it must be set first.
     */
    private View view;
    private WebView message_news;

    private WebSettings settings;
    /*
  * 标记自定义控件是否刷新
  * */
    private SwipeRefreshLayout refreshView;
    // 标题
    private TextView titles;
    /**
     * webviewUrl is the start URL; it is rebuilt on every pull-to-refresh and is the reference for
     * deciding whether the back button shows.
     */
    private String viewName,schoolIP,schoolID, navicolor,userID,webviewUrl;
    private LinearLayout linearLayout;
    private ISApplication app;
    /**
     * Popup with camera, gallery and cancel choices, recreated each time the page asks for a file.
     */
    private PopupWindowUtil menuWindow;
    // 标题返回键
    private ImageButton titleback;
    // 判断返回键界面是否和刷新的界面相同
    private String geturl, url_new;
    //标记界面后退按键
    private boolean need_pause;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before initdate, which calls findViewById on this view.
        view = inflater.inflate(R.layout.message_select, container, false);

        // Binds titles, titleback, linearLayout and refreshView; everything below uses them. The
        // refresh callbacks it installs read message_news, which is assigned further down, but
        // they only run after the view is shown.
        initdate();
        // Hidden until onPageFinished finds a page other than the start page.
        titleback.setVisibility(View.INVISIBLE);
        titleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前界面是否可以回退
                    if (message_news.canGoBack()) {
                        message_news.goBack();
                    }
            }
        });


        // School address, school and user IDs and the bar colour all come from the stored login
        // result.
        app = (ISApplication) getActivity().getApplication();
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        navicolor = loginInfo.getNavicolor();
        schoolIP = loginInfo.getSchoolIp();
        schoolID = loginInfo.getSchoolID();
        userID = loginInfo.getUserID();
        // Colours like "0xFF3366" become "#FF3366" for Color.parseColor; a null value or one
        // without "0x" falls back to the app colour resource.
        if (navicolor!=null && navicolor.contains("0x")){
            navicolor = navicolor.replace("0x","#");
            linearLayout.setBackgroundColor(Color.parseColor(navicolor));
        }else {
            linearLayout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }
        SubmitVipUtil.becomeVip(getActivity());
        message_news = (WebView) view.findViewById(R.id.message_news);
        settings = message_news.getSettings();
        // 100% keeps the page text at its own size whatever the system font scale is.
        settings.setTextZoom(100);//字体比例
        settings.setJavaScriptEnabled(true);
        message_news.setVerticalScrollBarEnabled(false);
        // 用来接收h5传过来的值
        message_news.addJavascriptInterface(new WebviewInterfaceUtil(getActivity(),message_news,titles),"isphone");
        message_news.setVerticalScrollBarEnabled(false); //取消Vertical ScrollBar显示
        message_news.setHorizontalScrollBarEnabled(false); //取消Horizontal ScrollBar显示
        message_news.setFocusable(true);//获取焦点，即聚焦
        message_news.setFocusableInTouchMode(true);//如果在网页上（input）的点击事件后，手机自带的键盘不出现。
        message_news.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        viewName = getString(R.string.myis_viewname_message);
        String tempwebviewUrl = WebUrlParamUtil.generateUrlWithViewname(getActivity(), schoolIP, viewName);
        // Key joins school and user IDs, e.g. school "12" and user "7" give "12_7_quan_area"; "-2"
        // is used when nothing is stored.
        String quanArea = String.valueOf(SPUtils.get(getActivity(), schoolID + "_" + userID + "_quan_area", "-2"));
        webviewUrl = tempwebviewUrl + "&quanArea=" + quanArea;
        message_news.loadUrl(webviewUrl);
        message_news.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Uri.getHost can be null for URLs without a host, hence the null check before
                // comparing.
                String host = Uri.parse(url).getHost();
                // The local error page and any URL on the start page's host stay in the WebView
                // (return false); anything else goes to an outside app.
                if (url.equals(err_url) || (host != null && host.equalsIgnoreCase(Uri.parse(webviewUrl).getHost()))) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // With no app able to open the link, the raw URL is shown as a toast and the
                    // link is still consumed.
                    Toast.makeText(getActivity(), url, Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the bundled error page.
                view.loadUrl(err_url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {//每次url加载时都会主动回调这个方法
                super.onPageStarted(view, url, favicon);
            }

            //完成某一个页面加载时做的操作
            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the pull-to-refresh spinner whether the load came from a refresh, a link
                // or a back step.
                refreshView.setRefreshing(false);
                // Titles containing "view?" are treated as unusable and clear the title.
                if (view.getTitle() != null && !view.getTitle().contains("view?")) {
                    titles.setText(view.getTitle());
                } else {
                    titles.setText("");
                }
                //判断当前界面是否可以回退
                if (view.getUrl() != null) {
                    // URLs carrying "&random=" differ on every refresh, so only the part before
                    // the last "&random=" is compared. For example ".../list?a=1&random=83"
                    // becomes ".../list?a=1".
                    if (view.getUrl().contains("&random=")) {
                        // 根据刷新改变添加 刷新差异参数
                        geturl = view.getUrl().substring(0, view.getUrl().lastIndexOf("&random="));
                        url_new = webviewUrl.substring(0, webviewUrl.lastIndexOf("&random="));
                        // A different page shows the back button unless it is the error page or
                        // empty. need_pause is false there, so the back key steps back instead of
                        // leaving.
                        if (!geturl.equals(url_new)) {//当前url和初始url不等则显示返回键
                            if (!view.getUrl().equals(err_url) && !view.getUrl().equals("")) {//url不为初始url(刷新)，不为加载失败页，不为空，则显示返回键
                                titleback.setVisibility(View.VISIBLE);//返回键显示
                                need_pause = false;
                            } else {
                                titleback.setVisibility(View.INVISIBLE);//返回键隐藏
                                need_pause = true;
                            }
                        } else {
                            titleback.setVisibility(View.INVISIBLE);//返回键隐藏
                            // Same page as the start URL: back button hidden and need_pause set,
                            // so the back key leaves the app to the home screen.
                            need_pause = true;
                        }
                    } else {
                        // Without the random parameter the whole URL is compared to the start URL,
                        // with the same show/hide rules as above.
                        if (!view.getUrl().equals(webviewUrl)) {//如果点击底部跳转的url，已经不是初始url
                            if (!view.getUrl().equals(err_url) && !view.getUrl().equals("")) {//url不为初始url，不为加载失败页，不为空，则显示返回键
                                titleback.setVisibility(View.VISIBLE);//返回键显示
                                need_pause = false;
                            } else {
                                titleback.setVisibility(View.INVISIBLE);//返回键隐藏
                                need_pause = true;
                            }
                        } else {
                            titleback.setVisibility(View.INVISIBLE);//返回键隐藏
                            need_pause = true;
                        }
                    }
                }
            }
        });
        //WebView展示效果代码块
        message_news.setWebChromeClient(new ISWebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                // Ignores titles with "view?" and titles that are part of the current URL, which
                // is what a page without a title element reports.
                if (title != null && !title.contains("view?") && !view.getUrl().contains(title)) {
                    titles.setText(title);
                }
                super.onReceivedTitle(view, title);
            }

            // Each openFileChooser overload stores the page's callback in mUploadMessage and shows
            // the photo popup at the bottom, anchored to the activity's title view. The result
            // arrives later in onActivityResult.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // is_popu_show is false while the popup is open and set back to true when a photo
                // option is picked.
                PopupWindowUtil.is_popu_show = false;
                mUploadMessage = uploadMsg;
                menuWindow = new PopupWindowUtil(getActivity(), itemsOnClicks);
                menuWindow.showAtLocation((View) getActivity().findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                PopupWindowUtil.is_popu_show = false;
                mUploadMessage = uploadMsg;
                menuWindow = new PopupWindowUtil(getActivity(), itemsOnClicks);
                menuWindow.showAtLocation((View) getActivity().findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture)
            {
                PopupWindowUtil.is_popu_show = false;
                mUploadMessage = uploadMsg;
                menuWindow = new PopupWindowUtil(getActivity(), itemsOnClicks);
                menuWindow.showAtLocation((View) getActivity().findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });//WebView展示效果代码块


        //设置WebView下载监听，点击下载就调用系统浏览器下载的方法
        message_news.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads go to AppInfoUtil.getBrowserApp rather than being handled in the
                // WebView; empty or null URLs are ignored.
                if (url != null && !url.equals("")) {
                    AppInfoUtil.getBrowserApp(getActivity(), url);
                }
            }
        });
        // Back key handling lives in backlistener, which reads need_pause from onPageFinished.
        message_news.setOnKeyListener(backlistener);
        return view;
    }

    /**
     * Binds the title bar and refresh layout and wires the refresh callbacks; it needs view to be
     * inflated already.
     */
    private void initdate() {
        titles = (TextView) view.findViewById(R.id.title);
        titleback = (ImageButton) view.findViewById(R.id.titleBack);
        linearLayout = (LinearLayout) view.findViewById(R.id.lin_pop);
        refreshView= (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh);
        // Reports the child as able to scroll up while the WebView is scrolled down, so a pull
        // only refreshes when the page is at its top.
        refreshView.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                //判断当前界面是否是主界面用,动态调用canChildScrollUp()
                return message_news.getScrollY()>0;
            }
        });
        refreshView.setColorSchemeResources(R.color.zhuangtailan);
        //给SwipeRefreshLayout注册刷新监听器
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Builds the URL the same way as onCreateView and re-reads quanArea, so a changed
                // stored value takes effect on refresh.
                String tempwebviewUrl = WebUrlParamUtil.generateUrlWithViewname(getActivity(), schoolIP, viewName);
                String quanArea = String.valueOf(SPUtils.get(getActivity(), schoolID + "_" + userID + "_quan_area", "-2"));
                webviewUrl = tempwebviewUrl + "&quanArea=" + quanArea;
                message_news.loadUrl(webviewUrl);
            }
        });

    }
    //点击识别回退键
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Acts on key-down only, so one back press is not handled twice (down and up).
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // When the WebView has no history the key is not consumed and the default back
                // handling runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && message_news.canGoBack()) {
                    // On the start page the back key moves the task to the home screen instead of
                    // going back in the WebView.
                    if (need_pause) {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addCategory(Intent.CATEGORY_HOME);
                        startActivity(i);
                    } else {
                        message_news.goBack();
                    }
                    return true;
                }
            }
            return false;
        }
    };
    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClicks = new View.OnClickListener() {
        public void onClick(View v) {
            // Each photo choice dismisses the popup first, then starts an activity whose result
            // goes to onActivityResult under its request code.
            switch (v.getId()) {
                case R.id.btn_take_photo:// 拍照
                    PopupWindowUtil.is_popu_show = true;
                    menuWindow.dismiss();
                    photo();
                    break;
                case R.id.btn_pick_photo:// 相册选择
                    PopupWindowUtil.is_popu_show = true;
                    menuWindow.dismiss();
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Gallery picks use request code TAKE_PICTURE (0); the camera in photo() uses
                    // PHOTO (1).
                    startActivityForResult(i, TAKE_PICTURE);
                    break;
                case R.id.btn_cancel:// 取消
                    menuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }

    };
    //实现调用系统相机的方法
    public void photo() {
        // The camera writes to external storage, so an unmounted card only shows a toast and
        // nothing is started.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(localTempImgDir);
                if (!dir.exists())
                    dir.mkdirs();

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(dir, localTempImgFileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                // EXTRA_OUTPUT makes the camera write the full image to this file instead of
                // returning data. The PHOTO branch later rebuilds the same path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, PHOTO);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), R.string.toast_not_mulv, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.toast_not_neicun, Toast.LENGTH_LONG).show();
        }
    }

    private  final int PHOTO=1,TAKE_PICTURE=0;//摄像头
    //显示webview选择类容的
    public static  ValueCallback<Uri> mUploadMessage;
    //错误页面webviewurl
    private String err_url ="file:///android_asset/error.html";
    /**
     * 设置文件返回的相机
     */
    private String localTempImgDir = ISConstant.DOWNLOAD_PATH_IMAGE;// 存放照片的文件夹
    /**
     * The name is fixed when the fragment is created, so every photo taken in one fragment
     * instance writes to the same file.
     */
    private String localTempImgFileName = System.currentTimeMillis() + ".jpg";// 照片命名
    @SuppressLint("ShowToast")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers the stored file chooser callback exactly once and then clears it. Nothing
        // happens if no chooser is waiting.
        Uri uri;
        switch (requestCode) {
            case TAKE_PICTURE:
                if (mUploadMessage != null) {
                    Uri result = null;
                    // A cancelled pick or missing data leaves result null, and null is passed to
                    // the callback so the page's file input ends.
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        result = data.getData();
                    }
                    if (result == null) {
                        mUploadMessage.onReceiveValue(null);
                    } else {
                        // File URIs already give a path; content URIs are turned into a path by
                        // changeUriToPath. Either way the image is rotated and the returned file
                        // is sent.
                        if (result.getScheme().equals("file")) {
                            String path = result.getPath();
                            File rotateFile = CompressImageUtil.rotateImage(path);
                            uri = Uri.fromFile(rotateFile);
                            mUploadMessage.onReceiveValue(uri);
                        } else {
                            String path = CompressImageUtil.changeUriToPath(getActivity(), result);
                            File rotateFile = CompressImageUtil.rotateImage(path);
                            uri = Uri.fromFile(rotateFile);
                            mUploadMessage.onReceiveValue(uri);
                        }
                    }
                    // Cleared so a later result cannot reach a callback that has already been
                    // answered.
                    mUploadMessage = null;
                }
                break;
            case PHOTO:
                if (mUploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Same directory and file name that photo() passed to the camera.
                        String path = localTempImgDir + "/" + localTempImgFileName;
                        File f = new File(path);
                        Intent intents = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uris = Uri.fromFile(f);
                        intents.setData(uris);
                        // The media-scan broadcast adds the new photo to the device gallery.
                        getActivity().sendBroadcast(intents);
                        File rotateFile = CompressImageUtil.rotateImage(path);
                        uri = Uri.fromFile(rotateFile);
                        mUploadMessage.onReceiveValue(uri);
                    } else
                        mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                break;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only defers to the base class; hiding or showing the fragment does not reload the page.
        super.onHiddenChanged(hidden);
    }
}
