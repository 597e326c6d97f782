// Stand-in for the Pili player's PLMediaPlayer (PLDroidPlayer 1.x): hands on to android.media.MediaPlayer.
package com.pili.pldroid.player;

import android.media.MediaPlayer;

public class PLMediaPlayer {
    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNumerator, int sarDenominator);
    }

    final MediaPlayer player;

    public PLMediaPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void start() {
        player.start();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }
}
