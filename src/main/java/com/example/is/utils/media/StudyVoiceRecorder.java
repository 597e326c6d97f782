/*
 * Records microphone audio to a timestamp-named AMR file while a background thread posts level and
 * elapsed-time messages to the given handler. startRecording sets up the file and recorder and
 * starts the thread. stopRecoding or discardRecording end it by clearing isRecording and releasing
 * the recorder, which also ends the thread's loop. Only one recording is live at a time, because
 * starting again discards the previous one.
 */
package com.example.is.utils.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音：MediaRecorder 录成 amr 文件，每 100 毫秒向 handler 报告音量（what 0..13）和已录时长（what 999，obj 为毫秒 Long）
 */
public class StudyVoiceRecorder {
	/** 没有录音权限或者没有生成文件 */
	public static final int FILE_INVALID = 401;
	/**
	 * Kept apart from the level messages, whose what values only reach 13.
	 */
	public static final int MSG_TIME = 999;

	private final Handler handler;
	private MediaRecorder recorder;
	private boolean isRecording = false;
	private long startTime;
	private String voiceFilePath;
	private String voiceFileName;

	public StudyVoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 开始录音，文件放在 dir 目录下
	 */
	public String startRecording(Context context, String dir) throws Exception {
		if (recorder != null) {
			discardRecording();
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// Names have one-second resolution, so two starts within the same second reuse the name;
		// the delete below clears the earlier file.
		voiceFileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".amr";
		voiceFilePath = new File(folder, voiceFileName).getAbsolutePath();
		// 同名的旧文件不能当成这次的录音
		new File(voiceFilePath).delete();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(64);
			recorder.setOutputFile(voiceFilePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// On failure the recorder is released and left null and isRecording stays false, so a
			// later stopRecoding returns 0.
			recorder.release();
			recorder = null;
			throw e;
		}
		isRecording = true;
		startTime = SystemClock.elapsedRealtime();
		final MediaRecorder current = recorder;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Comparing with the captured recorder ends this thread once a newer recording
				// replaces it, even if isRecording is true again.
				while (isRecording && recorder == current) {
					try {
						MediaRecorder r = recorder;
						// Scales the 0..32767 amplitude to 0..13; for example, 16384 * 13 / 32767
						// = 6.
						int level = r == null ? 0 : r.getMaxAmplitude() * 13 / 0x7FFF;
						handler.sendEmptyMessage(Math.min(13, Math.max(0, level)));
						Message msg = handler.obtainMessage(MSG_TIME, Long.valueOf(SystemClock.elapsedRealtime() - startTime));
						handler.sendMessage(msg);
						Thread.sleep(100);
					} catch (Exception e) {
						break;
					}
				}
			}
		}).start();
		return voiceFilePath;
	}

	/**
	 * 放弃录音，删除文件
	 */
	public void discardRecording() {
		stopRecorder();
		if (voiceFilePath != null) {
			File file = new File(voiceFilePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 停止录音
	 *
	 * @return 录音秒数；401 没有权限或者没有生成文件；0 录音时间太短
	 */
	public int stopRecoding() {
		if (recorder == null) {
			return 0;
		}
		stopRecorder();
		File file = new File(voiceFilePath);
		if (!file.exists() || !file.isFile() || file.length() == 0) {
			return FILE_INVALID;
		}
		// Counts whole seconds, truncated: 1.9 s gives 1, while 0.8 s gives 0, which deletes the
		// file and reports 0.
		int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
		if (seconds < 1) {
			file.delete();
		}
		return seconds;
	}

	/**
	 * stop throws when nothing has been captured yet, so that failure is only logged and release
	 * still runs.
	 */
	private void stopRecorder() {
		isRecording = false;
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	public boolean isRecording() {
		return isRecording;
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public String getVoiceFileName() {
		return voiceFileName;
	}
}
