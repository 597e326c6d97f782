/*
 * Binds a list of PersonBean contacts to address-book rows, each with a circular avatar, a grid of
 * tag icons and a letter header shown only at the first row of each sort-letter group. Each row's
 * buttons open an SMS or call dialog, start a chat, or open the contact's profile. Starting a chat
 * goes through gotoHxSingleChat. If the chat client is already logged in, it goes straight to
 * startYWSignalChat. Otherwise it posts the user's own details to the server at schoolIP, logs in
 * with the returned account, stores the new IMKit in LoginSampleHelper, and only then opens the
 * conversation.
 */
package com.example.is.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.bumptech.glide.Glide;
import com.example.is.ISApplication;
import com.example.is.R;
import com.example.is.adapter.quan.IconImageAdapter;
import com.example.is.bean.jsonbean.IniitChatUserJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.bean.setting.PersonBean;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.chat.YWOperationUtil;
import com.example.is.utils.tool.DataHolder;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.ui.GlideCircleColorTransform;
import com.example.is.utils.ui.IconFontTextView;
import com.example.is.utils.ui.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 校友录的适配器类
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	// 聊天功能的key
	private static final String APP_KEY = "YOUR_APP_KEY";

	/**
	 * Holds the caller's list itself, replaced wholesale by updateListView; it must be non-null
	 * because getCount reads its size directly.
	 */
	private List<PersonBean> list = null;
	private Context mContext;
	/**
	 * Base server address; gotoHxSingleChat appends the init-user method path from resources to
	 * it.
	 */
	private String schoolIP;

	/**
	 * 初始化camplis的每项视图
	 *
	 * @param mContext    上下文信息
	 */
	public SortAdapter(Context mContext, List<PersonBean> list, String mySchoolIp) {
		this.list = list;
		this.mContext = mContext;
		this.schoolIP = mySchoolIp;
	}

	/**
	 * 更新校友录每项的数据
	 *
	 */
	public void updateListView(List<PersonBean> list) {
		// The list is used in the given order, so it should already be grouped by sort letter: a
		// letter header appears only at the first row carrying that letter.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled, so a new view and ViewHolder are built only when no view is passed in,
	 * and the holder rides in the view's tag. Every text, image, grid adapter and click listener
	 * is set again on each call, because a recycled view still carries the previous contact's data
	 * and listeners.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		final PersonBean mContent = list.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.user_list_item,
					null);
			viewHolder.freiendItemView = (RelativeLayout)view.findViewById(R.id.rl_friend_item);
			viewHolder.tv_phoneNumber = (TextView) view
					.findViewById(R.id.txt_user_phone_number);
			viewHolder.tvName = (TextView) view.findViewById(R.id.txt_user_name);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.txt_catalog);
			viewHolder.userHeadView = (ImageView) view.findViewById(R.id.user_head);
			viewHolder.sendSmsBtn = (IconFontTextView) view.findViewById(R.id.id_send_sms);
			viewHolder.sendPhoneBtn = (IconFontTextView) view.findViewById(R.id.id_send_phone);
			viewHolder.sendMessageBtn = (IconFontTextView) view.findViewById(R.id.id_send_message);
			viewHolder.iconGrid = (GridView) view.findViewById(R.id.grid_icons);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置，则表示潜在新的Section的开始。
		if (position == getPositionForSection(section)) {
			// Example with sort letters A, A, B: row 0 gets 'A' and getPositionForSection('A')
			// returns 0, so it shows a header. Row 1 also gets 0, which doesn't match 1, so its
			// header is hidden. Row 2 gets 2 for 'B' and shows one.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvName.setText(mContent.getName());
		viewHolder.tv_phoneNumber.setText(mContent.getPhone1());
		// 显示人物图像
		Glide.with(mContext).load(mContent.getPhoto())
				.placeholder(R.drawable.userbt)
				.error(R.drawable.userbt)
				.dontAnimate()
				.fitCenter()
				.transform(new GlideCircleColorTransform(mContext, 1, mContext.getResources().getColor(R.color.white)))
				.into(viewHolder.userHeadView);
		// 设置标签图标列表
		viewHolder.iconGrid.setAdapter(new IconImageAdapter(mContent.getIconList(), mContext, 15));
		// 点击发送短信
		viewHolder.sendSmsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace is stripped from the first number for the format check and the
				// single-number dialog; the two-number chooser lists both numbers as stored.
				String phonenumber = mContent.getPhone1() != null ? mContent.getPhone1().replaceAll("\\s*", "") : null;
				if (phonenumber != null) {
					// A non-empty second number takes precedence: the user picks either number and
					// no format check is made. Otherwise the stripped first number must pass
					// isPhoneNumber before a confirm dialog appears.
					if (mContent.getPhone2() != null && !mContent.getPhone2().equals("")) {
						AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
						alert.setTitle(R.string.choose);
						final String[] phonestrArrays = new String[]{mContent.getPhone1(), mContent.getPhone2()};
						alert.setItems(phonestrArrays, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is the tapped index in phonestrArrays: 0 for the first
								// number, 1 for the second.
								String resultPhone = phonestrArrays[which];
								Uri smsToUri = Uri.parse("smsto:" + resultPhone);
								// ACTION_SENDTO with an smsto: URI opens a messaging app with the
								// number as recipient.
								Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
								mContext.startActivity(mIntent);
							}
						});
						alert.setCancelable(true);
						alert.create().show();
					} else if (isPhoneNumber(phonenumber)) {
						final String finalPhone = phonenumber;
						AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
						alert.setMessage(mContext.getString(R.string.alert_message) + phonenumber);
						alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri smsToUri = Uri.parse("smsto:" + finalPhone);
								Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
								mContext.startActivity(mIntent);
							}
						});
						alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alert.setCancelable(true);
						alert.create().show();
					} else {
						// Reached when the only number isn't an 11-digit mobile number, for
						// example a 10-digit one, so no SMS is offered.
						ToastUtil.showToast(mContext, R.string.smsmsg3);
					}
				} else {
					ToastUtil.showToast(mContext, R.string.smsmsg3);
				}

			}
		});
		// 点击拨打电话
		viewHolder.sendPhoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Number selection works exactly as for the SMS button. The chosen number is
				// dialled with ACTION_CALL, which places the call without the dialer confirming
				// and needs the CALL_PHONE permission.
				String phonenumber = mContent.getPhone1() != null ? mContent.getPhone1().replaceAll("\\s*", "") : null;
				if (phonenumber != null) {
					if (mContent.getPhone2() != null && !mContent.getPhone2().equals("")) {
						final String[] phonestrArrays = new String[]{mContent.getPhone1(), mContent.getPhone2()};
						AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
						alert.setTitle(R.string.choose);
						alert.setItems(phonestrArrays, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String resultPhone = phonestrArrays[which];
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + resultPhone));
								mContext.startActivity(intent);
							}
						});
						alert.setCancelable(true);
						alert.create().show();
					} else if (isPhoneNumber(phonenumber)) {
						final String finalPhone = phonenumber;
						AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
						alert.setMessage(mContext.getString(R.string.alert_dial) + phonenumber);
						alert.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + finalPhone));
								mContext.startActivity(intent);
							}
						});
						alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alert.setCancelable(true);
						alert.create().show();
					} else {
						ToastUtil.showToast(mContext, R.string.smsmsg3);
					}
				} else {
					ToastUtil.showToast(mContext, R.string.smsmsg3);
				}

			}
		});
		// 点击聊天功能，进入聊天界面
		viewHolder.sendMessageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加快速点击屏蔽
				if (!FastDoubleClickUtil.fastDoubleClick()) {
					// The chat ID is schoolId + "_" + id, the same key the profile click uses; for
					// example, school 12 and user 345 give "12_345". The image argument is passed
					// empty.
					gotoHxSingleChat(mContent.getSchoolId() + "_" + mContent.getId(), mContent.getName(), mContent.getSchoolId(), "");
				}
			}
		});
		// 点击好友条目查看好友具体信息
		viewHolder.freiendItemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile screen gets its details as a string map handed to
				// YWOperationUtil.gotoUserInfo. The ID uses the same schoolId_id form as the chat
				// button.
				Map<String, String> map = new HashMap<String, String>();
				map.put("huanxinID", mContent.getSchoolId() + "_" + mContent.getId());//用户账号
				map.put("huanxinNick", mContent.getName());//昵称
				map.put("huanxinImg", mContent.getPhoto());//用户头像
				map.put("appkey", APP_KEY);//聊天功能的key
				YWOperationUtil.gotoUserInfo(map, mContext);
			}
		});
		return view;

	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 *
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top returns the first row whose upper-cased first sort letter
		// equals the section char. For example, section 'B' (66) on letters A, A, B gives 2. It
		// returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {

		// The section is the first char of the row's sort letters as an int, so "B" gives 66. The
		// string must be non-null and non-empty, or this throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	public Object[] getSections() {
		return null;
	}

	/**
	 * Caches a row's child views so recycled rows skip repeated findViewById lookups.
	 */
	static final class ViewHolder {
		TextView tvLetter;
		TextView tv_phoneNumber;
		TextView tvName;
		RelativeLayout freiendItemView;
		ImageView userHeadView;
		IconFontTextView sendSmsBtn;
		IconFontTextView sendPhoneBtn;
		IconFontTextView sendMessageBtn;
		GridView iconGrid;
	}

	/**
	 * 判断字符串是否是一个11位的合法手机号码
	 */
	private boolean isPhoneNumber(String input) {
		// Matches exactly 11 digits: a leading 1, a second digit from 3 to 8, then nine more
		// digits. For example, 13800000000 matches, but 12800000000 fails on its second digit. The
		// ^ and $ anchors make find() test the whole string.
		String regExp = "^[1]([3-8]{1}[0-9]{1})[0-9]{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(input);
		return m.find();
	}

	/**
	 * 进入会话界面
	 */
	public void gotoHxSingleChat(String huanxinID, String huanxinNick, String schoolID, String huanxinImage) {
		LoginSampleHelper.getInstance().getIMKit();
		// When already logged in, the contact's nickname goes to DataHolder and the conversation
		// opens at once. Otherwise the user's own chat account has to be set up and logged in
		// first.
		if (YWOperationUtil.isLoginChat()) {
			DataHolder.getInstance().setSignChatUserName(huanxinNick);
			startYWSignalChat(huanxinID);
		} else {
			final ProgressDialog baseProgressDialog;
			baseProgressDialog = new ProgressDialog(mContext);
			baseProgressDialog.setMessage(mContext.getString(R.string.chat_init_loading));
			// The dialog can be cancelled, but that doesn't stop the request; each callback branch
			// below dismisses it itself.
			baseProgressDialog.setCancelable(true);
			baseProgressDialog.show();
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// The chat account made and logged in is the user's own, as the tab screen makes it,
			// not the contact's.
			LoginResultInfoBean me = ((ISApplication) mContext.getApplicationContext()).getLoginInfo();
			String myImage = me.getChatPhoto();
			params.addBodyParameter("nickname", me.getChatName());
			params.addBodyParameter("appkey", APP_KEY);
			params.addBodyParameter("username", me.getUserID());
			params.addBodyParameter("slid", me.getSchoolID());
			// If the photo path contains /isschool/, only the segment after its first occurrence
			// (up to any next one) is kept and put under the picture host. For example,
			// "a/isschool/x.jpg" becomes the host path plus x.jpg. Otherwise the path is sent
			// unchanged, even when null.
			if (myImage != null && myImage.split("/isschool/").length >= 2) {
				params.addBodyParameter("iconPath", "http://pic.photos.example/isschool/" + myImage.split("/isschool/")[1]);
			} else {
				params.addBodyParameter("iconPath", myImage);
			}
			// The request is asynchronous, so login and opening the chat happen only inside these
			// callbacks; every failure path ends in the same network-error toast.
			http.send(HttpRequest.HttpMethod.POST, schoolIP + mContext.getString(R.string.method_init_user), params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					final String result = responseInfo.result;
					Gson gson = new Gson();
					IniitChatUserJsonBean jsonBean = gson.fromJson(result, IniitChatUserJsonBean.class);
					if (jsonBean.getSuccess()) {
						// On success the message carries the chat ID and its password joined by
						// @ispt@, so "u1@ispt@p" yields ID "u1" and password "p". A message with
						// fewer than two parts is handled like a failed request.
						String[] temp = jsonBean.getMessage().split("@ispt@");
						if (temp != null && temp.length >= 2) {
							final String userid = temp[0];
							final String password = temp[1];
							final Map<String, String> map = new HashMap<String, String>();
							// The ID is lower-cased for login and read back in that same form when
							// fetching the IMKit instance below.
							map.put("huanxinID", userid.toLowerCase());//用户账号
							map.put("password", password);//用户的密码
							YWOperationUtil.loginYWChat(map, new IWxCallback() {
								@Override
								public void onSuccess(Object... objects) {
									if (baseProgressDialog != null) {
										baseProgressDialog.dismiss();
									}
									// startYWSignalChat reads the kit from LoginSampleHelper, so
									// the freshly logged-in kit has to be stored before it is
									// called.
									YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(map.get("huanxinID"), APP_KEY);
									LoginSampleHelper.getInstance().setIMKit(mIMKit);
									DataHolder.getInstance().setSignChatUserName(huanxinNick);
									startYWSignalChat(huanxinID);
								}

								@Override
								public void onProgress(int progress) {

								}

								@Override
								public void onError(int code, String info) {
									if (baseProgressDialog != null) {
										baseProgressDialog.dismiss();
									}
									ToastUtil.showToast(mContext, R.string.network_error);
								}
							});
						} else {
							if (baseProgressDialog != null) {
								baseProgressDialog.dismiss();
							}
							ToastUtil.showToast(mContext, R.string.network_error);
						}
					} else {
						if (baseProgressDialog != null) {
							baseProgressDialog.dismiss();
						}
						ToastUtil.showToast(mContext, R.string.network_error);
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					if (baseProgressDialog != null) {
						baseProgressDialog.dismiss();
					}
					ToastUtil.showToast(mContext, R.string.network_error);
				}
			});
		}
	}

	/**
	 * 启动阿里百川聊天界面
	 * @param huanxinID 好友ID
     */
	private void startYWSignalChat(String huanxinID) {
		// Fetches the contact's profile first and opens the chat with the userId the contact
		// service returns, not the ID passed in. A null or empty result, or an error, shows the
		// cannot-chat toast instead.
		ArrayList<String> userIds = new ArrayList<String>();
		userIds.add(huanxinID);
		LoginSampleHelper.getInstance().getIMKit().getContactService()
				.fetchUserProfile(userIds, APP_KEY, new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				if (result != null) {
					// result[0] is cast to a profile list; only its first entry is used, since a
					// single ID was requested.
					List<YWProfileInfo> mProfileInfoList = (List<YWProfileInfo>) result[0];
					if (mProfileInfoList != null && !mProfileInfoList.isEmpty()) {
						YWProfileInfo mYWProfileInfo = mProfileInfoList.get(0);
						Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(mYWProfileInfo.userId, APP_KEY);
						mContext.startActivity(intent);
					} else {
						ToastUtil.showToast(mContext, R.string.chat_friend_cannot_chat);
					}
				} else {
					ToastUtil.showToast(mContext, R.string.chat_friend_cannot_chat);
				}
			}

			@Override
			public void onError(int code, String info) {
				ToastUtil.showToast(mContext, R.string.chat_friend_cannot_chat);
			}

			@Override
			public void onProgress(int progress) {

			}
		});
	}
}
