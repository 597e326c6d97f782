/*
 * Gathers string keys and integer codes, grouped by feature, so that code writing a value and code
 * reading it use identical text. The class holds only static fields and no methods, so it has no
 * shared state and needs no call order. Many fields carry the same text under different names; for
 * example, six fields all equal "userid". Any two such fields used in one map address the same
 * entry.
 */
package com.example.is;

public class ISKeyConstant {
	/**
	 * Like every static final String field here that is set from a literal, this is a compile-time
	 * constant. Java copies its value into each class that uses it, so a changed value reaches
	 * callers only after they are recompiled.
	 */
	public static final String APP_NAME = "isapp";
	public static final String ISLEARN_PRODUCT_UUID="productUUid";
	// 拍照相关
	public static final String CAMERA_TAKE_FILE_PATH = "file_path";
	public static final String CAMERA_TAKE_FILE_TYPE = "file_type";
	public static final String CAMERA_CAN_TAKE_VIDEO = "can_take_video";
	public static final String CAMERA_ISDELETE_VIDEO = "delete_video";
	/**
	 * "sl_id" here, in CHAT_KEY_HONGBAO_SL_ID and in PAY_HTTP_KEY_SL_ID differs from the "slid" of
	 * IMG_UPLOAD_KEY_SLID and CHAT_KEY_HTTP_SL_ID, so keys from the two groups never match.
	 */
	public static final String KEY_SL_ID = "sl_id";
	// 自定义消息撤回
	public static String KEY_REVOCK_USERNAME="revockUserName";
	public static String KEY_CUSTOMIZE_TYPE="customizeMessageType";
	public static String KEY_REVOCK_MESSAGE_ID="revockMessageId";
	public static String  TYPE_CUSTOMIZE_REVOCK="revockMessage";
	// http 商品相关
	public static final String HTTP_KEY_SUBJECT="subject";
	// 上传相关
	public static final String IMG_UPLOAD_KEY_PATH = "imagePath";
	/**
	 * Same text as KEY_APP_NAME and PAY_HTTP_KEY_APP_NAME, so the three are interchangeable as
	 * keys.
	 */
	public static final String IMG_UPLOAD_KEY_APP_NAME = "appname";
	public static final String IMG_UPLOAD_KEY_FILE = "file"; // 服务器端接受时的key;
	public static final String IMG_UPLOAD_KEY_SLID = "slid";
	public static final String IMG_UPLOAD_KEY_USERID = "userid";
	// 删除相关
	public static final String INTENT_KEY_DELETE = "needDelete";
	/**
	 * These three differ only in letter case, and string keys match case-sensitively, so a value
	 * put under "userId" is not found under "userid" or "userID".
	 */
	public static final String KEY_USERID_DOWN = "userid";
	public static final String KEY_USERID_UP_DOWN = "userId";
	public static final String KEY_USERID_UP = "userID";
	// 全屏相关
	public static final String INTENT_KEY_FULL = "needfull";
	public static final String INTENT_KEY_NEED_BACK = "needBack";
	// 控制相关
	public static final String INTENT_KEY_CONTROLLER = "controller";
	public static final String INTENT_KEY_PLAY_AGAIN = "play_again";
	public static final String INTENT_KEY_CLICK_CLOSE = "click_close";
	public static final String INTENT_KEY_DOWNLOAD = "download";
	// 购物相关
	public static final String SHOPPING_USER_UUID = "userUUid";
	public static final String SHOPPING_UUID = "uuid";
	public static final String SHOPPING_PRODUCID = "productId";
	/**
	 * Same text as PAY_KEY_ADDRESS_ID and PAY_HTTP_KEY_ADDRESS_ID.
	 */
	public static final String SHOPPING_ADDRESS_ID = "addressId";
	// 用户/学校 名字等相关
	public static final String KEY_USER_TYPE = "userType";
	public static final String KEY_USER_RIGHT = "userRight";
	public static final String KEY_NAVICOLOR = "navicolor";
	public static final String KEY_SCHOOL_ID = "schoolID";
	public static final String KEY_SCHOOL_NAME = "schoolName";
	public static final String KEY_SCHOOL_IP = "schoolIP";
	public static final String KEY_APP_NAME = "appname";
	public static final String KEY_PASSWORD = "userPassword";
	public static final String KEY_USER_ID = "userID";
	public static final String KEY_USER_NAME = "userName";
	// 聊天相关
	public static final String KEY_CHAT_NAME = "chatName";
	public static final String KEY_CHAT_ID = "chatID";
	// 支付相关
	public static final String PAY_KEY_TRADENO="tradeno";	
	public static final String PAY_KEY_RESULT="payresult";	
	public static final String PAY_KEY_PAY_TYPE="paytype";
	public static final String PAY_KEY_PAY_NAME="payname";
	public static final String PAY_KEY_PRICE="price";
	public static final String PAY_KEY_PAY_USERID="payuserid";
	public static final String PAY_KEY_ADDRESS_ID="addressId";
	public static final String PAY_KEY_PAY_ID="payid";
	public static final String PAY_KEY_PAY_FROM="payFrom";
	public static final String PAY_KEY_ALIRESULT="aliresult";
	// 积分支付相关
	public static final String JIFEN_PAY_UUID="u_uuid";
	public static final String JIFEN_PAY_IR_NUM="ir_num";
	public static final String JIFEN_PAY_IR_TYPE="ir_type";
	public static final String JIFEN_PAY_PRICE="ir_price";
	/**
	 * The four int fields in this class (49587, 25369, 12475, 58285) differ from one another and
	 * from every code in ISMsgConstant, so a switch over them can tell each one apart.
	 */
	public static final int JIFEN_INTENT=49587;
	
