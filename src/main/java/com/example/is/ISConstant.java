package com.example.is;

import android.os.Environment;

/**
 * App-wide addresses, folders and the tab bar. The tab bar holds five of the fragments
 * TabActivity knows; every tab except the first needs a login.
 */
public class ISConstant {
	// 主页面下方tab，完整类名
	public static final String[] TAB_BAR_ARRAY = {
			"com.example.is.fragments.HomeFragment",
			"com.example.is.fragments.FirstNewFragment",
			"com.example.is.fragments.ChatFragment",
			"com.example.is.fragments.ThirdFragment",
			"com.example.is.fragments.FourthFragment"};

	// 平台webservice地址
	public static final String WEB_SERVER_URL = "http://app.campus-portal.example:8084/isschool/services/ISWebService";
	// 学习平台、商城、下单地址
	public static final String HTML5_ISLEARN_PREFIX = "http://app.campus-portal.example:8084/islearn/";
	public static final String HTML5_ISSHOP_PREFIX = "http://app.campus-portal.example:8084/isshop/";
	public static final String HTML5_URL_CREATE_ORDER = "http://app.campus-portal.example:8084/isshop/phone/createOrder.json";

	// 本地存放文件的文件夹
	private static final String DOWNLOAD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xfis";
	public static final String DOWNLOAD_PATH_IMAGE = DOWNLOAD_ROOT + "/image";
	public static final String DOWNLOAD_PATH_AUDIO = DOWNLOAD_ROOT + "/audio";
	public static final String DOWNLOAD_PATH_VIDEO = DOWNLOAD_ROOT + "/video/";
	public static final String DOWNLOAD_PATH_OTHER = DOWNLOAD_ROOT + "/other";
	// 与文件名直接拼接，以"/"结尾
	public static final String DOWNLOAD_PATH_APK = DOWNLOAD_ROOT + "/apk/";

	// 学习平台的订单号与回调，页面设置
	public static String ISLEARN_UUID = "";
	public static String IS_TINKE_CALLBACK = "";
}
