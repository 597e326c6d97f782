/*
 * A bottom control bar for a PLDroid player, laid over an anchor view through IMediaController. It
 * has a play/pause button, optional 15-second rewind and fast-forward buttons, and a seek bar with
 * the current and total time. show() makes it visible, starts a once-a-second progress refresh and
 * schedules hideRunnable, and hide() cancels both. The player comes from setMediaPlayer, and every
 * handler returns early while it is null. In live mode the seek bar and times are hidden and
 * updateProgress does nothing, so only play/pause is usable.
 */
package com.example.is.utils.media;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * 视频播放控制条：播放/暂停、快退快进（可选）、进度条和时间；直播不显示进度。点击视频显示，3 秒后自动隐藏
 */
public class VideoController extends FrameLayout implements IMediaController {
	/**
	 * Auto-hide delay in ms, used by show() and after each button tap or finished drag.
	 */
	private static final int DEFAULT_TIMEOUT = 3000;
	/**
	 * Step in ms for the rewind and fast-forward buttons.
	 */
	private static final int SKIP_MS = 15000;

	private MediaPlayerControl player;
	private final boolean isLive;
	private final ImageButton pauseBtn;
	private final SeekBar seekBar;
	private final TextView currentTime, endTime;
	/**
	 * showing mirrors visibility for isShowing and gates the progress loop; dragging is true while
	 * a finger is on the seek bar.
	 */
	private boolean showing = false;
	private boolean dragging = false;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};
	/**
	 * Refreshes progress and reposts itself every second. It stops on its own once the bar is
	 * hidden or a drag begins, and show() restarts it after removing any pending copy, so only one
	 * loop runs at a time.
	 */
	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if (showing && !dragging) {
				updateProgress();
				postDelayed(this, 1000);
			}
		}
	};

	public VideoController(Context context, boolean useFastForward, boolean isLive) {
		super(context);
		this.isLive = isLive;
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x80000000);
		if (useFastForward) {
			// Rewind goes before play/pause and fast-forward after it, so the bar reads rewind,
			// play, fast-forward, time, seek bar, time.
			bar.addView(skipButton(context, android.R.drawable.ic_media_rew, -SKIP_MS));
		}
		pauseBtn = new ImageButton(context);
		pauseBtn.setBackgroundColor(Color.TRANSPARENT);
		pauseBtn.setImageResource(android.R.drawable.ic_media_play);
		pauseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player == null) return;
				if (player.isPlaying()) player.pause();
				else player.start();
				updatePausePlay();
				show(DEFAULT_TIMEOUT);
			}
		});
		bar.addView(pauseBtn);
		if (useFastForward) {
			bar.addView(skipButton(context, android.R.drawable.ic_media_ff, SKIP_MS));
		}
		currentTime = timeText(context);
		endTime = timeText(context);
		seekBar = new SeekBar(context);
		// Progress runs 0..1000, so positions are in tenths of a percent of the duration.
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
				if (fromUser && player != null) {
					// Maps the thumb back to ms: a duration of 120000 and progress 250 give 30000.
					// A seek is issued on every drag step, not only on release.
					long pos = player.getDuration() * progress / 1000;
					player.seekTo(pos);
					currentTime.setText(formatTime(pos));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar sb) {
				dragging = true;
				// Keeps the bar up during the drag; the progress loop also stops at its next tick
				// because dragging is set.
				removeCallbacks(hideRunnable);
			}

			@Override
			public void onStopTrackingTouch(SeekBar sb) {
				dragging = false;
				// Restarts both the hide timer and the progress loop that the drag paused.
				show(DEFAULT_TIMEOUT);
			}
		});
		bar.addView(currentTime);
		bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(endTime);
		if (isLive) {
			currentTime.setVisibility(GONE);
			// The seek bar keeps its weighted space while invisible; the two time labels take
			// none.
			seekBar.setVisibility(INVISIBLE);
			endTime.setVisibility(GONE);
		}
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// Starts hidden until show() is called.
		setVisibility(GONE);
	}

	private ImageButton skipButton(Context context, int icon, final int delta) {
		ImageButton b = new ImageButton(context);
		b.setBackgroundColor(Color.TRANSPARENT);
		b.setImageResource(icon);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player == null) return;
				// Clamps to [0, duration]: at 5000 ms, rewind asks for -10000 and seeks to 0.
				player.seekTo(Math.max(0, Math.min(player.getDuration(), player.getCurrentPosition() + delta)));
				updateProgress();
				show(DEFAULT_TIMEOUT);
			}
		});
		return b;
	}

	private TextView timeText(Context context) {
		TextView t = new TextView(context);
		t.setTextColor(Color.WHITE);
		t.setPadding(8, 0, 8, 0);
		t.setText(formatTime(0));
		return t;
	}

	static String formatTime(long ms) {
		long s = ms / 1000;
		// Hours appear only from one hour on: 65000 ms gives 01:05 and 3725000 ms gives 1:02:05.
		// Sub-second remainders are dropped.
		return s >= 3600 ? String.format(Locale.CHINA, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
	}

	private void updateProgress() {
		if (player == null || isLive) return;
		long duration = player.getDuration();
		long pos = player.getCurrentPosition();
		// Scales to 0..1000, so 30000 of 120000 ms gives 250. A duration of 0 or less leaves the
		// bar at 0 instead of dividing by zero.
		seekBar.setProgress(duration > 0 ? (int) (pos * 1000 / duration) : 0);
		// A buffer percentage of 0..100 times 10 fits the same 0..1000 scale.
		seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
		currentTime.setText(formatTime(pos));
		endTime.setText(formatTime(duration));
	}

	private void updatePausePlay() {
		pauseBtn.setImageResource(player != null && player.isPlaying()
				? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}

	@Override
	public void setAnchorView(View view) {
		// Detaches from any earlier anchor first, since a view can have only one parent. A
		// non-ViewGroup anchor leaves the bar detached.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (view instanceof ViewGroup) {
			((ViewGroup) view).addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	@Override
	public void show(int timeout) {
		// A disabled controller ignores show requests entirely.
		if (!isEnabled()) return;
		showing = true;
		setVisibility(VISIBLE);
		updatePausePlay();
		removeCallbacks(progressRunnable);
		post(progressRunnable);
		removeCallbacks(hideRunnable);
		// A timeout of 0 or less keeps the bar up until hide() is called.
		if (timeout > 0) {
			postDelayed(hideRunnable, timeout);
		}
	}

	@Override
	public void hide() {
		showing = false;
		removeCallbacks(progressRunnable);
		removeCallbacks(hideRunnable);
		setVisibility(GONE);
	}

	@Override
	public boolean isShowing() {
		return showing;
	}
}
