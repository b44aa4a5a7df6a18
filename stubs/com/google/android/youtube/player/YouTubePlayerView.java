/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), written for this
 * project: the library is not served by any registry here. It is not a player: the view reports a
 * successful initialisation with a player that keeps the cued video, the play state and the
 * position, so that the screen using it opens and its controls work.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * initialize answers at once with a player. Cueing a video reports loading and loaded to the
 * state listener; play reports the start; the position advances with the clock while playing.
 * No video is fetched: a video's length is what YouTube's servers hold for it, which the SDK
 * backend's stand-in registers from the "youtube" section of its seed (setVideoLength), else
 * unknown (0).
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private static final Map<String, Integer> lengths = new ConcurrentHashMap<>();

    /** Stand-in only: the length YouTube reports for the video once it is cued. */
    public static void setVideoLength(String videoId, int millis) {
        lengths.put(videoId, millis);
    }

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private static final class Player implements YouTubePlayer {

        private PlayerStateChangeListener stateListener;
        private String videoId;
        private boolean playing;
        private int positionMillis;
        private long playingSince;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            positionMillis = 0;
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
            if (stateListener != null) {
                stateListener.onVideoStarted();
            }
        }

        @Override
        public void pause() {
            positionMillis = getCurrentTimeMillis();
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seekToMillis(int milliseconds) {
            positionMillis = Math.max(0, milliseconds);
            playingSince = SystemClock.elapsedRealtime();
        }

        @Override
        public int getCurrentTimeMillis() {
            if (playing) {
                return positionMillis + (int) (SystemClock.elapsedRealtime() - playingSince);
            }
            return positionMillis;
        }

        @Override
        public int getDurationMillis() {
            Integer length = videoId == null ? null : lengths.get(videoId);
            return length == null ? 0 : length;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }
    }
}
