/*
 * Two static helpers. One checks for a connected active network; the other turns a picked audio or
 * video content Uri into a file path through the media store's DATA column.
 */
package com.example.is.utils.media;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 媒体播放用到的网络判断，选中的音视频Uri转文件路径
 */
public class MediaUtils {
	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 选择器返回的音频/视频content Uri查出本地文件路径(媒体库的DATA列)，查不到为null
	 */
	public static String uriToPath(Context context, Uri uri, String type) {
		// Any type containing "audio", such as "audio/amr", reads the audio column; every other
		// type uses the video column. type must not be null.
		String column = type.contains("audio") ? MediaStore.Audio.Media.DATA : MediaStore.Video.Media.DATA;
		Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result gives null. The finally block closes the cursor on every path,
			// including when getColumnIndexOrThrow throws.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
		} finally {
			cursor.close();
		}
	}
}