	// 打赏相关
	public static final String GIFT_KEY_GIFT = "gift";
	public static final int GIFT_INTENT_APP_NAME = 25369;
	public static final String GIFT_KEY_USER_ID = "userid";
	public static final String GIFT_KEY_USER_NAME = "username";
	public static final String GIFT_KEY_USER_PHOTO = "userphoto";
	public static final String GIFT_KEY_PG_NAME = "pg_name";
	public static final String GIFT_KEY_PG_IMG = "pg_IMG";
	public static final String GIFT_KEY_PG_PRICE = "pg_price";
	public static final String GIFT_KEY_PG_ID = "pg_id";
	public static final String GIFT_KEY_BG_PRICE = "bg_price";
	public static final String GIFT_KEY_BG_NUM = "bg_num";
	public static final String GIFT_KEY_BG_PAY_NUM = "bg_paynum";
	public static final String GIFT_KEY_BG_PAY_TYPE = "bg_paytype";
	public static final String GIFT_KEY_TALK_USER_ID = "talkuserid";
	public static final String GIFT_KEY_TALK_ID = "talkid";
	
	public static final String CHAT_KEY_HONGBAO_USER_ID = "userid";
	public static final String CHAT_KEY_HONGBAO_USER_NAME = "username";
	public static final String CHAT_KEY_HONGBAO_USER_PHOTO = "userphoto";
	public static final String CHAT_KEY_HONGBAO_SL_ID = "sl_id";
	public static final String CHAT_KEY_HONGBAO_SL_NAME = "sl_name";
	public static final String CHAT_KEY_HONGBAO_RP_ID = "rp_id";
	public static final String CHAT_KEY_HONGBAO_MONEY = "money";
	public static final String CHAT_KEY_HONGBAO_PAY_NUM = "paynum";
	public static final String CHAT_KEY_HONGBAO_COUNT = "count";
	public static final String CHAT_KEY_HONGBAO_IS_GRAB = "isGrab";
	/**
	 * The SEND_ keys put "send" in front of the plain sl and user keys, so sender and receiver
	 * entries can share one map without overwriting each other.
	 */
	public static final String CHAT_KEY_HONGBAO_SEND_SL_ID = "sendsl_id";
	public static final String CHAT_KEY_HONGBAO_SEND_SL_NAME = "sendsl_name";
	public static final String CHAT_KEY_HONGBAO_SEND_USER_ID = "senduserid";
	public static final String CHAT_KEY_HONGBAO_SEND_USER_NAME = "sendusername";
	public static final String CHAT_KEY_HONGBAO_SEND_USER_PHOTO = "senduserphoto";
	public static final String CHAT_KEY_HONGBAO_GRAB_LIST = "grab_list";
	public static final String CHAT_KEY_HONGBAO_ALL_DETAIL = "all_detail";
	public static final String CHAT_KEY_HONGBAO_GRAB_DETAIL = "grab_detail";
	public static final String CHAT_KEY_HONGBAO_CHAT_ROOM_ID = "chatroomid";

