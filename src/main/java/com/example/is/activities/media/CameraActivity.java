/*
 * Full-screen capture screen that takes one photo or records one short video, then hands the saved
 * file back through the activity result and closes. The mode extra decides which of the two
 * buttons show. A CameraRecorder owns the camera: it is opened in onResume and released in
 * onPause. The isRecording and isTaking flags keep the two actions from overlapping, and a Handler
 * runnable updates the elapsed-time label once per second while recording. Files go under the
 * image or video download folders with timestamped names.
 */
package com.example.is.activities.media;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.utils.ui.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照或者录制小视频，返回 file_type（1 图片，2 视频）和 file_path
 */
public class CameraActivity extends BaseActivitySimple implements View.OnClickListener {
	private static final String INTENT_KEY_MODE = "mode";
	/**
	 * Callers compare against this in onActivityResult to recognise the result of startActivity
	 * below.
	 */
	public static final int REQUEST_CODE = 78543;
	/** 已选了图片：只能拍照 */
	public static final int MODE_PHOTO = 0;
	/** 还没有选择：拍照或录像 */
	public static final int MODE_ALL = 1;
	/** 已选了视频：只能录像 */
	public static final int MODE_VIDEO = 2;
	/** 小视频最长 10 秒 */
	private static final int MAX_VIDEO_MS = 10 * 1000;

	private CameraRecorder cameraRecorder;
	private TextView takePhotoBtn, recordBtn, recordTime;
	private boolean isRecording = false;
	private boolean isTaking = false;
	private String videoPath;
	private long recordStart;
	private final Handler handler = new Handler();
	/**
	 * Reposts itself every second until stopRecord removes it. Time comes from elapsedRealtime, so
	 * wall-clock changes do not affect it; e.g. 7 s shows "00:07", and the 10 s cap keeps the
	 * minutes at 00.
	 */
	private final Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			long sec = (SystemClock.elapsedRealtime() - recordStart) / 1000;
			recordTime.setText(String.format(Locale.CHINA, "00:%02d", sec));
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_camera);
		// A missing extra falls back to MODE_ALL, so both buttons show.
		int mode = getIntent().getIntExtra(INTENT_KEY_MODE, MODE_ALL);

		cameraRecorder = new CameraRecorder((SurfaceView) findViewById(R.id.mCameraView));
		takePhotoBtn = (TextView) findViewById(R.id.take_photo);
		recordBtn = (TextView) findViewById(R.id.record_control);
		recordTime = (TextView) findViewById(R.id.record_time);
		takePhotoBtn.setOnClickListener(this);
		recordBtn.setOnClickListener(this);
		findViewById(R.id.camera_close).setOnClickListener(this);
		takePhotoBtn.setVisibility(mode == MODE_VIDEO ? View.GONE : View.VISIBLE);
		recordBtn.setVisibility(mode == MODE_PHOTO ? View.GONE : View.VISIBLE);
		recordTime.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening here, and releasing in onPause, frees the camera whenever the screen leaves the
		// foreground. If the camera cannot open, the screen closes without setting a result, which
		// the caller receives as cancelled.
		if (!cameraRecorder.open()) {
			ToastUtil.showToast(this, R.string.permission_no_camera);
			finish();
		}
	}

	@Override
	protected void onPause() {
		// A recording still in progress is stopped with done false, so it is discarded before the
		// camera goes away.
		if (isRecording) {
			stopRecord(false);
		}
		cameraRecorder.release();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.take_photo:
				if (!isRecording) {
					takePhoto();
				}
				break;
			case R.id.record_control:
				if (isRecording) {
					stopRecord(true);
				} else if (!isTaking) {
					startRecord();
				}
				break;
			case R.id.camera_close:
				if (isRecording) {
					stopRecord(false);
				}
				setResult(RESULT_CANCELED);
				finish();
				break;
		}
	}

	private static String fileName(String prefix, String ext) {
		// The stamp is 8 date digits, an underscore and 6 time digits, between the prefix and the
		// extension, e.g. "IMG_" + stamp + ".jpg".
		return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ext;
	}

	private void takePhoto() {
		Camera camera = cameraRecorder.getCamera();
		if (camera == null || isTaking) {
			return;
		}
		// Set before takePicture, so a second tap before the callback arrives is ignored. It is
		// cleared only on a write failure, because success finishes the activity.
		isTaking = true;
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				File dir = new File(ISConstant.DOWNLOAD_PATH_IMAGE);
				// The mkdirs result is ignored; if the folder is missing, the FileOutputStream
				// throws and the catch reports the failure.
				dir.mkdirs();
				File file = new File(dir, fileName("IMG_", ".jpg"));
				try {
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						// Closing in finally releases the stream even when write throws.
						out.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					isTaking = false;
					ToastUtil.showToast(CameraActivity.this, R.string.take_photo_fail);
					return;
				}
				sendResult(1, file.getAbsolutePath());
			}
		});
	}

	private void startRecord() {
		if (cameraRecorder.getCamera() == null) {
			return;
		}
		File dir = new File(ISConstant.DOWNLOAD_PATH_VIDEO);
		dir.mkdirs();
		videoPath = new File(dir, fileName("VID_", ".mp4")).getAbsolutePath();
		// When MAX_VIDEO_MS (10,000 ms) elapses, the recorder calls this listener, which stops as
		// a finished recording and returns the video.
		boolean started = cameraRecorder.startRecord(videoPath, MAX_VIDEO_MS, new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
					stopRecord(true);
				}
			}
		});
		// On failure, the flags and buttons are left unchanged, so the user can tap record again.
		if (!started) {
			ToastUtil.showToast(this, R.string.permission_no_take_video);
			return;
		}
		isRecording = true;
		takePhotoBtn.setEnabled(false);
		recordBtn.setText(R.string.record_stop);
		recordStart = SystemClock.elapsedRealtime();
		recordTime.setVisibility(View.VISIBLE);
		handler.post(timeRunnable);
	}

	/**
	 * 停止录像，done 为 true 时返回视频
	 */
	private void stopRecord(boolean done) {
		// Stops the timer first, so the label is not updated after recording ends.
		handler.removeCallbacks(timeRunnable);
		isRecording = false;
		// A stop that throws, e.g. right after start before any data was written, counts as too
		// short. The toast shows only when the user meant to keep the video, and no result is
		// sent.
		if (!cameraRecorder.stopRecord()) {
			if (done) {
				ToastUtil.showToast(this, R.string.The_recording_time_is_too_short);
			}
			done = false;
		}
		takePhotoBtn.setEnabled(true);
		recordBtn.setText(R.string.record_start);
		recordTime.setVisibility(View.INVISIBLE);
		if (done) {
			sendResult(2, videoPath);
		}
	}

	/**
	 * type is 1 for a photo and 2 for a video, and path is the absolute file path.
	 */
	private void sendResult(int type, String path) {
		Intent data = new Intent();
		data.putExtra("file_type", type);
		data.putExtra("file_path", path);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * @param mode 1 还没有选择，0 已选图片（只能拍照），2 已选视频（只能录像）
	 */
	public static void startActivity(Activity context, int mode) {
		Intent intent = new Intent(context, CameraActivity.class);
		intent.putExtra(INTENT_KEY_MODE, mode);
		// The result returns under REQUEST_CODE.
		context.startActivityForResult(intent, REQUEST_CODE);
	}
}
