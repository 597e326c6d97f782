/*
 * Shows one text message full-screen. The text comes from the extra that startBigTextActivity sets
 * or from the saved bundle, is converted to a smiley-span CharSequence through IMSmilyCache, and
 * fills a TextView inside a ScrollView. Tapping the text finishes the activity. On the ScrollView,
 * any touch event other than a move finishes it until a move has been seen, and mScrolling records
 * that move. After layout, single-line text is centred and longer text is left-aligned. The
 * activity registers with ActivityController in onCreate and calls finishSingleActivity in
 * onDestroy.
 */
package com.example.is.activities.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.utility.IMSmilyCache;
import com.example.is.R;
import com.example.is.base.ActivityController;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.ui.NaviBarUtil;

import java.util.HashMap;

/**
 * 全屏显示信息详细内容界面
 * 
 */
public class BigTextActivity extends BaseActivitySimple {
	private TextView tv_chat_big;
	private String contentText;
	private ScrollView big_text_frame;
	private static final String CONTENT_TEXT = "contentText";
	/**
	 * Set by any ACTION_MOVE on the ScrollView and cleared only in the text click handler; while
	 * true, further ScrollView touches no longer finish the activity.
	 */
	private boolean mScrolling = false;
	/**
	 * Keyed by the raw text so the same string is converted only once per activity instance;
	 * HashMap also accepts the null key used when no text was passed.
	 */
	private HashMap<String, CharSequence> mSmilyContentCache = new HashMap<String, CharSequence>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_text);
		NaviBarUtil.initSystemBar(this);
		// gain incoming Intent
		if(savedInstanceState==null){
			Intent intent = getIntent();
			if(intent!=null){
				contentText = intent.getStringExtra(CONTENT_TEXT);
			}
		}else{
			contentText = savedInstanceState.getString(CONTENT_TEXT);
		}
		tv_chat_big = (TextView) findViewById(R.id.tv_chat_big);
		setSmilyContent(contentText, tv_chat_big);
		tv_chat_big.setOnClickListener(new OnClickListener() {
            @Override
			public void onClick(View v) {
            	mScrolling = false;
            	finish();
            }
        });
    	// 根据文本行数设置对齐模式：单行居中，多行靠左
    	tv_chat_big.post(new Runnable() {
            @Override
			public void run() {
            	if (tv_chat_big.getLineCount() <= 1) {
            		tv_chat_big.setGravity(Gravity.CENTER);
            	}else {
					tv_chat_big.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				}
            }
        });
    	big_text_frame = (ScrollView) findViewById(R.id.big_text_frame);
    	// 点击任意区域，退出当前Activity
    	big_text_frame.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
            	// 如果是ACTION_MOVE事件，则设置标志
            	if (event.getAction() == MotionEvent.ACTION_MOVE) {
            		mScrolling = true;
            	// 如果不是ACTION_MOVE事件
            	}else {
            		// 如果之前没有发生过ACTION_MOVE事件，则直接finish()
					if (mScrolling == false) {
						mScrolling = false;
						finish();
					}
				}
            	// Returning false lets the ScrollView still receive the event, so it can scroll.
            	return false;
            }
        });
    	ActivityController.addActivity(this);
	}
	
    @Override
	protected void onSaveInstanceState(Bundle outState) {
        outState.putString(CONTENT_TEXT, contentText);
        super.onSaveInstanceState(outState);
    }
    
    @Override
	protected void onDestroy() {
        super.onDestroy();
        ActivityController.finishSingleActivity(this);
    }
    
    /**
     * 设置文本消息的实际内容
     */
    private void setSmilyContent(String contentText,TextView content) {
    	int size = (int) content.getTextSize();
    	IMSmilyCache smilyManager = IMSmilyCache.getInstance();
    	CharSequence smilySpanStr =null;
    	if(contentText==null){
        	smilySpanStr = mSmilyContentCache.get(contentText);
        	if(smilySpanStr!=null){
        		content.setText(smilySpanStr);
        	}else{
        		smilySpanStr = smilyManager.getSmilySpan(this, contentText, size, false);
        		mSmilyContentCache.put(contentText, smilySpanStr);
        		content.setText(smilySpanStr);
        	}
    	}else{
    		smilySpanStr = mSmilyContentCache.get(contentText);
    		if(smilySpanStr!=null){
    			content.setText(smilySpanStr);
    		}else{
    			smilySpanStr = smilyManager.getSmilySpan(this, String.valueOf(contentText+" "), size, false);
    			mSmilyContentCache.put(contentText, smilySpanStr);
    			content.setText(smilySpanStr);
    		}
    	}
    }
    /**
	 * 进入详细信息界面
	 * 
	 * @param context
	 * @param contentText
	 */
	public static void startBigTextActivity(Context context,
			String contentText) {
		Intent intent = new Intent(context, BigTextActivity.class);
		intent.putExtra(CONTENT_TEXT, contentText);
		context.startActivity(intent);
	}
}
