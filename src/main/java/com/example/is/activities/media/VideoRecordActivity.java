/*
 * Records a video of open-ended length, lets the user play or delete it, and uploads it, returning
 * the upload result to the caller. The uuid and callback address come from the launching intent
 * and survive recreation through onSaveInstanceState. A CameraRecorder handles the camera: it is
 * opened in onResume and released in onPause. recordPath names the file being written, while
 * filePath is set only after a successful stop, and filePath gates both play and upload. The
 * upload runs in RecordHttpMultipartPostUtil, which reports through the handler field; success
 * closes the screen with RESULT_OK, and failure only shows a toast.
 */
package com.example.is.activities.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.ISMsgConstant;
import com.example.is.ISApplication;
import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.net.RecordHttpMultipartPostUtil;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 录制视频，上传后返回 result（[上传结果, 秒数, 大小]）和 type 0
 */
public class VideoRecordActivity extends BaseActivitySimple implements View.OnClickListener {
	private static final String INTENT_KEY_UUID = "uuid";
	private static final String INTENT_KEY_CALLBACK = "callback";
	/**
	 * Request code passed to VideoPlayActivity when playing the finished file.
	 */
	private static final int REQUEST_PLAY = 18545;

	private String uuid;
	private String uploadInterface;
	private CameraRecorder cameraRecorder;
	private ImageView recordBtn, deleteBtn, playBtn;
	private ImageButton uploadBtn;
	private TextView recordTime, recordText;
	private boolean isRecording = false;
	private String recordPath;
	/** 录制完成的文件，未录制或已删除时为 null */
	private String filePath;
	private long recordStart;
	private final Handler timeHandler = new Handler();
	private final Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			long sec = (SystemClock.elapsedRealtime() - recordStart) / 1000;
			// Shows hours, minutes and seconds, e.g. 3725 s gives 3725/3600 = 1, 3725/60%60 = 2
			// and 3725%60 = 5, shown as "01:02:05".
			recordTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60));
			timeHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen from dimming during a long recording.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_record);
		NaviBarUtil.initSystemBar(this);
		// After recreation the saved state is read instead of the intent, so the values written in
		// onSaveInstanceState are used.
		Bundle from = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		if (from != null) {
			uuid = from.getString(INTENT_KEY_UUID);
			uploadInterface = from.getString(INTENT_KEY_CALLBACK);
		}

		((TextView) findViewById(R.id.title)).setText(R.string.record_video_title);
		findViewById(R.id.titleBack).setOnClickListener(this);
		String navicolor = ((ISApplication) getApplication()).getLoginInfo().getNavicolor();
		LinearLayout layout = (LinearLayout) findViewById(R.id.title_layout);
		// A stored colour such as "0xFF336699" becomes "#FF336699" for Color.parseColor. Any value
		// without "0x" uses the colour resource instead.
		if (navicolor != null && navicolor.contains("0x")) {
			layout.setBackgroundColor(Color.parseColor(navicolor.replace("0x", "#")));
		} else {
			layout.setBackgroundColor(getResources().getColor(R.color.zhuangtailan));
		}

		cameraRecorder = new CameraRecorder((SurfaceView) findViewById(R.id.record_surfaceView));
		recordBtn = (ImageView) findViewById(R.id.record_btn);
		deleteBtn = (ImageView) findViewById(R.id.delete_btn);
		playBtn = (ImageView) findViewById(R.id.play_btn);
		uploadBtn = (ImageButton) findViewById(R.id.upload_btn);
		recordTime = (TextView) findViewById(R.id.record_time);
		recordText = (TextView) findViewById(R.id.tv_hint);
		recordBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		uploadBtn.setOnClickListener(this);
		// The faded button only signals that no finished video exists; it stays clickable, and the
		// click handler checks filePath.
		uploadBtn.setAlpha(0.3f);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(INTENT_KEY_UUID, ISStringUtil.getUnNullString(uuid));
		outState.putString(INTENT_KEY_CALLBACK, ISStringUtil.getUnNullString(uploadInterface));
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		// 正在录制，则结束录制
		if (isRecording) {
			// Unlike CameraActivity, a recording cut off by onPause is kept as the finished file
			// when the stop succeeds.
			finishRecord();
		}
		cameraRecorder.release();
		super.onPause();
	}

	private void openCamera() {
		if (!cameraRecorder.open()) {
			ToastUtil.showToast(this, R.string.permission_no_take_video);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.record_btn:
				if (isRecording) {
					finishRecord();
				} else {
					startRecord();
				}
				break;
			case R.id.delete_btn:
				if (isRecording) {
					// Ignored while recording, so the file being written is not removed.
					return;
				}
				if (filePath != null) {
					// The delete result is ignored; the state below is reset either way.
					new File(filePath).delete();
				}
				filePath = null;
				recordTime.setText("00:00:00");
				recordText.setText(R.string.record_video_unstart);
				uploadBtn.setAlpha(0.3f);
				break;
			case R.id.play_btn:
				if (isRecording) {
					ToastUtil.showToast(this, R.string.record_video_recording);
				} else if (filePath == null) {
					ToastUtil.showToast(this, R.string.record_video_none);
				} else {
					VideoPlayActivity.startActivity(this, filePath, "", 0, REQUEST_PLAY);
				}
				break;
			case R.id.upload_btn:
				if (isRecording) {
					ToastUtil.showToast(this, R.string.record_video_recording);
				} else if (filePath == null || !new File(filePath).isFile()) {
					ToastUtil.showToast(this, R.string.record_video_none);
				} else {
					upload();
				}
				break;
			case R.id.titleBack:
				finish();
				break;
		}
	}

	private void startRecord() {
		// A second attempt to open the camera. If it still fails, openCamera has already shown its
		// toast, and nothing starts.
		if (cameraRecorder.getCamera() == null) {
			openCamera();
			if (cameraRecorder.getCamera() == null) {
				return;
			}
		}
		File dir = new File(ISConstant.DOWNLOAD_PATH_VIDEO);
		dir.mkdirs();
		// Unlike CameraActivity, the name has no prefix or underscore: 14 stamp digits followed by
		// ".mp4".
		recordPath = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".mp4")
				.getAbsolutePath();
		// maxMs 0 means no length limit and no listener.
		if (!cameraRecorder.startRecord(recordPath, 0, null)) {
			ToastUtil.showToast(this, R.string.recoding_fail);
			return;
		}
		isRecording = true;
		// A new recording clears the previous finished file's reference, so play and upload are
		// blocked until this one stops successfully. The older file stays on disk.
		filePath = null;
		uploadBtn.setAlpha(0.3f);
		recordBtn.setImageResource(R.drawable.record_2);
		recordText.setTextColor(Color.rgb(229, 77, 66));
		recordText.setText(R.string.record_video_recording);
		recordStart = SystemClock.elapsedRealtime();
		timeHandler.post(timeRunnable);
	}

	private void finishRecord() {
		timeHandler.removeCallbacks(timeRunnable);
		isRecording = false;
		boolean ok = cameraRecorder.stopRecord();
		recordBtn.setImageResource(R.drawable.record_1);
		if (ok) {
			filePath = recordPath;
			recordText.setText(R.string.record_video_finish);
			uploadBtn.setAlpha(1.0f);
			// 通知媒体库
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
		} else {
			// A failed stop leaves an unusable file, so it is deleted, and filePath stays null.
			new File(recordPath).delete();
			recordText.setText(R.string.record_video_unstart);
			ToastUtil.showToast(this, R.string.The_recording_time_is_too_short);
		}
	}

	private void upload() {
		List<String> pathList = new ArrayList<String>();
		pathList.add(new File(filePath).getAbsolutePath());
		// A non-empty callback address from the caller is used; otherwise the address is the
		// learning-platform prefix plus the upload path from resources.
		String url = uploadInterface != null && !uploadInterface.equals("") ? uploadInterface
				: ISConstant.HTML5_ISLEARN_PREFIX + getString(R.string.islearn_upload);
		new RecordHttpMultipartPostUtil(this, pathList, url, uuid, 0, handler).execute(new String[0]);
	}

	/**
	 * UPLOAD_SUCC_MEDIA 上传成功：返回结果并关闭；UPLOAD_FAILED_MEDIA 上传失败：提示，留在本页
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ISMsgConstant.UPLOAD_SUCC_MEDIA:
					Intent intent = new Intent();
					// The cast relies on the upload task sending an ArrayList as obj; type is
					// always 0 from this screen.
					intent.putExtra("result", (ArrayList<Object>) msg.obj);
					intent.putExtra("type", 0);
					setResult(RESULT_OK, intent);
					finish();
					break;
				// filePath stays set after a failure, so the user can press upload again.
				case ISMsgConstant.UPLOAD_FAILED_MEDIA:
					Toast.makeText(VideoRecordActivity.this, R.string.toast_upload_fail, Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	public static void startActivity(Activity context, String uuid, String callback, int requestCode) {
		Intent intent = new Intent(context, VideoRecordActivity.class);
		intent.putExtra(INTENT_KEY_UUID, ISStringUtil.getUnNullString(uuid));
		intent.putExtra(INTENT_KEY_CALLBACK, ISStringUtil.getUnNullString(callback));
		context.startActivityForResult(intent, requestCode);
	}
}
