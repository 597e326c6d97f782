/*
 * Shows one chat group (tribe): its member grid, its name with a head count, and a switch for
 * muting group alerts. onCreate reads the group id from saved state or the launching intent and
 * asks the tribe service for the group. On success the callback fetches the member list over HTTP,
 * fills groupList and builds the grid through showGridView, then syncs the switch from the tribe's
 * message receive type. Tapping the switch row asks the tribe service to mute or unmute, and
 * TribeMsgRecSetCallback re-syncs the switch on the main thread. Results from other screens arrive
 * in onActivityResult, where a group rename runs off the UI thread.
 */
package com.example.is.activities.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.base.ActivityController;
import com.example.is.base.BaseActivitySimple;
import com.example.is.bean.chat.GroupUserInfoDomain;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.ui.ChatExpandGridView;
import com.example.is.utils.ui.ChatSwitchButton;
import com.example.is.utils.ui.ImageViewSetUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailsActivity extends BaseActivitySimple implements View.OnClickListener{

	/**
	 * Points at the most recently created instance; onDestroy sets it back to null.
	 */
	public static GroupDetailsActivity instance;
	private String schoolID;
	private String schoolIP;
	private String userID;
	
	/**
	 * Filled by the getTribeFromServer callback; while it is null, showGridView only shows the
	 * network-error toast.
	 */
	private YWTribe group;
	private ProgressDialog progressDialog;
	
	/**
	 * Request codes matched against requestCode in onActivityResult.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
	
	private GridAdapter adapter;
	
	private ProgressBar loadingPB;
	private ChatSwitchButton switchButton;
	/**
	 * Suffix placed after the member count in the title, loaded from R.string.people in onCreate.
	 */
	String st = "";
	private static final String TAG = "GroupDetailsActivity";
	private IYWTribeService tribeService;
	/**
	 * Stays -1 when the launching intent carries no groupId extra.
	 */
	private long groupId;
	private int personNumber = 0;
	/**
	 * Members parsed by getGroupUsers; the grid adapter shows this same list.
	 */
	private List<GroupUserInfoDomain> groupList = new ArrayList<GroupUserInfoDomain>();
	private final static String GROUP_NO_PUSH = "0";
	private final static String GROUP_PUSH = "1";
	/**
	 * Last receive type read from mTribe; it stays 0 until a tribe is found, and 0 leaves the
	 * switch untouched.
	 */
	private int mMsgRecFlag = 0;
	/**
	 * Tribe object used for the mute setting, looked up lazily by initMsgRecFlags and re-read by
	 * toggleBlockGroup.
	 */
	private YWTribe mTribe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISApplication myApp = (ISApplication) getApplication();
		LoginResultInfoBean tempInfo = myApp.getLoginInfo();
		// Login info is read without a null check, so this screen needs a logged-in session.
		schoolID = tempInfo.getSchoolID();
		userID = tempInfo.getUserID();
		schoolIP = tempInfo.getSchoolIp();
		
		tribeService = LoginSampleHelper.getInstance().getIMKit().getTribeService();
		
		// A recreated activity takes the id stored by onSaveInstanceState; a fresh one takes the
		// extra put by startGroupDetailsActivity.
		if (savedInstanceState != null) {
			groupId = savedInstanceState.getLong("groupId");
		} else {
			Intent mIntent = getIntent();
			if (mIntent != null) {
				groupId = mIntent.getLongExtra("groupId", -1);	
			}
		}
		// If the tribe is found, the callback loads the members and syncs the mute switch; a null
		// tribe or any error closes the screen. initMsgRecFlags reads switchButton, which is
		// assigned further down in onCreate.
		IWxCallback callback = new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				group = (YWTribe) result[0];
				if(group==null){
					finish();
				}
				else{
					getGroupUsers();
					initMsgRecFlags();
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {

				finish();
			}

		};
		tribeService.getTribeFromServer(callback, groupId);
		// requestWindowFeature must precede setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group_details);
		
		RelativeLayout titleRelative = (RelativeLayout)findViewById(R.id.group_detail_title);
		titleRelative.setBackgroundColor(NaviBarUtil.getSystemBarColor(this));
		
		instance = this;
		st = getResources().getString(R.string.people);
		loadingPB = (ProgressBar) findViewById(R.id.progressBar);
		// INVISIBLE hides the bar but keeps its space in the layout.
		loadingPB.setVisibility(View.INVISIBLE);
		RelativeLayout rl_switch_block_groupmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		switchButton = (ChatSwitchButton) findViewById(R.id.switch_btn);
		
		// The whole row, not only the switch, routes taps to onClick and from there to
		// toggleBlockGroup.
		rl_switch_block_groupmsg.setOnClickListener(this);
		
		// Registered with ActivityController here and removed again in onDestroy.
		ActivityController.addActivity(this);
	}

	/**
	 * 群组成员gridadapter
	 */
	private class GridAdapter extends ArrayAdapter<GroupUserInfoDomain> {

		/**
		 * Layout inflated for each cell.
		 */
		private int res;
		/**
		 * Cleared by the grid's touch listener on ACTION_DOWN, which then refreshes the cells.
		 */
		public boolean isInDeleteMode;
		private List<GroupUserInfoDomain> objects;

		public GridAdapter(Context context, int textViewResourceId, List<GroupUserInfoDomain> objects) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			res = textViewResourceId;
			isInDeleteMode = false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Reuses the holder kept in the view's tag, so findViewById runs only when a cell is
			// first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(res, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.identifyImageView = (ImageView) convertView
						.findViewById(R.id.iv_parents_flag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LinearLayout button = (LinearLayout) convertView.findViewById(R.id.button_avatar);
			
			
			// getCount reports two more cells than there are members, and the last two positions
			// are hidden blanks. For example, with 3 members getCount is 5: positions 0 to 2 show
			// members, and 3 and 4 are invisible.
			if (position == getCount() - 1) {
				// 最后一项，填充空白按钮
				holder.textView.setText("");
				convertView.setVisibility(View.INVISIBLE);
			} else if (position == getCount() - 2) {
				holder.textView.setText("");
				convertView.setVisibility(View.INVISIBLE);
			} else { 
				final String random = "YOUR_APP_KEY";
				
				try {
					URLEncoder.encode(random, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				final String username = getItem(position).getUserName();
				final String imageUrl = getItem(position).getUserImg();
				
				final String userID = getItem(position).getUserID();
				
				
				Log.e("guggle","username是"+username);
					
				// Visibility is reset here because a recycled view may come from one of the hidden
				// blank positions.
				convertView.setVisibility(View.VISIBLE);
				button.setVisibility(View.VISIBLE);
				holder.textView.setText(username);
				
				// The flag icon shows when the user id contains F or the name contains 家长.
				// Otherwise it is hidden, which also clears it on recycled cells.
				if(userID!=null&&userID.contains("F")){
					if(holder.identifyImageView!=null)
						holder.identifyImageView.setVisibility(View.VISIBLE);
				}
				else if(username!=null&&username.contains("家长")){
					if(holder.identifyImageView!=null)
						holder.identifyImageView.setVisibility(View.VISIBLE);
				}
				else{
					if(holder.identifyImageView!=null)
						holder.identifyImageView.setVisibility(View.INVISIBLE);
				}
				
				ImageViewSetUtil.setISUserAvater(getContext(), imageUrl, holder.imageView);
				
				// A tap on the avatar opens that member's profile through YWOperationUtil, passing
				// id, nickname, image and appkey in the map.
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Map<String, String> tempParamMap = new HashMap<String, String>();
						
						tempParamMap.put("huanxinID", userID);
						tempParamMap.put("huanxinNick", username);
						tempParamMap.put("huanxinImg", imageUrl);
						tempParamMap.put("appkey", random);
						
						YWOperationUtil.gotoUserInfo(tempParamMap, GroupDetailsActivity.this);
	
					}
				});
			}
			return convertView;
		}
	
		@Override
		public int getCount() {
			// Adds two cells at the end; getView hides them and never calls getItem for them.
			return super.getCount() + 2;
		}

	}

	/**
	 * 显示群组成员
	 */
	private void showGridView(final List<GroupUserInfoDomain> members ) {
		
		// personNumber is kept so a later rename can rebuild the title with the same count.
		personNumber = members.size();
		
		// An empty member list or a missing tribe is reported as a network error, and the grid
		// gets no adapter.
		if(personNumber>0&&group!=null){
			
			final ChatExpandGridView userGridview = (ChatExpandGridView) findViewById(R.id.gridview);
			// The title just below reads the name, "(", the count and then st; a group named Class
			// 1 with 3 members gets "Class 1(3" followed by st.
			Log.e("guggle","members是"+members.toString());
			((TextView) findViewById(R.id.group_name)).setText(group.getTribeName()+ "("
					+ personNumber + st);
			adapter = new GridAdapter(this, R.layout.em_grid, members);
			userGridview.setAdapter(adapter);
			// ACTION_DOWN leaves delete mode and redraws, and ACTION_UP forwards a click.
			// Returning true means the grid's own onTouchEvent does not run for events that reach
			// this listener.
			userGridview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (adapter.isInDeleteMode) {
							adapter.isInDeleteMode = false;
							adapter.notifyDataSetChanged();
						}
						break;
					case MotionEvent.ACTION_UP:
						v.performClick();
						break;
					default:
						break;
					}
					return true;
				}
			});
		}else{
			showToastMsg(R.string.network_error);
		}

		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onCreate reads back when the activity is recreated.
		outState.putLong("groupId", groupId);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		final String login_errorString=getResources().getString(R.string.being_added);
		final String quit_error=getResources().getString(R.string.is_quit_the_group_chat);
		final String is_dissolution=getResources().getString(R.string.chatting_is_dissolution);
		final String is_empty=getResources().getString(R.string.are_empty_group_of_news);
		final String Modify_the_group_name=getResources().getString(R.string.is_modify_the_group_name);
		final String Modify_success=getResources().getString(R.string.Modify_the_group_name_successful);
		final String Modify_error=getResources().getString(R.string.change_the_group_name_failed_please);
		
		// Only RESULT_OK is handled; other result codes do nothing.
		if(resultCode==RESULT_OK){
		
			// The dialog is created once and reused across results, with its message replaced in
			// each case.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(login_errorString);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			
			switch (requestCode) {
			case REQUEST_CODE_ADD_USER:// 添加群成员
			{
					
				final String[] newmembers = data.getStringArrayExtra("newmembers");
				progressDialog.setMessage(login_errorString);
				progressDialog.show();
				
				
			}
				break;
			case REQUEST_CODE_EXIT: // 退出群
				
				progressDialog.setMessage(quit_error);
				progressDialog.show();
				
			
				
				break;
			case REQUEST_CODE_EXIT_DELETE: // 解散群
				
				
				progressDialog.setMessage(is_dissolution);
				progressDialog.show();
				
				

				break;
			
			case REQUEST_CODE_EDIT_GROUPNAME: //修改群名称
				// An empty or missing name skips the rename, and no dialog is shown.
				final String returnData = data.getStringExtra("data");
				if (!TextUtils.isEmpty(returnData)) {
					progressDialog.setMessage(Modify_the_group_name);
					progressDialog.show();
					// The tribe call runs on a worker thread, and view updates go back through
					// runOnUiThread. Any exception dismisses the dialog and shows Modify_error.
					new Thread(new Runnable() {
						public void run() {

							try {
								tribeService.modifyTribeInfo(null, 123456, "newTribeName", "newTribeNotice");
								// On success the title is rebuilt from the returned name and the
								// saved personNumber; for example, New with 3 members gives
								// "New(3" followed by st.
								runOnUiThread(new Runnable() {
									public void run() {
					
										((TextView) findViewById(R.id.group_name)).setText(returnData + "("
												+ personNumber + st);
										progressDialog.dismiss();
										// Duration 0 is Toast.LENGTH_SHORT.
										Toast.makeText(getApplicationContext(), Modify_success, 0).show();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										Toast.makeText(getApplicationContext(), Modify_error, 0).show();
									}
								});
							}

						}
					}).start();
				
					
				}
				break;
			default:
				break;
			}
		}
		
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_block_groupmsg:
			toggleBlockGroup();
			break;

		default:
			break;
		}
	}

	/**
	 * Each branch re-reads the tribe into mTribe before the service call, so
	 * TribeMsgRecSetCallback reads the receive type from that same object.
	 */
	private void toggleBlockGroup() {
		// The switch is open while the group alerts (type 1), so a tap on an open switch blocks.
		if(switchButton.isSwitchOpen()){
			Log.d(TAG, "change to block group msg");
			IYWTribeService tribeService = LoginSampleHelper
					.getInstance().getIMKit()
					.getTribeService();
			mTribe = tribeService.getTribe(groupId);
			tribeService.receiveNotAlertTribeMsg(mTribe, new TribeMsgRecSetCallback());
		}else{
			Log.d(TAG, "change to unblock group msg");
			IYWTribeService tribeService = LoginSampleHelper
					.getInstance().getIMKit()
					.getTribeService();
			mTribe = tribeService.getTribe(groupId);
			tribeService.unblockTribe(mTribe, new TribeMsgRecSetCallback());
		}
		
	}

	
	/**
	 * Shared by the mute and unmute calls. Results are posted to the main looper, so the toast and
	 * the switch update run on the UI thread whichever thread invokes the callback.
	 */
	class TribeMsgRecSetCallback implements IWxCallback {

		private Handler uiHandler = new Handler(Looper.getMainLooper());

		@Override
		public void onError(int code, String info) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					showToastMsg("设置免打扰失败");
				}
			});
		}
		@Override
		public void onProgress(int progress) {
		}
		@Override
		public void onSuccess(Object... result) {
			// Reads the new type from mTribe; initMsgRecFlags then reads it again and sets the
			// switch.
			mMsgRecFlag = mTribe.getMsgRecType();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					initMsgRecFlags();
				}
			});
		}
	}
	
	/**
	 * mTribe is looked up only when it is null; if the tribe is still missing, the previous
	 * mMsgRecFlag is applied.
	 */
	private void initMsgRecFlags() {
		if (mTribe == null) {
			mTribe = tribeService.getTribe(groupId);
		}
		if (mTribe != null) {
			mMsgRecFlag = mTribe.getMsgRecType();
		}
		setMsgRecTypeLabel(mMsgRecFlag);
	}
	
	// 1: 接收并提醒, 2: 接收不提醒
	private void setMsgRecTypeLabel(int flag) {
		// Types other than 1 and 2 leave the switch as it is.
		switch (flag) {
			case 1:
				
				switchButton.openSwitch();
				
				break;
			case 2:
				
				switchButton.closeSwitch();
				
				break;
			default:
				break;
		}
	}

	/**
	 * Reports RESULT_OK to the launching screen, as onBackPressed does, then closes.
	 */
	public void back(View view) {
		setResult(RESULT_OK);
		finish();

	}

	

	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it no longer points at this destroyed activity.
		instance = null;
		ActivityController.finishSingleActivity(this);
	}

	/**
	 * Holds a cell's views so getView looks them up only once per inflated cell.
	 */
	private static class ViewHolder {
		ImageView imageView;
		ImageView identifyImageView;
		TextView textView;
	}
	
	/**
	 * Posts slid, chatroomid and appkey to schoolIP plus the method path from
	 * R.string.method_get_group_users, and expects a JSON array of members in return.
	 */
	private void getGroupUsers(){
		HttpUtils httpUtils = new HttpUtils();
		
		String getGroupUsersUrl = schoolIP+getString(R.string.method_get_group_users);
		
		RequestParams reqParam = new RequestParams();
		reqParam.addBodyParameter("slid", schoolID); 
		reqParam.addBodyParameter("chatroomid", String.valueOf(groupId)); //聊天室ID
		
		reqParam.addBodyParameter("appkey", "YOUR_APP_KEY");
		
		httpUtils.send(HttpRequest.HttpMethod.POST, getGroupUsersUrl, reqParam, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException e, String msg) {
				showToastMsg(R.string.network_error);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A body that is not a JSON array, or an entry without nickname, photo or
					// reguserid, throws JSONException and ends in the network-error toast.
					JSONArray jsonArray = new JSONArray(responseInfo.result);
					
					for(int i=0; i<jsonArray.length(); i++){
						JSONObject tempJson = jsonArray.getJSONObject(i);
						String tempUserName = tempJson.getString("nickname");  //昵称
						String tempImageUrl = tempJson.getString("photo");
						String tempUserID = tempJson.getString("reguserid");   //用户名
						String groupUserName = "";
						
						// The name is cut at its last "(", so "Wang(3)" becomes "Wang" and
						// "A(b)(c)" becomes "A(b)"; names without "(" are kept whole.
						if((tempUserName.lastIndexOf("(")>-1)){
							groupUserName = tempUserName.substring(0, tempUserName.lastIndexOf("("));
						}else{
							groupUserName = tempUserName;
						}
						
						String groupImageUrl = "";
						
						// Paths containing /isschool/ or /isedu/ are rebased on schoolIP, so
						// "x/isschool/img/a.png" becomes schoolIP + "/img/a.png". If the split
						// does not give exactly two pieces, for example when the marker appears
						// twice, the URL stays empty. Other URLs are used unchanged.
						if(tempImageUrl.contains("/isschool/")){
							String[] tempImageList = tempImageUrl.split("/isschool/");
							
							if(tempImageList!=null&&tempImageList.length==2){
								groupImageUrl = schoolIP +"/"+tempImageList[1];
							}
							
						}else if(tempImageUrl.contains("/isedu/")){
							String[] tempImageList = tempImageUrl.split("/isedu/");
							
							if(tempImageList!=null&&tempImageList.length==2){
								groupImageUrl = schoolIP +"/"+tempImageList[1];
							}
						}else{
							groupImageUrl = tempImageUrl;
						}
						
						GroupUserInfoDomain tempGroupUser = new GroupUserInfoDomain();
						tempGroupUser.setUserID(tempUserID);
						tempGroupUser.setUserName(groupUserName);
						tempGroupUser.setUserImg(groupImageUrl);
						
						// Entries are appended to the field list without clearing it first, and
						// the whole list then goes to showGridView.
						groupList.add(tempGroupUser);
					}
					
					Log.e("guggle","imageUrl是"+groupList.toString());
					showGridView(groupList);
					
				} catch (JSONException e) {
					e.printStackTrace();
					showToastMsg(R.string.network_error);
				}
				
			}
		});
	}
	
	/**
	 * Passes the id under the groupId key that onCreate reads; the activity closes itself if the
	 * tribe lookup fails.
	 */
	public static void startGroupDetailsActivity(Context context, long groupId){
		Intent intent = new Intent(context, GroupDetailsActivity.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
		
	}
	
	
}
