/*
 * Shows the help page: a title bar with a back button above a WebView that loads a fixed help
 * address with JavaScript enabled.
 */
package com.example.is.activities.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;

/**
 * 帮助
 *
 */
public class HelpActivity extends BaseActivitySimple  {
	
	/**
	 * Silences the lint warning that turning on JavaScript in a WebView raises.
	 */
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		((TextView)findViewById(R.id.title)).setText(R.string.setting_help);
		ImageButton backBtn = (ImageButton) findViewById(R.id.titleBack);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView newsWeb = (WebView) findViewById(R.id.is_webview);
		WebSettings settings = newsWeb.getSettings();
		settings.setJavaScriptEnabled(true);
    	// Keeps page text at 100 percent, so the system font size setting does not scale the help
    	// page.
    	settings.setTextZoom(100); 
		newsWeb.loadUrl("http://help-portal.example/APP/help.html");
	}
	
    /**
     * Opens the help screen; it needs no extras.
     */
    public static void startActivity(Context context) {
    	Intent intent = new Intent(context, HelpActivity.class);
		context.startActivity(intent);
	}
}
