/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), written for this project: ExoPlayer 2
 * is not served by any registry here. It is not a player: it decodes nothing, reports a prepared
 * source as ready and tracks the play state and position, so that the screens using it run.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The view the player is shown in; it holds the player and whether its own controls are used.
 */
public final class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;
    private boolean useController = true;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
