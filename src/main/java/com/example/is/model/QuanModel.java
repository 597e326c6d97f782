/*
 * Sends HTTP POST requests for the feed of QuanItem posts, one user's page, the area list, a
 * single item's details, deleting comments or items, changeZan, sending comments, listing gift
 * types and sending gifts, and hands results back through caller-supplied callback interfaces.
 * Most methods start a new Thread that builds RequestParams and calls HttpUtils.send, and the
 * response body flows into a private Gson-based parser before it reaches the callback. The parsers
 * rebuild QuanItem, QuanComment, ZanEntity, QuanUser and ImageBean objects from the json beans,
 * and join the server's sl_id and user id into one "sl_id_userid" string. The only instance state
 * is the Context, which is used for uploads.
 */
package com.example.is.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.example.is.bean.jsonbean.CommentJsonBean;
import com.example.is.bean.jsonbean.FlagJsonBean;
import com.example.is.bean.jsonbean.QuanAreaJsonBean;
import com.example.is.bean.jsonbean.QuanCommentJsonBean;
import com.example.is.bean.jsonbean.QuanGiftJsonBean;
import com.example.is.bean.jsonbean.QuanGiftListJsonBean;
import com.example.is.bean.jsonbean.QuanItemJsonBean;
import com.example.is.bean.jsonbean.QuanListJaonBean;
import com.example.is.bean.jsonbean.QuanUserConterJsonBean;
import com.example.is.bean.jsonbean.ZanEntityJsonBean;
import com.example.is.bean.quan.ImageBean;
import com.example.is.bean.quan.QuanComment;
import com.example.is.bean.quan.QuanItem;
import com.example.is.bean.quan.QuanUser;
import com.example.is.bean.quan.ZanEntity;
import com.example.is.utils.net.UploadHttpMultipartPost;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-request state, so one instance can serve overlapping requests. Each request gets
 * its own HttpUtils and Gson, and each parser call gets its own SimpleDateFormat.
 */
public class QuanModel implements IQuanModel {
	/**
	 * Read only by uploadQuanzi, which passes it to UploadHttpMultipartPost.
	 */
	protected Context context;// 上下文

	public QuanModel(Context context) {
		this.context = context;
	}

