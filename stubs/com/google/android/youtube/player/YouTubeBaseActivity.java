/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), written for this
 * project: the library is not served by any registry here. It is not a player: the view reports a
 * successful initialisation with a player that keeps the cued video, the play state and the
 * position, so that the screen using it opens and its controls work.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The activity a YouTubePlayerView must be shown in.
 */
public class YouTubeBaseActivity extends Activity {
}
