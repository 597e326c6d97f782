/*
 * Customizes the IM kit's chat page: what happens on message taps and long presses, how custom
 * messages are drawn, and which reply-bar buttons appear. Custom messages (subtype 66 or 17) carry
 * a JSON body whose "customizeMessageType" field picks one of three bubbles: link notice, red
 * packet, or recall notice. Red-packet taps open a grab popup, and each opened packet is recorded
 * in a local database so the bubble can be redrawn as opened. State is shared across callbacks:
 * the static voice-mode flag and the isAdmin flag. isAdmin is set asynchronously when a chat opens
 * and is read later by the long-press menu.
 */
package com.example.is.utils.chat.sample;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.lib.model.datamodel.YWDataBaseUtils;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.bumptech.glide.Glide;
import com.example.is.ISApplication;
import com.example.is.ISKeyConstant;
import com.example.is.R;
import com.example.is.activities.chat.RedPacketDetailActivity;
import com.example.is.activities.myis.ISFirstWebviewActivity;
import com.example.is.activities.pay.PayRedPacketActivity;
import com.example.is.activities.tool.BigTextActivity;
import com.example.is.bean.dbbean.DBRedPacket;
import com.example.is.bean.jsonbean.FindReplyBarJsonBean;
import com.example.is.bean.jsonbean.FlagJsonBean;
import com.example.is.bean.jsonbean.GrabRedPacketDetailJsonBean;
import com.example.is.bean.jsonbean.GrabRedPacketJsonBean;
import com.example.is.bean.login.LoginResultInfoBean;
import com.example.is.db.DBHelper;
import com.example.is.db.RedPacketDao;
import com.example.is.utils.chat.LoginSampleHelper;
import com.example.is.utils.tool.FastDoubleClickUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.tool.WebUrlParamUtil;
import com.example.is.utils.ui.HongbaoAnimation;
import com.example.is.utils.ui.ImageViewSetUtil;
import com.example.is.utils.ui.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChattingOperationCustomSample extends IMChattingPageOperateion {
	private static final int CAMERA_WITH_DATA = 60001;
	public static final int IMAGE_CAMERA_WITH_DATA = 60003;
	private static final int IMAGE_PHOTO_PICKED_WITH_DATA = 60004;
	private static final int PHOTO_PICKED_WITH_DATA = 60002;
	private static final String TAG = "ChattingOperationCustomSample";
	/**
	 * Conversation that sendP2PCustomMessage sends through; it has to be set before that static
	 * method is called.
	 */
	private static YWConversation mConversation;
	/**
	 * Static, so every instance and every chat shares it. The long-press menu toggles it, and
	 * useInCallMode hands it to the kit.
	 */
	private static boolean mUserInCallMode = false;
	YWIMKit mIMKit;
    /**
     * Item id of the red-packet button. It is also the base for server-configured buttons, which
     * get ITEM_ID_1 + i + 1 (2, 3, 4, …).
     */
    private static int ITEM_ID_1 = 1;
    private static int ITEM_ID_2 = 2;
    private static int ITEM_ID_3 = 3;

    public static int count = 1;

	private PopupWindow popupWindow;
	/**
	 * 1 when the current user is an admin of the open tribe chat, otherwise 0. It is written by
	 * the async callback in ywMessageToSendWhenOpenChatting and read by the long-press menu to
	 * offer recall.
	 */
	int isAdmin = 0;
	private long LastClickTime = 0L;

	/**
	 * View types returned by getCustomViewType; each must stay within [0, typeCount - 1] for the
	 * kit's view recycling.
	 */
	private final int type_0 = 0;
	private final int type_1 = 1;
	private final int type_2 = 2;
	private final int type_3 = 3;

	/**
	 * Must equal the number of custom view types above (type_0 to type_3), otherwise
	 * getCustomViewType can return an out-of-range type.
	 */
	private final int typeCount = 4;

	/**
	 * Caches the IM kit at construction, so LoginSampleHelper must already hold a logged-in kit
	 * when this object is created.
	 */
	public ChattingOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
		mIMKit = LoginSampleHelper.getInstance().getIMKit();
	}

	@Override
	public boolean onUrlClick(Fragment pointcut, YWMessage message, String url,
			YWConversation ywConversation) {
		// Returns true for every URL click without acting on it.
		return true;
	}

	@Override
	public List<ReplyBarItem> getReplybarItems(Fragment pointcut,
			YWConversation ywConversation) {
		return super.getReplybarItems(pointcut, ywConversation);
	}

	@Override
	public void onReplyBarItemClick(Fragment pointcut, ReplyBarItem item,
			YWConversation conversation) {
		 // Only shows a toast with the clicked item's id; real reply-bar actions are attached as
		 // listeners in getCustomReplyBarItemList.
		 Toast.makeText(pointcut.getActivity(), "title button click!"+item.getItemId(),
		 Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean showDefaultBarItems(YWConversation conversation) {
		return true;
	}

	private void showForwardMessageDialog(final Activity context,
			final YWMessage msg) {
	}

	/**
	 * Sends a business-card custom message whose body is
	 * {"customizeMessageType":"CallingCard","personId":userId}, with a fixed summary for the
	 * conversation list. JSONObject.put only throws for invalid values such as NaN, so the empty
	 * catch does not hide failures for these string values.
	 */
	public static void sendP2PCustomMessage(String userId) {
		YWCustomMessageBody messageBody = new YWCustomMessageBody();

		JSONObject object = new JSONObject();
		try {
			object.put("customizeMessageType",
					CustomMessageType.CARD);
			object.put("personId", userId);
		} catch (JSONException e) {
		}
		messageBody.setContent(object.toString());
		messageBody.setSummary("[名片]");

		YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
		mConversation.getMessageSender().sendMessage(message, 120, null);
	}

	private static boolean compiledShortVideoLibrary = false;
	private static boolean haveCheckedShortVideoLibrary = false;

	/**
	 * Looks up the short-video activity class by reflection once per process. The two static flags
	 * cache the answer, so later calls skip Class.forName; if the class is missing, every later
	 * call returns false.
	 */
	private boolean haveShortVideoLibrary() {
		if (!haveCheckedShortVideoLibrary) {
			try {
				Class.forName("com.im.IMRecordVideoActivity");
				compiledShortVideoLibrary = true;
				haveCheckedShortVideoLibrary = true;
			} catch (ClassNotFoundException e) {
				compiledShortVideoLibrary = false;
				haveCheckedShortVideoLibrary = true;
				e.printStackTrace();
			}
		}

		return compiledShortVideoLibrary;
	}

	@Override
	public boolean onMessageClick(Fragment pointcut, YWMessage message) {
		// A second tap that arrives too quickly skips all handling and falls to the final return
		// true, so the tap is consumed.
		if (!FastDoubleClickUtil.fastDoubleClick()) {
			// 如果是文字消息
			if (message.getSubType() == 0) {
				if (!ISStringUtil.isNumeric(message.getContent())) {
					BigTextActivity.startBigTextActivity(pointcut.getActivity(), message.getContent());
				}
			} else if (message.getSubType() == 1) {
				Log.i("cjqlog", "onMessageClick: " + message.getHasSend() + "");
				return false;
			} else if (message.getSubType() == 8) {
				return true;
			} else if (message.getSubType() == 66 || message.getSubType() == 17) {
				// 自定义消息点击回调处理
				String content = null;
				String msgType = null;
				String contentStr = null;
				// msgType is read before contentStr. If a body lacks "contentStr", getString
				// throws only after msgType is set, so the type checks below still work.
				try {
					content = message.getMessageBody().getContent();
					JSONObject jsonObject = new JSONObject(content);
					msgType = jsonObject.getString("customizeMessageType");
					contentStr = jsonObject.getString("contentStr");
				} catch (Exception e) {
				}
				// Link notices show their text full screen. Red packets and other custom types are
				// consumed here with no action, because red-packet taps are handled by the
				// bubble's own click listener in getCustomView.
				if (!TextUtils.isEmpty(msgType) && msgType.equals(CustomMessageType.NOTICE)) {
					if (!TextUtils.isEmpty(contentStr)) {
						//跳转到bigtextactivity
						BigTextActivity.startBigTextActivity(pointcut.getActivity(), contentStr);
					}
					return true;
				} else if (!TextUtils.isEmpty(msgType) && msgType.equals(CustomMessageType.HONGBAO)) {//点击红包消息

					return true;
				}

				return true;
			} else {
				return false;
			}

		}
		return true;
	}

	@Override
	public boolean onMessageLongClick(final Fragment pointcut, final YWMessage message) {
		// Builds a menu of action labels from the message's subtype and JSON body, then dispatches
		// the chosen entry by comparing its label. Labels must therefore be distinct strings.
		final Activity context = pointcut.getActivity();
		IYWConversationService conversationService = LoginSampleHelper
				.getInstance().getIMKit().getConversationService();
		final YWConversation conversation = conversationService
				.getConversationByConversationId(message.getConversationId());
		if (message == null) {
			return false;
		}

		final List<String> linkedList = new ArrayList<String>();

		// Recall notices get no menu at all; returning true consumes the long press.
		if (message.getSubType() == 66 || message.getSubType() == 17) {
			String content = null;
			String msgType = null;
			try {
				content = message.getMessageBody().getContent();
				JSONObject jsonObject = new JSONObject(content);
				msgType = jsonObject.getString("customizeMessageType");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (CustomMessageType.REVOCK.equals(msgType)) {//如果是撤回消息，直接不处理
				return true;
			}
		}

		// Delete is always offered and is always the first entry.
		linkedList.add(context.getString(R.string.chat_delete));

		//添加分享操作
		if (message.getSubType() == 0 || message.getSubType() == 1) {
			linkedList.add(context.getString(R.string.chat_share_to_wx));
		} else if (message.getSubType() == 17 || message.getSubType() == 66) {
			String content = null;
			String msgType = null;
			try {
				content = message.getMessageBody().getContent();
				JSONObject jsonObject = new JSONObject(content);
				msgType = jsonObject.getString("customizeMessageType");
				if (!TextUtils.isEmpty(msgType) && msgType.equals(CustomMessageType.NOTICE)) {
					linkedList.add(context.getString(R.string.chat_share_to_wx));
				}
				//如果是邮件类型的，就不能分享到微信
				String linkUrl = jsonObject.getString("linkUrl");
				if (linkUrl.contains("email/detaillist.json")) {
					linkedList.remove(context.getString(R.string.chat_share_to_wx));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//进行复制操作
		if (message.getSubType() == 0) {
			// Copy is offered only for plain text messages (subtype 0).
			linkedList.add(context.getString(R.string.chat_copy));
		}

		//进行撤回操作
		if (LoginSampleHelper.getInstance().getIMKit().getUserContext().getShortUserId().equals(message.getAuthorUserId
				()) || isAdmin == 1) {
			// Recall is offered for the user's own messages, or for any message when isAdmin is 1.
			// isAdmin depends on the admin request started when the chat opened, so it may still
			// be 0 until that reply arrives.
			linkedList.add(context.getString(R.string.chat_recall));
		}

		// Red packets can never be recalled. A non-JSON body, such as plain text, makes the
		// JSONObject constructor throw, so for those the recall entry added above is kept.
		try {
			String content = message.getMessageBody().getContent();
			JSONObject jsonObject = new JSONObject(content);
			String msgType = jsonObject.getString("customizeMessageType");
			if (!TextUtils.isEmpty(msgType) && msgType.equals(CustomMessageType.HONGBAO)) {//红包消息不能撤回
				linkedList.remove(context.getString(R.string.chat_recall));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 语音消息可切换听筒/扬声器模式
		if (message.getSubType() == 2) {
			// The label names the mode the user would switch to, so it is the opposite of the
			// current mUserInCallMode.
			String text = mUserInCallMode ? "使用扬声器模式" : "使用听筒模式";
			linkedList.add(text);
		}

		// Copied into a final array because the click listener below needs the same labels to map
		// the chosen index back to an action.
		final String[] strs = new String[linkedList.size()];
		linkedList.toArray(strs);
		new WxAlertDialog.Builder(context)
				.setTitle(getShowName(conversation))
				.setItems(strs, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Guards the index before strs[which] is read.
						if (which < strs.length) {
							if (context.getString(R.string.chat_forward)
									.equals(strs[which])) {
								showForwardMessageDialog(context, message);
							} else if (context.getResources()
									.getString(R.string.chat_delete)
									.equals(strs[which])) {
								// The conversation is looked up by the message's conversation id
								// and can be null; in that case a toast is shown instead of
								// deleting.
								if (conversation != null) {
									conversation.getMessageLoader()
											.deleteMessage(message);
								} else {
									IMNotificationUtils
											.getInstance()
											.showToast(context, "删除失败，请稍后重试");
								}
							} else if (context.getResources()
									.getString(R.string.chat_copy)
									.equals(strs[which])) {
								// Copies the raw body content; for text messages this is the
								// visible text. Exceptions from the clipboard service are caught
								// and printed rather than thrown out of the dialog.
								ClipboardManager clip = (ClipboardManager) context
										.getSystemService(Context.CLIPBOARD_SERVICE);
								String content = message
										.getMessageBody().getContent();
								if (!TextUtils.isEmpty(content)) {
									try {
										clip.setText(content);
									} catch (NullPointerException e) {
										e.printStackTrace();
									} catch (IllegalStateException e) {
										e.printStackTrace();
									}
								}
							} else if ("使用扬声器模式".equals(strs[which])
									|| "使用听筒模式".equals(strs[which])) {
								// Flipping the static flag changes what useInCallMode returns for
								// later voice playback in every chat.
								mUserInCallMode = !mUserInCallMode;
							} else if (pointcut.getResources()
									.getString(R.string.chat_share_to_wx)
									.equals(strs[which])) {
								// Share content depends on the subtype: text shares the message
								// text, an image uses the message content as the image URL, and
								// link notices are filled in by setShareLinkMessageInfo.
								OnekeyShare oks = new OnekeyShare();
								//关闭sso授权
								oks.disableSSOWhenAuthorize();

								switch (message.getSubType()) {
								case 0:
									oks.setTitle("晨光学堂");
									oks.setText(message.getContent());
									break;
								case 1:
									oks.setTitle("晨光学堂");
									oks.setImageUrl(message.getContent());
									break;
								case 17:
									setShareLinkMessageInfo(pointcut, message, oks);
									break;
								case 66:
									setShareLinkMessageInfo(pointcut, message, oks);
									break;
								default:
									break;
								}

								// 启动分享GUI
								oks.setPlatform(Wechat.NAME);
								// The share UI opens with the WeChat platform preselected by
								// setPlatform above.
								oks.show(pointcut.getContext());

							} else if (context.getString(R.string.chat_recall).equals(strs[which])) {
								// Recall deletes the message locally first, then sends a REVOCK
								// custom message holding the recalled message id (as a string) and
								// the sender's show name. Receivers draw it as type_3, and
								// getCustomView then deletes their copy of the message with that
								// id.
								conversation.getMessageLoader().deleteMessage
										(message);
								//发送一条撤回指令消息
								YWCustomMessageBody messageBody = new YWCustomMessageBody();

								JSONObject object = new JSONObject();
								try {
									object.put("customizeMessageType",
											CustomMessageType.REVOCK);

									IYWContact contact =
											mIMKit.getContactService
													().getContactProfileInfo(LoginSampleHelper.getInstance().getIMKit()
													.getIMCore()
													.getLoginUserId(),
											LoginSampleHelper.getInstance().getIMKit()
													.getIMCore().getAppKey());
									object.put(ISKeyConstant.KEY_REVOCK_MESSAGE_ID, String.valueOf(message.getMsgId()));
									object.put(ISKeyConstant.KEY_REVOCK_USERNAME, contact.getShowName());

								} catch (JSONException e) {
								}
								messageBody.setContent(object.toString());
								messageBody.setSummary("撤回了一条消息");

								YWMessage messageCus = null;
								// P2P and tribe conversations need different factory methods for
								// custom messages; anything that is not P2P is sent as a tribe
								// message.
								if (conversation instanceof P2PConversation) {
									messageCus = YWMessageChannel
											.createCustomMessage(messageBody);
								} else {
									messageCus = YWMessageChannel
											.createTribeCustomMessage(messageBody);
								}
								conversation.getMessageSender().sendMessage(
										messageCus, 120, null);
							}
						}
					}
				})
				.setNegativeButton(
						context.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create().show();
		// Returns true (long press consumed) for subtypes 8, 0, 4, 1, 3, 2, 66 and 17, and false
		// for any other subtype. The dialog is shown in both cases.
		return message.getSubType() == 8 ? true
				: message.getSubType() == 0 || message.getSubType() == 4 || message.getSubType() == 1
				|| message.getSubType() == 3 || message.getSubType() == 2 ? true
				: (message.getSubType() == 66 || message.getSubType() == 17);

	}

	/**
	 * Fills the share with the link notice's summary, text, image and final URL. For a P2P message
	 * written by someone else, the matching per-user query fragment is appended. Example: urlParam
	 * "a1@x=1,b2@&y=2" and current chat id "B2": the second entry matches, so "&y=2" is appended
	 * as is. "x=1" would have been appended as "&x=1".
	 */
	private void setShareLinkMessageInfo(Fragment pointcut,
			YWMessage message, OnekeyShare oks) {
		// imgUrl and contentStr default to "" so the share receives empty strings when fields are
		// missing. linkUrl stays null if parsing fails before it is read.
		String imgUrl = "";
		String contentStr = "";
		String linkUrl = null;
		String urlParam = null;
		try {
			String content = message.getMessageBody().getContent();
			JSONObject jsonObject = new JSONObject(content);
			imgUrl = jsonObject.getString("imgUrl");
			contentStr = jsonObject.getString("contentStr");
			linkUrl = jsonObject.getString("linkUrl");
			urlParam = jsonObject.getString("urlParam");
		} catch (Exception e) {
			e.printStackTrace();
		}

			String paramStr = null;
			// With no per-user parameters, only the base URL is produced by WebUrlParamUtil.
			if(urlParam==null||urlParam.equals("")){
				//如果不含参数，就直接生成链接
				linkUrl = WebUrlParamUtil.generateUrlWithUrl(pointcut.getActivity(),
						linkUrl);
			}else{
				String[] paramStrArray = urlParam.split(",");
				YWConversation conversation = (YWConversation) LoginSampleHelper
						.getInstance().getIMKit().getIMCore()
						.getConversationService()
						.getConversationByConversationId(message
								.getConversationId());
				// Per-user parameters only apply in P2P chats; tribe chats fall to the else branch
				// and use the base URL.
				if(paramStrArray.length>0&&conversation instanceof P2PConversation){
					ISApplication app = (ISApplication) pointcut.getActivity()
							.getApplication();
					String userChatId = app.getLoginInfo().getChatID();
					//如果不是自己发的，找出属于自己的参数
					if(!message.getAuthorId().toLowerCase().endsWith(userChatId.toLowerCase())){
						LoginResultInfoBean loginInfo = app.getLoginInfo();

						for(String string:paramStrArray){
							// Each entry has the form "chatId@param". Entries without "@" are
							// skipped, and the first entry whose chat id matches the user ends the
							// search.
							String[] paramArryay = string.split("@");
							if(paramArryay.length>=2){
								if(paramArryay[0].toLowerCase().equals(((LoginResultInfoBean)loginInfo).getChatID().toLowerCase())){
									paramStr = paramArryay[1];
									break;
								}
							}
						}
						if(paramStr==null){
							linkUrl = WebUrlParamUtil.generateUrlWithUrl(pointcut.getActivity(),
									linkUrl);
						}else if(paramStr.startsWith("&")){
							linkUrl = WebUrlParamUtil.generateUrlWithUrl(pointcut.getActivity(),
									linkUrl)+paramStr;
						}else{
							linkUrl = WebUrlParamUtil.generateUrlWithUrl(pointcut.getActivity(),
									linkUrl)+"&"+paramStr;
						}

					}
				}else{
					linkUrl = WebUrlParamUtil.generateUrlWithUrl(pointcut.getActivity(),
							linkUrl);
				}
			}

		oks.setTitle(message.getMessageBody().getSummary());
		oks.setText(contentStr);
		oks.setImageUrl(imgUrl);
		oks.setUrl(linkUrl);
	}

	/**
	 * Returns the tribe name for tribe chats. For P2P chats it tries the cross-app profile
	 * callback if one is registered, otherwise the plain profile callback, then the kit's own
	 * contact manager, and falls back to the raw user id. Returns "" for a null conversation.
	 */
	public String getShowName(YWConversation conversation) {
		if (conversation == null) {
			return "";
		}

		String showName = "";
		if (conversation.getConversationType() == YWConversationType.Tribe) {
			showName = ((YWTribeConversationBody) conversation
					.getConversationBody()).getTribe().getTribeName();
		} else {
			YWP2PConversationBody csBody = (YWP2PConversationBody) conversation
					.getConversationBody();
			IYWContact contact = csBody.getContact();
			String userId = contact.getUserId();
			String appKey = contact.getAppKey();
			showName = userId;
			IYWCrossContactProfileCallback crossProfileCallback = mIMKit
					.getCrossProfileCallback();
			// When a cross-app callback is registered, the plain profile callback is never
			// consulted, even if the cross-app lookup finds nothing.
			if (crossProfileCallback != null) {
				// 应用开发者可自己做联系人内存缓存或者走DB
				IYWContact resultContact = crossProfileCallback
						.onFetchContactInfo(userId, appKey);
				if (resultContact != null
						&& !TextUtils.isEmpty(resultContact.getShowName())) {
					showName = resultContact.getShowName();
					return showName;
				}
			} else {
				IYWContactProfileCallback profileCallback = mIMKit
						.getProfileCallback();
				if (profileCallback != null) {
					IYWContact resultContact = profileCallback
							.onFetchContactInfo(userId);
					if (resultContact != null
							&& !TextUtils.isEmpty(resultContact.getShowName())) {
						showName = resultContact.getShowName();
						return showName;
					}
				}
			}
			// 如不能获取帐号的展示名字，走后续逻辑；若都未能获取名字，默认使用userid展示
			IYWContact wxIMContact = mIMKit.getIMCore()
					.getContactManager().getWXIMContact(userId);
			if (wxIMContact != null
					&& !TextUtils.isEmpty(wxIMContact.getShowName()))
				showName = wxIMContact.getShowName();
		}
		return showName;
	}

	@Override
	public int getFastReplyResId(YWConversation conversation) {
		return R.drawable.aliwx_reply_bar_face_bg;
	}

	@Override
	public boolean onFastReplyClick(Fragment pointcut,
			YWConversation ywConversation) {
		return false;
	}

	@Override
	public int getRecordResId(YWConversation conversation) {
		return 0;
	}

	@Override
	public boolean onRecordItemClick(Fragment pointcut,
			YWConversation ywConversation) {
		return false;
	}

	@Override
	public GoodsInfo getGoodsInfoFromUrl(Fragment pointcut, YWMessage message,
			String url, YWConversation ywConversation) {
		return null;
	}

	@Override
	public View getCustomUrlView(Fragment pointcut, YWMessage message,
			String url, YWConversation ywConversation) {
		return null;
	}

	/**
	 * Reports the shared static flag toggled from the long-press menu.
	 */
	@Override
	public boolean useInCallMode(final Fragment pointcut, YWMessage message) {
		return mUserInCallMode;
	}

	@Override
	public boolean enableDoubleClickEnlargeMessageText(Fragment pointcut) {
		// 接入方可以控制双击会话放大CustomView
		return false;
	}

	@Override
	public String messageToSendWhenOpenChatting(Fragment pointcut,
			YWConversation conversation) {
		// 接入方可以控制会话窗体第一次打开时自动发送一条消息给对方
		return null;

	}

	/**
	 * Returns null, so nothing is auto-sent. It is used instead for two side effects when a chat
	 * opens: it POSTs a chat-visit record whose reply is ignored, and for tribe chats it asks the
	 * server whether the user is an admin and stores the answer in isAdmin.
	 */
	@Override
	public YWMessage ywMessageToSendWhenOpenChatting(Fragment pointcut,
			YWConversation conversation, boolean isConversationFirstCreated) {
		ISApplication app = (ISApplication) pointcut.getActivity()
				.getApplication();
		LoginResultInfoBean loginInfo = app.getLoginInfo();
		String schoolIP = loginInfo.getSchoolIp();
		String schoolID = loginInfo.getSchoolID();
		String userID = loginInfo.getUserID();

		String groupID = null;
		String chatUserID = null;
		int mCvsType = conversation.getConversationType().getValue();
		if (mCvsType == YWConversationType.P2P.getValue()) {
			YWP2PConversationBody csBody = (YWP2PConversationBody) conversation
					.getConversationBody();
			chatUserID = csBody.getContact().getUserId();
		} else if (mCvsType == YWConversationType.Tribe.getValue()) {
			groupID = String.valueOf(((TribeConversation) conversation)
					.getTribeId());
		}
		// Does nothing when neither a tribe id nor a peer id could be found, for example for an
		// unrecognized conversation type.
		if (!TextUtils.isEmpty(groupID) || !TextUtils.isEmpty(chatUserID)) {
			// The id for the other conversation kind is sent as "" rather than null.
			if(groupID == null){
				groupID = "";
			}
			if (chatUserID == null) {
				chatUserID = "";
			}
			final String url = schoolIP
					+ pointcut.getString(R.string.method_record_chatting_num);
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("sl_id", schoolID);
			params.addBodyParameter("userid", userID);
			params.addBodyParameter("chatroomID", groupID);
			params.addBodyParameter("objectID", chatUserID);

			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String deString = responseInfo.result;
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.e("cjqlog", "onFailure: " + msg);
						}
					});


			//获取是否是管理员
			if(mCvsType == YWConversationType.P2P.getValue()){
				//点对点isadmin为0
				isAdmin = 0;
			}else if (mCvsType == YWConversationType.Tribe.getValue()){
				//获取是否是管理员，并将是或否赋值到isadmin
				final String msg_url = schoolIP
						+ pointcut.getString(R.string.method_get_admin);
				RequestParams msg_params = new RequestParams();
				msg_params.addBodyParameter("sl_id", schoolID);
				msg_params.addBodyParameter("userID", userID);
				msg_params.addBodyParameter("chatroomid", groupID);
				msg_params.addBodyParameter("appkey", "YOUR_APP_KEY");

				http.send(HttpRequest.HttpMethod.POST, msg_url, msg_params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String deString = responseInfo.result;
								Gson gson = new Gson();
								FlagJsonBean jsonbean = gson.fromJson(deString, FlagJsonBean.class);
								String tempStr = jsonbean.getResult();
								String flagStr = tempStr;
								// The result may carry a suffix after "@". Only the part before it
								// is compared, so "true@abc" gives isAdmin 1 and "false" gives 0.
								// A failed request also resets isAdmin to 0.
								if (tempStr.contains("@")) {
									flagStr = tempStr.split("@")[0];
								}
								if(flagStr.equals("true")){
									isAdmin = 1;
								}else{
									isAdmin = 0;
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								error.printStackTrace();
								isAdmin = 0;

							}
						});


			}

		}
		return null;
	}

	@Override
	public int getCustomViewTypeCount() {
		return typeCount;
	}

	/**
	 * 返回每一条customView的类型
	 * 
	 * @param message
	 * @return 结果范围必须限定在[0, getCustomViewTypeCount() -1] 以内.
	 */
	@Override
	public int
			getCustomViewType(YWMessage message) {
		// Subtype 8 maps to type_0, for which getCustomView returns null. Custom messages map by
		// their JSON type to type_1 (link), type_2 (red packet) or type_3 (recall). Anything else,
		// including unparsable bodies, goes to the kit's default.
		if (message.getSubType() == 8) {
			return type_0;
		}
		if (message.getSubType() == 66 || message.getSubType() == 17) {
			String content = null;
			String msgType = null;
			try {
				content = message.getMessageBody().getContent();
				JSONObject jsonObject = new JSONObject(content);
				msgType = jsonObject.getString("customizeMessageType");
				if(!TextUtils.isEmpty(msgType)){
					if(msgType.equals(CustomMessageType.NOTICE)){
						return type_1;
					}else if(msgType.equals(CustomMessageType.HONGBAO)){
						return type_2;
					}else if(msgType.equals(CustomMessageType.REVOCK)){
						return type_3;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.getCustomViewType(message);
	}

	/**
	 * 是否隐藏头像
	 */
	@Override
	public boolean needHideHead(int type) {
		return super.needHideHead(type);
	}

	/**
	 * 是否隐藏名字
	 */
	@Override
	public boolean needHideName(int type) {
		return super.needHideName(type);
	}

	/**
	 * customView的封装和设置点击事件的入口
	 */
	@Override
	public View getCustomView(final Fragment pointcut, final YWMessage message,
			View convertView, int type, YWContactHeadLoadHelper headHelper) {
		// Recycled views are matched by two tags: R.id.link_content stores the view type as an
		// Integer, and R.id.link_image stores the ViewHolder1. A new layout is inflated only when
		// there is no convertView or its stored type differs.
		YWLog.i(TAG, "getCustomView, type = " + type);
		View customView = null;
		if (type == type_0) {
			return null;
		} else if (type == type_1) {
			final ViewHolder1 mViewHolder;
			// 复用convertview
			if (convertView == null
					|| (1 != Integer.parseInt(String.valueOf(convertView
							.getTag(R.id.link_content))))) {
				mViewHolder = new ViewHolder1();
				View convert = View.inflate(pointcut.getActivity(),
						R.layout.chat_layout_link_message, null);
				mViewHolder.contentView = (TextView) convert
						.findViewById(R.id.link_content);
				mViewHolder.imageView = (ImageView) convert
						.findViewById(R.id.link_image);
				convert.setTag(R.id.link_image, mViewHolder);
				convert.setTag(R.id.link_content, type);
				convertView = convert;
			} else {
				mViewHolder = (ViewHolder1) convertView.getTag(R.id.link_image);
			}

			String imgUrl = null;
			String contentStr = null;
			String urlParam = null;
			String linkUrl = null;
			try {
				String content = message.getMessageBody().getContent();
				JSONObject jsonObject = new JSONObject(content);
				imgUrl = jsonObject.getString("imgUrl");
				contentStr = jsonObject.getString("contentStr");
				linkUrl = jsonObject.getString("linkUrl");
				urlParam = jsonObject.getString("urlParam");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Glide loads the link image, showing the loading drawable while it loads and if it
			// fails.
			if (!TextUtils.isEmpty(imgUrl) && mViewHolder.imageView != null) {
				Glide.with(pointcut.getActivity()).load(imgUrl).asBitmap()
						.fitCenter().placeholder(R.drawable.quan_loading_img)
						.error(R.drawable.quan_loading_img)
						.into(mViewHolder.imageView);
			}

			String userChatId;

			ISApplication app = (ISApplication) pointcut.getActivity()
					.getApplication();
			userChatId = app.getLoginInfo().getChatID();
			// The user's own bubbles get white text and others get black; ownership uses the same
			// case-insensitive author-id suffix test as elsewhere.
			if (message.getAuthorId().toLowerCase()
					.endsWith(userChatId.toLowerCase())) {
				mViewHolder.contentView.setTextColor(Color.WHITE);
			} else {
				mViewHolder.contentView.setTextColor(Color.BLACK);
			}
			// The image click listener is attached only when the notice has text.
			if (!TextUtils.isEmpty(contentStr)) {
				mViewHolder.contentView.setText(contentStr);
				final String finalContentStr = contentStr;

				final String finalUrlParam = urlParam;

				final String finalLinkUrl = linkUrl;
				mViewHolder.imageView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Same URL rules as setShareLinkMessageInfo, except that the
								// per-user fragment is passed to the web activity as a separate
								// argument rather than appended. For the user's own P2P notice,
								// the text opens full screen instead of a web page.
								if (finalUrlParam == null
										|| finalUrlParam.equals("")) {
									ISFirstWebviewActivity
											.startActivityWithUrl(
													pointcut.getActivity(),
													WebUrlParamUtil
															.generateUrlWithUrl(
																	pointcut.getActivity(),
																	finalLinkUrl),
													null);
									return;
								}
								String paramStr = null;
								String[] paramStrArray = finalUrlParam
										.split(",");
								YWConversation conversation = (YWConversation) LoginSampleHelper
										.getInstance().getIMKit().getIMCore()
										.getConversationService()
										.getConversationByConversationId(
												message.getConversationId());
								if (paramStrArray.length > 0
										&& conversation instanceof P2PConversation) {
									ISApplication app = (ISApplication) pointcut
											.getActivity().getApplication();
									String userChatId = app.getLoginInfo()
											.getChatID();
									// 如果不是自己发的，带上属于自己的参数跳转
									if (!message.getAuthorId().toLowerCase()
											.endsWith(userChatId.toLowerCase())) {
										LoginResultInfoBean loginInfo = app
												.getLoginInfo();

										for (String string : paramStrArray) {
											String[] paramArryay = string
													.split("@");
											if (paramArryay.length >= 2) {
												if (paramArryay[0]
														.toLowerCase()
														.equals(((LoginResultInfoBean) loginInfo)
																.getChatID()
																.toLowerCase())) {
													paramStr = paramArryay[1];
													break;
												}
											}
										}

										ISFirstWebviewActivity
												.startActivityWithUrl(
														pointcut.getActivity(),
														WebUrlParamUtil
																.generateUrlWithUrl(
																		pointcut.getActivity(),
																		finalLinkUrl),
														paramStr);
									} else {
										if (!TextUtils.isEmpty(finalContentStr)) {
											BigTextActivity.startBigTextActivity(
													pointcut.getActivity(),
													finalContentStr);
										}
									}

								} else {
									// 不含参数，就直接跳转
									ISFirstWebviewActivity
											.startActivityWithUrl(
													pointcut.getActivity(),
													WebUrlParamUtil
															.generateUrlWithUrl(
																	pointcut.getActivity(),
																	finalLinkUrl),
													null);
								}
							}
						});
			}
			customView = convertView;
		} else if (type == type_2) {
			final ViewHolder1 mViewHolder;
			// 复用convertview
			if (convertView == null
					|| (2 != Integer.parseInt(String.valueOf(convertView
							.getTag(R.id.link_content))))) {
				mViewHolder = new ViewHolder1();
				final View convert = View.inflate(pointcut.getActivity(),
						R.layout.chat_layout_hongbao_message, null);
				mViewHolder.bubbleLayout = (LinearLayout) convert
						.findViewById(R.id.layout_bubble);
				mViewHolder.contentView = (TextView) convert
						.findViewById(R.id.hongbao_content);
				mViewHolder.bgLayout = (RelativeLayout) convert
						.findViewById(R.id.bg_red_view);
				mViewHolder.imageView = (ImageView) convert
						.findViewById(R.id.hongbao_logo);
				convert.setTag(R.id.link_image, mViewHolder);
				convert.setTag(R.id.link_content, type);
				convertView = convert;
			} else {
				mViewHolder = (ViewHolder1) convertView.getTag(R.id.link_image);
			}

			// Looks up the red-packet records for this message, user and school. Any record with
			// state 1 switches the bubble to the opened style. The unopened style is applied only
			// when no record exists.
			LoginResultInfoBean loginResultInfoBean = ((ISApplication) pointcut.getActivity()
					.getApplication()).getLoginInfo();
			String thisuserid =  loginResultInfoBean.getUserID();
			String thisschoolid = loginResultInfoBean.getSchoolID();
			List<DBRedPacket> list = ISApplication.getDaoSession(pointcut.getContext()).queryBuilder(DBRedPacket.class)
					.where(
									RedPacketDao.Properties.msgid.eq(String.valueOf(message.getMsgId())),
									RedPacketDao.Properties.userid.eq(thisuserid),
									RedPacketDao.Properties.schoolid.eq(thisschoolid)

							)
					.orderAsc(RedPacketDao.Properties.id).list();
			if (list != null && list.size() > 0) {
				for (DBRedPacket packet : ((List<DBRedPacket>) list)){
					if (packet.getState() == 1) {
						//已拆
						Log.e("cjqlog", "getCustomView: hahahahahhaha");
						mViewHolder.bgLayout.setBackgroundResource(R.drawable.shape_hongbao_red_read);
						mViewHolder.contentView.setText(
								pointcut.getString(R.string.chat_hongbao_is_grabed));
						mViewHolder.imageView.setImageResource(R.drawable.chat_icon_layout_null);
						break;
					}
				}
			} else {
				//未拆
				mViewHolder.bgLayout.setBackgroundResource(R.drawable.shape_hongbao_red_unread);
				mViewHolder.contentView.setText(
						pointcut.getString(R.string.chat_grab_hongbao));

				mViewHolder.imageView.setImageResource(R.drawable.chat_icon_layout_have);

			}

			final View finalConvertView = convertView;
			// A tap reads the sender fields and packet id from the body and builds the request map
			// for snatchRedPacket. Keys "userid" and "sl_id" must stay in step with the database
			// query there.
			mViewHolder.bubbleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String userPhoto = "";
					String userid = "";
					String userName = "";
					String hongbaoId = "";
					boolean isGrab = false;
					try {
						String content = message.getMessageBody().getContent();
						JSONObject jsonObject = new JSONObject(content);
						userPhoto = jsonObject.getString("senderPhoto");
						userid = jsonObject.getString("senderID");
						userName = jsonObject.getString("senderName");
						hongbaoId = jsonObject.getString("redpacketID");
						isGrab = jsonObject.getBoolean("isGrab");
					} catch (Exception e) {
						e.printStackTrace();
					}
					ISApplication app = (ISApplication) pointcut.getActivity()
							.getApplication();
					LoginResultInfoBean logininfo = app.getLoginInfo();
					Map<String, String> map = new HashMap<String, String>();
					map.put("rp_id", hongbaoId);
					map.put("userid", logininfo.getUserID());
					map.put("username", logininfo.getChatName());
					map.put("sl_id", logininfo.getSchoolID());
					map.put("sl_name", logininfo.getSchoolName());
					map.put("userphoto", logininfo.getChatPhoto());
					map.put("isGrab", String.valueOf(isGrab));
					map.put("senduserid", userid);
					map.put("senduserphoto", userPhoto);
					map.put("sendusername", userName);
					String url = logininfo.getSchoolIp() + pointcut.getString(R.string.method_grab_hongbao);
					PopupWindow popupWindow = new PopupWindow(pointcut.getActivity());
					// On dismiss, getCustomView is rerun for type 2 on the same view, so the
					// bubble re-reads the database the grab just wrote. It also restores full
					// window opacity after the 0.5 dimming from snatchRedPacket.
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							//刷新此条消息
							getCustomView(pointcut, message, finalConvertView, 2, headHelper);
							backgroundAlpha(pointcut.getActivity(), 1f);
						}
					});
					snatchRedPacket(popupWindow, url, map, pointcut, message);
				}
			});
			customView = convertView;
		} else if (type == type_3) {

			final ViewHolder1 mViewHolder;
			// 复用convertview
			if (convertView == null
					|| (3 != Integer.parseInt(String.valueOf(convertView
							.getTag(R.id.link_content))))) {
				mViewHolder = new ViewHolder1();
				View convert = View.inflate(pointcut.getActivity(),
						R.layout.chat_layout_text_message, null);
				mViewHolder.contentView = (TextView) convert
						.findViewById(R.id.text_content);
				convert.setTag(R.id.link_image, mViewHolder);
				convert.setTag(R.id.link_content, type);
				convertView = convert;
			} else {
				mViewHolder = (ViewHolder1) convertView.getTag(R.id.link_image);
			}

			String msgIdStr = null;
			String customizeType = null;
			final YWConversation conversation = LoginSampleHelper
					.getInstance().getIMKit().getConversationService()
					.getConversationByConversationId(
							message.getConversationId());
			// Reads the recalled message id and the custom type. The recaller's name is read but
			// not used, because the bubble shows fixed text.
			try {
				JSONObject jsonObject = new JSONObject(message.getMessageBody()
						.getContent());
				if (jsonObject != null) {
					msgIdStr = jsonObject
							.getString(ISKeyConstant.KEY_REVOCK_MESSAGE_ID);
					jsonObject.getString(ISKeyConstant.KEY_REVOCK_USERNAME);
					customizeType = jsonObject.getString(ISKeyConstant.KEY_CUSTOMIZE_TYPE);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String userChatId;

			ISApplication app = (ISApplication) pointcut.getActivity()
					.getApplication();
			userChatId = app.getLoginInfo().getChatID();
			if (message.getAuthorId().toLowerCase()
					.endsWith(userChatId.toLowerCase())) {
				mViewHolder.contentView.setTextColor(Color.WHITE);
			} else {
				mViewHolder.contentView.setTextColor(Color.BLACK);
			}
			mViewHolder.contentView.setText("撤回了一条消息");

			final String finalType = customizeType;
			final String finalMsgIdStr = msgIdStr;
			// 在后台查找被撤回的消息并在界面上删除
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (finalType != null
							&& finalType
									.equals(ISKeyConstant.TYPE_CUSTOMIZE_REVOCK)) {
						final List<YWMessage> list = YWDataBaseUtils.queryMsg(
								LoginSampleHelper.getInstance().getIMKit()
										.getIMCore(), "deleted = ?",
								new String[] { "0" }, null);
						for (final YWMessage msg : list) {
							if (finalMsgIdStr != null
									&& msg.getMsgId() == Long
											.parseLong(finalMsgIdStr)
									&& pointcut.getActivity() != null) {
								pointcut.getActivity().runOnUiThread(
										new Runnable() {
											@Override
											public void run() {
												conversation
														.getMessageLoader()
														.deleteMessage(msg);
												conversation.setMsgReadedStatusToServer(msg, null);

											}
										});
							}
						}
					}
				}
			}).start();
			customView = convertView;
		} else {
			return super.getCustomView(pointcut, message, convertView, type,
					headHelper);
		}
		return customView;
	}

	/**
	 * Offers three actions for a tapped number: dial, add to contacts, or copy. Returning true
	 * tells the kit the tap is handled.
	 */
	@Override
	public boolean onNumberClick(final Activity activity, final String clickString,
			final View widget) {
		// 接入方可以在此实现自己的点击行为，返回true

		final ArrayList<String> menuList = new ArrayList<String>();
		menuList.add("呼叫");
		menuList.add("添加到手机通讯录");
		menuList.add("复制到剪贴板");
		final String items[] = new String[menuList.size()];
		menuList.toArray(items);

		Dialog alertDialog = new WxAlertDialog.Builder(activity)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (TextUtils.equals(items[which], "呼叫")) {
							Intent intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + clickString));
							activity.startActivity(intent);
						} else if (TextUtils.equals(items[which], "添加到手机通讯录")) {
					        // Each setType call replaces the previous one, so the intent is sent
					        // with the last type, "vnd.android.cursor.item/raw_contact", and the
					        // number as the "phone" extra.
					        Intent intent= new Intent(Intent.ACTION_INSERT_OR_EDIT);
					        intent.setType("vnd.android.cursor.item/person");
					        intent.setType("vnd.android.cursor.item/contact");
					        intent.setType("vnd.android.cursor.item/raw_contact");
					        intent.putExtra("phone", clickString);
					        activity.startActivity(intent);
						} else if (TextUtils.equals(items[which], "复制到剪贴板")) {
							ClipboardManager cmb = (ClipboardManager) activity
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(clickString);
						}
					}
				}).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelable(true);
		// Invalidates the tapped widget on dismiss so its text is redrawn.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				widget.invalidate();
			}
		});
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
		return true;
	}

	@Override
	public boolean onSendButtonClick(Fragment fragment,
			YWConversation conversation, String text) {
		// The chatting UI must be a ChattingUICustomSample, or the cast throws. The send-button
		// result is whatever its isMyComputerConv returns.
		ChattingUICustomSample imChattingUICustomSample = (ChattingUICustomSample) getIMChattingUI();
		return imChattingUICustomSample.isMyComputerConv();
	}

	@Override
	public String getCustomTimeString(Fragment fragment,
			YWConversation conversation, String time) {
		return "";
	}

	@Override
	public String getSystemMessageContent(Fragment fragment,
			YWConversation conversation, String content) {
		return "";
	}

	@Override
	public int getMessageShowAtLeftOrRight(Fragment fragment,
			YWMessage message, YWConversation conversation, String userId) {
		return 0;
	}

	/**
	 * Restyles three of the kit's default items and adds a red-packet button in tribe chats. It
	 * then fetches extra buttons from the school server and blocks until that request ends.
	 */
	@Override
	public List<ReplyBarItem> getCustomReplyBarItemList(final Fragment fragment,
			final YWConversation conversation, List<ReplyBarItem> preItemList) {
		final List<ReplyBarItem> itemList = new ArrayList<ReplyBarItem>();
		for (ReplyBarItem item : preItemList) {
			if (item.getItemId() == 6001) {
				item.setItemImageRes(R.drawable.chat_photo_icon);
				item.setNeedHide(false);
				item.setOnClicklistener(null);
			} else if (item.getItemId() == 6002) {
                item.setItemImageRes(R.drawable.chat_pic_icon);
                item.setNeedHide(false);
                item.setOnClicklistener(null);
			} else if (item.getItemId() == 6003) {
				// The short-video item is hidden when its library class is missing. In tribe chats
				// with the library present it is shown; in P2P chats its visibility is left as the
				// kit set it.
				if(!haveShortVideoLibrary()){
					item.setNeedHide(true);
				}else if(conversation.getConversationType() == YWConversationType.Tribe){
					item.setNeedHide(false);
				}

            }
			itemList.add(item);
		}
		if(conversation.getConversationType() == YWConversationType.Tribe){
			ReplyBarItem QBSBar = new ReplyBarItem();
			QBSBar.setItemId(ITEM_ID_1);
			QBSBar.setItemLabel("发红包");
			QBSBar.setItemImageRes(R.drawable.chat_fhb_icon);
			QBSBar.setOnClicklistener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the payment screen for this tribe. Its result comes back through
					// onActivityResult, which sends the red-packet message.
					PayRedPacketActivity.startPayActivity(fragment.getActivity(), ((TribeConversation)conversation).getTribeId());
				}
            });
			itemList.add(QBSBar);
		}
		ISApplication app = (ISApplication) fragment.getActivity()
				.getApplication();
		LoginResultInfoBean loginInfo = app.getLoginInfo();
		String schoolIP = loginInfo.getSchoolIp();
		String schoolID = loginInfo.getSchoolID();
		String userID = loginInfo.getUserID();
		final String userName = loginInfo.getUserName();
		String groupID = null;
		String chatUserID = null;
		int mCvsType = conversation.getConversationType().getValue();
		if (mCvsType == YWConversationType.P2P.getValue()) {
			YWP2PConversationBody csBody = (YWP2PConversationBody) conversation
					.getConversationBody();
			chatUserID = csBody.getContact().getUserId();
		} else if (mCvsType == YWConversationType.Tribe.getValue()) {
			groupID = String.valueOf(((TribeConversation) conversation)
					.getTribeId());
		}
		// Returns null when neither a tribe id nor a peer id is known, not the list built so far.
		if (TextUtils.isEmpty(groupID) && TextUtils.isEmpty(chatUserID)) {
			return null;
		}


		final String url = schoolIP
				+ fragment.getString(R.string.method_get_reply_bar);
		final HttpUtils http = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addBodyParameter("sl_id", schoolID);
		params.addBodyParameter("userid", userID);
		params.addBodyParameter("username", userName);
		params.addBodyParameter("chatroomid", groupID);
		params.addBodyParameter("chatuserid", chatUserID);
		params.addBodyParameter("conversetion", conversation.getConversationId());
		// A 3000 ms timeout bounds how long the join below can block the calling thread on a slow
		// server.
		http.configTimeout(3000);
		final String finalGroupID = groupID == null ? "" : groupID;
		final String finalChatUserID = chatUserID == null ? "" : chatUserID;

		// 同步请求服务器配置的按钮，请求结束前一直等待
		Thread replyBarThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ResponseStream responseStream = http.sendSync(HttpRequest.HttpMethod.POST, url, params);
					String s = responseStream.readString();
					Gson gson = new Gson();
					FindReplyBarJsonBean jsonBean = gson.fromJson(s, FindReplyBarJsonBean.class);
					if (jsonBean == null || jsonBean.getList() == null
							|| jsonBean.getList().size() <= 0) {
						// An empty, missing or unparsable reply leaves only the locally built
						// items; any exception is printed and swallowed.
						return;
					}
					for (int i = 0; i < jsonBean.getList().size(); i++) {
						final FindReplyBarJsonBean.
								ReplyBarItemJsonbean item = jsonBean
								.getList().get(i);
						ReplyBarItem replyBarItem = new ReplyBarItem();
						replyBarItem.setItemId(ITEM_ID_1 + i + 1);
						replyBarItem.setItemImageUrl(item.getPhoto());
						replyBarItem.setItemLabel(item.getName());
						replyBarItem.setItemImageNewRes(R.drawable.input_view_fail);
						replyBarItem
								.setOnClicklistener(new View.
										OnClickListener() {
									@Override
									public void onClick(View v) {
										// Each server button opens its own URL in the web
										// activity, passing the conversation id, tribe id, user
										// name and peer id as a query string. Ids that are not
										// known are sent as "".
										String param =
												"conversation="
														+ conversation.
														getConversationId()
														+ "&chatroomid="
														+ finalGroupID
														+ "&username="
														+ userName
														+ "&chatuserid=" + finalChatUserID;
										ISFirstWebviewActivity
												.startActivityWithUrl(
														fragment.getActivity(),
														item.getButtonURL(),
														param);
									}
								});
						itemList.add(replyBarItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		replyBarThread.start();
		try {
			replyBarThread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the list is then returned with whatever the worker had
			// added so far.
			Thread.currentThread().interrupt();
		}
		return itemList;
	}

	/**
	 * If this user already has a record for the message, it opens the packet detail page directly.
	 * Otherwise it shows a grab popup sized from the screen width. Example for width 1080: the
	 * popup is 864 × 1192 px, and the grab button is 298 px square with a 715 px top margin.
	 */
	private void snatchRedPacket(final PopupWindow popupWindow,
								 final String url, final Map<String, String> requestMap,
								 final Fragment fragment,
								 final YWMessage message) {
		final List<DBRedPacket> list = ISApplication.getDaoSession(fragment.getContext()).queryBuilder(DBRedPacket.class)
				.where(
						RedPacketDao.Properties.msgid.eq(String.valueOf(message.getMsgId())),
						RedPacketDao.Properties.userid.eq(requestMap.get("userid")),
						RedPacketDao.Properties.schoolid.eq(requestMap.get("sl_id"))

				)
				.orderAsc(RedPacketDao.Properties.id).list();
		if (list != null && list.size() > 0) {
			DBRedPacket bean = list.get(0);
			RedPacketDetailActivity.startRedPacketDetailActivity(fragment.getContext(), bean.getRpid());
		} else {
			DisplayMetrics outMetrics = new DisplayMetrics();
			fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int width = outMetrics.widthPixels;
			View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.layout_chai_hongbao_pop, null);
			final ImageView chaiView = (ImageView) view.findViewById(R.id.icon_chai_view);
			TextView closeView = (TextView) view.findViewById(R.id.close_hongbao_view);
			ImageView headView = (ImageView) view.findViewById(R.id.head_hongbao_view);
			TextView nameView = (TextView) view.findViewById(R.id.name_hongbao_view);
			final TextView ungarbTagView = (TextView) view.findViewById(R.id.tag_ungarb_view);
			final TextView greetingView = (TextView) view.findViewById(R.id.greeting_view);
			final TextView yuanView = (TextView) view.findViewById(R.id.textview_yuan);
			final TextView detailView = (TextView) view.findViewById(R.id.goto_detail_view);
			ImageViewSetUtil.setISUserAvater(fragment.getActivity(), requestMap.get("senduserphoto"), headView);
			nameView.setText(requestMap.get("sendusername"));

			// The user's own id is built as "sl_id_userid" and compared, ignoring case, with the
			// author's user id. For the user's own packet, the detail link is shown before any
			// grab.
			String thisUserId = requestMap.get("sl_id")+"_"+requestMap.get("userid");
			if (thisUserId.toLowerCase().equals(message.getAuthorUserId().toLowerCase())) {
				//是自己发送的红包
				detailView.setVisibility(View.VISIBLE);
			}

			// Layout params are created if the inflated button has none; either way, width, height
			// and top margin are all scaled from the popup size.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chaiView.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(
						(int) ((width * 0.8) * 740d / 536 * 0.25),
						(int) ((width * 0.8) * 740d / 536 * 0.25)
				);
				params.setMargins(0, (int) ((width * 0.8) * 740d / 536 * 0.6), 0, 0);
			} else {
				params.setMargins(0, (int) ((width * 0.8) * 740d / 536 * 0.6), 0, 0);
				params.width = (int) ((width * 0.8) * 740d / 536 * 0.25);
				params.height = (int) ((width * 0.8) * 740d / 536 * 0.25);
			}
			chaiView.setLayoutParams(params);


			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			detailView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					RedPacketDetailActivity.startRedPacketDetailActivity(fragment.getActivity(), requestMap.get("rp_id"));

				}
			});
			// A grab spins the button endlessly, then waits 1000 ms before POSTing. The animation
			// is cleared when the request succeeds or fails.
			chaiView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (!FastDoubleClickUtil.fastDoubleClick()) {
						//旋转中心点设置
						float pivotX = v.getWidth() / 2f;
						float pivotY = v.getHeight() / 2f;
						HongbaoAnimation myAnimation = null;
						myAnimation = new HongbaoAnimation(1, 360f, 0, pivotX,
								pivotY, 0);

						myAnimation.setDuration(800);
						myAnimation.setInterpolator(new LinearInterpolator());
						myAnimation.setFillAfter(true);
						myAnimation.setRepeatCount(Animation.INFINITE);
						v.startAnimation(myAnimation);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								HttpUtils http = new HttpUtils();
								RequestParams params = new RequestParams();
								params.addBodyParameter("rp_id", requestMap.get("rp_id"));
								params.addBodyParameter("userid", requestMap.get("userid"));
								params.addBodyParameter("username", requestMap.get("username"));
								params.addBodyParameter("sl_id", requestMap.get("sl_id"));
								params.addBodyParameter("sl_name", requestMap.get("sl_name"));
								params.addBodyParameter("userphoto", requestMap.get("userphoto"));

								http.send(HttpRequest.HttpMethod.POST, url, params,
										new RequestCallBack<String>() {
											@Override
											public void onSuccess(ResponseInfo<String> responseInfo) {
												v.clearAnimation();
												String deString = responseInfo.result;
												Gson gson = new Gson();
												GrabRedPacketJsonBean jsonBean = gson.fromJson(deString, GrabRedPacketJsonBean.class);
												String moneyStr = "0.00";
												// On success the amount is shown with two decimals,
												// so "1.5" becomes "1.50". A value that fails the
												// positive-float check stays "0.00". When the grab
												// is refused, a "no packet" message replaces the
												// amount.
												if (jsonBean.isFlag()) {
													GrabRedPacketDetailJsonBean detailJsonBean = jsonBean.getRedPacketDetail();

													//拆成功
													chaiView.setVisibility(View.GONE);
													ungarbTagView.setVisibility(View.GONE);
													greetingView.setVisibility(View.VISIBLE);
													if (ISStringUtil.strIsPositiveFloat(detailJsonBean.getRpd_money())) {
														double money = Double.parseDouble(detailJsonBean.getRpd_money());
														DecimalFormat dfs = new DecimalFormat("0.00");
														moneyStr = dfs.format(money);
													}
													greetingView.setText(moneyStr);
													greetingView.setTextColor(fragment.getResources().getColor(R.color.hongbao_text_yellow));
													//显示元
													yuanView.setVisibility(View.VISIBLE);
													//显示查看详情
													detailView.setVisibility(View.VISIBLE);



												} else {
													chaiView.setVisibility(View.GONE);
													ungarbTagView.setVisibility(View.GONE);
													greetingView.setVisibility(View.VISIBLE);
													greetingView.setText(fragment.getString(R.string.chat_have_not_redpacket));
													greetingView.setTextColor(fragment.getResources().getColor(R.color.hongbao_text_yellow));
													//隐藏元
													yuanView.setVisibility(View.GONE);
													//显示查看详情
													detailView.setVisibility(View.VISIBLE);

												}

												// Whether the grab succeeded or not, the packet is
												// stored as opened (state 1). Existing rows are
												// updated; otherwise a new row is inserted with the
												// shown amount string. This is what the bubble reads
												// when it is refreshed on dismiss.
												if (list != null && list.size() > 0) {
													for (DBRedPacket dbBean :
															list) {
														dbBean.setState(1l);
														DBHelper.getInstance(fragment.getContext())
																.addRedPacket(dbBean);

													}
												} else {
													DBRedPacket dbRedPacket
															= new DBRedPacket(
																	String.valueOf(message.getMsgId()),
																	requestMap.get("rp_id"),
																	moneyStr,
																	1l,
																	requestMap.get("userid"),
																	requestMap.get("sl_id")
													);
													DBHelper.getInstance(fragment.getContext())
															.addRedPacket(dbRedPacket);
												}

											}

											@Override
											public void onFailure(HttpException error,
																  String msg) {
												v.clearAnimation();
													ToastUtil.showToast(fragment.getActivity(), R.string.network_error);
											}
										});

							}
						}, 1000l);
					}
				}
			});
			// A background drawable plus focusable lets the popup take key and outside-touch
			// events; the window is then dimmed to half opacity until the dismiss listener
			// restores it.
			popupWindow.setContentView(view);
			popupWindow.setWidth((int) (width * 0.8));
			popupWindow.setHeight((int) (width * 0.8 * 740d / 536));
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(
					fragment.getView(),
					Gravity.CENTER, 0, 0);

			backgroundAlpha(fragment.getActivity(), 0.5f);
		}
	}

	/**
	 * Sets the activity window's alpha: 0.5 dims it while the popup is shown, and 1 restores it.
	 */
	private void backgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 处理发红包页面返回的结果
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data,
									List<YWMessage> messageList) {
		// Only results with RESULT_OK and request code 12475 send a red-packet message. The method
		// always returns false.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 12475:
					sendHongbaoCustomMessage(data);


					break;

				default:
					break;
			}
		}
		return false;
	}

	/**
	 * Holds the views of one custom bubble. Link bubbles use contentView and imageView, red
	 * packets use all four fields, and recall notices use only contentView.
	 */
	public class ViewHolder1 {
		LinearLayout bubbleLayout;
		TextView contentView;
		ImageView imageView;
		RelativeLayout bgLayout;
	}

	/**
	 * Values matched against the "customizeMessageType" field of custom message bodies. Changing
	 * one stops messages already sent with the old value from being recognized.
	 */
	public class CustomMessageType {
		private static final String CARD = "CallingCard";
		private static final String IMAGE = "PrivateImage";
        public static final String READ_STATUS = "PrivateImageRecvRead";
        public static final String REVOCK = "revockMessage";
        public static final String HONGBAO = "ISRedpacketMessage";
		private static final String NOTICE = "ISLinkMessage";
	}

	/**
	 * Builds an unopened red-packet message from the payment screen's extras and sends it to the
	 * tribe, creating the tribe conversation if needed. A missing extra becomes the text "null"
	 * through String.valueOf, and a missing "chatroomid" gives tribe id 0.
	 */
	private void sendHongbaoCustomMessage(Intent data) {
		YWCustomMessageBody message = new YWCustomMessageBody();
		JSONObject object = new JSONObject();
		try {
			object.put("customizeMessageType", CustomMessageType
					.HONGBAO);
			object.put("redpacketID",
					String.valueOf(data.getStringExtra("rp_id")));
			object.put("senderPhoto",
					String.valueOf(data.getStringExtra("userphoto")));
			object.put("senderID",
					String.valueOf(data.getStringExtra("chatID")));
			object.put("senderName",
					String.valueOf(data.getStringExtra("chatName")));
			object.put("greeting",
					"");
			object.put("isGrab",
					false);
		} catch (JSONException e) {
		}
		message.setContent(object.toString());
		message.setSummary("您收到一个红包");

		YWMessage messageRec = YWMessageChannel
				.createTribeCustomMessage(message);
		long tribeId = data.getLongExtra("chatroomid", 0L);
		IYWConversationService service = LoginSampleHelper.getInstance().getIMKit().getConversationService();
		YWConversation conversation = service.getTribeConversation(tribeId);
		if (conversation == null) {
			conversation = service.getConversationCreater().createTribeConversation(tribeId);
		}
		conversation.getMessageSender().sendMessage(
				messageRec, 120, null);
	}
}
