/*
 * Hosts one WebView page inside an Activity with a custom title bar, a JavaScript bridge named
 * "isphone", file-upload pickers, media capture and selection, and payment follow-up. The page
 * address comes from the Intent or saved Bundle, in priority order: a full url, then a parturl,
 * then a viewname. onCreate runs findViews, initData, initViews and setListener in that order,
 * because initData may hide the title bar found by findViews, and initViews builds the URL from
 * the skipType that initData chose. The flags needRefresh, needFinish and isNewIntent decide
 * whether onResume reloads the page, closes the Activity or does nothing. The static
 * mUploadMessage holds the page's pending file callback until a camera, gallery or picker result
 * answers it. Media uploads and payment broadcasts are routed as Messages through the shared
 * handler, which writes results back into the page by loading "javascript:" URLs.
 */
package com.example.is.activities.myis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.example.is.ISMsgConstant;
import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.jsonbean.IntFlagJsonBean;
import com.example.is.bean.jsonbean.MediaJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.utils.PhoneInfo;
import com.example.is.utils.media.MediaUtils;
import com.example.is.utils.net.RecordHttpMultipartPostUtil;
import com.example.is.utils.thirdparty.pay.alipay.PayResult;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.CompressImageUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.PhoneInfoUtil;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.IconFontTextView;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.PopupWindowUtil;
import com.example.is.utils.ui.SlowlyProgressBarUtil;
import com.example.is.utils.ui.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.OnCompressListener;

