/*
 * Shows the page whose address comes from saved state or the "url" intent extra in a WebView, with
 * a thin progress bar and the page title in the header. Links to the same host stay in the view,
 * while other hosts and downloads go to AppInfoUtil.getBrowserApp. Full-screen video swaps the
 * WebView for the chrome client's custom view inside the parent LinearLayout, and
 * onHideCustomView, the header back button or onPause swap it back. Back walks the WebView history
 * and finishes the screen at the start.
 */
package com.example.is.activities.myis;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.WebviewInterfaceUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.SlowlyProgressBarUtil;

/**
 * 普通的WEBVIEW
 * 点返回还是webview回去，回不去Activity局
 */
public class ISNormalWebviewActivity extends BaseActivitySimple {

	private WebView newsWeb;
	private RelativeLayout layout;
	private TextView titleView;
	private ImageButton backBtn;
	
	private ProgressBar progressBar;// 加载的进度条
	
	private SlowlyProgressBarUtil slowlyProgressBar;
	
	/**
	 * The same key is used for the intent extra and for the saved instance state.
	 */
	private static final String INTENT_KEY_URL = "url";
	private String url;
	
	/**
	 * True between onShowCustomView and the next exit from full screen.
	 */
	private boolean fullScreenPlayFlag = false;
	
