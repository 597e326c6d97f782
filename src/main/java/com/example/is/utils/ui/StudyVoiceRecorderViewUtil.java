/*
 * Recording widget that inflates its own layout and drives a StudyVoiceRecorder, showing elapsed
 * time and input level while it runs. The recorder is given micImageHandler, whose messages either
 * write the formatted time (what 999) or pick a volume image. startRecording takes a screen-dim
 * wake lock and switches the indicators to their recording look. stopRecoding and discardRecording
 * release that lock, and discardRecording also resets the indicators. finishRecod stops the
 * recorder and turns its returned length into a toast or a callback with the file path, so it
 * belongs after startRecording.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.R;
import com.example.is.utils.media.StudyVoiceRecorder;
import com.example.is.utils.tool.PhoneInfoUtil;

public class StudyVoiceRecorderViewUtil extends RelativeLayout {
	protected StudyVoiceRecorder voiceRecorder;
	protected PowerManager.WakeLock wakeLock;
	protected ImageView recMIcSign;
	protected ImageView recSign;
	protected TextView recTime;
	protected ImageView micImage;
	protected Drawable[] micImages;
	protected Context context;
	protected LayoutInflater inflater;
	
	public StudyVoiceRecorderViewUtil(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public StudyVoiceRecorderViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StudyVoiceRecorderViewUtil(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.study_widget_voice_recorder, this);
		micImage = (ImageView) findViewById(R.id.img_rec_volume);
		recTime = (TextView) findViewById(R.id.tv_rec_time);
		recSign =  (ImageView) findViewById(R.id.img_rec_sign);
		recMIcSign =  (ImageView) findViewById(R.id.img_rec_volume_sign);
		
		
		// Instance field initializers run before the constructor body, so micImageHandler already
		// exists when init hands it to the recorder.
		voiceRecorder = new StudyVoiceRecorder(micImageHandler);

		// Index 0 is the idle image (volume10, which discardRecording also restores). Indices 1 to
		// 9 are volume1 to volume9, reached by level messages 5 to 13; for example, what 7 shows
		// micImages[3].
		micImages = new Drawable[] {
				getResources().getDrawable(R.drawable.volume10),
				getResources().getDrawable(R.drawable.volume1),
				getResources().getDrawable(R.drawable.volume2), getResources().getDrawable(R.drawable.volume3),
				getResources().getDrawable(R.drawable.volume4), getResources().getDrawable(R.drawable.volume5),
				getResources().getDrawable(R.drawable.volume6), getResources().getDrawable(R.drawable.volume7),
				getResources().getDrawable(R.drawable.volume8), getResources().getDrawable(R.drawable.volume9)};
		
		// The screen-dim lock keeps the screen on while recording. It is acquired in
		// startRecording and released by stopRecoding, discardRecording or a failed start.
		wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
	}
	
	/**
	 * Created without a looper, so messages run on the thread that built this view, where its
	 * child views may be changed.
	 */
	protected Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 999)
			{
				// 999 carries the elapsed recording time in milliseconds
				long recordSec = (Long) msg.obj;					
						
				String recLengthStr = getRecDuration(recordSec);
				recTime.setText(recLengthStr);
			}
			else if(msg.what <= 4)
			{
				// Any level of 4 or lower shows the idle image.
				micImage.setImageDrawable(micImages[0]);
			}
			else
				micImage.setImageDrawable(micImages[msg.what - 4]);
		}
	};
	
	// 开始录
	public void startRecording(String IdName) {

		// Without an SD card the method returns before taking the wake lock or changing any
		// indicator.
		if (!PhoneInfoUtil.isSdcardExist()) {
			Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
			return;
		}
		
		try {
			// The lock is taken inside the try so the catch can release it; any failure also
			// discards the partial recording and shows a toast.
			wakeLock.acquire();
			// Red time text and the prec_2 and mic_2 images mark the recording state;
			// discardRecording puts back grey text and the prec2 and mic2 images.
			recTime.setTextColor(Color.rgb(229, 77, 66));
			recSign.setImageDrawable(this.getResources().getDrawable(R.drawable.prec_2));
			recMIcSign.setImageDrawable(this.getResources().getDrawable(R.drawable.mic_2));
			voiceRecorder.startRecording(context, IdName);
		} catch (Exception e) {
			e.printStackTrace();
			if (wakeLock.isHeld())
				wakeLock.release();
			if (voiceRecorder != null)
				voiceRecorder.discardRecording();
			Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
			return;
		}

	}	

	// 放弃录音
	public void discardRecording() {
		// Released before the try, so the lock is freed even if the reset below throws.
		if (wakeLock.isHeld())
			wakeLock.release();
		
		// Any exception here is swallowed, which can leave the indicators partly reset.
		try {
			// Discards only while recording, so calling this on an idle view just resets the
			// indicators.
			if (voiceRecorder.isRecording())
				voiceRecorder.discardRecording();
			
			recTime.setTextColor(Color.rgb(213, 213, 213));
			// Same HH:MM:SS shape that getRecDuration produces.
			recTime.setText("00:00:00");
			recSign.setImageDrawable(this.getResources().getDrawable(R.drawable.prec2));
			recMIcSign.setImageDrawable(this.getResources().getDrawable(R.drawable.mic2));
			micImage.setImageDrawable(getResources().getDrawable(R.drawable.volume10));
		} catch (Exception e) {
		}

		
	}

	// 停止录音
	public int stopRecoding() {
		if (wakeLock.isHeld())
			wakeLock.release();
		
		// The recorder's result is returned unchanged; finishRecod decides what 401, positive and
		// other values mean.
		return voiceRecorder.stopRecoding();
	}

	/**
	 * 回调函数，在完成录音时调用
	 * 
	 */
	public interface EaseVoiceRecorderCallback {
		/**
		 * 录音完毕
		 * 
		 * @param voiceFilePath
		 *            录音完毕后的文件路径
		 * @param voiceTimeLength
		 *            录音时长
		 */
		void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
	}
	
	/**
	 * Any exception from stopping or from the callback is caught and reported with the
	 * register_fail toast instead of propagating.
	 */
	public void finishRecod(EaseVoiceRecorderCallback recorderCallback)
	{
		try {
			
			
			int length = stopRecoding();
			// 401 (no permission, no file) is checked first; other positive values go to the
			// callback together with the path of the file just stopped.
			if (length == 401) {
				Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
			}
			else if (length > 0) {
				// With a null callback a good recording is stopped, but no path or length is
				// passed on.
				if (recorderCallback != null)
					recorderCallback.onVoiceRecordComplete(getVoiceFilePath(), length);
			} else {
				Toast.makeText(context, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.register_fail, Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	/**
	 * Turns milliseconds into zero-padded "HH:MM:SS" and drops the sub-second part. For example,
	 * 3,725,400 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, so "01:02:05". Hours of 100 or
	 * more print with three digits.
	 */
	private String getRecDuration(long recLength)
	{
		//关于录制时长的信息
				long recTime = 0;
				recTime  = recLength / 1000;
				
				int hour = 0;
				int min = 0;
				int sec = 0;
				
				// Under a minute, all of the time is seconds.
				if(recTime < 60) // no minute
				{
					hour = 0;
					min = 0;
					sec = (int) recTime;
				}
				else
				{
					min = (int) (recTime / 60); //分钟数
					sec = (int) (recTime % 60); //秒数

					if(min < 60)		// much simple situation
					{
						hour = 0;
					}
					else
					{
						// From 60 minutes up, whole hours are moved out of the minute count.
						hour = min / 60;
						min = min % 60;
					}
				}
				
				String recLengthStr = "";

				String hourStr = "00";
				String minStr = "00";
				String secStr = "00";
				

				// Each part under 10 gets a leading zero, so every part has at least two digits.
				if(sec < 10)
				{
					secStr = String.valueOf("0" + sec);
				}
				else
				{
					secStr = String.valueOf(sec);
				}
				
				if(min < 10)
				{
					minStr = String.valueOf("0" + min);
				}
				else
				{
					minStr = String.valueOf(min);
				}
				
				if(hour < 10)
				{
					hourStr = String.valueOf("0" + hour);
				}
				else
				{
					hourStr = String.valueOf(hour);
				}

				recLengthStr = hourStr + ":" + minStr + ":" + secStr; 
				
				return recLengthStr;
	}
	
	/**
	 * Delegates to the recorder; finishRecod passes this same value to the callback.
	 */
	public String getVoiceFilePath()
	{
		return this.voiceRecorder.getVoiceFilePath();
	}
	
	public String getVoiceFileName()
	{
		return voiceRecorder.getVoiceFileName();
	}
	
	/**
	 * Reports the recorder's own state; this view keeps no separate flag.
	 */
	public boolean isRecording()
	{
		return voiceRecorder.isRecording();
	}
	
	
	
}