/**
 * 新版用来展示WebView的Activity，一般来说所有从father页展示的子WAP项目，都会跳转到此Activity，此类为首个展示的WebView
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ISFirstWebviewActivity extends BaseActivitySimple {

    /**
     * Request codes for the two image sources. photo() starts the system camera with PHOTO. The
     * TAKE_PICTURE case in onActivityResult reads the picked image Uri from the result Intent's
     * data.
     */
    private static final int TAKE_PICTURE = 2;
	private static final int PHOTO = 1;

    /**
     * Form field names for the POST bodies built in showSendInfoAlert. The string value is what
     * the server receives, so the WiFi MAC is sent under "ip" and the phone ID under "mac".
     */
    private final String KEY_USER_ID = "userID";
    private final String KEY_SCHOOL_ID = "sl_id";
    private final String KEY_WIFI_NAME = "wifiname";
    private final String KEY_WIFI_MAC = "ip";
    private final String KEY_CONFIGURE = "configure";
    private final String KEY_PHONE_ID = "mac";
    private final String KEY_PHONE_TYPE = "phoneType";
    private final String KEY_PHONE_NUM = "phoneNum";
    private final String KEY_IMSI_NO = "imsiNo";
    /**
     * NO_REFRESH is a request code whose result only clears needRefresh. The three INTENT_SKIP_*
     * values are the possible contents of skipType, which picks how webviewUrl is built.
     */
    private final int NO_REFRESH = 100;
    private final int INTENT_SKIP_BY_URL = 1;
    private final int INTENT_SKIP_BY_VIEWNAME = 2;
    private final int INTENT_SKIP_BY_PARTURL = 3;
    /**
     * Request codes that onActivityResult handles. REC_AUDIO and REC_VIDEO expect a serializable
     * "result" list in the result Intent. SELECT_VIDEO and SELECT_AUDIO hand the chosen Uri to
     * chooseResule.
     */
    public static final int REC_AUDIO = 111;
    public static final int REC_VIDEO = 222;
    public static final int SELECT_VIDEO = 6789;
    public static final int SELECT_AUDIO = 7890;
    public static final int REC_IMAGE = 333;

    // Intent参数的key
    private static final String INTENT_KEY_URL = "url";
    /**
     * These keys are used both as Intent extra names by the static start helpers and as Bundle
     * keys in onSaveInstanceState, so initData can read the same five values from either source.
     */
    private static final String INTENT_KEY_PARTURL = "parturl";
    private static final String INTENT_KEY_ORIENTATION = "orientation";
    private static final String INTENT_KEY_VIEWNAME = "viewname";
    private static final String INTENT_KEY_PARAM = "param";

    /**
     * Both backBtn and titleClose can end the Activity. backBtn first tries WebView history
     * through webviewback, while titleClose always finishes at once.
     */
    private ImageButton backBtn;//网页返回键
    private IconFontTextView titleClose;//标题关闭，用来关闭当前页面，返回father页
    private TextView titleView;//标题
    private RelativeLayout layout;//标题栏容器
    private ImageButton optBtn;//标题——更多按钮
    private ImageButton editBtn;//标题——编辑按钮
    private ImageButton deleteBtn;//标题——删除按钮，和编辑同时存在
    /**
     * Public, so code holding the Activity can drive the page.
     */
    public WebView mWebView;//展示网页数据

    private PopupWindow popupWindow;
    private SimpleAdapter adapter;
    private WindowManager windowManager;//获取WAP界面的宽高
    /**
     * "0" requests landscape and any other value requests portrait. initViews replaces an empty
     * value with "1".
     */
    private String orientation;//此页面的横竖屏标志
    private String intentViewname;//接收到的Intent传参viewname
    private String intentParam;//接收到的Intent传参param
    private String intentUrl;//接收到的Intent传参url
    private String intentParturl;//接收到的Intent传参parturl
    /**
     * Base page address built once per Intent. The edit button appends "&edit=yes" to it, and menu
     * items append a type number, which works because it normally ends with "&type=".
     */
    private String webviewUrl;//跳转的网页URL
    private String userType;
    /**
     * Holds either "0x..." or "#..." form. initViews rewrites "0x" to "#", and the popup lists
     * only read it when it contains "#".
     */
    private String navicolor;//标题的颜色
    private String schoolIP;
    /**
     * True while a load was started by the edit button or a menu item. onPageStarted skips
     * Show_hide while it is set, and onPageFinished clears it after every load.
     */
    private boolean param_bl;
    /**
     * Name and URL pairs parsed from the page's comma-separated option string. strList holds only
     * the names, in the same order, and fills the popup rows.
     */
    private String[][] optBtnArray;
    private ArrayList<Map<String, Object>> oList;
    private String[] strList;
    private String edit_url;
    private PopupWindowUtil menuWindow;

    @Override
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        // Same as the per-method steps listed below. The "com.is.pay" receiver registered at the
        // end stays active until onDestroy unregisters it, so payment broadcasts reach this page
        // even while another screen is on top.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);

        NaviBarUtil.initSystemBar(this);

        findViews();
        initData(savedInstanceState);
        initViews();
        setListener();

        // 初始化广播，接收支付回调
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.is.pay");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Runs when this Activity is reused for a new launch. It re-reads the extras, repeats the
     * skip-type and viewname logic of initData and initViews, and loads the new URL directly. If
     * the incoming Intent is null, the previous intent* values are kept. getIntent() is not
     * replaced here, so a later process recreation without a Bundle would read the original launch
     * Intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {//当不为空的时候，取出Intent里面的内容
            orientation = changeText(intent.getStringExtra(INTENT_KEY_ORIENTATION));
            intentViewname = changeText(intent.getStringExtra(INTENT_KEY_VIEWNAME));
            intentParam = changeText(intent.getStringExtra(INTENT_KEY_PARAM));
            intentUrl = changeText(intent.getStringExtra(INTENT_KEY_URL));
            intentParturl = changeText(intent.getStringExtra(INTENT_KEY_PARTURL));
        }

        // 根据Intent传过来的参数，确定SkipType
        if (!TextUtils.isEmpty(intentUrl)) {//URL为主
            skipType = INTENT_SKIP_BY_URL;
            // The result is generateUrlWithUrl's output followed by intentParam and then "&type=".
            // For example, with intentParam "&id=5", the string ends in "&id=5&type=".
            webviewUrl = WebUrlParamUtil.generateUrlWithUrl(this, intentUrl) + intentParam + "&type=";
        } else if (!TextUtils.isEmpty(intentParturl)) {//Part_url为次
            skipType = INTENT_SKIP_BY_PARTURL;
            webviewUrl = WebUrlParamUtil.generateUrlWithParurl(this, schoolIP, intentParturl) + intentParam + "&type=";
        } else {//最后，再是viewname
            skipType = INTENT_SKIP_BY_VIEWNAME;
        }

        // For islearn pages the title bar is hidden and needRefresh is cleared, so onResume does
        // not reload them. A "navi=0" in the parameters also starts the page with no title bar.
        if (skipType == INTENT_SKIP_BY_VIEWNAME) {
            if (intentViewname.contains("islearn.view")) {
                layout.setVisibility(View.GONE);
                needRefresh = false;
            }

            if (intentParam.contains("navi=0")) {
                isShowTitle = false;
            } else {
                isShowTitle = true;
            }
        }

        // Only viewname launches get the role-based rewrites and special cases below. url and
        // parturl launches use the address built above unchanged.
        if (skipType == INTENT_SKIP_BY_URL || skipType == INTENT_SKIP_BY_PARTURL) {
            //不处理
        } else {
            // Teachers are always sent to the teacher versions of the curriculum and exam
            // self-test views. For other users the self-test view depends on selectedType, the
            // last menu row picked, where 1 selects the teacher test.
            if (userType.equals("教师")) {
                //判断如果课程表是老师的课程表，如果不是改为老师的课表
                if (intentViewname.equals(getString(R.string.myis_viewname_curriculum))) {
                    intentViewname = getString(R.string.myis_viewname_teachercurriculum);
                }
                //判断如果是高考自测，就改为对应viewname
                if (intentViewname.equals(getString(R.string.myis_viewname_gaokaotest))) {
                    intentViewname = getString(R.string.myis_viewname_gaokaoteachertest);
                }
            } else {
                //判断如果是高考自测，就改为对应viewname,修改的时候这里的selectedtype会出现问题
                if (intentViewname.equals(getString(R.string.myis_viewname_gaokaotest))) {
                    if (selectedType == 1) {
                        intentViewname = getString(R.string.myis_viewname_gaokaoteachertest);
                    } else {
                        intentViewname = getString(R.string.myis_viewname_gaokaotest);
                    }
                }
            }

            webviewUrl = WebUrlParamUtil.generateUrlWithViewname(this, schoolIP, intentViewname) + intentParam + "&type=";
            // pageonline.view is opened in an outside browser and this screen is finished.
            // finish() does not return early, so the loadUrl below still runs on the closing
            // WebView.
            if (intentViewname.equals("pageonline.view")) {
                finish();
                if (!TextUtils.isEmpty(webviewUrl)) {
                    AppInfoUtil.getBrowserApp(this, webviewUrl);
                }
            } else if (intentViewname.equals("booth.view")) {
                // booth.view is served by add.view with "&rffid=phone" added. classlog2.view
                // becomes classlog.view with "&type=2" and does not carry intentParam.
                webviewUrl = WebUrlParamUtil.generateUrlWithViewname(this, schoolIP, "add.view") + intentParam + "&type=&rffid=phone";
            } else if (intentViewname.equals("classlog2.view")) {
                webviewUrl = WebUrlParamUtil.generateUrlWithViewname(this, schoolIP, "classlog.view") + "&type=2";
            } else {
                // intentParam is never null after changeText, so this always runs Show_hide on the
                // parameters to set the edit, option and delete buttons.
                if (intentParam != null) {
                    Show_hide(intentParam);
                }
            }
        }

        //标记为新Intent，接下来的onResume不再刷新页面
        isNewIntent = true;
        mWebView.loadUrl(webviewUrl);

        super.onNewIntent(intent);
    }

    /**
     * 实例化页面上的一些组件和WebView
     */
    private void findViews() {
        // Must run before initData, which may hide the title bar layout, and before any WebView
        // callback touches these views.
        titleView = (TextView) findViewById(R.id.title);
        backBtn = (ImageButton) findViewById(R.id.titleBack);
        titleClose = (IconFontTextView) findViewById(R.id.titleClose);
        layout = (RelativeLayout) findViewById(R.id.web_title_layout);
        optBtn = (ImageButton) findViewById(R.id.optionBtn);
        editBtn = (ImageButton) findViewById(R.id.editBtn);
        deleteBtn = (ImageButton) findViewById(R.id.deleteBtn);
        linweb = (LinearLayout) findViewById(R.id.layouts);

        mWebView = (WebView) findViewById(R.id.is_webview);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress1);
        // The helper animates progressBar across the full display width. It is rebuilt on each
        // link navigation and destroyed in onDestroy.
        slowlyProgressBar = new SlowlyProgressBarUtil(progressBar,
                getWindowManager().getDefaultDisplay().getWidth())
                .setViewHeight(2);
    }

    /**
     * 取出Intent里面的数据，根据数据确认SkipType
     *
     * @param savedInstanceState 根据返回的Bundle，确认数据
     */
    private void initData(Bundle savedInstanceState) {
        // Reads the logged-in user's role, bar colour and school server base from the application
        // object. Every later URL build depends on schoolIP from here.
        ISApplication app = (ISApplication) this.getApplication();
        LoginResultInfoBean loginInfo = app.getLoginInfo();
        // 获取用户类型
        userType = loginInfo.getUserType();
        navicolor = loginInfo.getNavicolor();
        schoolIP = loginInfo.getSchoolIp();

        Intent intent;
        // On recreation the saved Bundle wins over the Intent, so the values written by
        // onSaveInstanceState are restored. With no Bundle and a null Intent, all intent* fields
        // stay null.
        if (savedInstanceState != null) {//根据Bundle是否为空
            orientation = changeText(savedInstanceState.getString(INTENT_KEY_ORIENTATION));
            intentViewname = changeText(savedInstanceState.getString(INTENT_KEY_VIEWNAME));
            intentParam = changeText(savedInstanceState.getString(INTENT_KEY_PARAM));
            intentUrl = changeText(savedInstanceState.getString(INTENT_KEY_URL));
            intentParturl = changeText(savedInstanceState.getString(INTENT_KEY_PARTURL));
        } else {
            intent = getIntent();
            if (intent != null) {//当不为空的时候，取出Intent里面的内容
                orientation = changeText(intent.getStringExtra(INTENT_KEY_ORIENTATION));
                intentViewname = changeText(intent.getStringExtra(INTENT_KEY_VIEWNAME));
                intentParam = changeText(intent.getStringExtra(INTENT_KEY_PARAM));
                intentUrl = changeText(intent.getStringExtra(INTENT_KEY_URL));
                intentParturl = changeText(intent.getStringExtra(INTENT_KEY_PARTURL));
            }
        }

        // 根据Intent传过来的参数，确定SkipType
        if (!TextUtils.isEmpty(intentUrl)) {
            skipType = INTENT_SKIP_BY_URL;
        } else if (!TextUtils.isEmpty(intentParturl)) {
            skipType = INTENT_SKIP_BY_PARTURL;
        } else {
            skipType = INTENT_SKIP_BY_VIEWNAME;
        }

        if (skipType == INTENT_SKIP_BY_VIEWNAME) {
            if (intentViewname.contains("islearn.view")) {//当是islearn的时候，不再刷新
                layout.setVisibility(View.GONE);
                needRefresh = false;
            }
            if (intentParam.contains("navi=0")) {
                isShowTitle = false;
            } else {
                isShowTitle = true;
            }
        }
    }

    /**
     * 判断传过来的值是不是空，不是空，就返回这个值的String
     *
     * @param obj object值
     * @return 返回检查过后的object的String值
     */
    private String changeText(Object obj) {
        // Turns null into "" so later contains and equals calls on the intent fields cannot fail
        // on a missing extra.
        return obj != null ? obj.toString() : "";
    }

    /**
     * 初始化所有的视图，以及参数
     */
    private void initViews() {
        // A colour such as "0x3F51B5" is rewritten to "#3F51B5" so Color.parseColor can read it.
        // The field itself is changed, which is what lets the popup lists later find "#" and reuse
        // the colour. Any other value falls back to the app colour.
        if (navicolor != null && navicolor.contains("0x")) {
            navicolor = navicolor.replace("0x", "#");
            layout.setBackgroundColor(Color.parseColor(navicolor));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
        }
        titleClose.setVisibility(View.VISIBLE);

        // 根据Intent传递过来的横竖屏设置方向
        if (TextUtils.isEmpty(orientation)) {
            orientation = "1";
        }
        setOrientation(orientation);

        // WebView的一些设置
        WebSettings mSettings = mWebView.getSettings();

        // 设置webview的字体大小为不可调节
        mSettings.setTextZoom(100);

        //允许JavaScript执行(触发window的一些调用),访问文件，允许加载网络资源，处理多窗口
        mSettings.setJavaScriptEnabled(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setAllowContentAccess(true);
        //设置WebView使用的本地缓存模式
        mSettings.setDomStorageEnabled(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);//JavaScript可以自动打开弹窗
        mSettings.setAppCacheEnabled(true);
        // setCacheMode is called twice, and the later call is the one in effect, so pages load
        // with LOAD_NO_CACHE.
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mSettings.setSupportZoom(false);
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //多窗口
        mSettings.setSupportMultipleWindows(true);
        mSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 隐藏右方的滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // 设置交互接口
        mWebView.addJavascriptInterface(new WebAppInterface(
                ISFirstWebviewActivity.this, mWebView, titleView), "isphone");

        // 绑定特殊监听WebView的事件，如点击链接跳转，页面加载失败等
        mWebView.setWebViewClient(new WebViewClient() {
            // Records the address of each link the user follows in nowURL, which the take-photo
            // menu item checks, and starts a fresh progress animation. Returning the default
            // result lets the WebView load the link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //记录当前URL，并重置进度条
                nowURL = url;
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.destroy();
                    slowlyProgressBar = null;
                    slowlyProgressBar = new SlowlyProgressBarUtil(progressBar,
                            getWindowManager().getDefaultDisplay().getWidth())
                            .setViewHeight(2);
                }

                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the bundled error page, so the failed URL
                // is no longer the current page.
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updates the title bar buttons from each new page's URL flags, unless the load
                // came from the edit button or a menu item.
                if (param_bl == false) {
                    if (url != null) {
                        Show_hide(url);
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //判断是否隐藏标题栏
                if (url != null && url.contains("navi=0")) {
                    isShowTitle = false;
                } else if (url != null && url.contains("navi=1")) {
                    isShowTitle = true;
                }

                if (isShowTitle) {
                    layout.setVisibility(View.VISIBLE);
                    needRefresh = true;
                } else {
                    layout.setVisibility(View.GONE);
                    needRefresh = false;
                }

                //每次加载后都执行
                param_bl = false;

                //如果当前是编辑页面
                if (url.contains("&edit=yes")) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            editBtn.setVisibility(View.INVISIBLE);
                        }
                    });
                }

                super.onPageFinished(view, url);
            }

        });

        // Downloadlistener
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 自动跳转到浏览器去下载
                if (url != null && !url.equals("")) {
                    AppInfoUtil.getBrowserApp(ISFirstWebviewActivity.this, url);
                }
            }

        });

        // webchromeclient
        mWebView.setWebChromeClient(new ISWebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Shows the page title only when it looks like a real title. Values containing
                // "view?", or found inside the current URL, are skipped. For example, a page with
                // no title tag often reports part of its address, which this ignores.
                if (title != null && !title.contains("view?") && !view.getUrl().contains(title)) {
                    titleView.setText(title);
                }
                super.onReceivedTitle(view, title);
            }

            // 选择文件上传
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                PopupWindowUtil.is_popu_show = false;
                mUploadMessage = uploadMsg;
                menuWindow = new PopupWindowUtil(ISFirstWebviewActivity.this,
                        itemsOnClicks);
                menuWindow.showAtLocation((View) ISFirstWebviewActivity.this
                                .findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
                needRefresh = false;
            }

            // 选择文件上传
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                PopupWindowUtil.is_popu_show = false;
                mUploadMessage = uploadMsg;
                menuWindow = new PopupWindowUtil(ISFirstWebviewActivity.this,
                        itemsOnClicks);
                menuWindow.showAtLocation((View) ISFirstWebviewActivity.this
                                .findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
                needRefresh = false;
            }

            // 选择文件上传
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                PopupWindowUtil.is_popu_show = false;
                mUploadMessage = uploadMsg;
                menuWindow = new PopupWindowUtil(ISFirstWebviewActivity.this,
                        itemsOnClicks);
                menuWindow.showAtLocation((View) ISFirstWebviewActivity.this
                                .findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
                needRefresh = false;
            }

            // 选择文件上传
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app now owns filePathCallback and will
                // answer it through onReceiveValue. Here that happens in onActivityResult or the
                // gallery callback.
                mUploadMessage = filePathCallback;
                menuWindow = new PopupWindowUtil(ISFirstWebviewActivity.this,
                        itemsOnClicks);
                menuWindow.showAtLocation((View) ISFirstWebviewActivity.this
                                .findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
                needRefresh = false;
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Fullscreen video replaces the whole content of linweb, the title bar and WebView
                // included, and forces landscape. A second custom view while one is shown is
                // closed at once.
                fullScreenPlayFlag = true;
                ISFirstWebviewActivity.this
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // if a view already exists then immediately terminate the new one
                if (myView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                linweb.removeAllViews();
                linweb.addView(view);
                myView = view;
                myCallBack = callback;
            }

            @Override
            public void onHideCustomView() {
                // Restores portrait and puts the title bar back first and then the WebView, the
                // order they had before onShowCustomView cleared the container, and then tells the
                // page the fullscreen view is gone.
                fullScreenPlayFlag = false;
                ISFirstWebviewActivity.this
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (myView == null) {
                    return;
                }
                linweb.removeView(myView);
                myView = null;
                linweb.addView(layout);
                linweb.addView(mWebView);
                myCallBack.onCustomViewHidden();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden when loading reaches 100. The animation helper is created
                // again if it was set to null, so a progress event never finds it missing.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
                if (slowlyProgressBar == null) {
                    slowlyProgressBar = new SlowlyProgressBarUtil(progressBar,
                            getWindowManager().getDefaultDisplay().getWidth())
                            .setViewHeight(2);
                }
                slowlyProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        });

        //加载URL
        if (skipType == INTENT_SKIP_BY_URL) {
            webviewUrl = WebUrlParamUtil.generateUrlWithUrl(this, intentUrl) + intentParam + "&type=";
        } else if (skipType == INTENT_SKIP_BY_PARTURL) {
            webviewUrl = WebUrlParamUtil.generateUrlWithParurl(this, schoolIP, intentParturl) + intentParam + "&type=";
        } else {
            if (userType.equals("教师")) {
                //判断如果课程表是老师的课程表，如果不是改为老师的课表
                if (intentViewname.equals(getString(R.string.myis_viewname_curriculum))) {
                    intentViewname = getString(R.string.myis_viewname_teachercurriculum);
                }
                //判断如果是高考自测，就改为对应viewname
                if (intentViewname.equals(getString(R.string.myis_viewname_gaokaotest))) {
                    intentViewname = getString(R.string.myis_viewname_gaokaoteachertest);
                }
            } else {
                //判断如果是高考自测，就改为对应viewname,修改的时候这里的selectedtype会出现问题
                if (intentViewname.equals(getString(R.string.myis_viewname_gaokaotest))) {
                    if (selectedType == 1) {
                        intentViewname = getString(R.string.myis_viewname_gaokaoteachertest);
                    } else {
                        intentViewname = getString(R.string.myis_viewname_gaokaotest);
                    }
                }
            }

            webviewUrl = WebUrlParamUtil.generateUrlWithViewname(this, schoolIP, intentViewname) + intentParam + "&type=";
            if (intentViewname.equals("pageonline.view")) {
                finish();
                if (!TextUtils.isEmpty(webviewUrl)) {
                    AppInfoUtil.getBrowserApp(this, webviewUrl);
                }
            } else if (intentViewname.equals("booth.view")) {
                webviewUrl = WebUrlParamUtil.generateUrlWithViewname(this, schoolIP, "add.view") + intentParam + "&type=&rffid=phone";
            } else if (intentViewname.equals("classlog2.view")) {
                webviewUrl = WebUrlParamUtil.generateUrlWithViewname(this, schoolIP, "classlog.view") + "&type=2";
            } else {
                if (intentParam != null) {
                    Show_hide(intentParam);
                }
            }
        }
        Log.e("guggle", "webviewUrl是" + webviewUrl);
        mWebView.loadUrl(webviewUrl);
    }

    /**
     * The title back button first leaves fullscreen video if one is shown, with the same steps as
     * onHideCustomView. Otherwise it steps back in WebView history or closes the screen.
     */
    private void setListener() {
        //点击标题左返回键
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenPlayFlag) {
                    fullScreenPlayFlag = false;
                    ISFirstWebviewActivity.this
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (myView == null) {
                        return;
                    }
                    linweb.removeView(myView);
                    myView = null;
                    linweb.addView(layout);
                    linweb.addView(mWebView);
                    myCallBack.onCustomViewHidden();
                } else {
                    webviewback();
                }
            }
        });
        //点击标题右返回键退出
        titleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此时关闭页面
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the five launch values under their Intent key names, turning nulls into non-null
        // strings, so initData can rebuild the same page after the process is recreated.
        outState.putString(INTENT_KEY_ORIENTATION, ISStringUtil.getUnNullString(orientation));
        outState.putString(INTENT_KEY_VIEWNAME, ISStringUtil.getUnNullString(intentViewname));
        outState.putString(INTENT_KEY_PARAM, ISStringUtil.getUnNullString(intentParam));
        outState.putString(INTENT_KEY_URL, ISStringUtil.getUnNullString(intentUrl));
        outState.putString(INTENT_KEY_PARTURL, ISStringUtil.getUnNullString(intentParturl));
        super.onSaveInstanceState(outState);
    }

    // 设置横竖屏
    public void setOrientation(String orientation) {
        // Landscape is requested only when it is not already set, which avoids a needless
        // configuration request. Every value other than "0" forces portrait.
        if (orientation.equals("0")) {
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // 显示或者隐藏删除，编辑，发送按钮
    public void Show_hide(String url) {
        // Sets the title bar buttons from flags found in a URL or parameter string. An email
        // detail list shows only the delete button, which asks the page to run showDel().
        // Elsewhere, "optbtn=1" and "editbtn=1" can only show their buttons. Neither is hidden
        // here when the flag is absent, so a button stays visible from an earlier page.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("email/detaillist.json")) {//邮件发送和接收
                editBtn.setVisibility(View.GONE);
                optBtn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setImageResource(R.drawable.delete_mail_d);
                deleteBtn.setOnClickListener(itemsOnClicks);
            } else {
                deleteBtn.setVisibility(View.GONE);
                if (url.contains("optbtn=1")) {
                    optBtn.setVisibility(View.VISIBLE);//显示
                    optBtn.setBackgroundResource(R.drawable.android_btn_opt);
                }

                if (url.contains("editbtn=1")) {// 如果显示的话，走
                    editBtn.setVisibility(View.VISIBLE);
                    editBtn.setImageResource(R.drawable.edit);
                    editBtn.setOnClickListener(itemsOnClicks);
                }
            }

        }
    }

    /**
     * Address of the last link the user followed, set in shouldOverrideUrlLoading. It stays null
     * until the first in-page navigation.
     */
    private String nowURL;

    //默认的WebView的返回键监听
    @SuppressLint("NewApi")
    public void webviewback() {
        // Steps back through the WebView's history while it has any. Once there is none, it closes
        // this screen and returns to the previous one.
        if (mWebView.canGoBack()) {//如果这个网页可以返回，那么久按照网页逻辑返回
            mWebView.goBack();
        } else {//一般网页向上不可返回的时候，会直接返回father首页
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Right after onNewIntent the page is already fresh, so only the flag is cleared.
        // Otherwise, a needFinish set by the openBrowser bridge call closes the screen when the
        // user comes back, and a set needRefresh reloads the page. The pickers, media results and
        // image viewer clear needRefresh to keep the page state.
        if (isNewIntent) {
            isNewIntent = false;
            super.onResume();
        } else {
            if (needFinish) {//需要直接关闭掉
                finish();
            } else {
                //判断needRefresh
                if (needRefresh) {
                    mWebView.reload();
                } else {
                    needRefresh = false;
                }
                mWebView.onResume();
            }
            super.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("onDestroy", "执行销毁");
        super.onDestroy();

        // Pairs with the registerReceiver in onCreate. The progress helper is also destroyed so
        // its animation does not outlive the Activity.
        unregisterReceiver(receiver);

        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
    }

    /**
     * 显示提交学生信息对话框
     *
     * @param type 0表示提交手机设备信息，1表示提交WIFI信息
     */
    private void showSendInfoAlert(int type) {
        // Type 0 asks to send the device's phone ID, number, IMSI and model. Type 1 asks for a
        // note and sends the current WiFi MAC and SSID with it. Both POST to the same school
        // endpoint with the user and school IDs, and any other type shows nothing. clickListener
        // passes the chosen menu row, so row 0 sends phone data and row 1 sends WiFi data.
        final PhoneInfo phoneInfo = PhoneInfoUtil.getPhoneInfo(this);
        final LoginResultInfoBean loginInfo = ((ISApplication) getApplication())
                .getLoginInfo();
        switch (type) {
            case 0:
                // 发送手机信息
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.alert)
                        .setMessage(getString(R.string.alert_phone_only) + phoneInfo.getPhoneID())
                        .setPositiveButton(R.string.alert_send_to_admin, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HttpUtils http = new HttpUtils();
                                String url = schoolIP + getString(R.string.method_send_phone_only);
                                RequestParams params = new RequestParams();
                                params.addBodyParameter(KEY_PHONE_NUM, PhoneInfoUtil.getPhoneNumber(ISFirstWebviewActivity.this));
                                params.addBodyParameter(KEY_IMSI_NO, PhoneInfoUtil.getImsi(ISFirstWebviewActivity.this));
                                params.addBodyParameter(KEY_PHONE_TYPE, android.os.Build.MODEL);
                                params.addBodyParameter(KEY_SCHOOL_ID, loginInfo.getSchoolID());
                                params.addBodyParameter(KEY_USER_ID, loginInfo.getUserID());
                                params.addBodyParameter(KEY_PHONE_ID, phoneInfo.getPhoneID());
                                http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException exception, String errorMessage) {
                                        ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.network_error);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        Gson gson = new Gson();
                                        IntFlagJsonBean jsonBean = gson.fromJson(responseInfo.result, IntFlagJsonBean.class);
                                        // Success and failure both show the server's message, with
                                        // null turned into an empty string, so the flag only
                                        // separates the two branches.
                                        if (jsonBean.getFlag().equals("1")) {
                                            ToastUtil.showToast(ISFirstWebviewActivity.this, ISStringUtil.getUnNullString(jsonBean.getMsg()));
                                        } else {
                                            ToastUtil.showToast(ISFirstWebviewActivity.this, ISStringUtil.getUnNullString(jsonBean.getMsg()));
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton(R.string.bt_yes, null);
                builder.create().show();
                break;
            case 1:
                // 发送学生账号和WIFI信息
                if (TextUtils.isEmpty(phoneInfo.getWifiMAC())) {
                    ToastUtil.showToast(this, R.string.toast_no_wifi);
                    return;
                }
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(R.layout.edit_alert_view, null);
                final EditText editText = (EditText) view.findViewById(R.id.edit_view);
                TextView titleView = (TextView) view.findViewById(R.id.title_view);
                titleView.setText("添加" + "\"" + phoneInfo.getWifiSSID() + "\"" + "的备注");
                builder1.setView(view);
                builder1.setPositiveButton(R.string.alert_send_to_admin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String remark = editText.getText().toString();
                        // Notes of 50 or more characters are refused. For example, a 50-character
                        // note is rejected and a 49-character one is sent.
                        if (remark.length() >= 50) {
                            ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.toast_remake_50);
                            return;
                        }

                        HttpUtils http = new HttpUtils();
                        String url = schoolIP + getString(R.string.method_send_phone_only);
                        RequestParams params = new RequestParams();
                        params.addBodyParameter(KEY_WIFI_MAC, phoneInfo.getWifiMAC());
                        params.addBodyParameter(KEY_WIFI_NAME, phoneInfo.getWifiSSID());
                        params.addBodyParameter(KEY_CONFIGURE, remark);
                        params.addBodyParameter(KEY_SCHOOL_ID, loginInfo.getSchoolID());
                        params.addBodyParameter(KEY_USER_ID, loginInfo.getUserID());
                        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException exception, String errorMessage) {
                                ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.network_error);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Gson gson = new Gson();
                                IntFlagJsonBean jsonBean = gson.fromJson(responseInfo.result, IntFlagJsonBean.class);
                                if (jsonBean.getFlag().equals("1")) {
                                    ToastUtil.showToast(ISFirstWebviewActivity.this, ISStringUtil.getUnNullString(jsonBean.getMsg()));
                                } else {
                                    ToastUtil.showToast(ISFirstWebviewActivity.this, ISStringUtil.getUnNullString(jsonBean.getMsg()));
                                }
                            }
                        });
                    }
                })
                        .setNegativeButton(R.string.bt_no, null);
                builder1.create().show();
                break;
        }
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // photo() sent the camera output to localTempImgDir plus localTempImgFileName, so the
        // image is read from that path and not from data. A media-scan broadcast makes it visible
        // in galleries. The image is rotated, then compressed without blocking, and the compressed
        // file answers the page's callback: a Uri array on API 21 and later, as the newer chooser
        // expects, or a single Uri before that.
        switch (requestCode) {
            case PHOTO: {
                if (mUploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        String path = localTempImgDir + localTempImgFileName;
                        File f = new File(path);
                        Intent intents = new Intent(
                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        Uri uri = Uri.fromFile(f);
                        intents.setData(uri);
                        ISFirstWebviewActivity.this.sendBroadcast(intents);
                        File rotateFile = CompressImageUtil.rotateImage(path);
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(rotateFile.getAbsolutePath());
                        CompressImageUtil.compressImageFile(ISFirstWebviewActivity.this, paths, localTempImgDir,
                                new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        Uri uri = Uri.fromFile(file);
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            mUploadMessage.onReceiveValue(new Uri[]{uri});
                                        } else {
                                            mUploadMessage.onReceiveValue(uri);
                                        }
                                        mUploadMessage = null;
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed compression still answers the page with null,
                                        // so its file input is released.
                                        mUploadMessage.onReceiveValue(null);
                                        mUploadMessage = null;
                                    }
                                });
                    } else {
                        // Cancelling the camera answers the page with null, so its file input is
                        // released.
                        ToastUtil.showToast(this, "请重新拍照");
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
                break;
            }
            case TAKE_PICTURE: {
                if (mUploadMessage != null) {
                    // A Uri is used only when the result is OK and data carries one. Otherwise the
                    // page gets null after the toast.
                    Uri result = data == null || resultCode != RESULT_OK ? null
                            : data.getData();
                    if (result == null) {
                        ToastUtil.showToast(this, "请重新选择照片");
                        mUploadMessage.onReceiveValue(null);
                    } else {
                        // File Uris give their path directly. Other schemes, such as content Uris,
                        // are first turned into a file path. Either way the image is rotated and
                        // passed on as a file Uri.
                        if (result.getScheme().equals("file")) {
                            File tempCompressedFile = CompressImageUtil.rotateImage(result.getPath());
                            Uri uri = Uri.fromFile(tempCompressedFile);
                            if (Build.VERSION.SDK_INT >= 21) {
                                mUploadMessage.onReceiveValue(new Uri[]{uri});
                            } else {
                                mUploadMessage.onReceiveValue(uri);
                            }
                        } else {
                            File tempCompressedFile = CompressImageUtil.rotateImage(CompressImageUtil.changeUriToPath(this, result));
                            Uri uri = Uri.fromFile(tempCompressedFile);
                            if (Build.VERSION.SDK_INT >= 21) {
                                mUploadMessage.onReceiveValue(new Uri[]{uri});
                            } else {
                                mUploadMessage.onReceiveValue(uri);
                            }
                        }
                    }
                    mUploadMessage = null;
                }
                break;
            }

            // Returning from a screen started with NO_REFRESH keeps the current page as it is on
            // resume.
            case NO_REFRESH:
                //在webView选择完毕后，不刷新
                needRefresh = false;
                break;

            case REC_VIDEO: {
                if (resultCode == RESULT_OK) {
                    // The result list holds the media JSON, the duration as a long and the size as
                    // a string, in that order. The page's showZp receives file name, local URL,
                    // remote URL, type, thumbnail path, size and duration as seven quoted strings.
                    // A missing "type" extra defaults to 0 here and to 1 in the audio case.
                    ArrayList<Object> objs = (ArrayList<Object>) data.getSerializableExtra("result");
                    String json = (String) objs.get(0);
                    long fileTime = (long) objs.get(1);
                    String fileSize = (String) objs.get(2);
                    int type = data.getIntExtra("type", 0);
                    Gson gson = new Gson();
                    MediaJsonBean audioJson = gson.fromJson(json, MediaJsonBean.class);
                    mWebView.loadUrl("javascript:showZp('" + audioJson.getFileName() + "','" + audioJson.getLocalUrl()
                            + "','" + audioJson.getUrl() + "','" + type + "','" + audioJson.getImgPath() + "','" + fileSize +"','"+ String.valueOf(fileTime) + "')");
                }
                //在录制视频完毕后，不刷新页面
                needRefresh = false;
                break;
            }

            case REC_AUDIO: {
                if (resultCode == RESULT_OK) {
                    ArrayList<Object> objs = (ArrayList<Object>) data.getSerializableExtra("result");
                    String json = (String) objs.get(0);
                    long fileTime = (long) objs.get(1);
                    String fileSize = (String) objs.get(2);
                    int type = data.getIntExtra("type", 1);
                    Gson gson = new Gson();
                    MediaJsonBean audioJson = gson.fromJson(json, MediaJsonBean.class);
                    // Same as the video case, but the thumbnail argument is left empty.
                    mWebView.loadUrl("javascript:showZp('" + audioJson.getFileName() + "','" + audioJson.getLocalUrl()
                            + "','" + audioJson.getUrl() + "','" + type + "','','" + fileSize +"','"+ String.valueOf(fileTime) + "')");
                }
                //在录制音频完毕后，不刷新页面
                needRefresh = false;
                break;
            }

            case 1012:
                ToastUtil.showToast(this, "抱歉,上传失败");
                break;

            case SELECT_VIDEO:
                if (resultCode == RESULT_OK) {
                    chooseResule(data, "video");
                }
                //在选择视频/音频完毕后，不刷新页面
                needRefresh = false;
                break;

            case SELECT_AUDIO:
                if (resultCode == RESULT_OK) {
                    chooseResule(data, "audio");
                }
                //在选择视频/音频完毕后，不刷新页面
                needRefresh = false;
                break;

            // Asks the page itself to run its refreshPage() script instead of reloading the
            // WebView.
            case 49587:
                mWebView.loadUrl("javascript:refreshPage()");
                break;

            case 58285:
                if (resultCode == RESULT_OK) {
                    // The "payfor" value picks the follow-up: "VIP" closes the screen, "SHOPPING"
                    // calls the page's paySuccess(), and "STUDY" calls returnShow with the product
                    // id. The last two keep the page from reloading on resume. Any other value
                    // does nothing.
                    String payFrom = data.getStringExtra("payfor");
                    switch (payFrom) {
                        case "VIP":
                            finish();
                            break;

                        case "SHOPPING":
                            needRefresh = false;
                            mWebView.loadUrl("javascript:;paySuccess()");
                            break;

                        case "STUDY":
                            needRefresh = false;
                            mWebView.loadUrl("javascript:;returnShow('" + data.getStringExtra("productUUid") + "')");
                            break;
                    }
                }
                break;
        }
    }

    // 检查选择的音视频文件格式，符合则交给handler上传
    private void chooseResule(Intent data, String type) {
        // Gets a file path for the picked Uri, from the Uri itself for file Uris and through
        // MediaUtils otherwise. It then checks the extension against the requested kind: audio
        // must end in "mp3" and video in "mp4", compared case-sensitively. For example,
        // "/sdcard/a.b.mp3" splits to "mp3" and is accepted as audio, while "clip.MP4" is
        // rejected. A match is sent to the handler as message 666 with the file and fileType. A
        // null path ends without any message.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            ToastUtil.showToast(this, "未获取到选择信息,请重新选择");
            return;
        }
        String path;
        if (uri.getScheme().contains("file")) {
            path = uri.getPath();
        } else {
            path = MediaUtils.uriToPath(this, uri, type);
        }
        // 1表示音频，0表示视频
        int fileType;
        if (type.contains("audio")) {
            fileType = 1;
        } else if (type.contains("video")) {
            fileType = 0;
        } else {
            fileType = -1;
        }
        if (path != null) {
            String[] tempStr = path.split("\\.");
            String suffix = tempStr[tempStr.length - 1];
            if ((fileType == 1 && suffix.equals("mp3")) || (fileType == 0 && suffix.equals("mp4"))) {
                Message msg = new Message();
                msg.what = 666;
                msg.obj = new File(path);
                msg.arg1 = fileType;
                handler.sendMessage(msg);
            } else {
                ToastUtil.showToast(this, "只支持mp3/mp4格式文件");
            }
        }
    }

    /**
     * Shared by the upload popup rows and by the title bar's delete and edit buttons, since
     * Show_hide and openFileChooser both install this listener. Cancel only dismisses the popup.
     */
    private View.OnClickListener itemsOnClicks = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    menuWindow.dismiss();
                    break;
                case R.id.btn_take_photo:// 拍照
                    PopupWindowUtil.is_popu_show = true;
                    menuWindow.dismiss();
                    // On homework-upload pages the take-photo row opens the app's own camera
                    // screen. Everywhere else it uses the system camera through photo().
                    if (nowURL != null && nowURL.contains("uploadhomework.view")) {
                        AllCameraActivity.startActivity(ISFirstWebviewActivity.this);
                    } else {
                        photo();
                    }
                    break;
                case R.id.btn_pick_photo:// 相册选择图片
                    PopupWindowUtil.is_popu_show = true;
                    menuWindow.dismiss();
                    // Picks one image through GalleryFinal. Files that isBitmapFile rejects answer
                    // the page with null. Accepted ones are rotated and returned as a file Uri, in
                    // the array or single form depending on the API level, as in onActivityResult.
                    GalleryFinal.openGallerySingle(2, new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int reqeustCode, ArrayList<PhotoInfo> resultList) {
                            if (mUploadMessage != null) {
                                if (resultList == null || resultList.size() == 0) {
                                    ToastUtil.showToast(ISFirstWebviewActivity.this, "请重新选择照片");
                                    mUploadMessage.onReceiveValue(null);
                                } else {
                                    String path = resultList.get(0).getPhotoPath();
                                    if (!CompressImageUtil.isBitmapFile(path)) {
                                        ToastUtil.showToast(ISFirstWebviewActivity.this,
                                                "暂不支持的图片格式,请重新选择照片");
                                        mUploadMessage.onReceiveValue(null);
                                    } else {
                                        File tempCompressedFile = CompressImageUtil.rotateImage(path);
                                        Uri uri = Uri.fromFile(tempCompressedFile);
                                        if (Build.VERSION.SDK_INT >= 21) {
                                            mUploadMessage.onReceiveValue(new Uri[]{uri});
                                        } else {
                                            mUploadMessage.onReceiveValue(uri);
                                        }
                                        mUploadMessage = null;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {
                            // A failed gallery pick answers the pending callback with null so the
                            // page is not left waiting.
                            Log.e("ChooseImg", "error:" + errorMsg);
                            if (mUploadMessage != null) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }
                    });
                    break;
                case R.id.deleteBtn:
                    mWebView.loadUrl("javascript:showDel()");
                    break;
                case R.id.editBtn:
                    // Loads the current page again with "&edit=yes" added. param_bl keeps
                    // onPageStarted from running Show_hide for this load, and onPageFinished then
                    // hides the edit button because of the marker.
                    edit_url = webviewUrl + "&edit=yes";
                    mWebView.loadUrl(edit_url);
                    optBtn.setVisibility(View.INVISIBLE);
                    param_bl = true;
                    break;
                default:
                    break;
            }
        }
    };
    // 拍照
    public void photo() {
        // Needs mounted external storage. The directory is created if missing, and EXTRA_OUTPUT
        // asks the camera to write the full image to a fixed file there, which the PHOTO result
        // case reads. A missing camera app gives a toast, not a crash.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            try {
                // 拍照调用系统自带的相机
                File dir = new File(localTempImgDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                intent.putExtra(
                        MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // The file name was fixed when the Activity was created, so each capture in this
                // instance writes over the same file.
                File f = new File(dir, localTempImgFileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, PHOTO);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, R.string.toast_not_mulv);
            }

        } else {
            ToastUtil.showToast(this, R.string.toast_not_neicun);
        }
    }

    private boolean isPhoneNumber(String input) {
        // Matches 11-digit numbers that start with 1 and have 3 to 8 as the second digit. For
        // example, "13812345678" matches and "12812345678" does not.
        String regExp = "^[1]([3-8]{1}[0-9]{1})[0-9]{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(input);
        return m.find();
    }

    // 将bitmap数据保存为png格式
    private String writeFile(Intent data) {
        File dir = new File(localTempImgDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Bitmap bmp = (Bitmap) data.getExtras().get("data");
        File file = new File(dir, localThumbnailFileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    // mWebView中回退按键的处理方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history while there is any. With no history, the default
        // handling closes the Activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            webviewback();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 文件上传的回调
    public static ValueCallback mUploadMessage;
    private String localTempImgDir = ISConstant.DOWNLOAD_PATH_IMAGE;
    /**
     * "<current millis>.jpg", fixed when the Activity instance is built. The thumbnail name adds a
     * "temp_" prefix.
     */
    private String localTempImgFileName = System.currentTimeMillis() + ".jpg";
    private String localThumbnailFileName = "temp_" + localTempImgFileName;
    public static Bitmap bitmap;
    public static ISFirstWebviewActivity activity;

    private int skipType;
    ProgressBar progressBar;
    SlowlyProgressBarUtil slowlyProgressBar;
    Receiver receiver;
    private View myView = null;
    private LinearLayout linweb = null;
    private WebChromeClient.CustomViewCallback myCallBack = null;
    private boolean fullScreenPlayFlag = false;
    /**
     * Starts true, so a plain return to this screen reloads the page. Cleared by pickers, media
     * results, the image viewer and pages without a title bar.
     */
    private boolean needRefresh = true;
    /**
     * Set by the openBrowser bridge call so the next onResume closes this screen.
     */
    private boolean needFinish = false;
    private boolean isNewIntent = false;
    private boolean isShowTitle = true;

    /**
     * Row index last picked in the options popup. Page URLs and the exam self-test viewname choice
     * in initViews and onNewIntent read it.
     */
    private int selectedType = 0;
    /**
     * Row icons used by initdata. News rows take drawable[i] by row index, class-estimate rows
     * take studentvalue[i], and score-query rows always use the one scorequeryph icon. News menus
     * therefore need at most four rows and class-estimate menus at most three.
     */
    private int[] drawable = {R.drawable.sharefriend, R.drawable.notice_lo,
            R.drawable.notice, R.drawable.news};
    private int[] emailph = {R.drawable.sendmail, R.drawable.receivemail};
    private int[] studentvalue = {R.drawable.sharefriend,
            R.drawable.sextrement, R.drawable.scriticst};
    private int[] scorequeryph = {R.drawable.stustart};

    // listview的clickListener
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            String addUrl = null;
            String addShareUrl = null;
            addUrl = WebUrlParamUtil.generateUrlWithViewname(ISFirstWebviewActivity.this, schoolIP, "add.view") + intentParam + "&type=";
            addShareUrl = WebUrlParamUtil.generateUrlWithViewname(ISFirstWebviewActivity.this, schoolIP, "add.view") + intentParam + "&type=&rfgroup=share";
            selectedType = position;
            if (selectedType == 0 && intentViewname.equals("rayfile.view")) {
                mWebView.loadUrl("javascript:;" + "window.location.replace('" + addUrl + "');");
            } else if (selectedType == 0 && intentViewname.equals("rayfiles.view")) {
                mWebView.loadUrl("javascript:;" + "window.location.replace('" + addShareUrl + "');");
            } else if (intentViewname.equals("news.view")) {
                if (selectedType == 0) {
                    mWebView.loadUrl("javascript:;" + "window.location.replace('" + webviewUrl + "');");
                } else {
                    String url_head = webviewUrl + (selectedType - 1);
                    mWebView.loadUrl("javascript:;" + "window.location.replace('" + url_head + "');");
                }
            } else if (intentViewname.equals("address.view")) {
                if (strList[position].equals("电话簿")) {
                    selectedType = 0;
                } else {
                    selectedType = position + 1;
                }

                String extra = "";
                // The URL part is added only when the row falls inside optBtnArray. Otherwise the
                // address page gets just the type number.
                if (position < optBtnArray.length) {
                    extra = optBtnArray[position][1];
                }

                String phone_url = webviewUrl + selectedType + extra;
                mWebView.loadUrl("javascript:;" + "window.location.replace('" + phone_url + "');");
            } else if (intentViewname.contains("dkkq.view") || intentViewname.contains("dkkqNew.view")) {
                showSendInfoAlert(selectedType);
            } else {
                String webviewUrls = webviewUrl + selectedType;
                mWebView.loadUrl("javascript:;" + "window.location.replace('" + webviewUrls + "');");
            }
            // Stops the next onPageStarted from running Show_hide for the page this row opens.
            param_bl = true;
            popupWindow.dismiss();
        }
    };

    /**
     * 支付交互完成后的一些返回参数
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("aliresult",intent.getStringExtra("aliresult"));
            resultMap.put("payname",intent.getStringExtra("payname"));
            resultMap.put("payid",intent.getStringExtra("payid"));
            resultMap.put("payuserid",intent.getStringExtra("payuserid"));
            resultMap.put("price",intent.getStringExtra("price"));
            resultMap.put("paytype",intent.getStringExtra("paytype"));
            resultMap.put("tradeno",intent.getStringExtra("tradeno"));
            resultMap.put("payFrom",intent.getStringExtra("payFrom"));
            resultMap.put("addressId", intent.getStringExtra("addressId"));
            resultMap.putAll((Map<String, String>) intent.getSerializableExtra("payresult"));
            Message message = new Message();
            message.what = 1001;
            message.obj = resultMap;
            handler.sendMessage(message);
        }
    }

    /**
     * JS交互类的一些回调，如某个页面有更多按钮等
     */
    public class WebAppInterface extends WebviewInterfaceUtil {

        public WebAppInterface(Activity context, WebView webView, TextView title) {
            super(context, webView, title);
        }

        @Override
        @JavascriptInterface
        public void showBigImage(String url) {
            needRefresh = false;
            super.showBigImage(url);
        }

        @Override
        @JavascriptInterface
        public void openBrowser(String url) {
            needFinish = true;
            super.openBrowser(url);
        }

        /**
         * Parses a comma-separated list of name and URL pairs. For example, "A,u1,B,u2" gives
         * optBtnArray rows {A,u1} and {B,u2} and strList {A,B}, so the list must hold an even
         * number of items. Clicking the options button then calls showPopupWindowvn with viewname.
         * The array has room for 100 pairs.
         */
        public void getoneoptbtn(final String optionsText, String viewname) {
            final String vn = viewname;

            if (optionsText != null && viewname != null) {
                // Bridge methods run on a WebView thread, not the UI thread, so view changes are
                // posted to the WebView's UI queue.
                mWebView.post(new Runnable() {
                    @Override
                    @SuppressLint("NewApi")
                    public void run() {
                        optBtn.setVisibility(View.VISIBLE);
                        optBtn.setBackgroundResource(R.drawable.android_btn_opt);
                    }
                });
            }
            // 分割按钮,前面名称，后面url
            String[] options = optionsText.split(",");
            optBtnArray = new String[100][2];
            strList = new String[options.length / 2];
            for (int i = 0, j = options.length; i < j; i++) {
                if (i % 2 == 0) {
                    optBtnArray[i / 2][0] = options[i];
                    optBtnArray[i / 2][1] = options[i + 1];
                    strList[i / 2] = options[i];
                }
            }

            // 依据optBtn的背景图是否是Edit显示或隐藏编辑命令菜单。
            if (optBtn.getBackground().equals(android.R.drawable.ic_menu_edit)) {
                //执行点击编辑按钮后的命令
                mWebView.loadUrl(edit_url);
            } else {
                if (strList.length != 0)
                    optBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopupWindowvn(10, 10, vn);
                        }
                    });
            }
        }

        /**
         * Called by pages that want an options menu, with the same "name,url,..." format as
         * getoneoptbtn. The button opens showPopupWindow at 1/2.5 of the screen width, without the
         * pop_bg background. The listener may be set twice, and the later one replaces the earlier
         * with the same action.
         */
        @JavascriptInterface
        public void getOptBtn(final String optionsText) {

            mWebView.post(new Runnable() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    optBtn.setVisibility(View.VISIBLE);
                    optBtn.setBackgroundResource(R.drawable.android_btn_opt);
                    optBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopupWindow(10, 10, (float) 2.5, false);
                        }
                    });
                }
            });
            if (optionsText != null) {
                mWebView.post(new Runnable() {
                    @Override
                    @SuppressLint("NewApi")
                    public void run() {
                        optBtn.setVisibility(View.VISIBLE);
                        optBtn.setBackgroundResource(R.drawable.android_btn_opt);
                    }
                });
            }
            // 分割按钮,前面名称，后面url
            String[] options = optionsText.split(",");
            optBtnArray = new String[100][2];
            strList = new String[options.length / 2];
            for (int i = 0, j = options.length; i < j; i++) {
                if (i % 2 == 0) {
                    optBtnArray[i / 2][0] = options[i];
                    optBtnArray[i / 2][1] = options[i + 1];
                    strList[i / 2] = options[i];
                }
            }

            // 依据optBtn的背景图是否是Edit显示或隐藏编辑命令菜单。
            if (optBtn.getBackground().equals(android.R.drawable.ic_menu_edit)) {
                //执行点击编辑按钮后的命令
                mWebView.loadUrl(edit_url);
            } else {
                if (strList.length != 0)
                    optBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPopupWindow(10, 10, (float) 2.5, false);
                        }
                    });
            }

        }

        //这是更多按钮点击之后弹出的菜单。不用单独一个一个写进去。直接用SimpleAdapter填充就可以了。
        public void showPopupWindow(int xoff, int yoff, float number, final boolean hasBackground) {
            // Rebuilds oList from strList first, so the menu always shows the latest options from
            // the page. News, email, class-estimate and score-query pages bind an icon column as
            // well as text. Other pages bind text only.
            initdata();
            if (intentViewname.equals("news.view")) {
                adapter = new SimpleAdapter(ISFirstWebviewActivity.this,
                        oList, R.layout.list_activity, new String[]{"drawable",
                        "strList"}, new int[]{R.id.image, R.id.content});
            } else if (intentViewname.equals("email.view")) {
                adapter = new SimpleAdapter(ISFirstWebviewActivity.this,
                        oList, R.layout.list_activity, new String[]{"drawable",
                        "strList"}, new int[]{R.id.image, R.id.content});
            } else if (intentViewname.equals("classestimate.view")) {
                adapter = new SimpleAdapter(ISFirstWebviewActivity.this,
                        oList, R.layout.list_activity, new String[]{"drawable",
                        "strList"}, new int[]{R.id.image, R.id.content});
            } else if (intentViewname.equals("scorequery.view")) {
                adapter = new SimpleAdapter(ISFirstWebviewActivity.this,
                        oList, R.layout.list_activity, new String[]{"drawable",
                        "strList"}, new int[]{R.id.image, R.id.content});
            } else {
                adapter = new SimpleAdapter(ISFirstWebviewActivity.this,
                        oList, R.layout.list_activity,
                        new String[]{"strList"}, new int[]{R.id.content});
            }

            final ListView listview = new ListView(ISFirstWebviewActivity.this);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(clickListener);
            listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
            if (hasBackground) {
                listview.setBackgroundResource(R.drawable.pop_bg);
                listview.setDividerHeight(0);
            } else {
                // Uses the title bar colour only once initViews has turned it into "#" form.
                // Otherwise it uses the app's default colour.
                if (navicolor != null && navicolor.contains("#")) {
                    listview.setBackgroundColor(Color.parseColor(navicolor));
                } else {
                    listview.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
                }
                listview.setDivider(new ColorDrawable(Color.WHITE));
                listview.setDividerHeight(2);
            }

            popupWindow = new PopupWindow(ISFirstWebviewActivity.this);

            listview.measure(0, 0);

            windowManager = (WindowManager) ISFirstWebviewActivity.this.getSystemService(Context.WINDOW_SERVICE);
            int Width = windowManager.getDefaultDisplay().getWidth();
            // The popup wraps its content unless the summed row height is above 60% of the screen
            // height. For example, on a 1920 px tall display the cap is 1152 px, and a taller list
            // is limited to that with scrolling. The width is the screen width divided by number,
            // so 1080 / 2.5 = 432 px.
            int Height = (int) (windowManager.getDefaultDisplay().getHeight() * 0.6);

            // 计算listview的高度
            if (getListHeight(listview) <= Height) {
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                popupWindow.setHeight(Height);
            }
            popupWindow.setWidth((int) (Width / number));

            // A non-null background together with outside-touchable and focusable lets a tap
            // outside the popup or the back key close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            popupWindow.setContentView(listview);

            popupWindow.showAsDropDown(optBtn, xoff, yoff);

        }

        //这是显示的更多非固定性按钮，点击更多之后的菜单
        public void showPopupWindowvn(int xoff, int yoff, String vn) {

            initdata();
            mWebView.loadUrl(vn);
            if (intentViewname.equals("news.view")) {
                adapter = new SimpleAdapter(ISFirstWebviewActivity.this,
                        oList, R.layout.list_activity, new String[]{"drawable",
                        "strList"}, new int[]{R.id.image, R.id.content});
            } else {
                adapter = new SimpleAdapter(ISFirstWebviewActivity.this,
                        oList, R.layout.list_activity,
                        new String[]{"strList"}, new int[]{R.id.content});
            }
            final ListView listview = new ListView(ISFirstWebviewActivity.this);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(clickListener);
            listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
            if (navicolor != null && navicolor.contains("#")) {
                listview.setBackgroundColor(Color.parseColor(navicolor));
            } else {
                listview.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
            }
            listview.setDivider(new ColorDrawable(Color.WHITE));
            listview.setDividerHeight(2);

            popupWindow = new PopupWindow(ISFirstWebviewActivity.this);

            listview.measure(0, 0);

            windowManager = (WindowManager) ISFirstWebviewActivity.this.getSystemService(Context.WINDOW_SERVICE);
            int Width = windowManager.getDefaultDisplay().getWidth();

            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setWidth(Width / 2);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            popupWindow.setContentView(listview);

            popupWindow.showAsDropDown(optBtn, xoff, yoff);

        }
        // listview参数高度
        private int getListHeight(ListView listView) {
            // 获取ListView对应的Adapter
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) {
                return 0;
            }
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {// listAdapter.getCount()返回数据项的数目
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
            }
            return totalHeight;
        }

        /**
         * Builds one map per strList entry, under the "strList" key and, for pages with icons, a
         * "drawable" key. These keys must match the from-keys given to SimpleAdapter in the popup
         * methods.
         */
        public void initdata() {
            oList = new ArrayList<>();
            int length = strList.length;

            if (intentViewname.equals("news.view")) {
                // 动态生成动态数据，并且转入ListView
                for (int i = 0; i < length; i++) {
                    Map<String, Object> oMap = new HashMap<>();
                    oMap.put("drawable", drawable[i]);
                    oMap.put("strList", strList[i]);
                    oList.add(oMap);
                }
            } else if (intentViewname.equals("email.view")) {
                // 动态生成动态数据，并且转入ListView
                for (int i = 0; i < length; i++) {
                    Map<String, Object> oMap = new HashMap<>();
                    oMap.put("strList", strList[i]);
                    oList.add(oMap);
                }
            } else if (intentViewname.equals("classestimate.view")) {
                // 动态生成动态数据，并且转入ListView
                for (int i = 0; i < length; i++) {
                    Map<String, Object> oMap = new HashMap<>();
                    oMap.put("drawable", studentvalue[i]);
                    oMap.put("strList", strList[i]);
                    oList.add(oMap);
                }
            } else if (intentViewname.equals("scorequery.view")) {
                // 动态生成动态数据，并且转入ListView
                for (int i = 0; i < length; i++) {
                    Map<String, Object> oMap = new HashMap<>();
                    oMap.put("drawable", scorequeryph[0]);
                    oMap.put("strList", strList[i]);
                    oList.add(oMap);
                }
            } else {
                // 动态生成动态数据，并且转入ListView
                for (int i = 0; i < length; i++) {
                    Map<String, Object> oMap = new HashMap<>();
                    oMap.put("strList", strList[i]);
                    oList.add(oMap);
                }
            }
        }

        @JavascriptInterface
        public void showAlert(String str) {
            AlertDialog.Builder alert = new AlertDialog.Builder(ISFirstWebviewActivity.this);
            alert.setCancelable(false);
            alert.setMessage(R.string.not_dutyTeacher);
            alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ISFirstWebviewActivity.this.finish();
                }
            });
            alert.setCancelable(false);
            alert.create().show();
        }
    }

    /**
     * Created during Activity construction, so it runs on the main thread's Looper and can safely
     * update the WebView and show toasts. It receives 1001 from Receiver, 666 from chooseResule,
     * and the upload result codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(resultMap);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    try {
                        // Tries to read trade_no from the nested response object in the result
                        // text and store it as "tradeno". If parsing fails, the value from the
                        // broadcast is kept.
                        String resultInfo = payResult.getResult();
                        JSONObject orderPayJsonObject = new JSONObject(resultInfo);
                        String oderNo = orderPayJsonObject.getJSONObject("alipay_trade_app_pay_response").getString("trade_no");
                        resultMap.put("tradeno", oderNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.toast_yes_zhifu);
                        // Only status "9000" leads on to doActionAfterPay. The other statuses just
                        // show a toast.
                        doActionAfterPay(resultMap);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
                        // ，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.toast_zhifu_yes);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.toast_zhifu_not);
                        }
                    }
                    break;

                case ISMsgConstant.UPLOAD_SUCC_MEDIA:// 上传文件成功
                    // obj is laid out like the REC_* result list: JSON, duration as a long, size
                    // as a string. arg1 is the file type from chooseResule, where "0" (video) also
                    // passes the thumbnail path to showZp and audio leaves it empty.
                    ArrayList<Object> objs = (ArrayList<Object>) msg.obj;
                    String json = (String) objs.get(0);
                    long fileTime = (long) objs.get(1);
                    String fileSize = (String) objs.get(2);
                    Gson gson = new Gson();
                    MediaJsonBean audioJson = gson.fromJson(json, MediaJsonBean.class);
                    String type = String.valueOf(msg.arg1);
                    if (type.equals("0")) {
                        mWebView.loadUrl("javascript:showZp('" + audioJson.getFileName() + "','" + audioJson.getLocalUrl()
                                + "','" + audioJson.getUrl() + "','" + type + "','" + audioJson.getImgPath() + "','" + fileSize + "','" + String.valueOf(fileTime) + "')");
                    } else {
                        mWebView.loadUrl("javascript:showZp('" + audioJson.getFileName() + "','" + audioJson.getLocalUrl()
                                + "','" + audioJson.getUrl() + "','" + type + "','','" + fileSize + "','" + String.valueOf(fileTime) + "')");
                    }
                    break;

                case ISMsgConstant.UPLOAD_FAILED_MEDIA:
                    ToastUtil.showToast(ISFirstWebviewActivity.this, "上传文件失败");
                    break;

                case 666:
                    File file = (File) msg.obj;
                    int typeInt = msg.arg1;
                    //根据文件，上传文件
                    if (file != null && file.exists() && file.isFile()) {
                        List<String> uploadFiles = new ArrayList<>();
                        uploadFiles.add(file.getAbsolutePath());
                        //有回调地址时上传到回调地址，否则上传到默认地址
                        RecordHttpMultipartPostUtil httpPost;
                        if (ISConstant.IS_TINKE_CALLBACK == null || ISConstant.IS_TINKE_CALLBACK.equals("")) {
                            httpPost = new RecordHttpMultipartPostUtil(ISFirstWebviewActivity.this, uploadFiles,
                                    ISConstant.HTML5_ISLEARN_PREFIX + getString(R.string.islearn_upload), ISConstant.ISLEARN_UUID, typeInt, handler);
                        } else {
                            httpPost = new RecordHttpMultipartPostUtil(ISFirstWebviewActivity.this, uploadFiles,
                                    ISConstant.IS_TINKE_CALLBACK, ISConstant.ISLEARN_UUID, typeInt, handler);
                        }
                        httpPost.execute();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reports a confirmed payment to the server that matches payFrom. Course payments call the
     * page's returnShow with the pay id. Points-shop payments call paySuccess(). Both happen only
     * when the reply has "flag" set to true, and any other payFrom value sends nothing.
     */
    private void doActionAfterPay(Map<String, String> resultMap) {
        String payFrom = resultMap.get("payFrom");
        switch (payFrom) {
            case "pay_from_is_learn":
                final String payid = resultMap.get("payid");
                HttpUtils httpUtils = new HttpUtils();
                String url = ISConstant.HTML5_ISLEARN_PREFIX + getString(R.string.islearn_zhifupay);
                RequestParams param = new RequestParams();
                param.addBodyParameter("la_uuid", payid);
                param.addBodyParameter("u_uuid", resultMap.get("payuserid"));
                param.addBodyParameter("lo_price", resultMap.get("price"));
                param.addBodyParameter("lo_num", resultMap.get("tradeno"));
                param.addBodyParameter("lo_type", resultMap.get("paytype"));
                httpUtils.send(HttpRequest.HttpMethod.POST, url, param, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String errorMessage) {
                        ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.islearn_toast_subscribe_fail);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            boolean successFlag = jsonObject.getBoolean("flag");
                            if (successFlag) {
                                ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.islearn_toast_subscribe_success);
                                mWebView.loadUrl("javascript:;returnShow('" + payid + "')");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.islearn_toast_subscribe_fail);
                        }
                    }
                });
                break;

            case "pay_from_jifen":
                //支付成功,请求服务端,更改数据库
                HttpUtils http = new HttpUtils();
                String url1 = ISConstant.HTML5_ISSHOP_PREFIX + getString(R.string.method_jifen_online);
                RequestParams param1 = new RequestParams();
                param1.addBodyParameter("uid", resultMap.get("payuserid"));
                param1.addBodyParameter("product_id", resultMap.get("payid"));
                param1.addBodyParameter("payType", resultMap.get("paytype"));
                param1.addBodyParameter("ua_id", resultMap.get("addressId"));
                param1.addBodyParameter("order_payNum", resultMap.get("tradeno"));
                http.send(HttpRequest.HttpMethod.POST, url1, param1, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String errorMessage) {
                        ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.isshop_toast_pay_fail);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            boolean successFlag = jsonObject.getBoolean("flag");
                            if (successFlag) {
                                //返回购买结果之后，支付成功
                                ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.isshop_toast_pay_success);
                                mWebView.loadUrl("javascript:;paySuccess()");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ISFirstWebviewActivity.this, R.string.islearn_toast_subscribe_fail);
                        }
                    }
                });
                break;
        }
    }

    /**
     * The three start helpers store empty strings in place of nulls and make sure param starts
     * with "&", so it can be appended straight after the generated URL. For example, "a=1" becomes
     * "&a=1". An empty url makes initData fall through to parturl and then to viewname. Only the
     * viewname helper passes an orientation.
     */
    public static void startActivityWithUrl(Context context, String url, String param) {
        Intent intent = new Intent(context, ISFirstWebviewActivity.class);
        if (url != null) {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_URL, url);
        } else {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_URL, "");
        }
        if (param != null) {
            if (param.startsWith("&")) {
                intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARAM, param);
            } else {
                intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARAM, "&" + param);
            }
        } else {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARAM, "");
        }
        context.startActivity(intent);
    }

    public static void startActvityWithParurl(Context context, String parturl, String param) {
        Intent intent = new Intent(context, ISFirstWebviewActivity.class);
        if (parturl != null) {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARTURL, parturl);
        } else {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARTURL, "");
        }
        if (param != null) {
            if (param.startsWith("&")) {
                intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARAM, param);
            } else {
                intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARAM, "&" + param);
            }
        } else {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARAM, "");
        }
        context.startActivity(intent);
    }

    public static void startActvityWithViewName(Context context, String viewname,
                                                String param, String orientation) {
        Intent intent = new Intent(context, ISFirstWebviewActivity.class);
        if (viewname != null) {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_VIEWNAME, viewname);
        } else {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_VIEWNAME, "");
        }
        if (param != null) {
            if (param.startsWith("&")) {
                intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARAM, param);
            } else {
                intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARAM, "&" + param);
            }
        } else {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_PARAM, "");
        }
        if (orientation != null) {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_ORIENTATION, orientation);
        } else {
            intent.putExtra(ISFirstWebviewActivity.INTENT_KEY_ORIENTATION, "");
        }

        context.startActivity(intent);
    }
}
