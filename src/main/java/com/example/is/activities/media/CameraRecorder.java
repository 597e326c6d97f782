/*
 * Wraps one Camera and at most one MediaRecorder behind open/release and startRecord/stopRecord.
 * Preview runs on the given SurfaceView; if its surface is not yet valid when open runs,
 * surfaceCreated attaches it later. Recording unlocks the camera for the MediaRecorder and locks
 * it back when the recorder is released. For that reason open must succeed before startRecord, and
 * stopRecord must run before release.
 */
package com.example.is.activities.media;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 相机预览与录像，CameraActivity 和 VideoRecordActivity 共用
 */
class CameraRecorder implements SurfaceHolder.Callback {
	private final SurfaceHolder holder;
	private Camera camera;
	private MediaRecorder recorder;

	CameraRecorder(SurfaceView surfaceView) {
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	Camera getCamera() {
		return camera;
	}

	/**
	 * 打开相机并预览，打不开时返回 false
	 */
	boolean open() {
		// Repeated calls keep the same camera instead of opening a second one.
		if (camera != null) {
			return true;
		}
		try {
			camera = Camera.open();
			// Turns the preview 90 degrees for portrait; setOrientationHint(90) in startRecord
			// does the same for the saved file.
			camera.setDisplayOrientation(90);
			if (holder.getSurface() != null && holder.getSurface().isValid()) {
				camera.setPreviewDisplay(holder);
			}
			camera.startPreview();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Frees a camera that opened but then failed to show a preview, so a later open can
			// try again.
			if (camera != null) {
				camera.release();
			}
			camera = null;
			return false;
		}
	}

	void release() {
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

	/**
	 * 录像到 path，maxMs 大于 0 时最长录 maxMs 毫秒，到时通知 onMax；失败时返回 false
	 */
	boolean startRecord(String path, int maxMs, MediaRecorder.OnInfoListener onMax) {
		try {
			// unlock hands the camera to MediaRecorder. The setters then follow the order
			// MediaRecorder requires: sources, then output format, then encoders and size, then
			// output file, then prepare and start.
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
			// With maxMs 0 there is no length limit, and onMax is never registered.
			if (maxMs > 0) {
				recorder.setMaxDuration(maxMs);
				recorder.setOnInfoListener(onMax);
			}
			recorder.setOutputFile(path);
			recorder.setPreviewDisplay(holder.getSurface());
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			return false;
		}
	}

	/**
	 * 停止录像，录好了返回 true
	 */
	boolean stopRecord() {
		boolean ok = true;
		try {
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}
		// Runs whether stop succeeded or not, so the recorder is released and the camera locked
		// again in both cases.
		releaseRecorder();
		return ok;
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			// lock takes the camera back from MediaRecorder, so the app can keep using it for
			// preview.
			camera.lock();
		}
	}
}
