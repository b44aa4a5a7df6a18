/*
 * Shows one media nugget from the launching intent's extras and plays its audio or video through
 * ExoPlayer, with custom play, pause and seek controls kept current by a 100 ms progress loop.
 * onCreate reads the extras, binds views, builds a media source from the stream URL or, when
 * offline, from the path stored in MediaDbHelper, then runs the setup methods for titles, likes,
 * comments and bookmarks. Click handlers, Bolts continuations, player callbacks and two static
 * AsyncTask classes share the activity's fields; the tasks and the loop reach the activity through
 * weak references. A consumption event goes out at most once, guarded by shouldCountConsumption.
 */
package com.renrirel.knownuggetssdk.activities;

import bolts.Continuation;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.adapters.CommentAdapter;
import com.renrirel.knownuggetssdk.modelClasses.AudioItem;
import com.renrirel.knownuggetssdk.modelClasses.Comment;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.HotwordCollection;
import com.renrirel.knownuggetssdk.modelClasses.ImageItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.modelClasses.VideoItem;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.FileLogger;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;
import com.renrirel.knownuggetssdk.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gujun.android.taggroup.TagGroup;

/**
 * Screen for one media nugget: playback with custom play, pause and seek controls, notes with
 * hotword substitution, comments, likes, bookmarks, offline saving and up to three related
 * nuggets. The on... methods below are the callbacks of ExoPlayer.EventListener, and the ones with bodies only
 * switch the play, pause and loading indicators.
 */
public class VideoNuggetActivity extends AppCompatActivity implements View.OnClickListener, ExoPlayer.EventListener {

    /**
     * Built in field order because each initializer uses the one above it: the handler and
     * bandwidth meter feed the adaptive selection factory and the track selector. onCreate hands
     * the track selector to ExoPlayerFactory.newSimpleInstance together with loadControl.
     */
    private Handler handler = new Handler();
    private com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
    private TrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(handler, trackSelectionFactory);

    /**
     * loadControl goes to the player in onCreate. extractorsFactory is passed to each
     * ExtractorMediaSource built there, whether it reads the stream URL or a local file.
     */
    private LoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl();
    private ExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();

    /**
     * Created in onCreate for every nugget type and set to null after release in onBackPressed or
     * onDestroy. onPause, the seek listener and the progress loop test it for null; the listener
     * callbacks and button handlers call it directly.
     */
    private SimpleExoPlayer player;
    /**
     * Stays null unless onCreate builds a source for a VID, AUD or AI nugget. onRestart restarts
     * the progress loop only when it is non-null.
     */
    private com.google.android.exoplayer2.source.MediaSource mediaSource;

    /**
     * Banner shown while offline; updateConnectivityStatus changes its text, colour and
     * visibility.
     */
    private TextView internetAlert;
    /**
     * Loaded comments, newest first after sortComments. loadComments clears it and adds the first
     * page, and loadMoreComments appends further pages. CommentAdapter is built over this same
     * list object, so notifyDataSetChanged after an append shows the new rows.
     */
    ArrayList<CommentListItem> comments = new ArrayList<CommentListItem>();
    /**
     * True once a page returns fewer than 10 items. The scroll listener stops paging while it is
     * true, and each opening of the comment dialog sets it back to false.
     */
    boolean commentsEnd = false;

    CommentAdapter commentAdapter;
    Nugget nugget;

    /**
     * Held in a field so the positive button handler, which is created before the dialog exists,
     * can cancel it. Each show replaces it.
     */
    private AlertDialog alertDialog = null;
    Bundle extras;
    String streamUrl;

    String fileExtension = "";
    /**
     * Starts true and is set false the first time the seek release handler or a progress tick
     * handles consumption. After that, no later tick or release records anything more for this
     * screen.
     */
    boolean shouldCountConsumption = true;

    /**
     * Both start at -1, and onCreate sets them to 1 or 0 from the isFav and isLiked extras. A
     * value of 1 lets setupBookmark and setupLikes show the active icon without waiting for the
     * server.
     */
    int bookmarkState = -1;
    int likeState = -1;

    @Override
    public void onPositionDiscontinuity() {

    }

    /**
     * When loading ends, the icon follows player.getPlayWhenReady() and the spinner is hidden. When loading
     * starts, only the spinner is shown and the icons keep their state.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The icon is chosen from getPlayWhenReady when loading ends, not from the tap that
        // started loading, so a pause made during loading shows once loading finishes.
        if (!isLoading) {
            if (player.getPlayWhenReady()) {
                showPauseIcon();
            } else {
                showPlayIcon();
            }
            progressBar.setVisibility(View.GONE);
        } else {
            showLoading();
        }

    }

    /**
     * Any playbackState other than the two handled values leaves the controls unchanged; the end
     * of playback is detected by the progress loop rather than here.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 3: ready, 2: buffering
        if (playbackState == 3) {
            progressBar.setVisibility(View.GONE);
            if (player.getPlayWhenReady()) {
                showPauseIcon();
            } else {
                showPlayIcon();
            }
        } else if (playbackState == 2) {
            showLoading();
        }

    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    /**
     * showPlayIcon and showPauseIcon each show one button and hide the other along with the
     * spinner, so after either call exactly one button is visible. showLoading only adds the
     * spinner and leaves the buttons as they are.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showPlayIcon() {
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void showPauseIcon() {
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Deletes the cache directory of the given context.
     */
    public static void clearCache(Context context) {
        // Any exception is swallowed and the boolean from deleteRecursive is discarded, so the
        // caller is not told whether anything was removed.
        try {
            File dir = context.getCacheDir();

            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first: each entry of a directory is deleted before the directory itself, because
     * File.delete fails on a non-empty directory. The first failure stops the walk and returns
     * false, leaving later entries in place. A plain file skips the loop and is deleted directly.
     * For a directory the final delete removes it too, so clearCache removes the cache directory
     * itself, not only its contents.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Registered in onCreate for the custom action INTERNET_AVAILABLE and unregistered in
     * onDestroy. Each broadcast re-checks connectivity through NetworkUtils instead of reading
     * data from the intent.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateConnectivityStatus(context);
        }
    };

