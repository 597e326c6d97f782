/*
 * Plays one audio clip, from a local file when its path is given and exists, otherwise from an
 * online address taken from the saved state or the launch intent. onCreate picks the source,
 * registers a connectivity receiver, finds the views and calls initPlayer, which prepares a
 * MediaPlayer asynchronously behind a spinner dialog until onPrepared sets ready and the seek bar
 * range. The play button and seek bar drive startPlay, puseAndRestart and a drag-pause through the
 * shared isFirstPlay and isPause flags. While playing, a background thread polls the position and
 * posts message 111 to handler, which updates the views on the main thread; completion posts 222
 * to reset them.
 */
package com.example.is.activities.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.broadcast.ConnectionReceiver;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.NaviBarUtil;
import com.example.is.utils.ui.ToastUtil;

import java.io.File;

/**
 * 音频播放类
 */
@SuppressLint("HandlerLeak")
public class AudioPlayActivity extends BaseActivitySimple implements
		View.OnClickListener {
	private static final String TAG = "AudioPlayActivity";

	private ImageButton backBtn;// 返回按钮
	private ImageView playBtn;// 播放暂停按钮
	private TextView actualTime;// 音频当前播放时间
	private TextView allTime;// 音频总时间

	private ConnectionReceiver receiver;

	private String localUrl;// 本地音频文件地址
	private String internetUrl;// 音频的在线播放地址
	/**
	 * True means localUrl is played; onCreate sets it false when it falls back to internetUrl.
	 */
	private boolean urlType = true;
	/**
	 * Set only in onPrepared; startPlay refuses to play until then, and onStopTrackingTouch checks
	 * it before querying the player.
	 */
	private boolean ready = false;
	/**
	 * Used as a flag: 1 makes the next play press call startPlay at the seek bar position, 0 makes
	 * it toggle pause and resume. It is reset to 1 on completion, on stopPlay and after a seek bar
	 * drag.
	 */
	private int isFirstPlay = 1;
	/**
	 * True after a pause from puseAndRestart or a seek bar drag; puseAndRestart resumes only while
	 * it is true.
	 */
	private boolean isPause = false;
	private int audioTime;// 音频总时长(ms)
	private int progressTime;// 播放进度条当前时间
	private MediaPlayer player;
	/**
	 * Each addThread call replaces this with a new polling thread; stopThread interrupts whatever
	 * thread it holds.
	 */
	private Thread timeThread;
	private static final String INTENT_KEY_LOACL_URL = "loaclurl";
	private static final String INTENT_KEY_URL = "url";
	private LinearLayout layout;
	private String navicolor;// 导航栏背景颜色
	private SeekBar seekbar;// 进度条
	private TextView titleText, hintText;
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audio_play);
		NaviBarUtil.initSystemBar(this);
		// Restoring the addresses written by onSaveInstanceState keeps the same source after the
		// activity is recreated.
		if (savedInstanceState != null) {
			localUrl = savedInstanceState
					.getString(INTENT_KEY_LOACL_URL);
			internetUrl = savedInstanceState.getString(INTENT_KEY_URL);
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				localUrl = intent
						.getStringExtra(INTENT_KEY_LOACL_URL);
				internetUrl = intent.getStringExtra(INTENT_KEY_URL);
			} else {
				ToastUtil.showToast(this,
						R.string.toast_play_no_url);
				finish();
			}
		}

		// 本地缓存地址
		if (localUrl != null && !localUrl.equals("")) {
			File file = new File(localUrl);
			if (!file.exists()) {
				// 在线地址
				if (internetUrl != null && !internetUrl.equals("")) {
					urlType = false;
				} else {
					finish();
					return;
				}
			}
		} else {// 在线地址
			if (internetUrl != null && !internetUrl.equals("")) {
				urlType = false;
			} else {
				finish();
				return;
			}
		}

		receiver = new ConnectionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// onDestroy unregisters this receiver when it is non-null.
		this.registerReceiver(receiver, filter);

		// findViews has to run before setListener and initPlayer, since both use the views it
		// looks up.
		findViews();
		setListener();
		// 设置标题栏背景颜色
		if (navicolor != null && navicolor.contains("0x")) {
			navicolor = navicolor.replace("0x", "#");
			layout.setBackgroundColor(Color.parseColor(navicolor));
		} else {
			layout.setBackgroundColor(getResources().getColor(
					R.color.zhuangtailan));
		}

		initPlayer();
	}

	private void findViews() {
		titleText = (TextView) findViewById(R.id.title);
		backBtn = (ImageButton) findViewById(R.id.titleBack);
		layout = (LinearLayout) findViewById(R.id.title_layout);
		actualTime = (TextView) findViewById(R.id.tv_audio_play);
		allTime = (TextView) findViewById(R.id.tv_end);
		seekbar = (SeekBar) findViewById(R.id.seek_audio_play);
		playBtn = (ImageView) findViewById(R.id.play_btn);
		hintText = (TextView) findViewById(R.id.tv_hint);

		titleText.setVisibility(View.VISIBLE);
		titleText.setText("音频播放");
		hintText.setText("正在加载资源");
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(new MySeekBarChangeListener());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only non-null addresses are saved, under the same keys the intent uses.
		if (localUrl != null) {
			outState.putString(INTENT_KEY_LOACL_URL,
					ISStringUtil.getUnNullString(localUrl));
		}
		if (internetUrl != null) {
			outState.putString(INTENT_KEY_URL,
					ISStringUtil.getUnNullString(internetUrl));
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * 初始化MediaPlayer
	 */
	private boolean initPlayer() {
		// Returns true when setDataSource and prepareAsync throw nothing. Preparation itself ends
		// later, in onPrepared or in onError.
		boolean b = false;
		player = new MediaPlayer();
		loading = new ProgressDialog(this);
		loading.setMessage("正在加载资源...");
		loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loading.setCanceledOnTouchOutside(false);
		loading.show();
		// After the clip ends, the next press starts again from the seek bar position. Polling
		// stops, and message 222 resets the views on the main thread.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isFirstPlay = 1;
				stopThread();
				handler.sendEmptyMessage(222);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "error");
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				AlertDialog.Builder alert = new AlertDialog.Builder(AudioPlayActivity.this);
				alert.setTitle(R.string.alert_title_error);
				alert.setMessage(getString(R.string.alert_message_error));
				alert.setPositiveButton(R.string.bt_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							};
						});
				alert.setCancelable(false);
				alert.create().show();
				// Returning false makes MediaPlayer also call the completion listener, which posts
				// 222.
				return false;
			}
		});
		try {
			if (urlType) {
				player.setDataSource(localUrl);
			} else {
				player.setDataSource(internetUrl);
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepareAsync();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					ready = true;
					// 关闭进度框
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					// 为进度条设置长度
					audioTime = player.getDuration();
					seekbar.setMax(audioTime);
					// 为进度条设置初始位置
					seekbar.setProgress(0);
					allTime.setText(getTime(audioTime));
					hintText.setText(getString(R.string.play_audio_unstart));
				}
			});
			// 为进度条设置初始位置
			seekbar.setProgress(0);
			b = true;
		} catch (Exception e) {
			e.printStackTrace();
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			// ready stays false here, so the play button only shows the not-ready toast.
			hintText.setText("资源准备时发生错误,当前地址无法播放");
		}
		return b;
	}

	/**
	 * Seeks before starting so playback begins at the given millisecond, then starts a new polling
	 * thread and switches the button to pause and resume mode.
	 */
	private void startPlay(int msec) {
		// 如果ready为false说明服务器内容在预加载，不能播放
		if (ready) {
			player.seekTo(msec);
			player.start();
			addThread();
			isFirstPlay = 0;
			isPause = false;
			playBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.pause_3));
			hintText.setText(getString(R.string.play_audio_playing));
		} else {
			Toast.makeText(this, "抱歉,音频资源准备未完成", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 暂停或继续播放
	 */
	private void puseAndRestart() {
		// Acts only when localUrl is non-null. It pauses when the player is playing and not
		// paused, resumes when isPause is set, and does nothing otherwise.
		if (localUrl != null) {
			if (player != null && player.isPlaying() && !isPause) {
				player.pause();
				stopThread();
				isPause = true;
				playBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.play_3));
				hintText.setText(getString(R.string.play_audio_pauseing));
			} else {
				if (isPause) {
					player.start();
					addThread();
					isPause = false;
					playBtn.setImageDrawable(getResources().getDrawable(
							R.drawable.pause_3));
					hintText.setText(getString(R.string.play_audio_playing));
				}
			}
		}
	}

	/**
	 * Does nothing unless the player is playing. It is called only just before the activity
	 * finishes or is destroyed.
	 */
	private void stopPlay() {
		if (player != null && player.isPlaying()) {
			player.stop();
			stopThread();
			isFirstPlay = 1;
			playBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.play_3));
		}
	}

	private class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags are handled, so the handler's own setProgress calls from message 111
			// leave progressTime and the time text alone.
			if (fromUser) {
				actualTime.setTextColor(Color.rgb(0xe5, 0x4d, 0x42));
				actualTime.setText(getTime(progress));
				progressTime = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stopping the poller and dropping queued 111 and 222 messages keeps stale positions
			// from moving the thumb while the user drags.
			stopThread();
			handler.removeMessages(111);
			handler.removeMessages(222);
			Log.i(TAG, "onStartTrackingTouch");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// After a drag the next play press goes through startPlay, which seeks to
			// seekbar.getProgress(). For example, dropping the thumb at 65000 then pressing play
			// starts at 65 s.
			isFirstPlay = 1;
			if (ready && player.isPlaying()) {
				player.pause();
			}
			isPause = true;
			playBtn.setImageDrawable(getResources().getDrawable(
					R.drawable.play_3));
			hintText.setText(getString(R.string.play_audio_unstart));
		}
	}

	/**
	 * 将输入的时间（int类型毫秒）转换成字符串格式时间
	 * 
	 * @param millisecond
	 *            输入的时长（毫秒）
	 * @return 以特定格式显示的播放时长
	 */
	private String getTime(int millisecond) {
		// Integer division drops the leftover milliseconds. For example, 3725000 ms gives 3725 s,
		// which is 62 min 5 s and then 1 h 2 min, so the result is "01:02:05". 65000 ms gives
		// "00:01:05". Hours of 100 or more print with more than two digits.
		String time = "00:00:00";
		int second = millisecond / 1000;
		if (second < 60) {
			if (second < 10) {
				time = "00:00:0" + String.valueOf(second);
			} else {
				time = "00:00:" + String.valueOf(second);
			}
		} else {
			int minute = second / 60;
			second = second % 60;
			if (minute < 60) {
				String minuteString = "", secondString = "";
				if (minute < 10) {
					minuteString = "0" + String.valueOf(minute);
				} else {
					minuteString = String.valueOf(minute);
				}
				if (second < 10) {
					secondString = "0" + String.valueOf(second);
				} else {
					secondString = String.valueOf(second);
				}
				time = "00:" + minuteString + ":" + secondString;
			} else {
				int hour = minute / 60;
				minute = minute % 60;
				String hourString = "", minuteString = "", secondString = "";
				if (minute < 10) {
					minuteString = "0" + String.valueOf(minute);
				} else {
					minuteString = String.valueOf(minute);
				}
				if (second < 10) {
					secondString = "0" + String.valueOf(second);
				} else {
					secondString = String.valueOf(second);
				}
				if (hour < 10) {
					hourString = "0" + String.valueOf(hour);
				} else {
					hourString = String.valueOf(hour);
				}
				time = hourString + ":" + minuteString + ":" + secondString;
			}
		}
		return time;
	}

	/**
	 * 使用Handler发送消息，来异步更新UI
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that builds the activity,
		// so these view updates run on the main thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				// 显示音频文件播放进度
				seekbar.setProgress(msg.arg1);
				actualTime.setTextColor(Color.rgb(0xe5, 0x4d, 0x42));
				actualTime.setText(getTime(msg.arg1));
				break;
			case 222:
				// Pending position updates are dropped so a late 111 cannot move the seek bar
				// after this reset.
				handler.removeMessages(111);
				playBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.play_3));
				actualTime.setTextColor(Color.rgb(0xd5, 0xd5, 0xd5));
				actualTime.setText("00:00:00");
				seekbar.setProgress(0);
				hintText.setText(getString(R.string.play_audio_unstart));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 更新播放时间的线程
	 */
	private void addThread() {
		timeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop has no delay and posts one 111 message per pass until timeThread is
				// interrupted. Exceptions from getCurrentPosition are printed, and the loop keeps
				// going.
				while (!timeThread.isInterrupted()) {
					try {
						int nowTime = player.getCurrentPosition();
						Message msg = new Message();
						msg.what = 111;
						msg.arg1 = nowTime;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		timeThread.start();
	}

	/**
	 * 停止更新播放时间的线程
	 */
	private void stopThread() {
		// Interrupting sets the flag the polling loop checks, so that thread ends at its next
		// check.
		if (timeThread != null && !timeThread.isInterrupted()) {
			timeThread.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			// Chooses a fresh start at the seek bar position (1) or a pause/resume toggle (0).
			if (isFirstPlay == 1) {
				startPlay(seekbar.getProgress());
			} else if (isFirstPlay == 0) {
				puseAndRestart();
			}
			break;
		case R.id.titleBack:
			stopPlay();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		// Playback pauses when the activity leaves the screen, through the same pause path as the
		// button, so isPause is set and a later press resumes it.
		if (player != null && player.isPlaying()) {
			puseAndRestart();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// After release the player cannot be used again; setting it to null makes the later null
		// checks skip it.
		stopPlay();
		if (player != null) {
			player.release();
			player = null;
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		stopPlay();
		finish();
		super.onBackPressed();
	}

	/**
	 * Both extras go through ISStringUtil.getUnNullString, and onCreate treats an empty value as
	 * an absent address. The activity is started for a result with the caller's requestCode.
	 */
	public static void startActivity(Activity context, String url,
			String loaclurl, int requestCode) {
		Intent intent = new Intent(context, AudioPlayActivity.class);
		intent.putExtra(INTENT_KEY_URL, ISStringUtil.getUnNullString(url));
		intent.putExtra(INTENT_KEY_LOACL_URL,
				ISStringUtil.getUnNullString(loaclurl));
		context.startActivityForResult(intent, requestCode);
	}
}
