/*
 * Shows a school web page in a WebView, with the address built once at creation from the school
 * address in login info and a view name from resources. The header colour comes from the same
 * login info, and the page title is copied into the title view unless it looks like part of the
 * URL. Each creation and each time the fragment is shown again, SubmitVipUtil.becomeVip is called,
 * and on show the page reloads. Load errors show the bundled error page and downloads go to an
 * external app.
 */
package com.example.is.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.BaseFragmentSimple;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.net.SubmitVipUtil;
import com.example.is.utils.tool.AppInfoUtil;
import com.example.is.utils.tool.ISWebChromeClient;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.tool.WebviewInterfaceUtil;

@SuppressLint("NewApi")
public class OpenFragment extends BaseFragmentSimple{

	private View openview;
	private TextView titles;
	private WebView openweb;
	private String schoolIP;
	private ISApplication app;
	private String err_url = "file:///android_asset/error.html";
	private WebSettings settings;
	private String viewName;
	private String webviewUrl;
	private String navicolor;
	private LinearLayout layout;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from the root of the layout file are not
		// applied against the container.
		openview = inflater.inflate(R.layout.openlayout,null);
		// Must run before anything below, since it looks up titles, openweb and layout.
		initdata();
		titles.setGravity(Gravity.CENTER);
		app=(ISApplication) getActivity().getApplication();
		LoginResultInfoBean loginInfo=app.getLoginInfo();
		navicolor= loginInfo.getNavicolor();
		schoolIP=loginInfo.getSchoolIp();
		viewName = getString(R.string.myis_viewname_openfire);	
		// Computed once here and reused by onHiddenChanged and refresh_display, so later changes
		// to the login info don't change the loaded address.
		webviewUrl = WebUrlParamUtil.generateUrlWithViewname(getActivity(),schoolIP, viewName);
		// Same conversion as the home page: "0x3399FF" becomes "#3399FF"; otherwise the default
		// colour resource is used.
		if(navicolor != null && navicolor.contains("0x")){
			navicolor = navicolor.replace("0x","#");
			layout.setBackgroundColor(Color.parseColor(navicolor));
		}else{
			layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}
		SubmitVipUtil.becomeVip(getActivity());
		settings = openweb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setTextZoom(100);
		openweb.setVerticalScrollBarEnabled(false);
		// Unlike the home page, the title view is handed to WebviewInterfaceUtil so page scripts
		// can reach it through "isphone".
		openweb.addJavascriptInterface(new WebviewInterfaceUtil(getActivity(), openweb, titles), "isphone");
		openweb.setVerticalScrollBarEnabled(false);
	 	openweb.setHorizontalScrollBarEnabled(false);
        openweb.setFocusableInTouchMode(true);
        openweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        Log.i("!!!!!!!openfragment", webviewUrl);
        openweb.loadUrl(webviewUrl);
        openweb.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.loadUrl(err_url);
			}	
        
		});
        openweb.setWebChromeClient(new ISWebChromeClient(){
        	public void onReceivedTitle(WebView view, String title) {
        		// Skips null titles, titles containing "view?", and titles found inside the
        		// current URL; for example a title "openfire.view?id=1" leaves the title view
        		// unchanged.
        		if (title != null && !title.contains("view?") && !view.getUrl().contains(title)) {
        			titles.setText(title);
        		}
        		super.onReceivedTitle(view, title);
        		};
        });
		openweb.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				if(url != null && !url.equals("")){
					AppInfoUtil.getBrowserApp(getActivity(),url);
				}
			}
		});
		return openview;
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			// Reloads the fixed address each time the fragment is shown again, then repeats the
			// becomeVip call.
			openweb.loadUrl(webviewUrl);
			Log.e("openFragment随机数", "***onHiddenChanged" + webviewUrl);

			SubmitVipUtil.becomeVip(getActivity());
		}
		super.onHiddenChanged(hidden);
	}


	private void initdata() {
		titles = (TextView) openview.findViewById(R.id.titleNoBack);
		openweb = (WebView) openview.findViewById(R.id.openweb);
		layout = (LinearLayout) openview.findViewById(R.id.lin_open);

	}
	/**
	 * Reloads the same address computed in onCreateView, so it must not be called before the view
	 * is created.
	 */
	public void refresh_display(){
		openweb.loadUrl(webviewUrl);
	}
}