	public static final String CHAT_KEY_HTTP_USER_ID = "userid";
	public static final String CHAT_KEY_HTTP_USER_NAME = "username";
	public static final String CHAT_KEY_HTTP_NICK_NAME = "nickname";
	/**
	 * Same text as MAP_KEY_HUANXIN_ID, and CHAT_KEY_HTTP_APP_KEY and CHAT_KEY_HTTP_PASSWORD
	 * likewise equal MAP_KEY_APPKEY and MAP_KEY_PASSWORD.
	 */
	public static final String CHAT_KEY_HTTP_HUANXIN_ID = "huanxinID";
	public static final String CHAT_KEY_HTTP_ICON_PATH = "iconPath";
	public static final String CHAT_KEY_HTTP_SL_ID = "slid";
	public static final String CHAT_KEY_HTTP_APP_KEY = "appkey";
	public static final String CHAT_KEY_HTTP_PASSWORD = "password";
	public static final String CHAT_KEY_HTTP_CHATROOM_ID = "chatroomid";
	
	public static final String CHAT_KEY_INTENT_GROUP_ID = "groupId";
	
	public static final int CHAT_INTENT_SEND_HONGBAO = 12475;
	public static final String CHAT_INTENT_KEY_HONGBAO_SEND_URl = "sendRedPacketUrl";
	public static final String CHAT_INTENT_KEY_HONGBAO_CONVERSATION_ID = "conversationID";
	
	public static final int INTENT_KEY_GOTO_PAYALL = 58285;
	
	public static final String MAP_KEY_HUANXIN_IMG = "huanxinImg";
	public static final String MAP_KEY_HUANXIN_ID = "huanxinID";
	public static final String MAP_KEY_IDLIST = "idList";
	public static final String MAP_KEY_STRLIST = "strList";
	public static final String MAP_KEY_APPKEY = "appkey";
	public static final String MAP_KEY_PASSWORD = "password";
	public static final String MAP_KEY_HUANXIN_NICK = "huanxinNick";
	
	public static final String PAY_HTTP_KEY_UUID = "uuid";
	public static final String PAY_HTTP_KEY_ATTACH = "attach";
	public static final String PAY_HTTP_KEY_MONEY = "money";
	
	/**
	 * userid, sl_id, addressId, appname, paytype and payname here repeat earlier keys' text
	 * exactly, while "payNo" alone in this group is camel-cased.
	 */
	public static final String PAY_HTTP_KEY_USER_ID="userid";
	public static final String PAY_HTTP_KEY_SL_ID="sl_id";
	public static final String PAY_HTTP_KEY_ADDRESS_ID="addressId";
	public static final String PAY_HTTP_KEY_PAY_FOR="payfor";
	public static final String PAY_HTTP_KEY_VERSION="version";
	public static final String PAY_HTTP_KEY_SCHOOL_NAME="schoolname";
	public static final String PAY_HTTP_KEY_APP_NAME="appname";
	public static final String PAY_HTTP_KEY_PAY_TYPE="paytype";
	public static final String PAY_HTTP_KEY_PAY_NO="payNo";
	public static final String PAY_HTTP_KEY_PAY_NAME="payname";
	
	}
