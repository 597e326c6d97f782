/*
 * Shows one web page inside the app under a title bar tinted from the login data. Its back button
 * walks the page history before it closes the screen. onCreate runs findViews, initData and
 * initViews in that order: the views must exist before initViews configures them, and initData
 * must set url before initViews loads it. The URL comes from saved state after recreation, and
 * otherwise from the "url" extra, where an extra that doesn't start with "http" gets the school IP
 * put in front of it. Link clicks and downloads go to AppInfoUtil.getBrowserApp or an e-mail
 * chooser instead of loading here, and page scripts can call back through the "isphone" object.
 */
package com.example.is.activities.myis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.NaviBarUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ISSecondWebviewActivity extends BaseActivitySimple{
	private String url;
	private ImageButton backBtn;
	private TextView titleView;
	private String navicolor;
	private RelativeLayout layout;
	private WebView mWebview;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViews();
		initData(savedInstanceState);
		initViews();
		setListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the resolved url under the same "url" key that initData reads back, so a recreated
		// screen reopens the same page.
		outState.putString("url", ISStringUtil.getUnNullString(url));
		super.onSaveInstanceState(outState);
	}
	/**
	 * Launch helper. The url may be absolute or a path that initData prefixes with the school IP.
	 */
	public static void startSecondWebviewWithUrl(Context context, String url) {
		Intent intent = new Intent(context, ISSecondWebviewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	public void findViews() {
		// requestWindowFeature has to come before setContentView, because Android rejects it once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		titleView = (TextView) findViewById(R.id.title);
        backBtn = (ImageButton) findViewById(R.id.titleBack);
        layout=(RelativeLayout)findViewById(R.id.web_title_layout);
        mWebview = (WebView) findViewById(R.id.is_webview);
	}


	public void initData(Bundle savedInstanceState) {
		ISApplication app = (ISApplication) getApplication();
		LoginResultInfoBean loginInfo = app.getLoginInfo();
		navicolor = loginInfo.getNavicolor();
		String schoolIP = loginInfo.getSchoolIp();
		if (savedInstanceState != null) {
			url = savedInstanceState.getString("url");
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				String tempUrl = intent.getStringExtra("url");
				if (tempUrl != null) {
					if (tempUrl.startsWith("http")) {
						url = tempUrl;
					} else {
						url = schoolIP + tempUrl;
					}
				}
			}
		}
	
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initViews() {
		NaviBarUtil.initSystemBar(this);
		//设置导航色
		if (navicolor != null && navicolor.contains("0x")) {
			navicolor = navicolor.replace("0x", "#");
			layout.setBackgroundColor(Color.parseColor(navicolor));
		}else{
			layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
	   }
		WebSettings settings = mWebview.getSettings();
		settings.setTextZoom(100);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAllowContentAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		//Windows.isphone
		mWebview.addJavascriptInterface(new WebviewInterfaceUtil(this, mWebview, titleView), "isphone");
	    // 启用或禁用缓存 AppCache
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false);
        // This later call replaces the LOAD_DEFAULT mode set just above, so pages load with
        // LOAD_NO_CACHE.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview.setVerticalScrollBarEnabled(false);
		mWebview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	    mWebview.loadUrl(url);
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the failed page with the error page bundled in the app's assets.
				view.loadUrl("file:///android_asset/error.html");
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				// Titles that contain "view?" are blanked instead of shown, and so is a null
				// title.
				if(view.getTitle() != null && !view.getTitle().contains("view?")){//过滤掉	mWebview.setWebChromeClient()中错误标题的设置
					titleView.setText(view.getTitle());//设置webview中header标签里面自带的title
				}else{
					titleView.setText("");
				}
				
				super.onPageFinished(view, url);
			}

			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Returning true for every URL keeps link navigation out of this WebView. Mailto
				// links go to an e-mail chooser and all other links go to
				// AppInfoUtil.getBrowserApp. Null or empty URLs are dropped.
				if (url != null && !url.equals("")) {
					
					if (url.contains("mailto:")) {
						String s = url.replace("mailto:", "");
						String check = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
						Pattern regex = Pattern.compile(check);
						Matcher matcher = regex.matcher(s);
						boolean isMatched = matcher.matches();

						if (isMatched) {
							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.setType("plain/text");
							String[] emailReciver = new String[] { s };
							emailIntent.putExtra(Intent.EXTRA_EMAIL,
									emailReciver);
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
							emailIntent.putExtra(Intent.EXTRA_TEXT, "");
							startActivity(Intent.createChooser(emailIntent,
									"请选择邮件发送软件"));

						}

					}else {
					
						AppInfoUtil.getBrowserApp(ISSecondWebviewActivity.this,url);
					}
					
					
				}
				return true;
			}
		});
		// 设置下载管理
		mWebview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not handled in the app; a non-empty download URL is passed to
				// getBrowserApp like a clicked link.
				if (url != null && !url.equals("")) {
					AppInfoUtil.getBrowserApp(ISSecondWebviewActivity.this,url);
				}

			}
		});
		// 添加进度监听
		mWebview.setWebChromeClient(new ISWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Skips titles that contain "view?" and titles contained in the current URL, which
				// covers a title that is just the page address.
				if (title != null&&!title.contains("view?")&&!view.getUrl().contains(title)) {
					titleView.setText(title);
				}

			}

		});
		
	}

	public void setListener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// With history, the button goes back one page and installs a new chrome client
				// that keeps the same title filter. Without history, it closes the screen with a
				// slide animation.
				if (mWebview.canGoBack()) {
					mWebview.goBack();
					// 重新加载数据，监听标题
					mWebview.setWebChromeClient(new ISWebChromeClient() {
						@Override
						public void onReceivedTitle(WebView view, String title) {

							if (title != null&&!title.contains("view?")&&!view.getUrl().contains(title)) {
								titleView.setText(title);
							}
							super.onReceivedTitle(view, title);
						}

					});

				} else {
					finish();
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			}
		});
	}
	
}
