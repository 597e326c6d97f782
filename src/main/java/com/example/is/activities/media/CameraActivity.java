package com.example.is.activities.media;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;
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
public class CameraActivity extends BaseActivitySimple implements View.OnClickListener, SurfaceHolder.Callback {
	private static final String INTENT_KEY_MODE = "mode";
	public static final int REQUEST_CODE = 78543;
	/** 已选了图片：只能拍照 */
	public static final int MODE_PHOTO = 0;
	/** 还没有选择：拍照或录像 */
	public static final int MODE_ALL = 1;
	/** 已选了视频：只能录像 */
	public static final int MODE_VIDEO = 2;
	/** 小视频最长 10 秒 */
	private static final int MAX_VIDEO_MS = 10 * 1000;

	private SurfaceHolder holder;
	private TextView takePhotoBtn, recordBtn, recordTime;
	private Camera camera;
	private MediaRecorder recorder;
	private boolean isRecording = false;
	private boolean isTaking = false;
	private String videoPath;
	private long recordStart;
	private final Handler handler = new Handler();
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
		int mode = getIntent().getIntExtra(INTENT_KEY_MODE, MODE_ALL);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.mCameraView);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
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
		openCamera();
	}

	@Override
	protected void onPause() {
		if (isRecording) {
			stopRecord(false);
		}
		releaseCamera();
		super.onPause();
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			if (holder.getSurface() != null && holder.getSurface().isValid()) {
				camera.setPreviewDisplay(holder);
			}
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			camera = null;
			ToastUtil.showToast(this, R.string.permission_no_camera);
			finish();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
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
		return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ext;
	}

	private void takePhoto() {
		if (camera == null || isTaking) {
			return;
		}
		isTaking = true;
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				File dir = new File(ISConstant.DOWNLOAD_PATH_IMAGE);
				dir.mkdirs();
				File file = new File(dir, fileName("IMG_", ".jpg"));
				try {
					FileOutputStream out = new FileOutputStream(file);
					out.write(data);
					out.close();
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
		if (camera == null) {
			return;
		}
		File dir = new File(ISConstant.DOWNLOAD_PATH_VIDEO);
		dir.mkdirs();
		videoPath = new File(dir, fileName("VID_", ".mp4")).getAbsolutePath();
		try {
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoSize(640, 480);
			recorder.setVideoEncodingBitRate(1024 * 1024);
			recorder.setOrientationHint(90);
			recorder.setMaxDuration(MAX_VIDEO_MS);
			recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stopRecord(true);
					}
				}
			});
			recorder.setOutputFile(videoPath);
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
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

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			camera.lock();
		}
	}

	/**
	 * 停止录像，done 为 true 时返回视频
	 */
	private void stopRecord(boolean done) {
		handler.removeCallbacks(timeRunnable);
		isRecording = false;
		try {
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
			if (done) {
				ToastUtil.showToast(this, R.string.The_recording_time_is_too_short);
			}
			done = false;
		}
		releaseRecorder();
		takePhotoBtn.setEnabled(true);
		recordBtn.setText(R.string.record_start);
		recordTime.setVisibility(View.INVISIBLE);
		if (done) {
			sendResult(2, videoPath);
		}
	}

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
		context.startActivityForResult(intent, REQUEST_CODE);
	}
}
