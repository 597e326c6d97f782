/*
 * Shows the full group list screen: a title bar labelled with titleStr, whose back button closes
 * the activity, above a frame that hosts one ChatGroupListFragment. onCreate sets the layout, then
 * inintViews binds the bar, then initData colours it and adds the fragment.
 */
package com.example.is.activities.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.fragments.ChatGroupListFragment;
import com.example.is.utils.ui.NaviBarUtil;

public class ChatGroupListActivity extends BaseActivitySimple {

	private RelativeLayout layout;
	private TextView titleView;
	private ImageButton backImg;
	
	private String navicolor;
	
	private final String titleStr = "全部群";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_title_and_frame);

        NaviBarUtil.initSystemBar(this);
		// inintViews must run first, since initData paints the layout field that inintViews
		// assigns.
		inintViews();
		initData();
	}
	
	
	private void inintViews(){
		layout = (RelativeLayout)findViewById(R.id.web_title_layout);
		
		titleView = (TextView)findViewById(R.id.title);
		backImg = (ImageButton)findViewById(R.id.titleBack);
		
		titleView.setText(titleStr);
		backImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				ChatGroupListActivity.this.finish();
			}
		});
	}
	
	
	private void initData(){
		// A value such as 0xFF3366 becomes #FF3366, the form Color.parseColor accepts; a null
		// value or one without 0x falls back to R.color.zhuangtailan.
		if(navicolor!=null&&navicolor.contains("0x")){
			navicolor = navicolor.replace("0x", "#");
			layout.setBackgroundColor(Color.parseColor(navicolor));
		}else{
			layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}
		
		// On recreation the fragment manager restores the fragment already in this frame, so this
		// check stops a second copy being added on top of it.
		if(getSupportFragmentManager().findFragmentById(R.id.frame_chat_friend) == null){
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.frame_chat_friend, new ChatGroupListFragment());
			transaction.commit(); // 提交事务
		}
		
	}
	
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	/**
	 * 开启聊天群列表页
	 */
	public static void startChatGroupListActivity(Context context){
		Intent intent = new Intent(context, ChatGroupListActivity.class);
		context.startActivity(intent);
	}
	
}
