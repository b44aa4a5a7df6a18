/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), written for this project: ExoPlayer 2
 * is not served by any registry here. It is not a player: it decodes nothing, reports a prepared
 * source as ready and tracks the play state and position, so that the screens using it run.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the playback state: prepare reads the length of the source off the main thread
 * (ExtractorMediaSource.readDurationMs) and then makes it ready (listeners hear of it on the main
 * looper, as with the real player); the position advances with the clock while it is ready and
 * playing, up to the length when that is known, and seekTo moves it.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSinceMs = -1;
    private long durationMs;
    private Surface surface;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(final MediaSource mediaSource) {
        positionMs = 0;
        playingSinceMs = -1;
        durationMs = 0;
        playbackState = STATE_BUFFERING;
        notifyState();
        new Thread("SimpleExoPlayer.prepare") {
            @Override
            public void run() {
                final long duration = mediaSource instanceof ExtractorMediaSource
                        ? ((ExtractorMediaSource) mediaSource).readDurationMs() : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackState != STATE_BUFFERING) {
                            return; // released meanwhile
                        }
                        durationMs = duration;
                        playbackState = STATE_READY;
                        updateClock();
                        notifyState();
                    }
                });
            }
        }.start();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        positionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        playingSinceMs = -1;
        updateClock();
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        playingSinceMs = -1;
        updateClock();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity();
                }
            }
        });
    }

    @Override
    public void release() {
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        playingSinceMs = -1;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        surface = null;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playingSinceMs >= 0) {
            position += SystemClock.elapsedRealtime() - playingSinceMs;
        }
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    /** Starts counting from now while ready and playing. */
    private void updateClock() {
        if (playbackState == STATE_READY && playWhenReady) {
            playingSinceMs = SystemClock.elapsedRealtime();
        }
    }

    private void notifyState() {
        final boolean play = playWhenReady;
        final int state = playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(play, state);
                }
            }
        });
    }
}