    /**
     * Offline makes the banner visible. Online changes the banner only if it is visible: it turns
     * green with a success text, and after 3000 ms it is reset to the offline text and colour and
     * hidden, ready for the next loss. Online with the banner already hidden does nothing.
     */
    private void updateConnectivityStatus(Context context) {
        boolean isConnected = NetworkUtils.isNetworkConnected(context);
        if (!isConnected)
            internetAlert.setVisibility(View.VISIBLE);
        else {
            if (internetAlert.getVisibility() == View.VISIBLE) {
                internetAlert.setText("Connected successfully");
                internetAlert.setBackgroundColor(getResources().getColor(AppResources.Color2.colorGreen));
                // The wait runs on its own thread so the UI thread is not blocked. The reset is
                // posted back with runOnUiThread because views may only be touched on the UI
                // thread, and the finally block runs it even if the sleep is interrupted.
                Thread timer = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(3000);
                        } catch (InterruptedException ignored) {
                        } finally {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    internetAlert.setText("Could not connect to the Internet");
                                    internetAlert.setBackgroundColor(getResources().getColor(AppResources.Color2.colorSnackBar));
                                    internetAlert.setVisibility(View.GONE);
                                }
                            });

                        }
                    }
                };

                timer.start();
            }

        }
    }

    /**
     * Checks both the record and the file. A record whose file at downloadDir/fileName no longer
     * exists is deleted and the inactive icon is shown, so the icon follows what is on disk. The
     * record key is videoUrl, which only VID nuggets set; for other types it is empty.
     */
    public void refreshSaveIcon() {

        if (offlineManager.hasMedia(videoUrl)) {
            File file = new File(downloadDir, fileName);
            if (file.exists()) {
                downloadButton.setImageResource(AppResources.Drawable2.save_active);
            } else {
                offlineManager.deleteMedia(videoUrl);
                downloadButton.setImageResource(AppResources.Drawable2.save_inactive);
            }
        } else {
            downloadButton.setImageResource(AppResources.Drawable2.save_inactive);
        }

    }

    /**
     * Only the read-write MEDIA_MOUNTED state counts. Read-only, removed or unmounted storage
     * returns false, and onCreate then leaves downloadDir empty.
     */
    public boolean isExternalStorageMounted() {

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The count is shown only when both the SDK setting and the nugget's own preference allow
     * comments; otherwise the area is hidden. The click listener is attached either way.
     * getComments is rounded to a whole number before display.
     */
    public void setupComments() {

        if (KnowNuggetsSDK.getInstance().isCommentingAllowed() && nugget.getPreferences().isAllowComments()) {
            commentCount.setText(Long.toString(Math.round(nugget.getComments())));
        } else
            commentsArea.setVisibility(View.GONE);

        commentsArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
    }

    /**
     * elapsedRealtime time, in ms, of the last accepted send tap. elapsedRealtime counts from boot
     * and is not changed by the wall clock, so setting the clock does not open or close the 2000
     * ms window.
     */
    private long lastClickTime = 0L;

    /**
     * Opens a full-screen comment dialog after calling player.setPlayWhenReady(false), the same call the pause
     * button makes. commentsList is reassigned to this dialog's list, so it must be set before
     * loadComments, whose callbacks write to it.
     */
    void showCommentDialog() {

        player.setPlayWhenReady(false);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(AppResources.Layout.activity_comment);

        final EditText commentInput = (EditText) dialog.findViewById(AppResources.Id.commentText);
        ImageView sendComment = (ImageView) dialog.findViewById(AppResources.Id.img_commentSend);
        commentsList = (ListView) dialog.findViewById(AppResources.Id.commentsList);

        commentInput.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));

        loadComments();

        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String commentText = commentInput.getText().toString();
                // Example: after a send at 9000 ms, a tap at 10500 ms is ignored because 1500 <
                // 2000, and the typed text stays. A tap at 11000 ms goes through and becomes the
                // new lastClickTime. The keyboard is hidden only for accepted taps.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Hide Keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }

                // Empty text posts nothing. The input is cleared before the post finishes, and on
                // success the first page is reloaded, replacing the list, instead of adding the
                // new comment locally. Because onSuccess is used, a failed post runs no callback.
                if (!commentText.equals("")) {

                    commentInput.setText("");

                    Helper.postComment(getApplicationContext(), nugget.getKey(), commentText).onSuccess(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
                        @Override
                        public Object then(bolts.Task<com.google.firebase.database.DatabaseReference> task) {
                            commentInput.setText("");
                            loadComments();
                            return null;
                        }
                    });
                }

                // Without Wi-Fi or mobile data, the input is cleared and comments are reloaded at
                // once. This check runs for every accepted tap, with or without text.
                if (!NetworkUtils.isWifiOrMobileConnected(getApplicationContext())) {
                    commentInput.setText("");
                    loadComments();
                }
            }
        });

        // Pages when scrolling comes to rest with the last row visible and commentsEnd false.
        // Example: 10 rows give lastItem 9, so a last visible position of 9 triggers
        // loadMoreComments.
        commentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                int lastItem = commentsList.getCount() - 1;
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && commentsList.getLastVisiblePosition() >= lastItem && !commentsEnd) {
                    loadMoreComments();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


        // Reset as the dialog opens, so paging is allowed again for the newly loaded first page.
        commentsEnd = false;
        dialog.show();
    }

    /**
     * Shows the raw notes as HTML at once. If the nugget lists hotwords, it then fetches their
     * values and redraws the notes with each {key} token replaced. The FROM_HTML_MODE_LEGACY
     * overload exists only from API 24, which is why the version branch appears in both places.
     */
    public void loadNotes() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            notesText.setText(Html.fromHtml(nugget.getNotes()));
        } else {
            notesText.setText(Html.fromHtml(nugget.getNotes(), Html.FROM_HTML_MODE_LEGACY));
        }

        // A ProgressDialog covers the screen during the hotword fetch. A null result dismisses it
        // and leaves the unreplaced notes shown.
        if (nugget.getHotwords().size() > 0) {
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("Loading. Please wait...");
            progress.show();

            // The progress dialog is dismissed when this callback ends.
            Helper.getHotWords(this, nugget.getKey()).continueWith(new Continuation<HotwordCollection, Object>() {
                @Override
                public Object then(bolts.Task<HotwordCollection> task) {
                    HotwordCollection hotwordCollection = task.getResult();
                    if (hotwordCollection == null) {
                        progress.dismiss();
                        return null;
                    }
                    // Only keys listed by nugget.getHotwords() are looked up, giving one map entry
                    // per listed key with whatever getValueByKey returns for it.
                    HashMap<String, Object> hotwordMap = new HashMap<String, Object>();
                    for (String key : nugget.getHotwords()) {
                        hotwordMap.put(key, hotwordCollection.getValueByKey(key));
                    }

                    // Matches a brace pair with at least one non-brace character inside. Example:
                    // notes "Hi {name}, see {topic}" with name mapped to "Ann" and topic to "X"
                    // become "Hi Ann, see X". A token repeated in the notes is replaced everywhere
                    // on its first match, so later matches of it change nothing.
                    Pattern p = Pattern.compile("\\{([^\\}]+)\\}");
                    Matcher m = p.matcher(nugget.getNotes());
                    String replacedNotes = nugget.getNotes();
                    while (m.find()) {
                        String key = m.group().replace("{", "").replace("}", "");
                        // Matching runs over the original notes while replacements go into
                        // replacedNotes, so braces inside a replacement value are never matched.
                        // Each {key} in the notes needs a text value in hotwordMap, because the
                        // value is cast to CharSequence and String.replace does not accept null.
                        replacedNotes = replacedNotes.replace(m.group(), (CharSequence) hotwordMap.get(key));
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        notesText.setText(Html.fromHtml(replacedNotes));
                    } else {
                        notesText.setText(Html.fromHtml(replacedNotes, Html.FROM_HTML_MODE_LEGACY));
                    }


                    progress.dismiss();
                    return null;
                }
            });
        }


    }

    /**
     * Wires play, pause and seek, then starts the progress loop; onCreate calls it once, for media
     * types only. Play reads the player's duration at tap time, so the seek bar max and the
     * duration label are set only then. A duration under one second, or none yet known (a negative
     * value), makes durationSec % 60 zero or negative, and the tap then does nothing beyond
     * showing the spinner.
     */
    public void setupPlayerControls() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Worked example with player.getDuration() = 125000: durationMin = 125 % 3600 / 60 = 2,
                // durationSec = 125, durationSec1 = 125 % 60 = 5, shown as "02:05".
                long durationMin = (player.getDuration() / 1000) % 3600 / 60;
                long durationSec = (player.getDuration() / 1000);
                long durationSec1 = ((player.getDuration() / 1000) % 60);
                // An exact multiple of 60, such as 60 or 120, gets one second more so that it
                // passes the % 60 check below.
                if (durationSec > 0 && durationSec % 60 == 0) {
                    durationSec = durationSec + 1;
                }
                showLoading();
                if ((durationSec % 60) > 0) {
                    // The value recorded is the length in seconds, as in the pause and stop events.
                    Helper.recordMediaPlayEvent(getApplicationContext(), nugget.getKey(), (int) (player.getDuration() / 1000));
                    String duration = String.format("%02d:%02d", durationMin, durationSec1);
                    // The seek bar works in milliseconds: its max is the duration, the progress
                    // loop sets it from getCurrentPosition, and the seek listener passes progress
                    // straight to seekTo.
                    seekBar.setMax((int) player.getDuration());
                    durationText.setText(duration);
                    showPauseIcon();

                    //clear cache in case of restarting playback
                    if (((int) player.getCurrentPosition() / 100) == (player.getDuration() / 100)) {
                        // Example: duration 125080 and position 125010 both give 1250, so a tap at
                        // the end clears the app cache and restarts from 0 instead of resuming at
                        // the end.
                        clearCache(VideoNuggetActivity.this);
                        player.seekTo(0L);
                    }

                    player.setPlayWhenReady(true);
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon flips before the player is told to stop. From then on, the progress
                // loop skips its updates, including its showPauseIcon call, because
                // getPlayWhenReady is false.
                showPlayIcon();
                player.setPlayWhenReady(false);

                long durationSec = (player.getDuration() / 1000);

                Helper.recordMediaPauseEvent(getApplicationContext(), nugget.getKey(), (int) durationSec);
            }
        });

        // Starts the progress loop: progressRunnable, via playbackHandler, runs about every 100 ms
        // until onStop removes both the runnable and message 1. onRestart posts it again.
        playbackHandler.postDelayed(progressRunnable, 100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean seekFromUser) {
                // Only user drags seek. The loop's own setProgress calls arrive with seekFromUser
                // false and so never feed back into the player.
                if (player != null && seekFromUser)
                    player.seekTo((long) progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the seek bar counts as consumption once player.getCurrentPosition() / 100 is at least
                // 30, i.e. getCurrentPosition() of 3000 or more. In a playlist only the last position records it,
                // and it records playlistNugget rather than this nugget. The progress loop applies
                // the same rule.
                if (shouldCountConsumption && ((int) player.getCurrentPosition() / 100) >= 30) {

                    if (isFromPlaylist) {

                        if (playlistPosition == playlistCount - 1) {
                            if (playlistNugget != null)
                                Helper.recordConsumptionEvent(getApplicationContext(), playlistNugget);
                        }

                    } else {
                        Helper.recordConsumptionEvent(getApplicationContext(), nugget);
                    }

                    shouldCountConsumption = false;
                }
            }
        });
    }

    private RelativeLayout likeArea;
    private ImageView likeThumb;
    private TextView likeCountText;
    private RelativeLayout commentsArea;

    /**
     * commentCount, typeIcon, downloadCount, tagContainer and the tag groups are first bound to
     * this screen's views. bindRelatedItem later reassigns them to views inside the related cards,
     * so after related nuggets load they point at the last card filled. nuggetTitle, authorName,
     * timestamp, likeCount, relatedBookmarkCount and thumbnailView are bound only there.
     */
    TextView commentCount;
    private RelativeLayout notesArea;
    private RelativeLayout favArea;
    private RelativeLayout downloadView;
    TextView likeCount;
    private TextView bookmarkCount;
    TextView relatedBookmarkCount;
    TextView downloadCount, nuggetTitle, authorName, timestamp;
    private ListView commentsList;
    private ImageView typeIcon, notesButton, downloadButton, favButton, commentButton;
    private TextView notesText;
    TextView wordCount;
    private FrameLayout playerFrame;
    RelativeLayout playerControlView, seekBarView;
    LinearLayout playerTypeView;
    private SimpleExoPlayerView playerView;

    RelativeLayout videoView;
    LinearLayout otherView;

    private TextView titleText, subtitleText, timestampText;
    private ImageView playButton, pauseButton;
    private ProgressBar progressBar;
    private TextView durationText, initDurationText;
    private SeekBar seekBar;
    /**
     * The three related-nugget cards. bindRelatedItem fills them for index 0, 1 and 2, and each is
     * made visible only when filled.
     */
    View feed1, feed2, feed3;
    SimpleDraweeView thumbnailView;
    RelativeLayout typeContainer;
    LinearLayout tagContainer;
    private LinearLayout footer;
    TagGroup tagsGreen, tagsYellow, tagsBlue, tagsPurple;

    // playlist views
    private TextView previousButton;
    private TextView nextButton;
    private TextView playlistTitle;
    private TextView currentPageText;
    private View relatedPlaceholder;
    private TextView relatedHeader;
    private LinearLayout controlView;
    private ProgressBar relatedProgressBar;
    private RelativeLayout relatedView;
    /**
     * Rebuilt from each getRelatedNuggets result, holding at most three items in card order.
     * onCreate creates it after bindViews has started the request.
     */
    private List<FeedListItem> relatedItems;
    private FirebaseAnalytics analytics;

    private DataSource.Factory dataSourceFactory;
    private String analyticsPrefix = "MediaNugget";
    /**
     * isFromPlaylist comes from the is_from_playlist extra and decides the footer and which nugget
     * consumption is recorded for. isPlaylist, further down, is set when the Count extra exists
     * and makes onBackPressed close the playlist screen too.
     */
    private boolean isFromPlaylist = false;
    /**
     * From the Count and Pos extras. Positions are zero-based, so the last item has
     * playlistPosition == playlistCount - 1, the only position whose consumption is recorded.
     */
    int playlistCount, playlistPosition;
    /**
     * From the pl_nugget extra and possibly null. On the last playlist position, consumption is
     * recorded for it instead of for nugget, and a null value records nothing.
     */
    Nugget playlistNugget;

    int currentIndex = 0;

    /**
     * Binds this screen's own views, so setContentView must already have run. At the end it starts
     * the related-nuggets request when the SDK enables it, or hides the related section. The
     * request's callback uses relatedItems and feed1 to feed3, which onCreate assigns only after
     * this method returns.
     */
    private void bindViews() {
        tagContainer = (LinearLayout) findViewById(AppResources.Id.container3);
        tagsGreen = (TagGroup) findViewById(AppResources.Id.tags_green);
        tagsYellow = (TagGroup) findViewById(AppResources.Id.tags_yellow);
        tagsBlue = (TagGroup) findViewById(AppResources.Id.tags_blue);
        tagsPurple = (TagGroup) findViewById(AppResources.Id.tags_purple);
        downloadButton = (ImageView) findViewById(AppResources.Id.download_btn);
        downloadView = (RelativeLayout) findViewById(AppResources.Id.downloadView);
        playerTypeView = (LinearLayout) findViewById(AppResources.Id.playerTypeView);
        progressBar = (ProgressBar) findViewById(AppResources.Id.progressBar);
        relatedProgressBar = (ProgressBar) findViewById(AppResources.Id.RelatedBar);
        relatedView = (RelativeLayout) findViewById(AppResources.Id.relatedView);
        playButton = (ImageView) findViewById(AppResources.Id.ivPlay);
        pauseButton = (ImageView) findViewById(AppResources.Id.ivPause);
        relatedHeader = (TextView) findViewById(AppResources.Id.relatedHeader);
        controlView = (LinearLayout) findViewById(AppResources.Id.controlView);
        playerView = (SimpleExoPlayerView) findViewById(AppResources.Id.videoPlayer);
        wordCount = (TextView) findViewById(AppResources.Id.wordCount);
        playerControlView = (RelativeLayout) findViewById(AppResources.Id.playerControlView);
        seekBarView = (RelativeLayout) findViewById(AppResources.Id.seekBarView);
        seekBar = (SeekBar) findViewById(AppResources.Id.seekbar);
        durationText = (TextView) findViewById(AppResources.Id.duration);
        initDurationText = (TextView) findViewById(AppResources.Id.initDuration);
        notesArea = (RelativeLayout) findViewById(AppResources.Id.notesArea);
        notesButton = (ImageView) findViewById(AppResources.Id.notesButton);
        favArea = (RelativeLayout) findViewById(AppResources.Id.favArea);
        favButton = (ImageView) findViewById(AppResources.Id.favButton);
        commentsArea = (RelativeLayout) findViewById(AppResources.Id.CommentsArea);
        commentButton = (ImageView) findViewById(AppResources.Id.commentButton);
        notesText = (TextView) findViewById(AppResources.Id.notesTv);
        titleText = (TextView) findViewById(AppResources.Id.playbackTitle);
        subtitleText = (TextView) findViewById(AppResources.Id.playbackSubtitle);
        timestampText = (TextView) findViewById(AppResources.Id.playbackTimestamp);
        likeArea = (RelativeLayout) findViewById(AppResources.Id.likeArea);
        likeThumb = (ImageView) findViewById(AppResources.Id.likeThumb);
        likeCountText = (TextView) findViewById(AppResources.Id.likeNumber);
        commentCount = (TextView) findViewById(AppResources.Id.commentCount);
        bookmarkCount = (TextView) findViewById(AppResources.Id.bookmarkCount);
        downloadCount = (TextView) findViewById(AppResources.Id.downloadCount);
        typeIcon = (ImageView) findViewById(AppResources.Id.typeIcon);
        relatedPlaceholder = findViewById(AppResources.Id.relatedLoadingPlaceholder);

        relatedHeader.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));

        if (KnowNuggetsSDK.getInstance().loadRelatedNuggets()) {
            loadRelatedNuggets();
        } else {
            relatedView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the window to the video: the footer and otherView are hidden and videoView is
     * stretched to match its parent. onCreate uses it for a landscape start and
     * onConfigurationChanged uses it on rotation.
     */
    private void applyLandscapeLayout() {
        footer.setVisibility(View.GONE);
        if (isFromPlaylist) {
            footer.setVisibility(View.GONE);
        }
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        otherView.setVisibility(View.GONE);
    }

    /**
     * When Android calls this, the activity has not been recreated, so the player keeps its state
     * across the rotation. Portrait shows the footer for playlist items, sizes videoView to screen
     * width by 260 dp and shows otherView again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isFromPlaylist) {
                footer.setVisibility(View.VISIBLE);
            }
            videoView.requestFocus();
            float videoHeight = Utils.dp2px(getResources(), 260);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getScreenWidth(this), (int) videoHeight);
            videoView.setLayoutParams(params);
            otherView.setVisibility(View.VISIBLE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        }
    }

    /**
     * Setup order matters. setContentView runs before any lookup. The isFav, isLiked and Count
     * extras are read before the setup methods at the end use them. downloadDir and fileName are
     * set before refreshSaveIcon reads them, and the player exists before the media branch
     * prepares it. The extras must hold a nugget and a type string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Colouring the status bar needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for setStatusBarColor to take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(AppResources.Color2.colorPrimary));
            }
        }
        setContentView(AppResources.Layout.activity_video_player);

        footer = (LinearLayout) findViewById(AppResources.Id.footer);
        videoView = (RelativeLayout) findViewById(AppResources.Id.VideoView);
        otherView = (LinearLayout) findViewById(AppResources.Id.OtherView);

        // A screen opened in landscape gets the landscape layout here, because
        // onConfigurationChanged fires only on later changes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeLayout();
        }


        // Listens for the custom action INTERNET_AVAILABLE, not the system connectivity broadcast;
        // the matching unregister is in onDestroy.
        registerReceiver(networkReceiver, new IntentFilter("INTERNET_AVAILABLE"));

        this.analytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(AppResources.Id.toolbar);
        toolbar.setVisibility(View.GONE);

        playerFrame = (FrameLayout) findViewById(AppResources.Id.flPlayer);
        internetAlert = (TextView) findViewById(AppResources.Id.internetAlert);

        // nugget is required by almost every method below. pl_nugget may be absent, leaving
        // playlistNugget null, which the consumption code checks before recording.
        extras = getIntent().getExtras();
        nugget = (Nugget) extras.getSerializable("nugget");
        playlistNugget = (Nugget) extras.getSerializable("pl_nugget");

        previousButton = (TextView) findViewById(AppResources.Id.ivPrevious);
        nextButton = (TextView) findViewById(AppResources.Id.ivNext);
        playlistTitle = (TextView) findViewById(AppResources.Id.tvPlaylistTitle);
        currentPageText = (TextView) findViewById(AppResources.Id.tvCurrentPage);

        isFromPlaylist = extras.getBoolean("is_from_playlist", false);
        if (isFromPlaylist) {
            footer.setVisibility(View.VISIBLE);
            String name = extras.getString("playlist_name");
            playlistTitle.setText(name);
        } else {
            footer.setVisibility(View.GONE);
        }

        // Logs the prefix and the nugget type, e.g. MediaNugget/video-only for a video nugget.
        FileLogger.writeLog(analyticsPrefix + "/" + nugget.getType());

        // Logs a SELECT_CONTENT event with the nugget's type and name, turns collection on, sets a
        // 10000 ms minimum session and a 1000000 ms session timeout, and sets the analytics user
        // id to the nugget key.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, nugget.getType());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nugget.getName());
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setMinimumSessionDuration(10000);
        analytics.setSessionTimeoutDuration(1000000);
        analytics.setUserId(nugget.getKey());


        // A missing isFav or isLiked extra counts as false and gives state 0. isBookmarked starts
        // from the same extra, so the first favArea tap adds or removes accordingly.
        if (extras.containsKey("isFav") && extras.getBoolean("isFav")) {
            isBookmarked = true;
            bookmarkState = 1;
        } else {
            isBookmarked = false;
            bookmarkState = 0;
        }
        if (extras.containsKey("isLiked") && extras.getBoolean("isLiked")) {
            likeState = 1;
        } else {
            likeState = 0;
        }
        // The Count extra marks a playlist launch and picks the footer. With Count n and Pos p: n
        // == 1 hides it; p == 0 shows Back and Next; p == n - 1 shows Previous and Done; other
        // positions show Previous and Next. Example: n = 3 gives Back/Next at 0, Previous/Next at
        // 1 and Previous/Done at 2. The n == 1 check comes first, so a one-item playlist hides the
        // footer rather than showing Done.
        if (extras.containsKey("Count")) {
            isPlaylist = true;
            playlistCount = extras.getInt("Count");
            playlistPosition = extras.getInt("Pos", 0);


            if (playlistCount == 1) {
                footer.setVisibility(View.GONE);
            } else if (playlistPosition == 0 && playlistCount > 1) {
                footer.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setText("Next");
                previousButton.setVisibility(View.VISIBLE);

                previousButton.setText("Back");

            } else if (playlistPosition == playlistCount - 1) {
                footer.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setText("Previous");
                nextButton.setText("Done");

            } else {
                footer.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setText("Next");
                previousButton.setText("Previous");
            }

            // Landscape hides the footer whatever the position, as applyLandscapeLayout does.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                footer.setVisibility(View.GONE);
            }


            // Next, labelled Done on the last item, asks the playlist screen to open position + 1
            // and then closes this screen. It goes through the static
            // PlaylistActivity.currentInstance, so that screen has to exist.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playlistPosition <= playlistCount) {
                        PlaylistActivity.currentInstance.openItem(playlistPosition + 1);
                        finish();
                    }
                }
            });

            // Back on the first item returns RESULT_OK to the caller and closes. On later items,
            // the playlist screen opens position - 1 and this screen closes.
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playlistPosition == 0) {
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        if (playlistPosition > playlistCount) {
                        } else {
                            PlaylistActivity.currentInstance.openItem(playlistPosition - 1);
                            finish();
                        }
                    }
                }
            });
        }

        // Needed by refreshSaveIcon, by the offline branch of the media source and by the
        // save-icon check below.
        offlineManager = new MediaDbHelper(this);

        bindViews();

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        feed1 = findViewById(AppResources.Id.FEED1);
        feed2 = findViewById(AppResources.Id.FEED2);
        feed3 = findViewById(AppResources.Id.FEED3);

        relatedItems = new ArrayList<FeedListItem>();

        // Created for every type, but only VID, AUD and AI get a media source, listener and
        // controls below.
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);

        playerView.setPlayer(player);

        // The spinner shows and the play button stays hidden until a player callback or progress
        // tick sets the icons.
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        downloadView.setOnClickListener(this);

        // The type extra drives the branches; the values tested in this method are VID, AUD, AI,
        // IMGTXT and TXT. VID lets the system choose the orientation, so a video can rotate into
        // the landscape layout.
        if (extras.getString("type").equals("VID")) {
            notesText.setVisibility(View.VISIBLE);
            loadNotes();
            typeIcon.setImageResource(AppResources.Drawable2.video_cam_green);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            // The first video item supplies the file name, the download URL and, later, the
            // displayed length, so the payload needs at least one.
            final VideoItem videoItem = nugget.getPayload().getVideo().get(0);

            fileName = videoItem.getFilename();

            // Without a stored filename, the name is built from the key and the content type's
            // subtype. Example: key k1 with video/webm gives k1.webm, and an empty content type
            // gives k1.mp4.
            if (fileName.equals("")) {
                String feedType = videoItem.getContentType();
                String fileExt = feedType.equals("") ? "mp4" : feedType.split("/")[1];
                fileName = nugget.getKey() + "." + fileExt;
            }

            // videoUrl is both the download source and the key of the offline record; streamUrl is
            // what ExoPlayer plays when online.
            videoUrl = videoItem.getUrl();
            fileExtension = ".mp4";
            streamUrl = videoItem.getUrl();


            if (nugget.getTags() != null) {
                if (nugget.getTags().size() > 0) {
                    tagContainer.setVisibility(View.VISIBLE);
                    tagsGreen.setVisibility(View.VISIBLE);
                    tagsGreen.setTags(nugget.getTags());
                }
            }


        } else if (extras.getString("type").equals("AUD") || extras.getString("type").equals("AI")) {
            // Audio and image-audio nuggets stream their first audio item.
            streamUrl = nugget.getPayload().getAudio().get(0).getUrl();
        }

        if (KnowNuggetsSDK.getInstance().isSavingOfflineAllowed())
            downloadView.setVisibility(View.GONE);

        // Files go under the app's Android/data folder on external storage, in a per-type
        // subfolder such as the video one for VID. A type matching none of the checks leaves
        // saveFileName empty, so the package folder itself is used. The mkdirs result is not
        // checked here; the download tasks check the folder again.
        if (isExternalStorageMounted()) {
            File root = Environment.getExternalStorageDirectory();

            String saveFileName = "";
            if (extras.getString("type").equals("VID")) {
                saveFileName = "/Knownuggets/video";
            }
            if (extras.getString("type").equals("AUD")) {
                saveFileName = "/Knownuggets/audio";
            }
            if (extras.getString("type").equals("AI")) {
                saveFileName = "/Knownuggets/imgAudio";
            }
            if (extras.getString("type").equals("IMGTXT") || extras.getString("type").equals("TXT")) {
                saveFileName = "/Knownuggets/images";
            }

            downloadDir = root.getAbsolutePath() + "/Android/data/" + this.getPackageName() + saveFileName;

            File saveFile = new File(downloadDir);

            saveFile.mkdirs();
        }

        // show whether images of this nugget are saved offline
        if (NetworkUtils.isNetworkConnected(this)) {
            if (offlineManager.hasImages(nugget.getKey())) {
                downloadButton.setImageResource(AppResources.Drawable2.save_active);
            } else {
                downloadButton.setImageResource(AppResources.Drawable2.save_inactive);
            }

        }

        // Media types only. Online, it streams streamUrl. Offline, it plays the path stored for
        // the nugget key; an empty path shows a dialog whose button closes the screen, returning
        // RESULT_OK for playlist items.
        if (extras.getString("type").equals("VID") || extras.getString("type").equals("AI") || extras.getString("type").equals("AUD")) {
            refreshSaveIcon();

            // The data source factory gets its own bandwidth meter and a user agent from
            // Util.getUserAgent. It reads both network URLs and local file URIs.
            DefaultBandwidthMeter sourceBandwidthMeter = new DefaultBandwidthMeter();
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "KnowNuggetsSDK"), sourceBandwidthMeter);

            if (NetworkUtils.isNetworkConnected(this)) {
                mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(streamUrl),
                        dataSourceFactory, extractorsFactory, null, null);
            } else {
                String localPath = offlineManager.getMediaPath(nugget.getKey());
                if (!localPath.equals("")) {
                    mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.fromFile(new File(localPath)),
                            dataSourceFactory, extractorsFactory, null, null);

                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("Oops, No Connection")
                            .setMessage("Try  Reconnecting!")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (isFromPlaylist) {
                                        setResult(RESULT_OK);
                                    }

                                    finish();
                                }
                            })
                            .show();
                }

            }
            player.prepare(mediaSource);
            player.addListener(this);

            // Audio and image-audio nuggets call player.setVideoSurface with a null Surface.
            if (!extras.getString("type").equals("VID")) {
                // For AUD and AI nuggets, the null Surface means no video output is attached.
                player.setVideoSurface((Surface) null);
            }

            // Shows the metadata length before playback; the first play tap replaces it with the
            // player's own duration.
            if (extras.getString("type").equals("VID")) {
                setVideoDuration();
            } else {

                setAudioDuration();
            }

            setupPlayerControls();

            // The notes area is hidden for media types; for VID, the notes from loadNotes appear
            // in notesText instead.
            notesArea.setVisibility(View.GONE);
        }

        // These run for every type, after the bookmark and like states are read and the views are
        // bound.
        setupTitles();

        setupLikes();

        setupComments();

        setupBookmark();
    }


    /**
     * A missing or empty author name leaves the subtitle's layout text in place. The timestamp
     * shows TimeAgo's text for createdAt.
     */
    public void setupTitles() {

        titleText.setText(nugget.getName());
        titleText.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));

        titleText.setEllipsize(TextUtils.TruncateAt.END);

        if (nugget.getAuthorName() != null && !nugget.getAuthorName().isEmpty()) {
            subtitleText.setText(nugget.getAuthorName());
        }

        subtitleText.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        timestampText.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        timestampText.setTextColor(getResources().getColor(AppResources.Color2.colorOtherText));

        timestampText.setText(TimeAgo.getTimeAgo(nugget.getCreatedAt()));

    }

    /**
     * Shows the rounded like count and, when the isLiked extra was true, the active thumb, then
     * hands the button to Helper.initLikeButtonV2. Taps reach Helper.likeButtonListener through
     * onClick.
     */
    public void setupLikes() {

        likeCountText.setText(Long.toString(Math.round(nugget.getLikes())));
        likeCountText.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));

        if (likeState == 1) {
            likeThumb.setImageResource(AppResources.Drawable2.like_active);
        }
        Helper.initLikeButtonV2(this, likeThumb, likeCountText, nugget);
        likeArea.setOnClickListener(this);
    }

    /**
     * Fetches related nuggets for this key. Cancelled shows a connection toast and faulted shows
     * the error text. On success, it shows or hides the related section by whether any came back,
     * resets controlView to wrap content either way, hides the loading bar and fills up to three
     * cards.
     */
    public void loadRelatedNuggets() {
        Helper.getRelatedNuggets(VideoNuggetActivity.this, nugget.getKey()).continueWith(new Continuation<List<FeedListItem>, Object>() {
            @Override
            public Object then(bolts.Task<List<FeedListItem>> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();

                } else {
                    if (!task.isFaulted()) {

                        if (task.getResult().size() > 0) {
                            relatedPlaceholder.setVisibility(View.GONE);
                            relatedView.setVisibility(View.VISIBLE);
                            controlView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        } else {

                            relatedView.setVisibility(View.GONE);
                            controlView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        }

                        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                        relatedProgressBar.setVisibility(View.GONE);


                        // relatedItems is cleared first so a repeated load starts from an empty
                        // list, and relatedItems.get(i) is then the item just added. Example: 5
                        // results fill cards 0 to 2; 2 results fill cards 0 and 1 and leave the
                        // third as laid out.
                        List<FeedListItem> feedItems = new ArrayList<FeedListItem>();
                        feedItems = task.getResult();
                        relatedItems.clear();
                        for (int i = 0; i < 3 && i < feedItems.size(); i++) {

                            Nugget n = feedItems.get(i).getNugget();
                            final User author = feedItems.get(i).getAuthor();
                            // Each item is rebuilt from its nugget and author with the fixed
                            // arguments true, false, false and 0L rather than reusing the fetched
                            // item.
                            relatedItems.add(new FeedListItem(n, author, true, false, false, 0L));

                            bindRelatedItem(relatedItems.get(i), i);
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Repoints the shared view fields at card i, sets its click, then fills the card. Because
     * typeContainer, tagContainer, the tag groups, titles and counters are shared fields, each
     * card has to be filled before the next call repoints them; loadRelatedNuggets calls this once
     * per card, in order. Only i of 0, 1 or 2 binds a card.
     */
    void bindRelatedItem(final FeedListItem item, int i) {


        if (i == 0) {
            feed1.setVisibility(View.VISIBLE);
            typeContainer = (RelativeLayout) feed1.findViewById(AppResources.Id.typeContainer);
            tagContainer = (LinearLayout) feed1.findViewById(AppResources.Id.container3);
            tagsGreen = (TagGroup) feed1.findViewById(AppResources.Id.tags_green);
            tagsYellow = (TagGroup) feed1.findViewById(AppResources.Id.tags_yellow);
            tagsBlue = (TagGroup) feed1.findViewById(AppResources.Id.tags_blue);
            tagsPurple = (TagGroup) feed1.findViewById(AppResources.Id.tags_purple);

            nuggetTitle = (TextView) feed1.findViewById(AppResources.Id.nuggetTitle);
            authorName = (TextView) feed1.findViewById(AppResources.Id.authorName);
            thumbnailView = (SimpleDraweeView) feed1.findViewById(AppResources.Id.imageView);
            typeIcon = (ImageView) feed1.findViewById(AppResources.Id.typeIcon);
            timestamp = (TextView) feed1.findViewById(AppResources.Id.timestamp);
            likeCount = (TextView) feed1.findViewById(AppResources.Id.likeCount);
            commentCount = (TextView) feed1.findViewById(AppResources.Id.commentCount);
            relatedBookmarkCount = (TextView) feed1.findViewById(AppResources.Id.bookmarkCount);
            downloadCount = (TextView) feed1.findViewById(AppResources.Id.downloadCount);

            // Tapping a card records an open from the Related source, opens that nugget through
            // Helper.goToNugget and closes this screen, so the new nugget replaces it. Cards two
            // and three do the same.
            feed1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.recordNuggetOpenEvent(getApplicationContext(), item.getNugget().getKey(), "Related");

                    Nugget nugget = item.getNugget();
                    final User author = item.getAuthor();

                    Helper.goToNugget(VideoNuggetActivity.this, nugget, author, VideoNuggetActivity.this);
                    finish();
                }
            });
        }
        if (i == 1) {
            feed2.setVisibility(View.VISIBLE);
            typeContainer = (RelativeLayout) feed2.findViewById(AppResources.Id.typeContainer);
            tagContainer = (LinearLayout) feed2.findViewById(AppResources.Id.container3);
            tagsGreen = (TagGroup) feed2.findViewById(AppResources.Id.tags_green);
            tagsYellow = (TagGroup) feed2.findViewById(AppResources.Id.tags_yellow);
            tagsBlue = (TagGroup) feed2.findViewById(AppResources.Id.tags_blue);
            tagsPurple = (TagGroup) feed2.findViewById(AppResources.Id.tags_purple);

            nuggetTitle = (TextView) feed2.findViewById(AppResources.Id.nuggetTitle);
            authorName = (TextView) feed2.findViewById(AppResources.Id.authorName);
            thumbnailView = (SimpleDraweeView) feed2.findViewById(AppResources.Id.imageView);
            typeIcon = (ImageView) feed2.findViewById(AppResources.Id.typeIcon);
            timestamp = (TextView) feed2.findViewById(AppResources.Id.timestamp);
            likeCount = (TextView) feed2.findViewById(AppResources.Id.likeCount);
            commentCount = (TextView) feed2.findViewById(AppResources.Id.commentCount);
            relatedBookmarkCount = (TextView) feed2.findViewById(AppResources.Id.bookmarkCount);
            downloadCount = (TextView) feed2.findViewById(AppResources.Id.downloadCount);

            feed2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.recordNuggetOpenEvent(getApplicationContext(), item.getNugget().getKey(), "Related");

                    Nugget n = item.getNugget();
                    final User author = item.getAuthor();
                    Helper.goToNugget(VideoNuggetActivity.this, n, author, VideoNuggetActivity.this);
                    finish();
                }
            });
        }
        if (i == 2) {
            feed3.setVisibility(View.VISIBLE);
            typeContainer = (RelativeLayout) feed3.findViewById(AppResources.Id.typeContainer);
            tagContainer = (LinearLayout) feed3.findViewById(AppResources.Id.container3);
            tagsGreen = (TagGroup) feed3.findViewById(AppResources.Id.tags_green);
            tagsYellow = (TagGroup) feed3.findViewById(AppResources.Id.tags_yellow);
            tagsBlue = (TagGroup) feed3.findViewById(AppResources.Id.tags_blue);
            tagsPurple = (TagGroup) feed3.findViewById(AppResources.Id.tags_purple);

            nuggetTitle = (TextView) feed3.findViewById(AppResources.Id.nuggetTitle);
            authorName = (TextView) feed3.findViewById(AppResources.Id.authorName);
            thumbnailView = (SimpleDraweeView) feed3.findViewById(AppResources.Id.imageView);
            typeIcon = (ImageView) feed3.findViewById(AppResources.Id.typeIcon);
            timestamp = (TextView) feed3.findViewById(AppResources.Id.timestamp);
            likeCount = (TextView) feed3.findViewById(AppResources.Id.likeCount);
            commentCount = (TextView) feed3.findViewById(AppResources.Id.commentCount);
            relatedBookmarkCount = (TextView) feed3.findViewById(AppResources.Id.bookmarkCount);
            downloadCount = (TextView) feed3.findViewById(AppResources.Id.downloadCount);

            feed3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.recordNuggetOpenEvent(getApplicationContext(), item.getNugget().getKey(), "Related");
                    Nugget n = item.getNugget();
                    final User author = item.getAuthor();
                    Helper.goToNugget(VideoNuggetActivity.this, n, author, VideoNuggetActivity.this);
                    finish();
                }
            });
        }


        // The mini thumbnail is used when the thumbnail is non-null and the mini thumbnail is
        // non-empty; otherwise a non-empty author avatar is used; otherwise no image is set. An
        // IllegalArgumentException from the image helper is ignored, and the card stays without an
        // image.
        if (item.getNugget().getThumbnail() != null && item.getNugget().getMiniThumbnail() != null && !item.getNugget().getMiniThumbnail().equals("")) {
            try {
                Helper.setProgressiveImageFitCenter(thumbnailView, item.getNugget().getMiniThumbnail());
            } catch (IllegalArgumentException ignored) {
            }
        } else if (item.getAuthor().getAvatar() != null && !item.getAuthor().getAvatar().equals("")) {
            try {
                Helper.setProgressiveImageFitCenter(thumbnailView, item.getAuthor().getAvatar());
            } catch (IllegalArgumentException ignored) {
            }
        }

        nuggetTitle.setText(item.getNugget().getName());
        nuggetTitle.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));
        authorName.setText(item.getAuthor().getFirstName() + " " + item.getAuthor().getLastName());
        authorName.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        timestamp.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        timestamp.setTextColor(getResources().getColor(AppResources.Color2.colorOtherText));
        timestamp.setText(TimeAgo.getTimeAgo(item.getNugget().getCreatedAt()));
        likeCount.setText(Long.toString(Math.round(item.getNugget().getLikes())));
        relatedBookmarkCount.setText(String.valueOf(item.getNugget().getBookmarkCount()));
        commentCount.setText(Long.toString(Math.round(item.getNugget().getComments())));
        downloadCount.setText(String.valueOf(item.getNugget().getSavedOfflineCount()));

        // The tag views are reset before the type switch shows the one group that matches, so a
        // card filled again by a later load loses the previous load's tags.
        tagsBlue.setVisibility(View.GONE);
        tagsGreen.setVisibility(View.GONE);
        tagsYellow.setVisibility(View.GONE);
        tagContainer.setVisibility(View.GONE);

        // Maps the type string to a case number, e.g. "quiz" gives 5. An unknown type keeps -1,
        // matches no case below, and leaves the card's background and icon as they were, with the
        // tags as reset above.
        int type = -1;

        switch (item.getNugget().getType()) {
            case "audio-only":
                type = 0;
                break;

            case "text-only":
                type = 1;
                break;

            case "image-audio":
                type = 2;
                break;

            case "video-only":
                type = 3;
                break;

            case "youtube":
                type = 4;
                break;

            case "quiz":
                type = 5;
                break;

        }

        // Audio-only and image-audio share the blue card and mic icon, video-only and youtube
        // share the green card and camera, text-only uses purple and quiz uses yellow. Null tags
        // leave the container hidden from the reset, and an empty list hides it explicitly.
        switch (type) {

            case 0:
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
                typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        tagsBlue.setVisibility(View.VISIBLE);
                        tagsBlue.setTags(item.getNugget().getTags());
                    }

                }

                break;

            case 1:
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_purple);
                typeIcon.setImageResource(AppResources.Drawable2.text);
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        tagsPurple.setVisibility(View.VISIBLE);
                        tagsPurple.setTags(item.getNugget().getTags());
                    }
                }

                break;

            case 2:
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview);
                typeIcon.setImageResource(AppResources.Drawable2.mic_blue);
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        tagsBlue.setVisibility(View.VISIBLE);
                        tagsBlue.setTags(item.getNugget().getTags());
                    }
                }
                break;
            case 3:
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_green);
                typeIcon.setImageResource(AppResources.Drawable2.video_cam_green);
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        tagsGreen.setVisibility(View.VISIBLE);
                        tagsGreen.setTags(item.getNugget().getTags());
                    }
                }
                break;
            case 4:
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_green);
                typeIcon.setImageResource(AppResources.Drawable2.video_cam_green);
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        tagsGreen.setVisibility(View.VISIBLE);
                        tagsGreen.setTags(item.getNugget().getTags());
                    }

                }
                break;

            case 5:
                typeContainer.setBackgroundResource(AppResources.Drawable2.cardview_yellow);
                typeIcon.setImageResource(AppResources.Drawable2.bar_chart_active);
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        tagsYellow.setVisibility(View.VISIBLE);
                        tagsYellow.setTags(item.getNugget().getTags());
                    }

                }
                break;
        }
    }

    /**
     * Shows the first video item's metadata length via TimeAgo.getDuration before playback, so the
     * payload must hold at least one video item.
     */
    public void setVideoDuration() {
        durationText.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        initDurationText.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        VideoItem videoItem = nugget.getPayload().getVideo().get(0);

        durationText.setText(TimeAgo.getDuration(videoItem.getLength()));
    }

    /**
     * The audio counterpart: shows the first audio item's length and switches to the blue seek bar
     * drawable used for AUD and AI.
     */
    public void setAudioDuration() {
        seekBar.setProgressDrawable(ContextCompat.getDrawable(this, AppResources.Drawable2.seekbar_progress_blue));
        durationText.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        initDurationText.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        AudioItem audioItem = nugget.getPayload().getAudio().get(0);

        durationText.setText(TimeAgo.getDuration(audioItem.getLength()));

    }

    /**
     * Current bookmark state, which decides whether a favArea tap adds or removes. It starts from
     * the isFav extra and is updated by the server check and by the add and remove callbacks.
     */
    private boolean isBookmarked;

    /**
     * When the isFav extra already said bookmarked, the active icon is set without asking the
     * server. Otherwise Helper.isBookmarked decides, and a yes with a stored count of 0 shows 1 so
     * the active icon is not shown beside 0 here. Example: stored 0 shows 1, and stored 4 keeps
     * the 4 set above.
     */
    public void setupBookmark() {
        favArea.setOnClickListener(this);

        bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount()));
        if (bookmarkState == 1) {
            favButton.setImageResource(AppResources.Drawable2.bookmark_active);
        } else {
            Helper.isBookmarked(this, nugget).continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(bolts.Task<Boolean> task) {
                    if (task.isCancelled()) {
                        Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();

                    } else {
                        if (!task.isFaulted()) {
                            if (task.getResult()) {
                                isBookmarked = true;
                                if (nugget.getBookmarkCount() == 0) {
                                    bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount() + 1));
                                }
                                favButton.setImageResource(AppResources.Drawable2.bookmark_active);
                            } else {
                                isBookmarked = false;
                                bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount()));
                                favButton.setImageResource(AppResources.Drawable2.bookmark_inactive);
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * On success, the shown count is the stored count plus one, e.g. 4 becomes 5, and favArea,
     * disabled by onClick, is enabled again. Cancel and fault only show a toast, and favArea stays
     * disabled.
     */
    public void addBookmark() {
        Helper.addBookmark(VideoNuggetActivity.this, nugget).continueWith(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
            @Override
            public Object then(bolts.Task<com.google.firebase.database.DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();

                } else {
                    if (!task.isFaulted()) {
                        isBookmarked = true;
                        if (nugget.getBookmarkCount() >= 0) {
                            bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount() + 1));
                        }
                        favButton.setImageResource(AppResources.Drawable2.bookmark_active);
                        favArea.setEnabled(true);

                    } else {
                        Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        });
    }

    /**
     * super.onBackPressed() runs first. For playlist items the playlist screen is finished too.
     * The stop event records player.getDuration() / 1000, e.g. 125 for 125000. Then player.release() is called and
     * player is set to null, which onPause and the progress loop check for.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // isPlaylist comes from the Count extra. Unlike the previous button, which opens the item
        // before, Back leaves the whole playlist.
        if (isPlaylist) {
            PlaylistActivity.currentInstance.finish();
        }
        if (player != null) {
            Helper.recordMediaStopEvent(getApplicationContext(), nugget.getKey(), (int) (player.getDuration() / 1000L));
            player.release();
            player = null;
        }
    }

    /**
     * Sorts newest first by createdAt. Equal times compare as 0 and keep their order, since
     * Collections.sort is stable. Example: times 5, 9, 7 become 9, 7, 5. loadMoreComments takes
     * the last element as the oldest loaded.
     */
    public void sortComments() {
        Collections.sort(comments, new Comparator<CommentListItem>() {
            @Override
            public int compare(CommentListItem o1, CommentListItem o2) {
                return o1.getComment().getCreatedAt() == o2.getComment().getCreatedAt() ? 0 : (o1.getComment().getCreatedAt() < o2.getComment().getCreatedAt() ? 1 : -1);
            }
        });
    }

    /**
     * Clears the list, fetches the first 10 comments with a 0L cursor, then fetches the users who
     * wrote them. It builds the list items, marks the end when fewer than 10 come back, sorts, and
     * sets a new CommentAdapter on commentsList, which must already be the dialog's list. Both
     * steps use onSuccess, so a failed fetch ends the chain with no callback and an empty list.
     */
    public void loadComments() {
        comments.clear();
        Helper.getComments(VideoNuggetActivity.this, nugget.getKey(), 10, 0L).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(bolts.Task<ArrayList<Comment>> task) {
                final ArrayList<Comment> feedItems = task.getResult();
                Helper.getCommentedUsers(getApplicationContext(), feedItems).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(bolts.Task<List<User>> task) {
                        // The cast expects Helper.getCommentedUsers to yield an ArrayList;
                        // getCommentListItems pairs the comments with these users.
                        ArrayList<User> users = (ArrayList<User>) task.getResult();
                        if (Helper.getCommentListItems(feedItems, users).size() < 10) {
                            commentsEnd = true;
                        }
                        for (CommentListItem commentListItem : Helper.getCommentListItems(feedItems, users)) {
                            comments.add(commentListItem);
                        }
                        commentAdapter = new CommentAdapter(VideoNuggetActivity.this, 0, comments);
                        sortComments();
                        commentsList.setAdapter(commentAdapter);
                        return null;
                    }
                });

                return null;
            }
        });
    }

    /**
     * Fetches the next 10 with the createdAt of the last, oldest, loaded comment as the cursor and
     * removes fetched items with that same time. It then looks up their authors, appends them,
     * re-sorts and notifies the existing adapter. It needs at least one loaded comment and the
     * adapter made by loadComments.
     */
    public void loadMoreComments() {
        Helper.getComments(VideoNuggetActivity.this, nugget.getKey(), 10, comments.get(comments.size() - 1).getComment().getCreatedAt()).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(bolts.Task<ArrayList<Comment>> task) {
                final ArrayList<Comment> feedItems = task.getResult();
                for (int i = 0; i < feedItems.size(); i++) {
                    if (feedItems.get(i).getCreatedAt() == comments.get(comments.size() - 1).getComment().getCreatedAt()) {
                        feedItems.remove(i);
                    }
                }
                Helper.getCommentedUsers(getApplicationContext(), feedItems).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(bolts.Task<List<User>> task) {
                        ArrayList<User> users = (ArrayList<User>) task.getResult();
                        if (Helper.getCommentListItems(feedItems, users).size() < 10) {
                            commentsEnd = true;
                        }
                        for (CommentListItem commentListItem : Helper.getCommentListItems(feedItems, users)) {
                            comments.add(commentListItem);
                        }
                        sortComments();
                        commentAdapter.notifyDataSetChanged();
                        return null;
                    }
                });

                return null;
            }
        });
    }

    /**
     * Shows the notes in a full-screen dialog through a WebView, with newline characters turned
     * into HTML line breaks because HTML layout ignores plain newlines. Hotword tokens are not
     * replaced here. Playback pauses only when the pause button is visible, that is, while
     * playing.
     */
    void showNotesDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(AppResources.Layout.activity_notes);

        TextView title = (TextView) dialog.findViewById(AppResources.Id.title);
        WebView notes = (WebView) dialog.findViewById(AppResources.Id.notes);

        title.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));
        title.setText(nugget.getName());
        String notesPup = nugget.getNotes().replace("\n", "<br>");
        notes.loadDataWithBaseURL(null, notesPup, "text/html", "utf-8", null);

        dialog.show();

        if (pauseButton.getVisibility() == View.VISIBLE) {
            showPlayIcon();
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Database of offline saves: media records keyed by media URL, holding the nugget key and file
     * path, and image records keyed by nugget key, holding one path each.
     */
    private MediaDbHelper offlineManager;

    /**
     * Images half of the save toggle. If the nugget has saved images, it deletes each listed file
     * that still exists, then its records, and shows the inactive icon. Otherwise it starts one
     * ImageDownloadTask per payload image for AI and IMGTXT, or one for the thumbnail for TXT and
     * AUD. VID starts no image download.
     */
    public void toggleOfflineDownload() {


        if (offlineManager.hasImages(nugget.getKey())) {

            downloadButton.setImageResource(AppResources.Drawable2.save_inactive);
            List<String> paths = offlineManager.getImageUrls(nugget.getKey());

            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }

            offlineManager.deleteImages(nugget.getKey());
        } else {

            if (extras.getString("type").equals("AI") || extras.getString("type").equals("IMGTXT")) {
                for (ImageItem image : nugget.getPayload().getImages()) {
                    new ImageDownloadTask(VideoNuggetActivity.this).execute(new String[]{image.getUrl()});
                }
            } else if (extras.getString("type").equals("TXT") || extras.getString("type").equals("AUD")) {
                String imagePath = nugget.getThumbnail();
                imagePath.equals("");
                new ImageDownloadTask(VideoNuggetActivity.this).execute(new String[]{imagePath});

            }

        }


    }

    /**
     * Media half of the save toggle. With no record, it starts VideoDownloadTask, which inserts
     * the record before downloading. With a record, it deletes the file; only if that delete
     * succeeds does it remove the record, show the inactive icon and show the stored count minus
     * one, or 0 when the stored count is 0.
     */
    public void removeOfflineFile() {
        if (!offlineManager.hasMedia(videoUrl)) {
            new VideoDownloadTask(VideoNuggetActivity.this).execute(new String[]{});
        } else {
            File file = new File(downloadDir, fileName);
            boolean wasDeleted = file.delete();
            // The count view is found by id rather than through downloadCount, which
            // bindRelatedItem may have repointed to a related card.
            if (offlineManager.hasMedia(videoUrl) && wasDeleted) {
                offlineManager.deleteMedia(videoUrl);
                downloadButton.setImageResource(AppResources.Drawable2.save_inactive);
                ((TextView) findViewById(AppResources.Id.downloadCount)).setText(nugget.getSavedOfflineCount() > 0 ? String.valueOf(nugget.getSavedOfflineCount() - 1) : "0");
            }
        }
    }

    /**
     * The server counter is adjusted from the state before toggling: anything saved, media or
     * images, decrements it, and nothing saved increments it. Both halves then run, each toggling
     * its own kind of save.
     */
    public void toggleSavedOffline() {
        if (offlineManager.hasMedia(videoUrl) || offlineManager.hasImages(nugget.getKey())) {
            Helper.decrementSavedOfflineCount(getApplicationContext(), nugget.getKey());
        } else {
            Helper.incrementSavedOfflineCount(getApplicationContext(), nugget.getKey());
        }
        toggleOfflineDownload();
        removeOfflineFile();

    }

    /**
     * videoUrl is the media record key and download source and is set only for VID. downloadDir
     * and fileName give the local path downloadDir/fileName used by refreshSaveIcon,
     * removeOfflineFile and VideoDownloadTask.
     */
    private String videoUrl = "";
    private String downloadDir = "";
    private String fileName = "";
    private int randomImageId = 0;

    /**
     * Shared handler for the views that register this activity (downloadView, likeArea and favArea
     * in the code above), dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Id.downloadView) {

            // From API 23, a missing WRITE_EXTERNAL_STORAGE grant shows a notice that cannot be
            // dismissed with Back or an outside tap, and its OK button then toggles the save
            // anyway. No permission request is sent here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("Some features of KnowNuggets won\u2019t work. Change it in app settings.");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        alertDialog.cancel();

                        toggleSavedOffline();
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();


            } else {
                toggleSavedOffline();
            }

        } else if (v.getId() == AppResources.Id.commentButton) {
            showCommentDialog();
        } else if (v.getId() == AppResources.Id.notesArea) {
            showNotesDialog();
        } else if (v.getId() == AppResources.Id.likeArea) {
            // Likes go straight to Helper.likeButtonListener with the thumb and count views, which
            // it updates.
            Helper.likeButtonListener(VideoNuggetActivity.this, likeThumb, likeCountText, nugget);
        } else if (v.getId() == AppResources.Id.favArea) {
            // favArea is disabled so further taps are ignored until the add or remove callback
            // enables it again.
            favArea.setEnabled(false);
            if (!isBookmarked) {
                addBookmark();
            } else {
                removeBookmark();
            }
        }
    }

    public void removeBookmark() {
        Helper.removeBookmark(VideoNuggetActivity.this, nugget).continueWith(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
            @Override
            public Object then(bolts.Task<com.google.firebase.database.DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();

                } else {
                    if (!task.isFaulted()) {
                        isBookmarked = false;
                        // The shown text is parsed, so bookmarkCount must only ever hold a number,
                        // as every setText on it here ensures. Above 0, the stored count minus one,
                        // but not below 0, is shown; otherwise "0".
                        bookmarkCount.setText((Integer.parseInt(bookmarkCount.getText().toString()) > 0) ? String.valueOf(Math.max(0, nugget.getBookmarkCount() - 1)) : "0");
                        favButton.setImageResource(AppResources.Drawable2.bookmark_inactive);
                        favArea.setEnabled(true);

                    } else {
                        Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home case has no break, so super.onOptionsItemSelected also runs after
        // onBackPressed, as it does for every other item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the first permission result is read. A grant refreshes the save icon; a denial shows
     * the same notice as onClick but does not toggle the save.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("KN", "Permission: " + permissions[0]
                    + "was " + grantResults[0]);

            refreshSaveIcon();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage("Some features of KnowNuggets won\u2019t work. Change it in app settings.");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialog.cancel();
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Unregisters the receiver from onCreate and releases the player if onBackPressed has not. It
     * then deletes the whole app cache directory when isCachingAllowed is true; an exception there
     * is printed and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(networkReceiver);

        if (player != null) {
            player.release();
            player = null;
        }

        try {
            if (KnowNuggetsSDK.getInstance().isCachingAllowed()) {
                clearCache(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads videoUrl into downloadDir/fileName off the UI thread. onPreExecute, on the UI
     * thread, shows the active icon, inserts the record and shows the stored saved count plus one
     * before any bytes arrive. handleResult undoes those steps if the download returns an error
     * text. The activity is held through a WeakReference so the task does not keep it alive.
     */
    private static class VideoDownloadTask extends AsyncTask {

        private WeakReference<VideoNuggetActivity> activityRef;


        public VideoDownloadTask(VideoNuggetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadVideo((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((String) o);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            publishProgressUpdate((Integer[]) values);
        }

        @Override
        protected void onPreExecute() {
            activityRef.get().downloadButton.setImageResource(AppResources.Drawable2.save_active);
            // Inserting the record first makes refreshSaveIcon and removeOfflineFile treat the
            // media as saved while the download runs.
            activityRef.get().offlineManager.insertMedia(activityRef.get().videoUrl, activityRef.get().nugget.getKey(), activityRef.get().downloadDir + File.separator + activityRef.get().fileName);
            ((TextView) activityRef.get().findViewById(AppResources.Id.downloadCount)).setText(String.valueOf(activityRef.get().nugget.getSavedOfflineCount() + 1));
        }

        /**
         * Returns null when the copy completes or the folder cannot be created, and the
         * exception's toString when anything throws. The URL and path come from the activity.
         */
        protected String downloadVideo(String... videoUrls) {
            int count;
            try {
                URL url = new URL(activityRef.get().videoUrl);
                URLConnection conection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conection.connect();

                // Progress is the percent of the content length. Example: a length of 512000 with
                // 256000 bytes read gives 256000 * 100 / 512000 = 50. total is a long, so the
                // multiplication does not overflow int for large files.
                int lenghtOfFile = conection.getContentLength();


                File saveFile = new File(activityRef.get().downloadDir);
                if (saveFile.exists() || saveFile.mkdirs()) {
                    File file = new File(saveFile, activityRef.get().fileName);


                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                    OutputStream output = null;
                    try {
                        output = new FileOutputStream(file);


                        byte data[] = new byte[1024];

                        long total = 0;

                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            publishProgress(new Integer[]{(int) (total * 100 / lenghtOfFile)});
                            output.write(data, 0, count);
                        }


                        // Nested finally blocks close the output first and the input after it, and
                        // the input still closes when closing the output throws.
                        output.flush();
                    } finally {
                        try {
                            if (output != null) {
                                output.close();
                            }
                        } finally {
                            input.close();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }

            return null;
        }

        /**
         * A non-null result means failure. The partial file and its record are removed, the icon
         * and shown count go back to the stored values, and the server counter, raised by
         * toggleSavedOffline before the download, is decremented again. A null result, or a
         * collected activity, changes nothing.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
            VideoNuggetActivity activity = activityRef.get();
            if (result != null && activity != null) {
                new File(activity.downloadDir, activity.fileName).delete();
                activity.offlineManager.deleteMedia(activity.videoUrl);
                activity.downloadButton.setImageResource(AppResources.Drawable2.save_inactive);
                ((TextView) activity.findViewById(AppResources.Id.downloadCount)).setText(String.valueOf(activity.nugget.getSavedOfflineCount()));
                Helper.decrementSavedOfflineCount(activity.getApplicationContext(), activity.nugget.getKey());
            }
        }


        /**
         * Progress values reach only the base implementation, so no download progress is shown.
         */
        protected void publishProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

    }


    /**
     * Downloads one image URL into downloadDir under a name made of the nugget key and a random
     * id. On success it stores the path as an image record for the nugget. One task runs per
     * image.
     */
    private static class ImageDownloadTask extends AsyncTask {

        private WeakReference<VideoNuggetActivity> activityRef;


        public ImageDownloadTask(VideoNuggetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        protected String downloadImage(String... imageUrls) {
            int count;
            try {
                URL url = new URL(imageUrls[0]);
                URLConnection conection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conection.connect();

                int lenghtOfFile = conection.getContentLength();

                File saveFile = new File(activityRef.get().downloadDir);
                if (saveFile.exists() || saveFile.mkdirs()) {
                    Random rnd = new Random();
                    // An id whose file already exists is drawn again. The path is returned to
                    // onImageDownloaded, which records it.
                    File file;
                    // nextInt(100) gives 0 to 99. Example: key k1 with id 42 gives k1_42img.jpg.
                    do {
                        int imageId = rnd.nextInt(100);
                        file = new File(saveFile, activityRef.get().nugget.getKey() + "_" + String.valueOf(imageId) + "img.jpg");
                    } while (file.exists());

                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));

                    OutputStream output = new FileOutputStream(file);

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress(new Integer[]{(int) (total * 100 / lenghtOfFile)});
                        output.write(data, 0, count);
                    }

                    output.flush();

                    output.close();
                    input.close();

                    // The returned path is what onImageDownloaded stores, and
                    // toggleOfflineDownload later deletes files by these stored paths.
                    return file.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread after the download. A null result means the download failed, and
         * nothing is recorded.
         */
        protected void onImageDownloaded(String result) {
            if (result == null) {
                return;
            }
            activityRef.get().downloadButton.setImageResource(AppResources.Drawable2.save_active);
            activityRef.get().offlineManager.insertImage(activityRef.get().nugget.getKey(), result);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadImage((String[]) objects);

        }

        @Override
        protected void onPostExecute(Object o) {
            onImageDownloaded((String) o);

        }
    }


    /**
     * The loop alternates between the runnable, which sends message 1, and the handler, which
     * posts the runnable back. Both the pending runnable and any pending message 1 are removed,
     * because removing only one would let the loop continue.
     */
    @Override
    protected void onStop() {
        super.onStop();
        playbackHandler.removeCallbacks(progressRunnable);
        playbackHandler.removeMessages(1);
    }

    /**
     * Starts the progress loop again after onStop, for the types that have player controls.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mediaSource != null) {
            playbackHandler.postDelayed(progressRunnable, 100);
        }
    }

    /**
     * Pauses when the screen leaves the foreground. Until onStop, the loop keeps ticking but skips
     * its updates because getPlayWhenReady is false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null)
            player.setPlayWhenReady(false);

    }

    /**
     * Set when the Count extra is present; only onBackPressed reads it.
     */
    boolean isPlaylist = false;


    /**
     * Built with the activity on the main thread, so the handler uses the main looper and every
     * tick runs on the UI thread, where views may be touched. Both hold the activity weakly, so a
     * pending tick does not keep a finished activity in memory.
     */
    private final PlaybackHandler playbackHandler = new PlaybackHandler(this);

    private final PlaybackProgressRunnable progressRunnable = new PlaybackProgressRunnable(this);

    /**
     * Each message becomes a post of progressRunnable; only the message's arrival matters, not its
     * content.
     */
    private static final class PlaybackHandler extends Handler {

        private WeakReference<VideoNuggetActivity> activityRef;

        public PlaybackHandler(VideoNuggetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VideoNuggetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            post(activity.progressRunnable);
        }

    }

    /**
     * Each 100 ms tick records consumption once player.getCurrentPosition() reaches the 30-unit mark. It also
     * updates the elapsed time and the seek bar, and it treats equal getCurrentPosition()/100 and getDuration()/100 as the
     * end.
     */
    private static final class PlaybackProgressRunnable implements Runnable {

        private WeakReference<VideoNuggetActivity> activityRef;

        public PlaybackProgressRunnable(VideoNuggetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {

            VideoNuggetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // An IllegalStateException from the player is printed and swallowed. The finally block
            // reschedules on every pass while the activity is reachable, even after the player is
            // released, so only onStop or collection of the activity ends the loop.
            try {

                // Unless the player and seek bar exist and player.getPlayWhenReady() is true, the tick only
                // reschedules itself.
                if (activity.player != null && activity.seekBar != null && activity.player.getPlayWhenReady()) {

                    // Example: getCurrentPosition() = 3050 gives 30. Ticks are 100 ms apart and can skip 30: 2990
                    // then 3110 give 29 and 31. The >= 30 check below catches that case.
                    int counterx = ((int) activity.player.getCurrentPosition() / 100);
                    if (activity.shouldCountConsumption) {
                        if (counterx == 30) {

                            if (activity.isFromPlaylist) {

                                if (activity.playlistPosition == activity.playlistCount - 1) {
                                    if (activity.playlistNugget != null)
                                        Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.playlistNugget);
                                }

                            } else {
                                Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.nugget);
                            }
                            activity.shouldCountConsumption = false;
                        }

                        if (counterx >= 30 && activity.shouldCountConsumption == true) {
                            if (activity.isFromPlaylist) {

                                if (activity.playlistPosition == activity.playlistCount - 1) {
                                    if (activity.playlistNugget != null)
                                        Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.playlistNugget);
                                }

                            } else {
                                Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.nugget);
                            }
                            activity.shouldCountConsumption = false;
                        }
                    }


                    // Example: getCurrentPosition() = 65400 gives 65, so min = 1 and sec = 5, shown as "01:05".
                    long min = (activity.player.getCurrentPosition() / 1000) % 3600 / 60;
                    long sec = (activity.player.getCurrentPosition() / 1000) % 60;

                    if (sec > 0) {
                        String duration = String.format(Locale.getDefault(), "%02d:%02d", min, sec);
                        activity.initDurationText.setText(duration);
                    } else {
                        activity.initDurationText.setText("00:00");
                    }
                    // The seek bar gets the position in milliseconds, matching the max set by the
                    // play tap. Calling showPauseIcon on every playing tick keeps the icons and
                    // spinner consistent with playback.
                    activity.seekBar.setProgress((int) activity.player.getCurrentPosition());
                    activity.showPauseIcon();

                    // The end is detected in 100 ms buckets: duration 125080 and position 125010
                    // both give 1250. The loop then pauses, shows play and records consumption if
                    // it has not gone out yet. This covers items shorter than 3000 ms, which never
                    // reach the 30 mark.
                    if ((int) activity.player.getCurrentPosition() / 100 == (activity.player.getDuration() / 100)) {
                        //then the video has ended
                        activity.showPlayIcon();
                        activity.player.setPlayWhenReady(false);

                        if (activity.shouldCountConsumption) {

                            if (activity.isFromPlaylist) {

                                if (activity.playlistPosition == activity.playlistCount - 1) {
                                    if (activity.playlistNugget != null)
                                        Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.playlistNugget);
                                }

                            } else {
                                Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.nugget);
                            }
                            activity.shouldCountConsumption = false;
                        }

                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                activity.playbackHandler.sendEmptyMessageDelayed(1, 100);
            }

        }

    }
}
