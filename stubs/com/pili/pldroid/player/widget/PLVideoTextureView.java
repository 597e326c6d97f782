// Stand-in for the Pili player's PLVideoTextureView (PLDroidPlayer 1.x): a TextureView that plays through android.media.MediaPlayer.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    // Pili error codes the app's listeners switch on
    private static final int ERROR_INVALID_URL = -2;
    private static final int ERROR_IO = -5;
    private static final int ERROR_TIMEOUT = -110;

    private final TextureView textureView;
    private Surface surface;
    private MediaPlayer player;
    private PLMediaPlayer plPlayer;
    private boolean prepared;
    private boolean startWanted;
    private int videoWidth, videoHeight;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private AVOptions options = new AVOptions();
    private View coverView, bufferingView;
    private IMediaController controller;
    private PLMediaPlayer.OnErrorListener onError;
    private PLMediaPlayer.OnCompletionListener onCompletion;
    private PLMediaPlayer.OnInfoListener onInfo;
    private PLMediaPlayer.OnVideoSizeChangedListener onSizeChanged;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                surface = new Surface(st);
                if (player != null) player.setSurface(surface);
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (player != null) player.setSurface(null);
                surface = null;
                return true;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setCoverView(View v) {
        coverView = v;
    }

    public void setBufferingIndicator(View v) {
        bufferingView = v;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener l) {
        onSizeChanged = l;
    }

    public void setMediaController(IMediaController c) {
        controller = c;
        if (c != null) {
            c.setMediaPlayer(this);
            c.setAnchorView(this);
            c.setEnabled(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && controller != null) {
            if (controller.isShowing()) controller.hide();
            else controller.show();
        }
        return true;
    }

    /** Opens the path (file or URL) in a new player; it prepares in the background. */
    public void setVideoPath(String path) {
        release();
        prepared = false;
        showBuffering(true);
        player = new MediaPlayer();
        plPlayer = new PLMediaPlayer(player);
        if (surface != null) player.setSurface(surface);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                showBuffering(false);
                if (coverView != null) coverView.setVisibility(GONE);
                if (startWanted || options.getInteger("start-on-prepared", 1) == 1) start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (onCompletion != null) onCompletion.onCompletion(plPlayer);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                int code = extra == MediaPlayer.MEDIA_ERROR_IO ? ERROR_IO
                        : extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? ERROR_TIMEOUT : what;
                return onError == null || onError.onError(plPlayer, code);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) showBuffering(true);
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) showBuffering(false);
                return onInfo != null && onInfo.onInfo(plPlayer, what, extra);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
                videoWidth = w;
                videoHeight = h;
                applyAspectRatio();
                // The sample aspect ratio passed on is always 1:1 in this stub. The Pili player
                // reports the stream's own numerator and denominator.
                if (onSizeChanged != null) onSizeChanged.onVideoSizeChanged(plPlayer, w, h, 1, 1);
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            showBuffering(false);
            if (onError != null) onError.onError(plPlayer, ERROR_INVALID_URL);
        }
    }

    public void start() {
        startWanted = true;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            if (controller != null) controller.show();
        }
    }

    public void pause() {
        startWanted = false;
        if (player != null && prepared && player.isPlaying()) player.pause();
    }

    public void stopPlayback() {
        startWanted = false;
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(long pos) {
        if (player != null && prepared) player.seekTo((int) pos);
    }

    public int getBufferPercentage() {
        // This stub gives a fixed 100 once prepared and 0 before. The Pili player reports how much
        // of the stream has actually been buffered.
        return prepared ? 100 : 0;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        applyAspectRatio();
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    public void setDisplayOrientation(int degree) {
        textureView.setRotation(degree);
    }

    private void showBuffering(boolean show) {
        if (bufferingView != null) bufferingView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Sizes the picture inside this view by the chosen mode. */
    private void applyAspectRatio() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || videoWidth == 0 || videoHeight == 0) return;
        float ratio = aspectRatio == ASPECT_RATIO_16_9 ? 16f / 9 : aspectRatio == ASPECT_RATIO_4_3 ? 4f / 3
                : (float) videoWidth / videoHeight;
        int tw = w, th = h;
        if (aspectRatio == ASPECT_RATIO_ORIGIN) {
            tw = Math.min(w, videoWidth);
            th = Math.min(h, videoHeight);
        } else if (aspectRatio != ASPECT_RATIO_PAVED_PARENT) {
            if (w / ratio <= h) th = (int) (w / ratio);
            else tw = (int) (h * ratio);
        }
        textureView.setLayoutParams(new LayoutParams(tw, th, Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            public void run() {
                applyAspectRatio();
            }
        });
    }
}