	/**
	 * While myView is non-null it sits in linweb in place of newsWeb, and myCallBack belongs to
	 * it.
	 */
	private View myView = null; 		// 視頻全屏參數
	private LinearLayout linweb = null; 		// 非全屏參數
	private WebChromeClient.CustomViewCallback myCallBack = null; 	//視頻全屏參數
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.webview_share);
		NaviBarUtil.initSystemBar(this);
		// Saved state takes precedence over the intent when the screen is recreated.
		if(savedInstanceState != null) {
			url = savedInstanceState.getString(INTENT_KEY_URL); 
		} else {
		    Intent intent = getIntent();
		    if(intent != null) {
		    	url = intent.getStringExtra(INTENT_KEY_URL);
		    }
		}
		
		titleView = (TextView)this.findViewById(R.id.title);
		backBtn = (ImageButton)this.findViewById(R.id.titleBack);
		layout = (RelativeLayout)this.findViewById(R.id.title_layout);		
		layout.setBackgroundColor(NaviBarUtil.getSystemBarColor(this));
		newsWeb = (WebView) findViewById(R.id.is_webview);
		// The layout must give the WebView a LinearLayout parent, or this cast fails.
		linweb = (LinearLayout) newsWeb.getParent();
		progressBar = (ProgressBar) this.findViewById(R.id.pb_progress1);
		// The bar spans the display width and is 2 high.
		slowlyProgressBar = new SlowlyProgressBarUtil(progressBar, this.getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果现在处于全屏播放状态，就切换会非全屏播放状态并切换会标题栏
				if(fullScreenPlayFlag) {
					fullScreenPlayFlag = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					//如果它的父视图不为0，说明视频正处于全屏播放的状态下。
					if (myView == null)return;
				
					linweb.removeView(myView);
					myView = null;
					// The WebView is put back before the callback is told the custom view is
					// hidden.
					linweb.addView(newsWeb);
					myCallBack.onCustomViewHidden();
				} else {
					webviewback();
				}
			}
		});
		WebSettings mWebSettings = newsWeb.getSettings();		
		mWebSettings.setTextZoom(100);
		mWebSettings.setJavaScriptEnabled(true);
	    mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadWithOverviewMode(true);
        //设置webview支持本地存储
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        //设置默认的缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置webview显示的缩放
        mWebSettings.setSupportZoom(false);
        //不使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 这个是让webview王多窗口的问题。
        mWebSettings.setSupportMultipleWindows(true);
      //打开有插件的状态
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        
		this.newsWeb.setVerticalScrollBarEnabled(false);
		this.newsWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);		
		WebviewInterfaceUtil w = new WebviewInterfaceUtil(this, newsWeb, titleView);
		// Page scripts can call WebviewInterfaceUtil methods through the global name "isphone".
		newsWeb.addJavascriptInterface(w, "isphone");
		newsWeb.loadUrl(ISStringUtil.getUnNullString(url));
		// Host of the starting page; when it is null, every link stays inside the WebView.
		final String pageHost = Uri.parse(ISStringUtil.getUnNullString(url)).getHost();
		
		this.newsWeb.setWebViewClient(new WebViewClient() {
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The host comparison ignores case. For example, a link from a.example.org to
				// b.example.org opens outside and returns true, so the WebView does not load it.
				if (pageHost != null && !pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
					// 其他网址交给外部应用打开
					AppInfoUtil.getBrowserApp(ISNormalWebviewActivity.this, url);
					return true;
				}
				//不论跳转与否，过去的意义一样，就清空原来的，准备接受新的
				if (slowlyProgressBar != null) {
					slowlyProgressBar.destroy();
					slowlyProgressBar = null;
					slowlyProgressBar = new SlowlyProgressBarUtil(progressBar, ISNormalWebviewActivity.this
							.getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			/*
			  加载错误时的提示
			*/
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error replaces the page with the bundled error.html asset.
				view.loadUrl("file:///android_asset/error.html");
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {

				titleView.setText(view.getTitle());
				super.onPageFinished(view, url);
			}
				
		});

		// 自动调用系统的程序
		this.newsWeb.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				if (url != null && !url.equals("")) {
					AppInfoUtil.getBrowserApp(ISNormalWebviewActivity.this, url);
				}
			}
		});

		newsWeb.setWebChromeClient(new ISWebChromeClient() {
			
			public void onProgressChanged(WebView view, int newProgress) {
				
				// The bar is hidden at 100; the helper is recreated if a navigation or onDestroy
				// has cleared it.
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				}
				if (slowlyProgressBar == null) {
					slowlyProgressBar = new SlowlyProgressBarUtil(progressBar, ISNormalWebviewActivity.this
							.getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
				}			
				slowlyProgressBar.setProgress(newProgress);

				super.onProgressChanged(view, newProgress);
			}
			
			@Override
		    //播放网络视频时全屏会被调用的方法       
		    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
		    
		    {		
		        fullScreenPlayFlag = true;
		        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 

		        //如果一个视图已经存在，那么立刻终止并新建一个  
		        if(myView!=null){
		            callback.onCustomViewHidden();  
		            return;  
		        }
		        linweb.removeView(newsWeb);
		        linweb.addView(view);
		       myView = view;
		       myCallBack = callback;
		    }
			
			 @Override
			 //视频播放退出全屏会被调用的 
			 public void onHideCustomView() {
				fullScreenPlayFlag = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				//如果它的父视图不为0，说明视频正处于全屏播放的状态下。
				if (myView == null)return;
				
				linweb.removeView(myView);
				myView = null;
				linweb.addView(newsWeb);
				myCallBack.onCustomViewHidden();
			}
			
		});
	}
	  @Override
      /**
           * 保存当前的状态
       */
      protected void onSaveInstanceState(Bundle outState) {
	    if(url != null) {
	    	outState.putString(INTENT_KEY_URL, url);
	    }
        super.onSaveInstanceState(outState);
      }
	
	@SuppressLint("NewApi") 
	public void webviewback() {
		if (newsWeb.canGoBack()) {
			// The share button may not exist in this layout, so it is hidden only when found.
			Button shareBtn = (Button)this.findViewById(R.id.shareBtn);
			if(shareBtn != null) {
				shareBtn.setVisibility(View.INVISIBLE);
			}
			newsWeb.goBack();
		} else {
			this.finish();
		}
	}
	@Override
	protected void onResume() {
		newsWeb.onResume();
		// The page reloads on every resume, including the first one right after loadUrl in
		// onCreate.
		newsWeb.reload();
		super.onResume();
	}
	
	  /*
      *  ONPAUSE的时候，视频播放应该是暂停的 
	 */
	@Override
	protected void onPause() {	
		// Leaving the screen also leaves full-screen video, restoring portrait and the WebView.
		if (fullScreenPlayFlag) {
			fullScreenPlayFlag = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			//如果它的父视图不为0，说明视频正处于全屏播放的状态下。
			if (myView == null)return;
			
			linweb.removeView(myView);
			myView = null;
			linweb.addView(newsWeb);
			myCallBack.onCustomViewHidden();
		}
		newsWeb.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(slowlyProgressBar != null) {
		    slowlyProgressBar.destroy();
		    slowlyProgressBar = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The key is consumed here only when there is history to go back to; otherwise the default
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && newsWeb.canGoBack()) {
			webviewback();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
