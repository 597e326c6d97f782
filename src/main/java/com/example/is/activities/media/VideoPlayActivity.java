/*
 * Plays one video in a full-screen PLVideoTextureView, taken from a local file, a remote URL, or a
 * remote file that is first downloaded into a cache directory. onCreate reads its options from the
 * saved state or the launching Intent, shows or hides the control views to match, chooses
 * mVideoPath and calls startPlay, which configures the player before starting it. Playback errors
 * either close the activity or go through sendReconnectMessage, which posts a delayed message that
 * mHandler turns into a fresh setVideoPath and start, provided the activity is still resumed. An
 * OrientationEventListener and the full-screen button share the mIsLand and mClick flags to keep
 * the button label in step with the device. The delete button reports back to the caller through
 * setResult.
 */
package com.example.is.activities.media;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.is.ISConstant;
import com.example.is.R;
import com.example.is.base.BaseActivitySimple;
import com.example.is.base.DownloadCallBack;
import com.example.is.broadcast.ConnectionReceiver;
import com.example.is.utils.media.MediaUtils;
import com.example.is.utils.media.VideoController;
import com.example.is.utils.tool.ISStringUtil;
import com.example.is.utils.ui.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.File;
import java.util.Map;

public class VideoPlayActivity extends BaseActivitySimple implements View.OnClickListener {
	/**
	 * These keys are used both for Intent extras and for the saved-state Bundle; startActivity
	 * writes the same literal strings, so the two must stay equal.
	 */
	private static final String INTENT_KEY_LIVE_STREAM = "liveStreaming";
	private static final String INTENT_KEY_LOACL_URL="localurl";
	private static final String INTENT_KEY_URL="url";

	private static final String TAG = "PLVideoTextureActivity";

	/**
	 * Only message id mHandler acts on; sendReconnectMessage clears pending messages before
	 * posting, so at most one reconnect is queued at a time.
	 */
	private static final int MESSAGE_ID_RECONNECTING = 0x01;

	private Toast mToast = null;
	private String mVideoPath = null;
	private int mRotation = 0;

	private View mLoadingView;
	private View mCoverView = null;
	private PLVideoTextureView mVideoView;
	/**
	 * Starts true and only becomes false in onResume, so a reconnect message delivered while the
	 * activity is paused finishes it instead of restarting playback.
	 */
	private boolean mIsActivityPaused = true;
	/**
	 * 1 means live; the value goes to the "live-streaming" option and to VideoController, and is
	 * overwritten (default 0) whenever a saved state or Intent is read.
	 */
	private int mIsLiveStreaming = 1;
	private Button btnFull;
	private ImageView btnDelete;
	private RelativeLayout titleLayout;
	private Button clickCloseView;


	private VideoController mMediaController;

	// 屏幕方向监听器
	private OrientationEventListener mOrientationListener;
	// 判断是否点击了全屏或还原按钮
	private boolean mIsLand = false, mClick = false, mClickLand = true,
			mClickPort = true;
	/**
	 * Each flag is filled in onCreate from the Intent extra or saved-state key of the same
	 * meaning, with defaults matching these initializers.
	 */
	private boolean needDelete=false;
	private boolean needFull= true;
	private boolean needDownload=false;
	private boolean needController=true;
	private boolean needBackController=true;
	private boolean click2Close=false;
	private boolean needAgain=false;
	private String localUrl;
	private String internetUrl;

	private ConnectionReceiver receiver;
	/**
	 * 0 means no download was started; onDestroy pauses the task only when this is nonzero.
	 */
	private int mDownloadId = 0;

	// 设置屏幕适应比例
	private int mDisplayAspectRatio = PLVideoTextureView.ASPECT_RATIO_FIT_PARENT;
	/**
	 * Set from info code 10001 in mOnInfoListener and read by the size-change listener in
	 * setOptions.
	 */
	private int mVideoRotation;

