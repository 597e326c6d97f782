/*
 * Shows one user's circle page: a header with post count, like count, name and avatar, above a
 * pull-to-refresh list of that user's posts that is fetched one page at a time through the
 * presenter. The user comes from saved state or the launching intent. onCreate builds the request
 * URL from the logged-in school address and makes the first request for page 0. Pulling down
 * reloads page 0 and pulling up asks for the next page. refreshList, setHeadView and
 * RefreshComplete are the view callbacks that take in the results, and isRefreshing blocks a
 * second pull until RefreshComplete clears it.
 */
package com.example.is.activities.quan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.is.ISMsgConstant;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.adapter.quan.QuanUserConterAdapter;
import com.example.is.base.BaseMVPActivity;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.QuanUser;
import com.example.is.presenter.QuanConterPresenter;
import com.example.is.utils.ui.GlideCircleColorTransform;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.view.IQuanConterView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户主页
 */

public class QuanConterActivity extends BaseMVPActivity<IQuanConterView, QuanConterPresenter> implements
		PullToRefreshBase.OnRefreshListener<ListView>, IQuanConterView {

	private RelativeLayout layout; // 顶部背景
	private ImageButton backBtn; // 返回键
	private PullToRefreshListView mListView;
	private QuanUserConterAdapter adapter;
	private ArrayList<QuanItem> items = new ArrayList<>();
	private TextView userNameText;
	private TextView title;

	private TextView quanContent;
	private TextView commentContent;
	private ImageView userHead;
	private ImageView flagView;
	private String getContentInfoUrl;
	private String navicolor;
	private String schoolIP;
	private ISApplication app;
	private static final String INTENT_KEY_USER = "user";
	private QuanUser conterUser;
	/**
	 * Zero-based page index. Whenever it is 0, refreshList replaces the list instead of appending
	 * to it.
	 */
	private int pageNo = 0;
	/**
	 * Set in onRefresh and cleared only in RefreshComplete. While it is true, further pulls are
	 * ignored.
	 */
	private boolean isRefreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quan_user_conter);
		NaviBarUtil.initSystemBar(this);
		if (savedInstanceState != null) {
			conterUser = (QuanUser) savedInstanceState.getSerializable(INTENT_KEY_USER);
		} else if (getIntent() != null) {
			conterUser = (QuanUser) getIntent().getSerializableExtra(INTENT_KEY_USER);
		} else {
			showToastMsg(R.string.toast_no_data);
			finish();
		}
		// finish() does not stop execution, so this check is what keeps setup from running without
		// a user. That covers both a missing extra and the branch that already finished.
		if (conterUser == null) {
			Toast.makeText(this, "未获取到用户信息", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			findViews();
			app = (ISApplication) getApplication();
			LoginResultInfoBean loginResultInfoBean = app.getLoginInfo();
			navicolor = loginResultInfoBean.getNavicolor();
			schoolIP = loginResultInfoBean.getSchoolIp();
			// A value such as "0x3F51B5" becomes "#3F51B5" so Color.parseColor accepts it. Null or
			// any value without "0x" uses the resource colour instead.
			if (null != navicolor && navicolor.contains("0x")) {
				navicolor = navicolor.replace("0x", "#");
				layout.setBackgroundColor(Color.parseColor(navicolor));
			} else {
				layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
			}
			adapter = new QuanUserConterAdapter(items, this);
			mListView.setAdapter(adapter);
			showLoading(R.string.loading_get_info, true);
			// Kept in a field so pulls and activity results reuse the same URL.
			getContentInfoUrl = schoolIP + getString(R.string.method_find_quanzi_byuser);
			p.getConterInfo(getContentInfoUrl, pageNo, conterUser.getUserId());
		}

	}

	private void findViews() {
		title = (TextView) findViewById(R.id.title);
		backBtn = (ImageButton) findViewById(R.id.titleBack);
		layout = (RelativeLayout) findViewById(R.id.web_title_layout);
		userHead = (ImageView) findViewById(R.id.user_head);
		flagView = (ImageView) findViewById(R.id.iv_parents_flag);
		userNameText = (TextView) findViewById(R.id.user_name);
		quanContent = (TextView) findViewById(R.id.quan_content);
		commentContent = (TextView) findViewById(R.id.comment_content);
		mListView = (PullToRefreshListView) findViewById(R.id.user_quan_list);
		// Enables both pull-down and pull-up. Only the pull-up (footer) labels are replaced here.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_loading));
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shifted by one because the refreshable list counts its header row at position 0.
				QuanItemDeatilsActivity.startActivity(QuanConterActivity.this, items.get(position - 1).getId());
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lets the savedInstanceState branch of onCreate restore the user after the activity is
		// recreated.
		if (conterUser != null) {
			outState.putSerializable(INTENT_KEY_USER, conterUser);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (isRefreshing) {
			return;
		} else {
			isRefreshing = true;
			// The header means a pull down, which restarts at page 0. The footer means a pull up,
			// which advances pageNo before requesting.
			if (mListView.isHeaderShown()) {
				pageNo = 0;
				p.getConterInfo(getContentInfoUrl, pageNo, conterUser.getUserId());
			} else if (mListView.isFooterShown()) {
				pageNo++;
				p.getConterInfo(getContentInfoUrl, pageNo, conterUser.getUserId());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// After the detail screen reports RESULT_OK, the list reloads from page 0 so changes
			// made there show up.
			case ISMsgConstant.INTENT_TO_QUAN_DEATIL:
				pageNo = 0;
				p.getConterInfo(getContentInfoUrl, pageNo, conterUser.getUserId());
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 静态方法启动新的实例
	 */
	public static void startActivity(Context context, QuanUser user) {
		Intent intent = new Intent(context, QuanConterActivity.class);
		intent.putExtra(INTENT_KEY_USER, user);
		context.startActivity(intent);
	}

	@Override
	public QuanConterPresenter createPersenter() {
		return new QuanConterPresenter(this, schoolIP);
	}

	@Override
	public void refreshList(ArrayList<QuanItem> items) {
		// On page 0 the old items are cleared before the new ones are added.
		if (pageNo == 0) {
			this.items.clear();
		}
		if (null != items && items.size() > 0) {
			this.items.addAll(items);
			mListView.setFocusableInTouchMode(true);
			adapter.notifyDataSetChanged();
			// Jumps back to the top only for a first-page load. Appended pages keep the scroll
			// position.
			if (pageNo <= 0) {
				mListView.getRefreshableView().setSelection(0);
			}
		} else {
			// Undoes the increment from the pull-up, so the same page is asked for again next
			// time. For example, an empty page 2 sets pageNo back to 1. When the result is for
			// page 0, the cleared list is still redrawn.
			pageNo--;
			Toast.makeText(this, "暂无更多数据", Toast.LENGTH_SHORT).show();
			if (pageNo <= 0) {
				mListView.setFocusableInTouchMode(true);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/*************************** 接口方法 ********************************************/

	@Override
	public void setHeadView(HashMap<String, Object> hashMap) {
		// The counts are unboxed from Integer, so a missing count key throws a
		// NullPointerException. The server name and avatar path overwrite the fields of
		// conterUser.
		int quanziCount = (Integer) hashMap.get("quanziCount");
		int zanCount = (Integer) hashMap.get("zanCount");
		String UserPath = (String) hashMap.get("UserPath");
		String UserName = (String) hashMap.get("UserName");
		quanContent.setText(String.valueOf(quanziCount));
		commentContent.setText(String.valueOf(zanCount));
		conterUser.setUserName(UserName);
		conterUser.setHeadPath(UserPath);
		if (null != conterUser.getUserName() && !conterUser.getUserName().equals("")) {
			title.setText(conterUser.getUserName() + "的圈子");
			userNameText.setText(conterUser.getUserName());
		}
		if (null != conterUser.getHeadPath() && !conterUser.getHeadPath().equals("")) {
			Glide.with(this).load(conterUser.getHeadPath())
					.centerCrop()
					.placeholder(R.drawable.ease_default_avatar)
					.transform(
							new GlideCircleColorTransform(this, 1, getResources().getColor(R.color.white)))
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(userHead);
			// The flag icon depends on the user ID containing "F". It is only updated when a head
			// path is present.
			if (conterUser.getUserId().contains("F")) {
				flagView.setVisibility(View.VISIBLE);
			} else {
				flagView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void RefreshComplete() {
		// The initial load and activity-result reloads never set isRefreshing, so this guard calls
		// onRefreshComplete only after a real pull.
		if (isRefreshing) {
			isRefreshing = false;
			mListView.onRefreshComplete();
		}
	}
}