	/**
	 * Posts userid, area and pageNo as query parameters. On HTTP success the body goes through
	 * parseResult and the result is passed to onSuccess; on HTTP failure only onFail is called. A
	 * parse exception inside onSuccess is not caught here, so neither callback method is reached
	 * in that case.
	 */
	@Override
	public void getAllList(final String url, final String areaId, final int pageNo, final String userId,
			final IGetListCallBack getListCallBack) {
		new Thread(new Runnable() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userId);
				params.addQueryStringParameter("area", areaId);
				params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
				HttpUtils http = new HttpUtils();
				// This request uses a cache expiry of 30000, while every other request in this
				// class uses 10000.
				http.configCurrentHttpCacheExpiry(30000);
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
						exception.printStackTrace();
						getListCallBack.onFail();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// This may be null. parseResult returns null for an empty body or an empty
						// result array, so IGetListCallBack.onSuccess must handle null as "no
						// items".
						ArrayList<QuanItem> items = parseResult(result);
						getListCallBack.onSuccess(items);

					}

				});
			}


		}).start();
	}

	/**
	 * Posts userid and pageNo and returns both the user's items and a header map built from the
	 * same response.
	 */
	@Override
	public void getListByUser(final String url, final int pageNo, final String userId,
			final IGetUserListCallBack getUserListCallBack) {
		new Thread(new Runnable() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userId);
				params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(10000);
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
						exception.printStackTrace();
						getUserListCallBack.onFail();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// The same body is deserialized twice into QuanUserConterJsonBean: once
						// here for messagelist and once in getUserInfo for the name, photo and
						// counts.
						ArrayList<QuanItem> items = parseQuanConterJson(result);
						HashMap<String, Object> userInfo = getUserInfo(result);
						getUserListCallBack.onSuccess(items, userInfo);

					}

				});
			}


		}).start();
	}

	/**
	 * Posts only userid. On success the area list is handed over as maps rather than typed beans.
	 */
	@Override
	public void getAreaList(final String url, final String userId, final IGetAreaCallBack getAreaCallBack) {
		new Thread(new Runnable() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userId);
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(10000);
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
						exception.printStackTrace();
						getAreaCallBack.onFail();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// Each map carries the keys "strList" (area name) and "cl_id" (area id),
						// which callers must read under those exact keys.
						ArrayList<Map<String, Object>> oList = parseAreaJson(result);
						getAreaCallBack.onSuccess(oList);

					}
					
				});
			}

		}).start();
	}

	@Override
	public void getDeatils(final String url, final String talkId, final String userId,
			final IGetDeatilCallBack getDeatilCallBack) {
		// With a null or empty talkId nothing is sent and no callback fires, so the caller gets
		// neither onSuccess nor onFail.
		if (talkId != null && (!talkId.equals(""))) {
			new Thread(new Runnable() {
				public void run() {
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("talkid", talkId);
					params.addQueryStringParameter("userid", userId);
					HttpUtils http = new HttpUtils();
					http.configCurrentHttpCacheExpiry(10000);
					http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String arg1) {
							exception.printStackTrace();
							getDeatilCallBack.onFail();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							// parseDeatilJson reads the single "message" object, not the "result"
							// list used by parseResult.
							QuanItem item = parseDeatilJson(result);
							getDeatilCallBack.onSuccess(item);

						}

					});
				}

			}).start();
		}
	}

	/**
	 * 删除评论
	 */
	@Override
	public void deleteComment(final String url, final String commentId, final String userId,
			final IBaseModel.IBaseCallBack callBack) {
		// Success is decided by the flag field in the response body, not by the HTTP status. A 2xx
		// reply whose flag is false still ends in onFail.
		new Thread(new Runnable() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("commentid", commentId);
				params.addQueryStringParameter("userid", userId);
				// http请求
				HttpUtils http = new HttpUtils();
				// 过期时间
				http.configCurrentHttpCacheExpiry(10000);
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
						exception.printStackTrace();
						callBack.onFail();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						Log.i("QuanListAdapter", result);
						Gson gson = new Gson();
						// 判断是否成功
						FlagJsonBean flagJsonBean = gson.fromJson(result, FlagJsonBean.class);
						// If the body lacks a flag field, Gson leaves the boolean at its default
						// of false, and this takes the onFail branch.
						boolean flag = flagJsonBean.isFlag();
						if (!flag) {
							callBack.onFail();
						} else {
							callBack.onSuccess();
						}
					}

				});
			}
		}).start();
	}

	/**
	 * 删除圈子
	 */
	@Override
	public void deleteQuanZi(final String url, final String talkId, final String userId,
			final IBaseModel.IBaseCallBack callBack) {
		// Follows the same flow as deleteComment, but identifies the target by talkid. The server
		// flag alone chooses between onSuccess and onFail.
		new Thread(new Runnable() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("talkid", talkId);
				params.addQueryStringParameter("userid", userId);
				// http请求
				HttpUtils http = new HttpUtils();
				// 过期时间
				http.configCurrentHttpCacheExpiry(10000);
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
						exception.printStackTrace();
						callBack.onFail();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// 判断是否成功
						Gson gson = new Gson();
						FlagJsonBean flagJsonBean = gson.fromJson(result, FlagJsonBean.class);
						boolean flag = flagJsonBean.isFlag();
						if (!flag) {
							callBack.onFail();
						} else {
							callBack.onSuccess();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 点赞
	 */
	@Override
	public void changeZan(final String url, final String talkId, final String userId, final int type,
			final IBaseModel.IBaseCallBack callBack) {
		// The int type is sent as its decimal string, so a type of 1 goes out as "1". The response
		// body is only written to the log under the tag "QuanModel".
		new Thread(new Runnable() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("userid", userId);
				params.addQueryStringParameter("type", String.valueOf(type));
				params.addQueryStringParameter("talkid", talkId);
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(10000);
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String arg1) {
						exception.printStackTrace();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						Log.i("QuanModel", result);
					}
				});
			}

		}).start();
	}

	/**
	 * Does nothing unless the comment has a non-empty talkId and a sender with a non-empty userId.
	 * In that case the method returns without any callback. The position argument is not used in
	 * the request and is handed back unchanged to onSuccess.
	 */
	@Override
	public void sendComment(final String url, final QuanComment comment, final int position, final IAddCommentCallBack addCommentCallBack) {
		if (comment.getTalkId() != null && (!comment.getTalkId().equals(""))) {
			if (comment.getSendUser() != null && comment.getSendUser().getUserId() != null
					&& !comment.getSendUser().getUserId().equals("")) {
				// With no target user, or a target whose id is null, touserid is sent as an empty
				// string rather than left out.
				String toUserId = "";
				if (comment.getToUser() != null && comment.getToUser().getUserId() != null) {
					toUserId = comment.getToUser().getUserId();
				}
				// toUserId is reassigned above, so a final copy is needed for the anonymous
				// Runnable to capture it.
				final String finalToUserId = toUserId;
				new Thread(new Runnable() {
					public void run() {
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("talkid", comment.getTalkId());
						params.addQueryStringParameter("userid", comment.getSendUser().getUserId());
						params.addQueryStringParameter("touserid", finalToUserId);
						params.addQueryStringParameter("content", comment.getContent());
						HttpUtils http = new HttpUtils();
						http.configCurrentHttpCacheExpiry(10000);
						http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException exception, String arg1) {
								exception.printStackTrace();
								addCommentCallBack.onFail();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								Gson gson = new Gson();
								CommentJsonBean commentJson = gson.fromJson(result, CommentJsonBean.class);
								if (commentJson.isFlag()) {
									// The server-issued commentID is written into the caller's own
									// comment object, which is then returned. The caller's
									// reference therefore gains the id as well.
									comment.setId(commentJson.getCommentID());
									addCommentCallBack.onSuccess(comment, position);
								} else {
									addCommentCallBack.onFail();
								}
							}

						});
					}

				}).start();
			}
		}
	}

	/**
	 * Converts one detail response into a QuanItem, including its comments, ZanEntity list, full
	 * and rar image lists, gifts, location and a single local path. It relies on getRepliess,
	 * getZans, getImgPaths and getRarimgPaths returning non-null lists, because each one is
	 * iterated directly.
	 */
	@SuppressLint("SimpleDateFormat")
	private QuanItem parseDeatilJson(String jsonStr) {

		QuanItem item = new QuanItem();
		Gson gson = new Gson();
		QuanListJaonBean listJaonBean = gson.fromJson(jsonStr, QuanListJaonBean.class);
		QuanItemJsonBean itemJsonBean = listJaonBean.getMessage();
		String id = itemJsonBean.getId();
		String content = itemJsonBean.getContent();
		String send_Userid = itemJsonBean.getUserId();
		String send_Username = itemJsonBean.getUserName();
		String sl_id = itemJsonBean.getSl_id();
		String userHead = itemJsonBean.getUserPhoto();
		// 格式类型
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		// If parsing fails the stack trace is printed and the date stays null, so the item is
		// still built, with a null time.
		try {
			date = df.parse(itemJsonBean.getCreateTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int hits = itemJsonBean.getHits();
		boolean iIsZan = itemJsonBean.isiIsZan();
		String localPath = itemJsonBean.getLocalPath();
		int fileType = itemJsonBean.getFileType();
		String location = itemJsonBean.getLocation();
		ArrayList<String> iconImages = itemJsonBean.getUserIdPic();
		ArrayList<QuanGiftJsonBean> gifts = itemJsonBean.getGifts();


		// 评论
		ArrayList<QuanCommentJsonBean> comments_JsonBean = itemJsonBean.getRepliess();
		ArrayList<QuanComment> comments = new ArrayList<QuanComment>();
		for (QuanCommentJsonBean commentJsonBean : comments_JsonBean) {
			QuanComment comment = new QuanComment();
			String repId = commentJsonBean.getId();
			String repContent = commentJsonBean.getContent();
			String msgid = commentJsonBean.getMsg_id();
			Date reDate = null;
			try {
				reDate = df.parse(commentJsonBean.getCreateTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String userid = commentJsonBean.getUserId();
			String username = commentJsonBean.getUserName();
			String slid = commentJsonBean.getSl_id();
			String userhead = commentJsonBean.getPhoto();
			String rep_toSlid = commentJsonBean.getReplaySlid();
			String rep_toId = commentJsonBean.getReplyId();
			String rep_toName = commentJsonBean.getReplayName();
			comment.setId(repId);
			comment.setContent(repContent);
			comment.setSendTime(reDate);
			comment.setTalkId(msgid);
			QuanUser user = new QuanUser();
			// Sender ids are built as sl_id plus "_" plus user id. For example, sl_id "3" and
			// userid "17" give "3_17". sendGift later splits that form back apart.
			user.setUserId(slid + "_" + userid);
			user.setUserName(username);
			user.setHeadPath(userhead);
			comment.setSendUser(user);
			// A target user is attached only when both the reply sl_id and the reply id are
			// non-null and non-empty; otherwise toUser keeps whatever default QuanComment has. The
			// target's head path is set to "" because the json offers none.
			if (rep_toSlid != null && (!rep_toSlid.equals("")) && (rep_toId != null && (!rep_toId.equals("")))) {
				QuanUser touser = new QuanUser();
				touser.setUserId(rep_toSlid + "_" + rep_toId);
				touser.setUserName(rep_toName);
				touser.setHeadPath("");
				comment.setToUser(touser);
			}
			comments.add(comment);
		}
		// 点赞
		ArrayList<ZanEntityJsonBean> zans_josnBean = itemJsonBean.getZans();
		ArrayList<ZanEntity> zans = new ArrayList<ZanEntity>();
		// Each ZanEntity gets the sl_id_userid id form, the user name, the usericon head path and
		// a ctm time that is parsed with the same formatter.
		for (ZanEntityJsonBean zanJsonBean : zans_josnBean) {
			ZanEntity zanEntity = new ZanEntity();
			String zanId = zanJsonBean.getId();
			String msgid = zanJsonBean.getMsgid();
			String slid = zanJsonBean.getSl_id();
			String userid = zanJsonBean.getUserid();
			String username = zanJsonBean.getUsername();
			String userhead = zanJsonBean.getUsericon();
			Date zanDate = null;
			try {
				zanDate = df.parse(zanJsonBean.getCtm());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			zanEntity.setId(zanId);
			zanEntity.setMsgid(msgid);
			zanEntity.setZanTime(zanDate);
			QuanUser zanUser = new QuanUser();
			zanUser.setUserId(slid + "_" + userid);
			zanUser.setHeadPath(userhead);
			zanUser.setUserName(username);
			zanEntity.setZanUser(zanUser);
			zans.add(zanEntity);
		}
		// 图片
		ArrayList<String> imgPaths = itemJsonBean.getImgPaths();
		ArrayList<ImageBean> imagePaths = new ArrayList<ImageBean>();
		for (String imageStr : imgPaths) {
			if (imageStr != null) {
				// Each entry is split on "@ispt@". For example, "a.jpg@ispt@640@ispt@480" gives
				// path "a.jpg", width 640 and height 480. Null entries are skipped before the
				// split.
				String[] temps = imageStr.split("@ispt@");
				// With fewer than three parts, for example just "a.jpg", the image gets a default
				// size of 120 by 120. With three or more parts the first three are used, and any
				// extra parts are ignored.
				if (temps.length < 3) {
					String imagePath = temps[0];
					if (imagePath != null) {
						ImageBean imageBean = new ImageBean();
						imageBean.setPath(imagePath);
						imageBean.setHeight(120);
						imageBean.setWidth(120);
						imagePaths.add(imageBean);
					}
				} else {
					String imagePath = temps[0];
					// A non-numeric width or height makes Integer.valueOf throw
					// NumberFormatException. Nothing in this method catches it, so it leaves the
					// parser and escapes onSuccess.
					int imageWidth = Integer.valueOf(temps[1]);
					int imageHeight = Integer.valueOf(temps[2]);
					if (imagePath != null) {
						ImageBean imageBean = new ImageBean();
						imageBean.setPath(imagePath);
						imageBean.setHeight(imageHeight);
						imageBean.setWidth(imageWidth);
						imagePaths.add(imageBean);
					}
				}

			}
		}
		// Compressed ("rar") paths follow exactly the same split and default-size rules as the
		// full images above.
		ArrayList<String> rarimgPaths = itemJsonBean.getRarimgPaths();
		ArrayList<ImageBean> rarImagePaths = new ArrayList<ImageBean>();
		for (String imageStr : rarimgPaths) {
			if (imageStr != null) {
				String[] temps = imageStr.split("@ispt@");
				if (temps.length < 3) {
					String imagePath = temps[0];
					if (imagePath != null) {
						ImageBean imageBean = new ImageBean();
						imageBean.setPath(temps[0]);
						imageBean.setHeight(120);
						imageBean.setWidth(120);
						rarImagePaths.add(imageBean);
					}
				} else {
					String imagePath = temps[0];
					int imageWidth = Integer.valueOf(temps[1]);
					int imageHeight = Integer.valueOf(temps[2]);
					if (imagePath != null) {
						ImageBean imageBean = new ImageBean();
						imageBean.setPath(imagePath);
						imageBean.setHeight(imageHeight);
						imageBean.setWidth(imageWidth);
						rarImagePaths.add(imageBean);
					}
				}

			}
		}
		item.setId(id);
		item.setContent(content);
		QuanUser sendUser = new QuanUser();
		// The item's sender uses the same sl_id_userid join as the comments and ZanEntity users.
		sendUser.setUserId(sl_id + "_" + send_Userid);
		sendUser.setUserName(send_Username);
		sendUser.setHeadPath(userHead);
		item.setSendUser(sendUser);
		// The single localPath is wrapped in a one-element list, and the list holds null if the
		// json had no localPath.
		ArrayList<String> localPaths = new ArrayList<String>();
		localPaths.add(localPath);
		item.setLocalPaths(localPaths);
		item.setFileType(fileType);
		item.setIconImages(iconImages);
		item.setTime(date);
		item.setHits(hits);
		item.setiIsZan(iIsZan);
		item.setComments(comments);
		item.setPrasses(zans);
		item.setImagePaths(imagePaths);
		item.setRarImagePaths(rarImagePaths);
		item.setGifts(gifts);
		item.setLocation(location);

		return item;
	}

	/**
	 * 解析区域json
	 * 
	 * @param areaJson
	 * @return
	 */
	private ArrayList<Map<String, Object>> parseAreaJson(String areaJson) {
		// Expects a root object whose "list" array holds area objects. Each element is mapped
		// through QuanAreaJsonBean into a two-key map, and list order follows the json array
		// order.
		ArrayList<Map<String, Object>> oList = new ArrayList<Map<String, Object>>();
		Gson gson = new Gson();
		JsonParser parser = new JsonParser();
		// JsonParser is used so that only the "list" member is extracted and each element can be
		// converted on its own, instead of defining a wrapper bean for the whole body.
		JsonObject jsonObject = parser.parse(areaJson).getAsJsonObject();
		JsonArray jsonArray = jsonObject.getAsJsonArray("list");
		for (JsonElement user : jsonArray) {
			// 初始化值
			QuanAreaJsonBean areaBean = gson.fromJson(user, new TypeToken<QuanAreaJsonBean>() {
			}.getType());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("strList", areaBean.getClName());
			map.put("cl_id", areaBean.getClId());
			oList.add(map);
		}
		return oList;
	}

	/**
	 * 将result字符串转成list
	 * 
	 * @param jsonResult
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private ArrayList<QuanItem> parseResult(String jsonResult) {
		ArrayList<QuanItem> items = new ArrayList<QuanItem>();
		// A null or empty body yields null instead of an empty list, and callers of getAllList see
		// that null.
		if (jsonResult == null || jsonResult.equals("")) {
			items = null;
		} else {
			Gson gson = new Gson();
			QuanListJaonBean listJaonBean = gson.fromJson(jsonResult, QuanListJaonBean.class);
			ArrayList<QuanItemJsonBean> quanItems = listJaonBean.getResult();
			// An empty result array also yields null, so "no data" always comes back as null
			// rather than as a list of size 0.
			if (quanItems.size() <= 0) {
				items = null;

			} else {
				for (int i = 0; i < quanItems.size(); i++) {
					QuanItem quanItem = new QuanItem();
					QuanItemJsonBean quanItemJsonBean = quanItems.get(i);
					String id = quanItemJsonBean.getId();
					String content = quanItemJsonBean.getContent();
					// 格式类型
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = null;
					try {
						date = df.parse(quanItemJsonBean.getCreateTime());

					} catch (ParseException e) {
						e.printStackTrace();
					}
					int hits = quanItemJsonBean.getHits();
					String cl_id = quanItemJsonBean.getCl_id();
					boolean iIsZan = quanItemJsonBean.isiIsZan();
					String userId = quanItemJsonBean.getUserId();
					String userName = quanItemJsonBean.getUserName();
					String sl_id = quanItemJsonBean.getSl_id();
					String userPhoto = quanItemJsonBean.getUserPhoto();
					int fileType = quanItemJsonBean.getFileType();
					String localPath = quanItemJsonBean.getLocalPath();
					String location = quanItemJsonBean.getLocation();

					quanItem.setId(id);
					quanItem.setContent(content);
					quanItem.setTime(date);
					quanItem.setHits(hits);
					quanItem.setCl_id(cl_id);
					quanItem.setiIsZan(iIsZan);
					quanItem.setFileType(fileType);
					quanItem.setLocation(location);

					ArrayList<String> localPaths = new ArrayList<String>();
					localPaths.add(localPath);
					quanItem.setLocalPaths(localPaths);

					QuanUser sendUser = new QuanUser();
					sendUser.setUserId(sl_id + "_" + userId);
					sendUser.setHeadPath(userPhoto);
					sendUser.setUserName(userName);
					quanItem.setSendUser(sendUser);

					ArrayList<String> imgPaths = quanItemJsonBean.getImgPaths();

					ArrayList<ImageBean> imagePaths = new ArrayList<ImageBean>();
					// Entries are split without a null check, unlike parseDeatilJson. Each entry
					// here is therefore expected to be a non-null string.
					for (String imageStr : imgPaths) {
						ImageBean imageBean = new ImageBean();
						String[] temps = imageStr.split("@ispt@");
						// The test here is != 3, not < 3. For example, "a@ispt@1@ispt@2@ispt@x"
						// has four parts and gets the 120 by 120 default here. parseDeatilJson
						// would instead give that same string width 1 and height 2.
						if (temps.length != 3) {
							String imagePath = temps[0];
							imageBean.setPath(imagePath);
							imageBean.setHeight(120);
							imageBean.setWidth(120);
							imagePaths.add(imageBean);
						} else {
							String imagePath = temps[0];
							int imageWidth = Integer.valueOf(temps[1]);
							int imageHeight = Integer.valueOf(temps[2]);
							imageBean.setPath(imagePath);
							imageBean.setHeight(imageHeight);
							imageBean.setWidth(imageWidth);
							imagePaths.add(imageBean);
						}

					}
					quanItem.setImagePaths(imagePaths);
					// 处理压缩图
					ArrayList<String> rarimgPaths = quanItemJsonBean.getRarimgPaths();
					ArrayList<ImageBean> rarImagePaths = new ArrayList<ImageBean>();
					for (String imageStr : rarimgPaths) {
						ImageBean imageBean = new ImageBean();
						String[] temps = imageStr.split("@ispt@");
						if (temps.length != 3) {
							String imagePath = temps[0];
							imageBean.setPath(imagePath);
							imageBean.setHeight(120);
							imageBean.setWidth(120);
							rarImagePaths.add(imageBean);
						} else {
							String imagePath = temps[0];
							int imageWidth = Integer.valueOf(temps[1]);
							int imageHeight = Integer.valueOf(temps[2]);
							imageBean.setPath(imagePath);
							imageBean.setHeight(imageHeight);
							imageBean.setWidth(imageWidth);
							rarImagePaths.add(imageBean);
						}

					}
					quanItem.setRarImagePaths(rarImagePaths);

					// 解析点赞

					ArrayList<ZanEntityJsonBean> zans_jsonBean = quanItemJsonBean.getZans();

					ArrayList<ZanEntity> zanList = new ArrayList<ZanEntity>();
					// ZanEntity users built here get an id and a name but no head path, while
					// parseDeatilJson also sets the usericon.
					for (ZanEntityJsonBean zanJsonBean : zans_jsonBean) {
						// 转为实体类
						Date ctm = null;
						try {
							ctm = df.parse(zanJsonBean.getCtm());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						String zanId = zanJsonBean.getId();
						String msgid = zanJsonBean.getMsgid();
						String zanSl_id = zanJsonBean.getSl_id();
						String zanUserId = zanJsonBean.getUserid();

						String zanUserName = zanJsonBean.getUsername();
						ZanEntity zanEntity = new ZanEntity();
						zanEntity.setId(zanId);
						zanEntity.setMsgid(msgid);
						zanEntity.setZanTime(ctm);
						QuanUser zanUser = new QuanUser();
						String userID = zanSl_id + "_" + zanUserId;
						zanUser.setUserId(userID);
						zanUser.setUserName(zanUserName);
						zanEntity.setZanUser(zanUser);
						zanList.add(zanEntity);

					}
					quanItem.setPrasses(zanList);
					// 评论
					ArrayList<QuanCommentJsonBean> comments = quanItemJsonBean.getRepliess();

					ArrayList<QuanComment> comments_items = new ArrayList<QuanComment>();

					for (QuanCommentJsonBean commentJsonBean : comments) {
						String commId = commentJsonBean.getId();
						String commContent = commentJsonBean.getContent();

						Date ctm = null;
						try {
							ctm = df.parse(commentJsonBean.getCreateTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						QuanUser comm_sendUser = new QuanUser();
						String senduser_id = commentJsonBean.getUserId();
						String senduser_sl_id = commentJsonBean.getSl_id();
						comm_sendUser.setUserId(senduser_sl_id + "_" + senduser_id);
						String senduser_name = commentJsonBean.getUserName();
						comm_sendUser.setUserName(senduser_name);
						QuanUser comm_replyUser = new QuanUser();
						String replyuser_id = commentJsonBean.getReplyId();
						String replyuser_sl_id = commentJsonBean.getReplaySlid();
						// getReplyId and getReplaySlid must be non-null, because equals is called
						// on them. If either is empty the comment's toUser is set explicitly to
						// null; otherwise it gets the reply sl_id_id form and the reply name.
						if (!(replyuser_id.equals("") || replyuser_sl_id.equals(""))) {
							comm_replyUser.setUserId(replyuser_sl_id + "_" + replyuser_id);

							String relpyuser_name = commentJsonBean.getReplayName();
							comm_replyUser.setUserName(relpyuser_name);
						} else {
							comm_replyUser = null;
						}
						String msgId = commentJsonBean.getMsg_id();
						QuanComment comment = new QuanComment();
						comment.setId(commId);
						comment.setContent(commContent);
						comment.setSendTime(ctm);
						comment.setTalkId(msgId);
						comment.setSendUser(comm_sendUser);
						comment.setToUser(comm_replyUser);
						comments_items.add(comment);
					}

					quanItem.setComments(comments_items);

					// 用户头像
					ArrayList<String> iconImages = quanItemJsonBean.getUserIdPic();
					// The user icon list and the gift list are passed through as the json beans
					// returned them, without conversion or copying here.
					quanItem.setIconImages(iconImages);
					// 礼物
					ArrayList<QuanGiftJsonBean> gifts = quanItemJsonBean.getGifts();
					quanItem.setGifts(gifts);

					items.add(quanItem);

				}
			}
		}
		return items;
	}


	/**
	 * 获取我的圈子的页面信息
	 * 
	 * @param jsonStr
	 * @return
	 */
	private HashMap<String, Object> getUserInfo(String jsonStr) {
		// Builds the page header map from a QuanUserConterJsonBean under the keys "UserName",
		// "UserPath", "quanziCount" and "zanCount". The two counts are stored as boxed Integers.
		HashMap<String, Object> map = new HashMap<String, Object>();

		Gson gson = new Gson();
		QuanUserConterJsonBean conterJsonBean = gson.fromJson(jsonStr, QuanUserConterJsonBean.class);
		String UserName = conterJsonBean.getUsername();
		int quanziCount = conterJsonBean.getTalkcount();
		String UserPath = conterJsonBean.getPhoto();
		int zanCount = conterJsonBean.getZancount();
		map.put("UserName", UserName);
		map.put("UserPath", UserPath);
		map.put("quanziCount", quanziCount);
		map.put("zanCount", zanCount);
		return map;
	}


	@SuppressLint("SimpleDateFormat")
	private ArrayList<QuanItem> parseQuanConterJson(String jsonStr) {
		ArrayList<QuanItem> items = new ArrayList<QuanItem>();
		Gson gson = new Gson();
		QuanUserConterJsonBean conterJsonBean = gson.fromJson(jsonStr, QuanUserConterJsonBean.class);
		ArrayList<QuanItemJsonBean> itemList = conterJsonBean.getMessagelist();

		for (QuanItemJsonBean itemJsonBean : itemList) {
			QuanItem quanItem = new QuanItem();

			String id = itemJsonBean.getId();
			String content = itemJsonBean.getContent();
			String userid = itemJsonBean.getUserId();
			String username = itemJsonBean.getUserName();
			String userPhoto = itemJsonBean.getUserPhoto();
			String sl_id = itemJsonBean.getSl_id();
			// 格式类型
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = null;
			try {
				date = df.parse(itemJsonBean.getCreateTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int hits = itemJsonBean.getHits();
			String cl_id = itemJsonBean.getCl_id();
			boolean iIsZan = itemJsonBean.isiIsZan();
			int filetype = itemJsonBean.getFileType();
			quanItem.setId(id);
			quanItem.setContent(content);
			QuanUser sendUser = new QuanUser();
			sendUser.setUserId(sl_id + "_" + userid);
			sendUser.setUserName(username);
			sendUser.setHeadPath(userPhoto);
			quanItem.setSendUser(sendUser);
			quanItem.setCl_id(cl_id);
			quanItem.setTime(date);
			quanItem.setHits(hits);
			quanItem.setiIsZan(iIsZan);
			quanItem.setFileType(filetype);

			ArrayList<String> imgPaths = itemJsonBean.getImgPaths();
			ArrayList<ImageBean> imagePaths = new ArrayList<ImageBean>();
			for (String iamgeStr : imgPaths) {
				if (iamgeStr != null) {
					// Only the path before the first "@ispt@" is kept, and no width or height is
					// set here. Entries whose path is null or empty are dropped. For example,
					// "a.jpg@ispt@640@ispt@480" becomes an ImageBean with path "a.jpg" alone.
					String[] temps = iamgeStr.split("@ispt@");
					String imagePath = temps[0];
					if (imagePath != null && (!imagePath.equals(""))) {
						ImageBean imageBean = new ImageBean();
						imageBean.setPath(imagePath);
						imagePaths.add(imageBean);
					}
				}
			}
			quanItem.setImagePaths(imagePaths);
			// 压缩图
			ArrayList<String> rarImgPaths = itemJsonBean.getRarimgPaths();
			ArrayList<ImageBean> rarImagePaths = new ArrayList<ImageBean>();
			// Compressed paths are handled like the full images just above: path only, with empty
			// paths skipped.
			for (String iamgeStr : rarImgPaths) {
				if (iamgeStr != null) {
					String[] temps = iamgeStr.split("@ispt@");
					String imagePath = temps[0];
					if (imagePath != null && (!imagePath.equals(""))) {
						ImageBean imageBean = new ImageBean();
						imageBean.setPath(imagePath);
						rarImagePaths.add(imageBean);
					}
				}
			}
			quanItem.setRarImagePaths(rarImagePaths);
			// 解析点赞

			ArrayList<ZanEntityJsonBean> zans_jsonBean = itemJsonBean.getZans();

			ArrayList<ZanEntity> zanList = new ArrayList<ZanEntity>();
			for (ZanEntityJsonBean zanJsonBean : zans_jsonBean) {
				// 转为实体类
				Date ctm = null;
				try {
					ctm = df.parse(zanJsonBean.getCtm());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String zanId = zanJsonBean.getId();
				String msgid = zanJsonBean.getMsgid();
				String zanSl_id = zanJsonBean.getSl_id();
				String zanUserId = zanJsonBean.getUserid();

				String zanUserName = zanJsonBean.getUsername();
				ZanEntity zanEntity = new ZanEntity();
				zanEntity.setId(zanId);
				zanEntity.setMsgid(msgid);
				zanEntity.setZanTime(ctm);
				QuanUser zanUser = new QuanUser();
				String userID = zanSl_id + "_" + zanUserId;
				zanUser.setUserId(userID);
				zanUser.setUserName(zanUserName);
				zanEntity.setZanUser(zanUser);
				zanList.add(zanEntity);

			}
			quanItem.setPrasses(zanList);
			// 评论
			ArrayList<QuanCommentJsonBean> comments = itemJsonBean.getRepliess();

			ArrayList<QuanComment> comments_items = new ArrayList<QuanComment>();

			// Comments follow the same rules as in parseResult. The sender id is sl_id_userid, and
			// toUser is null whenever either reply id part is empty.
			for (QuanCommentJsonBean commentJsonBean : comments) {
				String commId = commentJsonBean.getId();
				String commContent = commentJsonBean.getContent();

				Date ctm = null;
				try {
					ctm = df.parse(commentJsonBean.getCreateTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				QuanUser comm_sendUser = new QuanUser();
				String senduser_id = commentJsonBean.getUserId();
				String senduser_sl_id = commentJsonBean.getSl_id();
				comm_sendUser.setUserId(senduser_sl_id + "_" + senduser_id);
				String senduser_name = commentJsonBean.getUserName();
				comm_sendUser.setUserName(senduser_name);
				QuanUser comm_replyUser = new QuanUser();
				String replyuser_id = commentJsonBean.getReplyId();
				String replyuser_sl_id = commentJsonBean.getReplaySlid();
				if (!(replyuser_id.equals("") || replyuser_sl_id.equals(""))) {
					comm_replyUser.setUserId(replyuser_sl_id + "_" + replyuser_id);

					String relpyuser_name = commentJsonBean.getReplayName();
					comm_replyUser.setUserName(relpyuser_name);
				} else {
					comm_replyUser = null;
				}
				String msgId = commentJsonBean.getMsg_id();
				QuanComment comment = new QuanComment();
				comment.setId(commId);
				comment.setContent(commContent);
				comment.setSendTime(ctm);
				comment.setTalkId(msgId);
				comment.setSendUser(comm_sendUser);
				comment.setToUser(comm_replyUser);
				comments_items.add(comment);
			}

			quanItem.setComments(comments_items);

			// 用户头像
			ArrayList<String> iconImages = itemJsonBean.getUserIdPic();
			quanItem.setIconImages(iconImages);
			items.add(quanItem);

		}
		return items;
	}

	/**
	 * 上传
	 */
	@Override
	public void uploadQuanzi(String url, String userId, String araeId, String content, ArrayList<String> imagePaths,
			IBaseModel.IBaseCallBack uploadQuanziCallBack, int fileType) {
		// UploadHttpMultipartPost takes its arguments in a different order from this method, with
		// the area id and content ahead of userId and fileType ahead of the callback. Keep this
		// order if either signature changes.
		UploadHttpMultipartPost httpMultipart = new UploadHttpMultipartPost(context, imagePaths, url, araeId, content,
				userId, fileType, uploadQuanziCallBack);
		httpMultipart.execute();
	}

	@Override
	public void getGiftTypeList(String url, Map<String, Object> requestMap, final IBaseModel.IBaseCallBackWithListResult<QuanGiftJsonBean> callback) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", String.valueOf(requestMap.get("userid")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String arg1) {
				exception.printStackTrace();
				callback.onFail();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				Gson gson = new Gson();
				QuanGiftListJsonBean listBean = gson.fromJson(result, QuanGiftListJsonBean.class);
				// The server's gift list is handed to onSuccess as QuanGiftJsonBean objects. No
				// flag check is made on this response.
				callback.onSuccess(listBean.getList());
			}
		});
	}

	@Override
	public void sendGift(String url, final Map<String, Object> requestMap, final IBaseModel.IBaseCallBackWithMapResult callback) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("talkid", String.valueOf(requestMap.get("talkid")));
		params.addQueryStringParameter("talkuserid", String.valueOf(requestMap.get("talkuserid")));
		params.addQueryStringParameter("userid", String.valueOf(requestMap.get("userid")));
		params.addQueryStringParameter("bg_num", String.valueOf(requestMap.get("bg_num")));
		params.addQueryStringParameter("pg_id", String.valueOf(requestMap.get("pg_id")));
		params.addQueryStringParameter("bg_price", String.valueOf(requestMap.get("bg_price")));
		params.addQueryStringParameter("bg_paytype", String.valueOf(requestMap.get("bg_paytype")));
		params.addQueryStringParameter("bg_paynum", String.valueOf(requestMap.get("bg_paynum")));
		params.addQueryStringParameter("appname", String.valueOf(requestMap.get("appname")));
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String arg1) {
				exception.printStackTrace();
				callback.onFail();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				Gson gson = new Gson();
				FlagJsonBean jsonBean = gson.fromJson(result, FlagJsonBean.class);
				// Only when the flag is true is a result map built and onSuccess called.
				if (jsonBean.isFlag()) {
					//成功
					Map<String, Object> map = new HashMap<>();
					QuanGiftJsonBean gift = new QuanGiftJsonBean();
					gift.setUserName(String.valueOf(requestMap.get("username")));
					// userid is expected in the "sl_id_userid" form. For example, "3_17" splits
					// into userId "17" and sl_id "3". With no underscore, both fields are left
					// unset on the gift.
					if (String.valueOf(requestMap.get("userid")).split("_").length >= 2) {
						gift.setUserId(String.valueOf(requestMap.get("userid")).split("_")[1]);
						gift.setSl_id(String.valueOf(requestMap.get("userid")).split("_")[0]);
					}
					// bg_num must hold a decimal integer. A missing key gives "null", and
					// Integer.parseInt then throws NumberFormatException.
					gift.setBg_num(Integer.parseInt(String.valueOf(requestMap.get("bg_num"))));
					gift.setPg_id(String.valueOf(requestMap.get("pg_id")));
					// The image is read under the key "pg_IMG", with this exact capitalization,
					// unlike the lowercase keys used for the other gift fields.
					gift.setPg_img(String.valueOf(requestMap.get("pg_IMG")));
					gift.setPg_name(String.valueOf(requestMap.get("pg_name")));
					// The caller receives the talkid as a string under "talkid" and the built
					// QuanGiftJsonBean under "gift".
					map.put("talkid", String.valueOf(requestMap.get("talkid")));
					map.put("gift", gift);
					callback.onSuccess(map);
				}
			}
		});
	}

}