	/**
	 * 底层解码错误的处理
	 */
	private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(PLMediaPlayer mp, int errorCode) {
			// Decides the outcome: true leads to sendReconnectMessage, false to finish. Codes
			// -110, -11, -5, -2001, -2002 and -2003 reconnect; every other code, including -1
			// which shows no toast, closes the activity.
			boolean isNeedReconnect = false;
			switch (errorCode) {
				case -111:
					showToastTips("播放地址无效");
					break;
				case -875574520:
					showToastTips("抱歉,路径中找不到视频");
					break;
				case -825242872:
					showToastTips("权限受限,请授权");
					break;
				case -110:
					showToastTips("连接超时");
					isNeedReconnect = true;
					break;
				case -541478725:
					showToastTips("播放列表为空");
					break;
				case -11:
					showToastTips("连接断开");
					isNeedReconnect = true;
					break;
				case -5:
					showToastTips("网络错误");
					isNeedReconnect = true;
					break;
				case -2:
					showToastTips("无效的路径");
					break;
				case -1:
					break;
				case -2001:
					showToastTips("准备超时,请稍后重试");
					isNeedReconnect = true;
					break;
				case -2002:
					isNeedReconnect = true;
					break;
				case -2003:
					//  硬解失败自动的切换到软解
					setOptions(0);
					isNeedReconnect = true;
					break;
				default:
					showToastTips("发生了不可预知的错误");
					break;
			}
			if (isNeedReconnect) {
				sendReconnectMessage();
			} else {
				finish();
			}
			// Tells the player the error has been handled here.
			return true;
		}
	};

	private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(PLMediaPlayer plMediaPlayer) {
			// With needAgain the clip loops by seeking to 0 and restarting; otherwise the activity
			// closes at the end without setting a result.
			if (needAgain){
				plMediaPlayer.seekTo(0);
				plMediaPlayer.start();
			}else {
				finish();
			}
		}
	};

	/**
	 * 计算视频的旋转的角度
	 */
	private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
			switch (what) {
				// 视频旋转角度变化
				case 10001:
					mVideoRotation = extra;
					break;
			}
			Log.i(TAG, "onInfo:" + what + "___" + extra);
			return false;
		}
	};
		/**
		 * Counts reconnect attempts made while the network is unavailable. Starting from 0, the
		 * checks at 0, 1, 2 and 3 each requeue (about 3 s apart), and the fifth offline check, at
		 * 4, shows a toast and finishes.
		 */
		private int count = 0;

	// 重连
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_ID_RECONNECTING:
					// A reconnect due while in the background ends the activity rather than
					// restarting playback off screen.
					if (mIsActivityPaused) {
						finish();
						return;
					}
					if (!MediaUtils.isNetworkAvailable(VideoPlayActivity.this)) {
						if (count <= 3) {
							count++;
							sendReconnectMessage();
							return;
                        } else {
							showToastTips("当前网络不佳,建议稍后重试");
							finish();
							return;
						}
					}

					// Network is available: reopen the same source and start, using whichever
					// AVOptions were last set, e.g. software decoding after -2003.
					mVideoView.setVideoPath(mVideoPath);
					mVideoView.start();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 播放器相关配置
	 */
	private void setOptions(int codecType) {

		// A new AVOptions object is built on every call; startPlay passes 1 (hardware) and the
		// -2003 error path passes 0 (software).
		AVOptions options = new AVOptions();

		// the unit of timeout is ms
		options.setInteger("timeout", 10 * 1000);
		// Frame timeout matches the 10 000 ms connect timeout; probesize is 128 × 1024 = 131 072
		// bytes.
		options.setInteger("get-av-frame-timeout", 10 * 1000);
		options.setInteger("probesize", 128 * 1024);
		options.setInteger("live-streaming", mIsLiveStreaming);
		// Delay optimization is only requested for live streams.
		if (mIsLiveStreaming == 1) {
			options.setInteger("delay-optimization", 1);
		}

		//1的时候使用硬解编码，0的时候使用软解编码
		// 1 -> hw codec enable, 0 -> disable [recommended]
		options.setInteger("mediacodec", codecType);

		//是否自动开始播放
		// whether start play automatically after prepared
		options.setInteger("start-on-prepared", 0);

		// startPlay calls this before setVideoPath, so the options are in place when the source is
		// opened.
		mVideoView.setAVOptions(options);

		// 监听视频大小的变化
		mVideoView.setOnVideoSizeChangedListener(new PLMediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height, int sarNumerator, int sarDenominator) {
				Log.i(TAG, "width:"+width+"---heightL:"+height);
				if (width > height && mVideoRotation == 0){
				}
				// Only a reported rotation of 90 changes the display, to 270 degrees; other values
				// leave the orientation as it is.
				if (mVideoRotation == 90){
					mVideoView.setDisplayOrientation(270);
				}
			}
		});

		// 监听的播放的视频信息
		mVideoView.setOnInfoListener(mOnInfoListener);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this line has
		// to stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏

		// 屏幕旋转
		startListener();
		// The activity always opens in portrait; only the full-screen button switches it to
		// landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_pl_video_texture);

		// 获得视屏显示的控件
		findViews();
		// mCoverView is only assigned in findViews, so this must come after it.
		mVideoView.setCoverView(mCoverView);

		// Saved state takes priority over the Intent; the same keys are read, so a recreated
		// activity gets the options of the original launch.
		if (savedInstanceState != null) {
			localUrl=savedInstanceState.getString(INTENT_KEY_LOACL_URL);
			internetUrl=savedInstanceState.getString(INTENT_KEY_URL);
			mIsLiveStreaming = savedInstanceState.getInt(INTENT_KEY_LIVE_STREAM, 0);
			needDelete= savedInstanceState.getBoolean("needDelete",false);
			needFull = savedInstanceState.getBoolean("needfull",true);
			needDownload= savedInstanceState.getBoolean("download",false);
			needController = savedInstanceState.getBoolean("controller",true);
			needBackController= savedInstanceState.getBoolean("needBack",true);
			click2Close= savedInstanceState.getBoolean("click_close",false);
			needAgain= savedInstanceState.getBoolean("play_again",false);
		} else {
			Intent intent = getIntent();
			if(intent!=null){
				localUrl=intent.getStringExtra(INTENT_KEY_LOACL_URL);
				internetUrl=intent.getStringExtra(INTENT_KEY_URL);
				mIsLiveStreaming = intent.getIntExtra(INTENT_KEY_LIVE_STREAM, 0);
				needDelete= intent.getBooleanExtra("needDelete",false);
				needFull = intent.getBooleanExtra("needfull",true);
				needDownload= intent.getBooleanExtra("download",false);
				needController = intent.getBooleanExtra("controller",true);
				needBackController= intent.getBooleanExtra("needBack",true);
				click2Close= intent.getBooleanExtra("click_close",false);
				needAgain= intent.getBooleanExtra("play_again",false);
			}else {
				ToastUtil.showToast(this,R.string.toast_play_no_url);
				finish();
			}
		}
		// btnDelete uses GONE while btnFull uses INVISIBLE, which keeps btnFull's space in the
		// layout.
		if (needDelete){
			btnDelete.setVisibility(View.VISIBLE);
		}else {
			btnDelete.setVisibility(View.GONE);
		}
		if (needFull){
			btnFull.setVisibility(View.VISIBLE);
		}else {
			btnFull.setVisibility(View.INVISIBLE);
		}
		// Without a controller the view has no playback controls; the controller is told whether
		// the stream is live.
		if (needController){
			mMediaController = new VideoController(this, false, mIsLiveStreaming == 1);
			mVideoView.setMediaController(mMediaController);
		}

		if (needBackController){
			titleLayout.setVisibility(View.VISIBLE);
		}else {
			titleLayout.setVisibility(View.GONE);
		}
		if (click2Close){
			clickCloseView.setVisibility(View.VISIBLE);
			clickCloseView.setOnClickListener(this);
		}else {
			clickCloseView.setVisibility(View.GONE);
		}

		//网络的变化监听
		receiver =new ConnectionReceiver();
		IntentFilter filter=new IntentFilter();
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver,filter);
		// Download mode: an existing local file plays at once; otherwise internetUrl is saved to a
		// path derived from its MD5 and played after a successful download. On failure only a
		// toast is shown and the activity stays open; with no URL at all it finishes.
		if (needDownload){
			if (localUrl!=null&&!localUrl.equals("")&&(new File(localUrl)).exists()){
				mVideoPath = "file://"+localUrl;
				startPlay();
			}else {
				if (internetUrl!=null&&!internetUrl.equals("")){
					final String filePath=getDownloadPath(internetUrl);
					downloadFile(internetUrl, filePath, new DownloadCallBack<String>() {
						@Override
						public void onSuccess(String result) {
							mVideoPath = "file://"+filePath;
							startPlay();
						}
						@Override
						public void onProgress(int progress, int total) {
						}

						@Override
						public void onFail() {
							ToastUtil.showToast(VideoPlayActivity.this,R.string.alert_message_error);
						}
					});
				}else {
					finish();
				}
			}
		}else {
			// Streaming mode prefers an existing local file and otherwise streams internetUrl
			// directly; the return after finish keeps startPlay from running with a null path.
			if (localUrl!=null&&!localUrl.equals("")&&(new File(localUrl)).exists()){
				mVideoPath = "file://"+localUrl;
			}else {
				if (internetUrl!=null&&!internetUrl.equals("")){
					mVideoPath = internetUrl;
				}else {
					finish();
					return;
				}
			}

			startPlay();
		}


	}

	private void startPlay(){
		// Options, then listeners, path, aspect ratio and start; a fresh start always uses
		// hardware decoding and the fit-parent ratio, not mDisplayAspectRatio.
		setOptions(1);

		//播放完成的监听
		mVideoView.setOnCompletionListener(mOnCompletionListener);

		//错误的监听
		mVideoView.setOnErrorListener(mOnErrorListener);

		//设置播放的地址
		mVideoView.setVideoPath(mVideoPath);

		//显示的ratio
		mVideoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);

		//开始播放
		mVideoView.start();
	}

	// 获得视屏显示的控件
	private void findViews() {
		// Every view field is assigned here, so nothing in onCreate may touch them before this
		// runs. Registering mLoadingView as the buffering indicator lets the player show and hide
		// it; it starts visible.
		mVideoView = (PLVideoTextureView) findViewById(R.id.VideoView);
		clickCloseView= (Button) findViewById(R.id.btn_close_view);
		mLoadingView = findViewById(R.id.LoadingView);
		mVideoView.setBufferingIndicator(mLoadingView);
		mLoadingView.setVisibility(View.VISIBLE);
		mCoverView = findViewById(R.id.CoverView);
		btnFull = (Button) findViewById(R.id.full_btn);
		TextView back =(TextView)findViewById(R.id.back_tv);
		btnDelete = (ImageView)findViewById(R.id.delete_btn);

		titleLayout = (RelativeLayout)findViewById(R.id.rl_control);

		btnFull.setOnClickListener(this);
		back.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes every value onCreate reads, under the same keys, so recreation restores the same
		// behaviour.
		outState.putString(INTENT_KEY_LOACL_URL, ISStringUtil.getUnNullString(localUrl));
		outState.putString(INTENT_KEY_URL, ISStringUtil.getUnNullString(internetUrl));
		outState.putInt(INTENT_KEY_LIVE_STREAM, mIsLiveStreaming);
		outState.putBoolean("needDelete",needDelete);
		outState.putBoolean("needfull",needFull);
		outState.putBoolean("download",needDownload);
		outState.putBoolean("controller",needController);
		outState.putBoolean("needBack",needBackController);
		outState.putBoolean("click_close",click2Close);
		outState.putBoolean("play_again",needAgain);
		super.onSaveInstanceState(outState);
	}

	// 进入后台
	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the reference means the next showToastTips makes a new toast without cancelling
		// the old one.
		mToast = null;
		mVideoView.pause();
		mIsActivityPaused = true;
	}

	//前台
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before start so reconnect messages handled while resumed proceed instead of
		// finishing.
		mIsActivityPaused = false;
		mVideoView.start();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.stopPlayback();
		mOrientationListener.disable();
		// Only pauses a download this activity started; its callbacks would otherwise try to play
		// into a destroyed activity.
		if (mDownloadId != 0) {
			FileDownloader.getImpl().pause(mDownloadId);
		}
		if (receiver!=null){
			unregisterReceiver(receiver);
		}
	}

	/**
	 * 旋转
	 */
	public void onClickRotate(View v) {
		// Cycles 0 → 90 → 180 → 270 → 0 degrees.
		mRotation = (mRotation + 90) % 360;
		mVideoView.setDisplayOrientation(mRotation);
	}

	/**
	 * 等比 铺满等等模式的切换
	 */
	public void onClickSwitchScreen(View v) {
		// Cycles through 0 to 4; the toast follows the value the view reports back, so a value
		// with no matching case shows nothing.
		mDisplayAspectRatio = (mDisplayAspectRatio + 1) % 5;
		mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
		switch (mVideoView.getDisplayAspectRatio()) {
			case PLVideoTextureView.ASPECT_RATIO_ORIGIN:
				showToastTips("Origin mode");
				break;
			case PLVideoTextureView.ASPECT_RATIO_FIT_PARENT:
				showToastTips("Fit parent !");
				break;
			case PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT:
				showToastTips("Paved parent !");
				break;
			case PLVideoTextureView.ASPECT_RATIO_16_9:
				showToastTips("16 : 9 !");
				break;
			case PLVideoTextureView.ASPECT_RATIO_4_3:
				showToastTips("4 : 3 !");
				break;
			default:
				break;
		}
	}

	/**
	 * Posts to the UI thread so player callbacks can call it from any thread; cancelling the
	 * previous toast keeps only the newest one on screen.
	 */
	private void showToastTips(final String tips) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(VideoPlayActivity.this, tips, Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}

	private void sendReconnectMessage() {
		showToastTips("正在重连...");
		mLoadingView.setVisibility(View.VISIBLE);
		// Clearing all pending messages collapses a burst of errors into a single retry 3000 ms
		// after the last one.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 3000);
	}


	private final void startListener() {
		mOrientationListener = new OrientationEventListener(this) {

			@Override
			public void onOrientationChanged(int rotation) {

				// Portrait band is 0–30 or 330–359 degrees, landscape is 230–310; -1 (device lying
				// flat) matches neither. Example: after the button forces landscape (mClick true,
				// mIsLand true, mClickLand false), portrait readings change nothing until a
				// landscape reading sets mClickLand true and clears mClick.
				if (rotation >= 0 && rotation <= 30 || rotation >= 330) { // 竖屏
					if (mClick) {
						if (mIsLand == false || mClickLand) {
							mClickPort = true;
							mClick = false;
							mIsLand = false;
						}
					} else if (mIsLand == false
							&& btnFull.getText().toString()
							.equals("全屏") == false) {
						btnFull.setText("全屏");
					}

				} else if (rotation >= 230 && rotation <= 310) { // 横屏
					// Mirror of the portrait branch: a pending click is confirmed once a landscape
					// reading arrives; otherwise the label is corrected to "还原" while mIsLand is
					// true.
					if (mClick) {
						if (mIsLand || mClickPort) {
							mClickLand = true;
							mClick = false;
							mIsLand = true;
						}
					} else if (mIsLand
							&& btnFull.getText().toString()
							.equals("还原") == false) {
						btnFull.setText("还原");
					}
				}
			}
		};
		mOrientationListener.enable();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The caller learns of the delete request through RESULT_OK with "delete_video" set to
			// true.
			case R.id.delete_btn:
				Intent intent=new Intent();
				intent.putExtra("delete_video",true);
				setResult(RESULT_OK,intent);
				finish();
				break;
			case R.id.full_btn:
				// The label and mIsLand change right away; mClick tells the orientation listener
				// that the next matching reading confirms this click rather than overriding it.
				mClick = true;
				if (mIsLand == false) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
					btnFull.setText("还原");
					mIsLand = true;
					mClickLand = false;
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
					btnFull.setText("全屏");
					mIsLand = false;
					mClickPort = false;
				}
				break;
			case R.id.back_tv:
				mOrientationListener.disable();
				finish();
				break;
			case R.id.btn_close_view:
				mOrientationListener.disable();
				finish();
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Disabling the listener first stops it from changing the button label while the
				// activity finishes.
				mOrientationListener.disable();
				finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 *  获取文件下载的地址
	 */
	public String getDownloadPath(String downloadUrl){
		// dirPath and fileName are joined with no separator, so DOWNLOAD_PATH_VIDEO must end in
		// one; mkdirs creates any missing parent directories.
		String dirPath= ISConstant.DOWNLOAD_PATH_VIDEO;
		File dirPathFile=new File(dirPath);
		if (!dirPathFile.exists()){
			dirPathFile.mkdirs();
		}
		// Naming by the URL's MD5 maps the same URL to the same file every time, so a finished
		// download is found by the local-file check on later launches.
		String fileName= ISStringUtil.md5Codingispad(downloadUrl)+".mp4";
		String filePath=dirPath+fileName;
		return filePath;
	}

	/**
	 * 下载文件
	 */
	private void downloadFile(String url, String downloadPath, final DownloadCallBack<String> callBack){
		 // The id returned by start() is kept for onDestroy; the listener forwards progress,
		 // completion (with the task's path) and error to callBack, while pending, paused and warn
		 // do nothing.
		 mDownloadId = FileDownloader.getImpl().create(url)
				.setPath(downloadPath)
				.setListener(new FileDownloadListener() {
					@Override
					protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

					}

					@Override
					protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						callBack.onProgress(soFarBytes,totalBytes);
					}

					@Override
					protected void completed(BaseDownloadTask task) {
						callBack.onSuccess(task.getPath());
					}

					@Override
					protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

					}

					@Override
					protected void error(BaseDownloadTask task, Throwable e) {
						callBack.onFail();
					}

					@Override
					protected void warn(BaseDownloadTask task) {

					}
				}).start();
	}


	/**
	 * Sets only the URLs and the live flag; every other option takes the defaults applied in
	 * onCreate.
	 */
	public static void startActivity(Activity context, String localurl,String url, int liveStreaming, int requestCode){
		Intent intent=new Intent(context, VideoPlayActivity.class);
		intent.putExtra("localurl",localurl);
		intent.putExtra("url",url);
		intent.putExtra("liveStreaming",liveStreaming);
		context.startActivityForResult(intent,requestCode);
	}

	/**
	 * map must be non-null, and its keys must match the strings onCreate reads.
	 */
	public static void startActivity(Activity context, String localurl,String url,
									 int liveStreaming, Map<String,Boolean> map, int requestCode){
		Intent intent=new Intent(context, VideoPlayActivity.class);
		intent.putExtra("localurl",localurl);
		intent.putExtra("url",url);
		intent.putExtra("liveStreaming",liveStreaming);
		intent.putExtra("needDelete",map.get("needDelete"));
		intent.putExtra("needfull",map.get("needfull"));
		intent.putExtra("download",map.get("download"));
		intent.putExtra("needBack",map.get("needBack"));
		intent.putExtra("controller",map.get("controller"));
		intent.putExtra("click_close",map.get("click_close"));
		intent.putExtra("play_again",map.get("play_again"));
		context.startActivityForResult(intent,requestCode);
	}

}
