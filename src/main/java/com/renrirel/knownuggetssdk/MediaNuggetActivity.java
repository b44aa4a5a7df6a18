/*
 * Shows one nugget of type TXT, IMGTXT, AUD, AI or VID, as chosen by the "type" intent extra, and
 * handles likes, bookmarks, comments, notes, related nuggets and offline saving for it. onCreate
 * reads the nugget and its flags from the extras, caches the views, builds an ExoPlayer, and for
 * media types prepares it from the stream URL when online or from the saved file path when
 * offline. While media plays, a PlaybackProgressTask runs about every 100 ms through
 * PlaybackHandler, moves the seek bar and records one consumption event once 3 seconds have
 * played. Offline saving pairs files under mediaDir with rows in MediaDbHelper, written by
 * AudioDownloadTask and ImageDownloadTask. Related nuggets fill up to three cards by retargeting a
 * set of shared view fields.
 */
package com.renrirel.knownuggetssdk;

import bolts.Continuation;

import android.Manifest;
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
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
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
import com.renrirel.knownuggetssdk.adapters.CommentAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Comment;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.HotwordCollection;
import com.renrirel.knownuggetssdk.modelClasses.ImageItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.FileLogger;
import com.renrirel.knownuggetssdk.utils.GifImageView;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;
import com.renrirel.knownuggetssdk.views.carouselView.ImageCarousel;
import com.renrirel.knownuggetssdk.views.carouselView.ImageListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gujun.android.taggroup.TagGroup;

/**
 * Acts as the click listener for downloadView, commentButton, notesArea, likeArea and favArea, and
 * for media types as the player's event listener once onCreate calls addListener(this).
 */
@SuppressWarnings({"WeakerAccess", "unchecked"})
public class MediaNuggetActivity extends AppCompatActivity implements View.OnClickListener, ExoPlayer.EventListener {
    private String logTag = "MediaNugget";
    private Handler handler = new Handler();

    // The bandwidth meter feeds the adaptive track-selection factory, and the track selector built
    // from that factory is also given handler. All of these are built when the activity is
    // constructed, before onCreate hands them to the player factory.
    private com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private com.google.android.exoplayer2.trackselection.TrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
    private TrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(handler, trackSelectionFactory);
    // Holds a DefaultLoadControl. onCreate passes it as the third argument of newSimpleInstance.
    private LoadControl renderersFactory = new com.google.android.exoplayer2.DefaultLoadControl();
    private ExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();

    // Created in onCreate for every type, and released and set to null by onBackPressed or
    // onDestroy. The tick task, onPause and onDestroy check it for null before use.
    private SimpleExoPlayer player;
    // Set only for VID, AI and AUD. onRestart uses a non-null value to decide whether to restart
    // the progress loop.
    private DataSource.Factory dataSourceFactory;

    // Holds the last storage-permission notice so its own OK handler can cancel it.
    private AlertDialog alertDialog = null;
    TextView wordCountView;
    // bindRelatedItem reassigns likeCountView, commentCountView, bookmarkCountView and
    // downloadCountView to the views of the card it binds, so reads after that go to that card and
    // not to the screen's own counts.
    TextView likeCountView;
    TextView commentCountView;
    TextView bookmarkCountView;
    TextView downloadCountView;

    private SimpleExoPlayerView playerView;
    private RelativeLayout playButton;
    private RelativeLayout pauseButton;
    private SeekBar seekBar;
    private TextView durationView;
    private TextView initDurationView;
    private TextView playbackTitleView;
    private TextView playbackSubtitleView;
    private TextView playbackTimestampView;
    View needSpaceView;
    private TextView relatedHeader;

    private ImageView likeThumb;
    private TextView likeNumberView;
    private TextView bookmarkCountTextView;

    // elapsedRealtime of the last accepted send tap. Taps less than 2000 ms after it are dropped.
    private long lastCommentTime = 0;

    private ImageCarousel imageCarousel;
    GifImageView gifView;

    CommentAdapter commentsAdapter;

    private SimpleDraweeView thumbnailView;

    RelativeLayout playerControlView;
    RelativeLayout seekBarView;
    private ImageView downloadButton;
    private ImageView notesButton;
    private RelativeLayout downloadArea;
    private RelativeLayout notesArea;
    private ImageView commentButton;
    private LinearLayout controlView;
    private RelativeLayout relatedView;

    private RelativeLayout favArea;
    private ImageView favButton;
    private RelativeLayout commentsArea;
    private RelativeLayout likeArea;

    private ProgressBar loadingBar;
    private ProgressBar relatedBar;
    private TextView notesTextView;
    // Filled with getDuration()/1000 when a slideshow image is tapped and a player exists, then
    // sent with the slideshow-open event. Otherwise it stays 0.
    int playbackSeconds = 0;

    private com.google.android.exoplayer2.source.MediaSource mediaSource;
    private int imageIndex = 0;
    // mediaUrl, mediaDir and mediaFileName locate the offline copy. Media rows in MediaDbHelper
    // are keyed by mediaUrl, and the file is mediaDir/mediaFileName. For TXT and IMGTXT the first
    // two stay empty, and mediaDir also stays empty when external storage is not mounted.
    private String mediaUrl = "";
    private String mediaDir = "";
    private String mediaFileName = "";

    private MediaDbHelper mediaDbHelper;

    Bundle extras;
    LinearLayout otherView;
    RelativeLayout videoView;
    Nugget nugget;

    LinearLayout tagContainer;
    TagGroup blueTags;
    TagGroup greenTags;
    TagGroup purpleTags;
    TagGroup yellowTags;

    // Rebuilt by loadRelatedNuggets with at most three items, whose indices match the card
    // positions passed to bindRelatedItem.
    private List<FeedListItem> relatedItems;
    // URL of the first audio or video payload entry. It becomes the ExtractorMediaSource URI when
    // a network is connected.
    String streamUrl;

    // Shared by loadComments, loadMoreComments and the CommentAdapter. sortComments keeps it
    // newest first, and loadMoreComments pages from its last item.
    ArrayList<CommentListItem> comments = new ArrayList<>();
    private ListView commentsList;
    // Set when a fetched page builds fewer than 10 items, which stops the scroll listener from
    // asking for more. Reset each time the comment dialog opens.
    boolean commentsEnd = false;
    String fileExtension = "";
    // Starts true and turns false after the tick task or a seek-bar release records consumption.
    // Those paths therefore record it at most once per screen.
    boolean isConsumptionPending = true;

    private FirebaseAnalytics analytics;

    private TextView internetAlertView;
    private View relatedLoadingView;

    // Points the shared card fields at the views inside card 0, 1 or 2 and fills them from item.
    // loadRelatedNuggets passes only these three positions. Tapping a card records an open event
    // with source "Related", opens that nugget through Helper.goToNugget and finishes this screen.
    void bindRelatedItem(final FeedListItem item, int position) {
        if (position == 0) {
            feedView1.setVisibility(View.VISIBLE);
            // The cards reuse one layout, so the same ids appear three times. Calling findViewById
            // on the card limits each lookup to that card.
            typeContainer = feedView1.findViewById(R.id.typeContainer);
            tagContainer = feedView1.findViewById(R.id.container3);
            greenTags = feedView1.findViewById(R.id.tags_green);
            yellowTags = feedView1.findViewById(R.id.tags_yellow);
            blueTags = feedView1.findViewById(R.id.tags_blue);
            purpleTags = feedView1.findViewById(R.id.tags_purple);
            nuggetTitleView = feedView1.findViewById(R.id.nuggetTitle);
            authorNameView = feedView1.findViewById(R.id.authorName);
            feedImageView = feedView1.findViewById(R.id.imageView);
            typeIcon = feedView1.findViewById(R.id.typeIcon);
            timestampView = feedView1.findViewById(R.id.timestamp);
            likeCountView = feedView1.findViewById(R.id.likeCount);
            commentCountView = feedView1.findViewById(R.id.commentCount);
            bookmarkCountView = feedView1.findViewById(R.id.bookmarkCount);
            downloadCountView = feedView1.findViewById(R.id.downloadCount);

            feedView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper.recordNuggetOpenEvent(getApplicationContext(), item.getNugget().getKey(), "Related");
                    Nugget nugget = item.getNugget();
                    User author = item.getAuthor();
                    Helper.goToNugget(MediaNuggetActivity.this, nugget, author, MediaNuggetActivity.this);
                    // finish() runs after goToNugget, so this screen is removed from the back
                    // stack behind the related nugget.
                    finish();
                }
            });

        }
        if (position == 1) {

            feedView2.setVisibility(View.VISIBLE);
            typeContainer = feedView2.findViewById(R.id.typeContainer);
            tagContainer = feedView2.findViewById(R.id.container3);
            greenTags = feedView2.findViewById(R.id.tags_green);
            yellowTags = feedView2.findViewById(R.id.tags_yellow);
            blueTags = feedView2.findViewById(R.id.tags_blue);
            purpleTags = feedView2.findViewById(R.id.tags_purple);
            nuggetTitleView = feedView2.findViewById(R.id.nuggetTitle);
            authorNameView = feedView2.findViewById(R.id.authorName);
            feedImageView = feedView2.findViewById(R.id.imageView);
            typeIcon = feedView2.findViewById(R.id.typeIcon);
            timestampView = feedView2.findViewById(R.id.timestamp);
            likeCountView = feedView2.findViewById(R.id.likeCount);
            commentCountView = feedView2.findViewById(R.id.commentCount);
            bookmarkCountView = feedView2.findViewById(R.id.bookmarkCount);
            downloadCountView = feedView2.findViewById(R.id.downloadCount);

            feedView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper.recordNuggetOpenEvent(getApplicationContext(), item.getNugget().getKey(), "Related");
                    Nugget nugget = item.getNugget();
                    User author = item.getAuthor();
                    Helper.goToNugget(MediaNuggetActivity.this, nugget, author, MediaNuggetActivity.this);
                    finish();
                }
            });
        }
        if (position == 2) {

            feedView3.setVisibility(View.VISIBLE);
            typeContainer = feedView3.findViewById(R.id.typeContainer);
            tagContainer = feedView3.findViewById(R.id.container3);
            greenTags = feedView3.findViewById(R.id.tags_green);
            yellowTags = feedView3.findViewById(R.id.tags_yellow);
            blueTags = feedView3.findViewById(R.id.tags_blue);
            purpleTags = feedView3.findViewById(R.id.tags_purple);
            nuggetTitleView = feedView3.findViewById(R.id.nuggetTitle);
            authorNameView = feedView3.findViewById(R.id.authorName);
            feedImageView = feedView3.findViewById(R.id.imageView);
            typeIcon = feedView3.findViewById(R.id.typeIcon);
            timestampView = feedView3.findViewById(R.id.timestamp);
            likeCountView = feedView3.findViewById(R.id.likeCount);
            commentCountView = feedView3.findViewById(R.id.commentCount);
            bookmarkCountView = feedView3.findViewById(R.id.bookmarkCount);
            downloadCountView = feedView3.findViewById(R.id.downloadCount);

            feedView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper.recordNuggetOpenEvent(getApplicationContext(), item.getNugget().getKey(), "Related");
                    Nugget nugget = item.getNugget();
                    User author = item.getAuthor();
                    Helper.goToNugget(MediaNuggetActivity.this, nugget, author, MediaNuggetActivity.this);
                    finish();
                }
            });
        }

        // Uses the nugget's mini thumbnail only when both it and the full thumbnail are set.
        // Otherwise it uses the author's avatar, and if neither is available the image view keeps
        // what it had. An IllegalArgumentException from the image loader is swallowed so the card
        // still gets its text.
        try {
            if (item.getNugget().getThumbnail() != null && item.getNugget().getMiniThumbnail() != null && !item.getNugget().getMiniThumbnail().equals("")) {
                Helper.setProgressiveImageFitCenter(feedImageView, item.getNugget().getMiniThumbnail());

            } else if (item.getAuthor().getAvatar() != null && !item.getAuthor().getAvatar().equals("")) {
                Helper.setProgressiveImageFitCenter(feedImageView, item.getAuthor().getAvatar());

            }
        } catch (IllegalArgumentException e) {

        }

        // The author line joins first and last name with one space. Title and author fonts come
        // from the Typefaces cache.
        nuggetTitleView.setText(item.getNugget().getName());
        nuggetTitleView.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));
        authorNameView.setText(item.getAuthor().getFirstName() + " " + item.getAuthor().getLastName());
        authorNameView.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        timestampView.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        timestampView.setTextColor(getResources().getColor(R.color.colorOtherText));
        timestampView.setText(TimeAgo.getTimeAgo(item.getNugget().getCreatedAt()));
        // Likes and comments are rounded to whole numbers before display, so 12.6 shows as 13.
        // Bookmark and offline-save counts are shown as they are.
        likeCountView.setText(Long.toString(Math.round(item.getNugget().getLikes())));
        bookmarkCountView.setText(String.valueOf(item.getNugget().getBookmarkCount()));
        commentCountView.setText(Long.toString(Math.round(item.getNugget().getComments())));
        downloadCountView.setText(String.valueOf(item.getNugget().getSavedOfflineCount()));


        // Blue, green and yellow groups and the container start hidden, and the switch reveals the
        // group that matches the type.
        blueTags.setVisibility(View.GONE);
        greenTags.setVisibility(View.GONE);
        yellowTags.setVisibility(View.GONE);
        tagContainer.setVisibility(View.GONE);

        // The type sets the card colour, the icon and the tag colour. video-only and youtube are
        // green with the camera, image-audio and audio-only are blue with the mic, quiz is yellow
        // and text-only is purple. Any other type keeps the card's current background and icon.
        switch (item.getNugget().getType()) {
            case "video-only":
                typeContainer.setBackgroundResource(R.drawable.cardview_green);
                typeIcon.setImageResource(R.drawable.video_cam_green);
                if (item.getNugget().getTags() != null && item.getNugget().getTags().size() != 0) {
                    tagContainer.setVisibility(View.VISIBLE);
                    greenTags.setVisibility(View.VISIBLE);
                    greenTags.setTags(item.getNugget().getTags());
                } else {
                    tagContainer.setVisibility(View.GONE);
                }
                break;
            case "image-audio":
                typeContainer.setBackgroundResource(R.drawable.cardview);
                typeIcon.setImageResource(R.drawable.mic_blue);
                if (item.getNugget().getTags() != null && item.getNugget().getTags().size() != 0) {
                    tagContainer.setVisibility(View.VISIBLE);
                    blueTags.setVisibility(View.VISIBLE);
                    blueTags.setTags(item.getNugget().getTags());
                } else {
                    tagContainer.setVisibility(View.GONE);
                }
                break;
            case "audio-only":
                typeContainer.setBackgroundResource(R.drawable.cardview);
                typeIcon.setImageResource(R.drawable.mic_blue);
                if (item.getNugget().getTags() != null && item.getNugget().getTags().size() != 0) {
                    tagContainer.setVisibility(View.VISIBLE);
                    blueTags.setVisibility(View.VISIBLE);
                    blueTags.setTags(item.getNugget().getTags());
                } else {
                    tagContainer.setVisibility(View.GONE);
                }
                break;
            case "quiz":
                typeContainer.setBackgroundResource(R.drawable.cardview_yellow);
                typeIcon.setImageResource(R.drawable.bar_chart_active);
                if (item.getNugget().getTags() != null && item.getNugget().getTags().size() != 0) {
                    tagContainer.setVisibility(View.VISIBLE);
                    yellowTags.setVisibility(View.VISIBLE);
                    yellowTags.setTags(item.getNugget().getTags());
                } else {
                    tagContainer.setVisibility(View.GONE);
                }
                break;
            case "text-only":
                typeContainer.setBackgroundResource(R.drawable.cardview_purple);
                typeIcon.setImageResource(R.drawable.text);
                if (item.getNugget().getTags() != null && item.getNugget().getTags().size() != 0) {
                    tagContainer.setVisibility(View.VISIBLE);
                    purpleTags.setVisibility(View.VISIBLE);
                    purpleTags.setTags(item.getNugget().getTags());
                } else {
                    tagContainer.setVisibility(View.GONE);
                }
                break;
            // Unlike the other cases, a null tag list is tested before the size. A null list
            // leaves the container as the reset above left it.
            case "youtube":
                typeContainer.setBackgroundResource(R.drawable.cardview_green);
                typeIcon.setImageResource(R.drawable.video_cam_green);
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        greenTags.setVisibility(View.VISIBLE);
                        greenTags.setTags(item.getNugget().getTags());
                    }
                }
                break;
            default:
                break;
        }
    }

    // typeIcon is first bound to the screen's own icon by bindViews. bindRelatedItem then
    // retargets it to each card it binds.
    RelativeLayout typeContainer;
    ImageView typeIcon;

    // Shows images saved on the device. Each page decodes its entry with BitmapFactory.decodeFile,
    // so urls here are local file paths. A tap opens CarouselActivity with the nugget key, the
    // full path list and the tapped position. refreshSaveState calls this when saved images exist.
    public void setupImageCarousel(final List<String> urls) {
        final ImageListener listener = new ImageListener() {
            @Override
            public void setImageForPosition(final int position, ImageView imageView) {
                try {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(urls.get(position)));
                } catch (IllegalArgumentException e) {
                }
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MediaNuggetActivity.this, CarouselActivity.class);
                        intent.putExtra("nuggetId", nugget.getKey());
                        // putStringArrayListExtra takes an ArrayList, so the List is copied into
                        // one.
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        for (String url : urls) {
                            stringArrayList.add(url);
                        }
                        intent.putExtra("POS", position);
                        intent.putStringArrayListExtra("urls", stringArrayList);
                        startActivity(intent);
                    }
                });

            }
        };

        imageCarousel.setImageListener(listener, false);
        imageCarousel.setPageCount(urls.size(), 0);
    }

    // The three related-card containers, found in onCreate. A card becomes visible only when
    // bindRelatedItem binds it.
    View feedView1;
    View feedView2;
    View feedView3;
    TextView nuggetTitleView;
    TextView authorNameView;
    SimpleDraweeView feedImageView;
    TextView timestampView;

    // The timeline, error and position-discontinuity callbacks do nothing. The controls follow
    // only onLoadingChanged and onPlayerStateChanged.
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    // While isLoading is true the spinner shows. When it turns false, the button shown follows
    // getPlayWhenReady().
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (!isLoading) {
            if (player.getPlayWhenReady()) {
                showPauseButton();
            } else {
                showPlayButton();
            }
            loadingBar.setVisibility(View.GONE);
        } else {
            showLoading();
        }
    }

    // State 3 hides the spinner and shows the button that matches getPlayWhenReady(). State 2 shows the spinner.
    // Other states leave the controls unchanged.
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == 3) {
            loadingBar.setVisibility(View.GONE);
            if (player.getPlayWhenReady()) {
                showPauseButton();
            } else {
                showPlayButton();
            }
        } else if (playbackState == 2) {
            showLoading();
        }
    }

    // Each of these three helpers leaves exactly one of the play button, the pause button and the
    // spinner visible.
    private void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
    }

    private void showPauseButton() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    // Set from the pl_nugget extra. In playlist mode, consumption is recorded against it, and only
    // on the last playlist position.
    Nugget playlistNugget;
    private boolean isFromPlaylist;
    private LinearLayout playlistFooter;
    private TextView nextView;
    private TextView prevView;
    TextView nextNuggetAudio;
    TextView prevNuggetAudio;

    // Deletes the app's cache directory recursively, including the directory itself. Any exception
    // is swallowed, so a partial delete goes unreported. Called when the play button restarts from
    // the end, and from onDestroy when caching is allowed.
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();

            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception e) {
        }
    }

    // Works depth first, deleting children before their parent, because File.delete fails on a
    // non-empty directory. The first child that fails stops the walk and returns false, leaving
    // the remaining entries in place. A plain file skips the loop and is deleted directly.
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list()) {
                boolean success = deleteRecursive(new File(fileOrDirectory, child));
                if (!success) {
                    return false;
                }
            }

        return fileOrDirectory.delete();
    }

    // When offline, shows the alert strip. When back online while the strip is showing, it turns
    // green with a success text, and 3 seconds later the UI thread restores the offline text and
    // colour and hides it. The next loss of connection then shows the offline message again.
    private void onNetworkChanged(Context context) {

        if (!NetworkUtils.isNetworkConnected(context)) {
            internetAlertView.setVisibility(View.VISIBLE);
        } else {
            if (internetAlertView.getVisibility() == View.VISIBLE) {
                internetAlertView.setText("Connected successfully");
                internetAlertView.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                // The wait runs on a plain thread so the UI thread is not blocked. Only the view
                // changes are posted back through runOnUiThread, because views may be touched only
                // on the UI thread.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }
                        MediaNuggetActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                internetAlertView.setText("Could not connect to the Internet");
                                internetAlertView.setBackgroundColor(getResources().getColor(R.color.colorSnackBar));
                                internetAlertView.setVisibility(View.GONE);
                            }
                        });
                    }
                }.start();
            }
        }
    }

    // Registered in onCreate for the "INTERNET_AVAILABLE" action and unregistered in onDestroy.
    // Each such broadcast re-checks connectivity through onNetworkChanged.
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChanged(context);
        }
    };
    // True when the "Count" extra is present. Pressing back then also finishes
    // PlaylistActivity.currentInstance.
    boolean hasPlaylistNav = false;

    // The "nugget" and "type" extras must be present, because both are read without null checks.
    // The order matters: bindViews must fill the view fields before the type branches use them,
    // and the player must exist before the media block prepares it.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21. The system-bar flag must be set for the
        // colour to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        setContentView(R.layout.media_activity);
        registerReceiver(networkReceiver, new IntentFilter("INTERNET_AVAILABLE"));
        analytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        internetAlertView = (TextView) findViewById(R.id.internetAlert);
        nextNuggetAudio = (TextView) findViewById(R.id.nextNuggetaudio);
        prevNuggetAudio = (TextView) findViewById(R.id.prevNuggetaudio);
        gifView = findViewById(R.id.GifImageView);
        extras = getIntent().getExtras();
        nugget = (Nugget) extras.getSerializable("nugget");
        playlistNugget = (Nugget) extras.getSerializable("pl_nugget");
        playlistFooter = (LinearLayout) findViewById(R.id.footer);
        prevView = (TextView) findViewById(R.id.ivPrevious);
        nextView = (TextView) findViewById(R.id.ivNext);
        playlistTitleView = findViewById(R.id.tvPlaylistTitle);
        currentPageView = findViewById(R.id.tvCurrentPage);
        // With is_from_playlist the footer shows, titled with playlist_name. The "Count" block
        // below may hide it again.
        isFromPlaylist = extras.getBoolean("is_from_playlist", false);
        if (isFromPlaylist) {
            playlistFooter.setVisibility(View.VISIBLE);
            String name = extras.getString("playlist_name");
            playlistTitleView.setText(name);
        } else {
            playlistFooter.setVisibility(View.GONE);
        }
        FileLogger.writeLog(logTag + "/" + nugget.getType());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, nugget.getType());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nugget.getName());
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Both session settings take milliseconds: 10000 is 10 seconds and 1000000 is about 16.7
        // minutes. The nugget key becomes the analytics user id.
        analytics.setAnalyticsCollectionEnabled(true);
        analytics.setMinimumSessionDuration(10000);
        analytics.setSessionTimeoutDuration(1000000);
        analytics.setUserId(nugget.getKey());

        // isFav and isLiked set the starting states. setupBookmark skips the server check when
        // favState is 1, and setupLikes shows the active thumb when likeState is 1. A missing or
        // false extra gives 0.
        if (extras.containsKey("isFav") && extras.getBoolean("isFav")) {
            isBookmarked = true;
            favState = 1;
        } else {
            isBookmarked = false;
            favState = 0;
        }
        if (extras.containsKey("isLiked") && extras.getBoolean("isLiked")) {
            likeState = 1;
        } else {
            likeState = 0;
        }
        // Count and Pos turn the footer into a pager. A count of 1 hides it. Otherwise, with a
        // count of 3, Pos 0 shows Back and Next, Pos 1 shows Previous and Next, and Pos 2 shows
        // Previous and Done.
        if (extras.containsKey("Count")) {
            hasPlaylistNav = true;
            playlistCount = extras.getInt("Count");
            playlistPosition = extras.getInt("Pos", 0);
            if (playlistCount == 1) {
                playlistFooter.setVisibility(View.GONE);
            } else {
                if (playlistPosition == 0 && playlistCount > 1) {
                    playlistFooter.setVisibility(View.VISIBLE);
                    nextView.setVisibility(View.VISIBLE);
                    nextView.setText("Next");
                    prevView.setVisibility(View.VISIBLE);
                    prevView.setText("Back");
                } else if (playlistPosition == playlistCount - 1) {
                    playlistFooter.setVisibility(View.VISIBLE);
                    prevView.setVisibility(View.VISIBLE);
                    nextView.setVisibility(View.VISIBLE);
                    nextView.setText("Done");
                    prevView.setText("Previous");
                } else {
                    playlistFooter.setVisibility(View.VISIBLE);
                    nextView.setVisibility(View.VISIBLE);
                    prevView.setVisibility(View.VISIBLE);
                    nextView.setText("Next");
                    prevView.setText("Previous");
                }
            }
            // Both Next and Done call openItem(playlistPosition + 1) on the playlist screen's
            // static instance, then finish this screen. From Pos 1 that opens index 2.
            this.nextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (playlistPosition <= playlistCount) {
                        PlaylistActivity.currentInstance.openItem(playlistPosition+1);
                        finish();
                    }
                }
            });
            // At position 0 the button returns RESULT_OK and closes. At any later position it
            // opens the previous index through the playlist screen and closes.
            prevView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (playlistPosition == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (playlistPosition <= playlistCount) {
                        PlaylistActivity.currentInstance.openItem(playlistPosition-1);
                        finish();
                    }
                }
            });
        }
        nextNuggetAudio.setVisibility(View.GONE);
        prevNuggetAudio.setVisibility(View.GONE);

        mediaDbHelper = new MediaDbHelper(MediaNuggetActivity.this);

        // Must run before anything below reads a view field. It also starts the related-nuggets
        // request when the SDK enables it.
        bindViews();

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        feedView1 = findViewById(R.id.FEED1);
        feedView2 = findViewById(R.id.FEED2);
        feedView3 = findViewById(R.id.FEED3);

        relatedItems = new ArrayList<>();

        //Create Player
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(MediaNuggetActivity.this, trackSelector, renderersFactory);

        // The player view is attached for every type. Audio types clear the video surface below,
        // and TXT and IMGTXT never prepare a source.
        playerView.setPlayer(player);
        loadingBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);

        // Handled in onClick by the downloadView id.
        downloadArea.setOnClickListener(this);

        // The type extra picks the layout. TXT and IMGTXT hide the player controls and record
        // consumption as soon as the screen opens; in a playlist that happens only on the last
        // item and against the playlist nugget. AUD and AI set up audio, and VID sets up video
        // with rotation allowed.
        if (extras.getString("type").equals("TXT")) {
            loadThumbnail();
            typeIcon.setImageResource(R.drawable.text);
            if (isFromPlaylist) {
                if (playlistPosition == playlistCount - 1 && playlistNugget != null) {
                    Helper.recordConsumptionEvent(getApplicationContext(), playlistNugget);
                }
            } else {
                Helper.recordConsumptionEvent(getApplicationContext(), nugget);

            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            seekBar.setVisibility(View.GONE);
            playerTypeView.setVisibility(View.VISIBLE);
            controlView.setVisibility(View.GONE);
            playerControlView.setVisibility(View.GONE);
            notesArea.setVisibility(View.GONE);
            downloadArea.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
            seekBarView.setVisibility(View.GONE);
            if (nugget.getTags() != null && nugget.getTags().size() > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                purpleTags.setVisibility(View.VISIBLE);
                purpleTags.setTags(nugget.getTags());
            }

            loadNotes();
        } else if (extras.getString("type").equals("IMGTXT")) {
            setupImageSlideshow();
            typeIcon.setImageResource(R.drawable.text);
            if (isFromPlaylist) {
                if (playlistPosition == playlistCount - 1 && playlistNugget != null) {
                    Helper.recordConsumptionEvent(getApplicationContext(), playlistNugget);
                }
            } else {
                Helper.recordConsumptionEvent(getApplicationContext(), nugget);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            seekBar.setVisibility(View.GONE);
            playerTypeView.setVisibility(View.VISIBLE);
            controlView.setVisibility(View.GONE);
            playerControlView.setVisibility(View.GONE);
            notesArea.setVisibility(View.GONE);
            downloadArea.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.GONE);
            seekBarView.setVisibility(View.GONE);
            imageCarousel.setVisibility(View.VISIBLE);
            if (nugget.getTags() != null && nugget.getTags().size() > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                blueTags.setVisibility(View.VISIBLE);
                blueTags.setTags(nugget.getTags());
            }

            loadNotes();

        } else if (extras.getString("type").equals("AUD")) {
            // Only the first audio entry is used. A blank filename falls back to the nugget key
            // plus ".mp3".
            loadThumbnail();
            typeIcon.setImageResource(R.drawable.mic_blue);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaFileName = nugget.getPayload().getAudio().get(0).getFilename();
            mediaUrl = nugget.getPayload().getAudio().get(0).getUrl();
            fileExtension = ".mp3";
            if (mediaFileName.equals("")) {
                mediaFileName = nugget.getKey() + fileExtension;
            }

            streamUrl = nugget.getPayload().getAudio().get(0).getUrl();


            // Passing a null surface detaches video output, so only audio is rendered.
            player.setVideoSurface((Surface) null);
            thumbnailView.setVisibility(View.VISIBLE);
            if (nugget.getTags() != null && nugget.getTags().size() > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                blueTags.setVisibility(View.VISIBLE);
                blueTags.setTags(nugget.getTags());
            }
        } else if (extras.getString("type").equals("AI")) {
            setupImageSlideshow();
            typeIcon.setImageResource(R.drawable.mic_blue);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaFileName = nugget.getPayload().getAudio().get(0).getFilename();
            mediaUrl = nugget.getPayload().getAudio().get(0).getUrl();
            fileExtension = ".mp3";
            if (mediaFileName.equals("")) {
                mediaFileName = nugget.getKey() + fileExtension;

            }

            streamUrl = nugget.getPayload().getAudio().get(0).getUrl();
            player.setVideoSurface((Surface) null);
            imageCarousel.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
            if (nugget.getTags() != null && nugget.getTags().size() > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                blueTags.setVisibility(View.VISIBLE);
                blueTags.setTags(nugget.getTags());
            }
        } else if (extras.getString("type").equals("VID")) {
            typeIcon.setImageResource(R.drawable.video_cam_green);
            playIcon.setImageResource(R.drawable.triangle_green);
            pauseIcon.setImageResource(R.drawable.group_2);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mediaFileName = nugget.getPayload().getVideo().get(0).getFilename();
            if (mediaFileName.equals("")) {
                String contentType = nugget.getPayload().getVideo().get(0).getContentType();
                if (contentType.equals("")) {
                    contentType = "mp4";
                } else {
                    contentType = contentType.split("/")[1];
                }
                mediaFileName = nugget.getKey() + "." + contentType;
            }
            mediaUrl = nugget.getPayload().getVideo().get(0).getUrl();
            fileExtension = ".mp4";
            streamUrl = nugget.getPayload().getVideo().get(0).getUrl();
            thumbnailView.setVisibility(View.VISIBLE);
            if (nugget.getTags() != null && nugget.getTags().size() > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                greenTags.setVisibility(View.VISIBLE);
                greenTags.setTags(nugget.getTags());
            }
        }

        // When the SDK reports isSavingOfflineAllowed() as true, the download area is hidden.
        if (KnowNuggetsSDK.getInstance().isSavingOfflineAllowed()) {
            downloadArea.setVisibility(View.GONE);
        }

        // mediaDir is the app's folder on external storage plus a per-type subfolder, created if
        // missing. VID, for example, gives sdcard/Android/data/package/Knownuggets/video. Without
        // mounted storage, mediaDir stays empty.
        if (isExternalStorageMounted()) {
            File sdCard = Environment.getExternalStorageDirectory();
            String sub = "";

            if (extras.getString("type").equals("VID"))
                sub = "/Knownuggets/video";
            if (extras.getString("type").equals("AUD"))
                sub = "/Knownuggets/audio";
            if (extras.getString("type").equals("AI"))
                sub = "/Knownuggets/imgAudio";
            if (extras.getString("type").equals("IMGTXT") || extras.getString("type").equals("TXT"))
                sub = "/Knownuggets/images";

            mediaDir = sdCard.getAbsolutePath() + "/Android/data/" + getPackageName() + sub;
            File mediaDirFile = new File(mediaDir);
            mediaDirFile.mkdirs();
        }

        // Online, the icon reflects only whether image rows exist for the key. Offline,
        // refreshSaveState also loads the saved images into the thumbnail or the carousel.
        if (NetworkUtils.isNetworkConnected(MediaNuggetActivity.this)) {

            if (mediaDbHelper.hasImages(nugget.getKey())) {
                downloadButton.setImageResource(R.drawable.save_active);
            } else {
                downloadButton.setImageResource(R.drawable.save_inactive);
            }
        } else {
            refreshSaveState();
        }

        // For media types, updateSaveButton overrides the icon set just above, using the media row
        // and the file. The source is the stream when online and the saved path when offline. With
        // neither, a dialog is shown whose button finishes the screen, mediaSource stays null and
        // prepare is skipped.
        if (extras.getString("type").equals("VID") || extras.getString("type").equals("AI") || extras.getString("type").equals("AUD")) {
            updateSaveButton();
            DefaultBandwidthMeter dataSourceMeter = new DefaultBandwidthMeter();
            // The user agent comes from Util.getUserAgent with "KnowNuggetsSDK" as the application
            // name.
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "KnowNuggetsSDK"), dataSourceMeter);
            if (NetworkUtils.isNetworkConnected(MediaNuggetActivity.this)) {
                // The two nulls mean no event handler and no listener for load events from this
                // source.
                mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(streamUrl), dataSourceFactory, extractorsFactory, null, null);
            } else {
                String mediaPath = mediaDbHelper.getMediaPath(nugget.getKey());
                if (!mediaPath.equals("")) {
                    mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.fromFile(new File(mediaPath)),
                            dataSourceFactory, extractorsFactory, null, null);
                } else {
                    // In a playlist the dialog cannot be cancelled, so the only way out is its
                    // button, which returns RESULT_OK and finishes.
                    if (isFromPlaylist) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(MediaNuggetActivity.this);
                        mBuilder.setTitle("Oops, No Connection");
                        mBuilder.setMessage("Try  Reconnecting!");
                        mBuilder.setCancelable(false);
                        mBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(16)
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (isFromPlaylist) {
                                    setResult(RESULT_OK);
                                }
                                finish();
                            }
                        });
                        AlertDialog dialog = mBuilder.create();
                        dialog.show();
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle("Oops, No Connection")
                                .setMessage("Try  Reconnecting!")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        if (isFromPlaylist) {
                                            setResult(RESULT_OK);
                                        }
                                        finish();
                                    }
                                }).show();
                    }
                }
            }
            if (mediaSource != null)
                player.prepare(mediaSource);
            // The listener is attached after prepare. From then on, loading and state callbacks
            // switch between spinner, play and pause.
            player.addListener(this);
            if (!extras.getString("type").equals("VID"))
                player.setVideoSurface((Surface) null);
            if (extras.getString("type").equals("VID")) {
                setupVideoView();
            } else {
                setupAudioView();
            }
            // setupPlayerControls wires the buttons and starts the tick loop. updateNotesWordCount
            // then hides the notes area or shows its word count.
            setupPlayerControls();
            updateNotesWordCount();
        }

        // These four run for every type, including TXT and IMGTXT.
        setupLikes();

        setupTitleAndAuthor();

        setupCommentButton();

        setupBookmark();
    }

    // Also finishes the playlist screen when navigation came from it. The stop event gets
    // getDuration()/1000, and the player field is nulled so the tick loop and onPause skip it afterwards.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (hasPlaylistNav) {
            PlaylistActivity.currentInstance.finish();
        }
        if (player != null) {
            Helper.recordMediaStopEvent(getApplicationContext(), nugget.getKey(), (int) (player.getDuration() / 1000));
            player.release();
            player = null;
        }

    }

    // Caches the screen's views into fields, and later code assumes they are non-null. At the end
    // it either starts the related-nuggets request or hides the section and shows needSpaceView in
    // its place.
    private void bindViews() {
        tagContainer = (LinearLayout) findViewById(R.id.container3);
        greenTags = findViewById(R.id.tags_green);
        yellowTags = (TagGroup) findViewById(R.id.tags_yellow);
        blueTags = (TagGroup) findViewById(R.id.tags_blue);
        purpleTags = (TagGroup) findViewById(R.id.tags_purple);
        videoView = (RelativeLayout) findViewById(R.id.VideoView);
        otherView = (LinearLayout) findViewById(R.id.OtherView);
        downloadButton = (ImageView) findViewById(R.id.download_btn);
        downloadArea = (RelativeLayout) findViewById(R.id.downloadView);
        imageCarousel = (ImageCarousel) findViewById(R.id.carouselContainer);
        playerTypeView = (LinearLayout) findViewById(R.id.playerTypeView);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        relatedBar = (ProgressBar) findViewById(R.id.RelatedBar);
        relatedView = (RelativeLayout) findViewById(R.id.relatedView);
        playButton = (RelativeLayout) findViewById(R.id.playButton);
        pauseButton = (RelativeLayout) findViewById(R.id.pauseButton);
        relatedHeader = (TextView) findViewById(R.id.relatedHeader);
        playIcon = findViewById(R.id.playIcon);
        pauseIcon = findViewById(R.id.pauseIcon);
        controlView = (LinearLayout) findViewById(R.id.controlView);
        playerView = (SimpleExoPlayerView) findViewById(R.id.videoPlayer);
        thumbnailView = (SimpleDraweeView) findViewById(R.id.thumbnail);
        wordCountView = (TextView) findViewById(R.id.wordCount);
        playerControlView = (RelativeLayout) findViewById(R.id.playerControlView);
        seekBarView = (RelativeLayout) findViewById(R.id.seekBarView);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        durationView = (TextView) findViewById(R.id.duration);
        initDurationView = (TextView) findViewById(R.id.initDuration);
        notesArea = (RelativeLayout) findViewById(R.id.notesArea);
        notesButton = (ImageView) findViewById(R.id.notesButton);
        favArea = (RelativeLayout) findViewById(R.id.favArea);
        favButton = (ImageView) findViewById(R.id.favButton);
        commentsArea = (RelativeLayout) findViewById(R.id.CommentsArea);
        commentButton = (ImageView) findViewById(R.id.commentButton);
        notesTextView = (TextView) findViewById(R.id.notesTv);
        playbackTitleView = (TextView) findViewById(R.id.playbackTitle);
        playbackSubtitleView = (TextView) findViewById(R.id.playbackSubtitle);
        playbackTimestampView = (TextView) findViewById(R.id.playbackTimestamp);
        likeArea = (RelativeLayout) findViewById(R.id.likeArea);
        likeThumb = (ImageView) findViewById(R.id.likeThumb);
        likeNumberView = (TextView) findViewById(R.id.likeNumber);
        commentCountView = (TextView) findViewById(R.id.commentCount);
        bookmarkCountTextView = (TextView) findViewById(R.id.bookmarkCount);
        downloadCountView = (TextView) findViewById(R.id.downloadCount);
        typeIcon = findViewById(R.id.typeIcon);
        needSpaceView = findViewById(R.id.needSpace);
        relatedLoadingView = findViewById(R.id.relatedLoadingPlaceholder);

        relatedHeader.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_LIGHT));

        if (KnowNuggetsSDK.getInstance().loadRelatedNuggets()) {
            loadRelatedNuggets();
        } else {
            relatedView.setVisibility(View.GONE);
            needSpaceView.setVisibility(View.VISIBLE);

        }
    }

    // Shows the active icon only when a media row exists for mediaUrl and mediaDir/mediaFileName
    // is on disk. A row whose file is gone is deleted, so the database follows the file system.
    public void updateSaveButton() {
        if (mediaDbHelper.hasMedia(mediaUrl)) {
            File mediaFile = new File(mediaDir, mediaFileName);
            if (mediaFile.exists()) {
                downloadButton.setImageResource(R.drawable.save_active);
            } else {
                mediaDbHelper.deleteMedia(mediaUrl);
                downloadButton.setImageResource(R.drawable.save_inactive);
            }
        } else {
            downloadButton.setImageResource(R.drawable.save_inactive);
        }
    }

    // Shows saved images while offline. TXT and AUD use the first saved path as the thumbnail if
    // that file exists, so getImageUrls must return at least one entry for them. IMGTXT and AI
    // rebuild the carousel from all saved paths.
    public void refreshSaveState() {
        if (mediaDbHelper.hasImages(nugget.getKey())) {
            List<String> fileNames = new ArrayList<>();
            fileNames = mediaDbHelper.getImageUrls(nugget.getKey());

            if (extras.getString("type").equals("TXT") || extras.getString("type").equals("AUD")) {
                if (new File(fileNames.get(0)).exists()) {
                    Helper.setProgressiveImageFitCenter(thumbnailView, fileNames.get(0));
                }
            } else if (extras.getString("type").equals("IMGTXT") || extras.getString("type").equals("AI")) {
                setupImageCarousel(fileNames);
            }
            downloadButton.setImageResource(R.drawable.save_active);
        } else {
            downloadButton.setImageResource(R.drawable.save_inactive);
        }
    }

    // Only MEDIA_MOUNTED counts. Read-only or absent storage returns false.
    public boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    // The first image's content type decides the whole slideshow. If it contains "gif" in any
    // case, only image 0 is shown in gifView and the carousel is hidden. Otherwise every image is
    // paged in the carousel from its remote URL. The image list must be non-empty and its first
    // content type non-null.
    public void setupImageSlideshow() {
        nugget.getPayload().getImages().get(0).getContentType();
        if (!nugget.getPayload().getImages().get(0).getContentType().toLowerCase().contains("gif")) {
            final ImageListener listener = new ImageListener() {
                @Override
                public void setImageForPosition(final int position, ImageView imageView) {

                    try {
                        Helper.setProgressiveImageFitCenter((SimpleDraweeView) imageView, nugget.getPayload().getImages().get(position).getUrl());
                    } catch (IllegalArgumentException e) {

                    }
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(true);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // playbackSeconds gets the total duration in seconds, not the current
                            // position.
                            if (player != null) {
                                playbackSeconds = (int) (player.getDuration() / 1000);
                            }

                            Helper.recordSlideshowOpenEvent(getApplicationContext(), nugget.getKey(), playbackSeconds);
                            Intent intent = new Intent(MediaNuggetActivity.this, CarouselActivity.class);
                            intent.putExtra("nuggetId", nugget.getKey());
                            ArrayList<String> stringArrayList = new ArrayList<>();
                            for (ImageItem image : nugget.getPayload().getImages()) {
                                stringArrayList.add(image.getUrl());
                            }
                            intent.putExtra("POS", position);
                            intent.putStringArrayListExtra("urls", stringArrayList);
                            startActivity(intent);
                        }
                    });
                }
            };

            imageCarousel.setImageListener(listener, false);
            imageCarousel.setPageCount(nugget.getPayload().getImages().size(), 0);
        } else {
            imageCarousel.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            String str = nugget.getPayload().getImages().get(0).getUrl();
            gifView.loadGif(nugget.getPayload().getImages().get(0).getUrl(), this);
        }
    }

    // The count shows only when both the SDK switch and the nugget's allowComments preference are
    // on; otherwise the area is hidden. The click listener is attached in both cases.
    public void setupCommentButton() {
        if (KnowNuggetsSDK.getInstance().isCommentingAllowed() && nugget.getPreferences().isAllowComments()) {
            commentCountView.setText(Long.toString(Math.round(nugget.getComments())));
        } else {
            commentsArea.setVisibility(View.GONE);
        }
        commentsArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog();
            }
        });
    }

    // Shows the full-screen comment dialog. Starting it first calls player.setPlayWhenReady(false).
    void showCommentDialog() {
        player.setPlayWhenReady(false);
        // Theme_Black_NoTitleBar makes the dialog cover the screen without a title bar.
        final Dialog dialog = new Dialog(MediaNuggetActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.activity_comment);
        final EditText commentInput = (EditText) dialog.findViewById(R.id.commentText);
        final ImageView sendButton = (ImageView) dialog.findViewById(R.id.img_commentSend);
        // Kept in a field so the loadComments callbacks and the scroll listener can reach the list
        // in the dialog currently open. Each opening replaces it.
        commentsList = (ListView) dialog.findViewById(R.id.commentsList);
        commentInput.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_LIGHT));
        loadComments();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String comment = commentInput.getText().toString();
                // A tap less than 2000 ms after the last accepted one does nothing, so a tap at
                // 1500 ms is dropped and one at 2000 ms passes. The time is updated even when the
                // text turns out to be empty.
                if (SystemClock.elapsedRealtime() - lastCommentTime < 2000) {
                    return;
                }
                lastCommentTime = SystemClock.elapsedRealtime();
                InputMethodManager imm = (InputMethodManager) MediaNuggetActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
                // Empty text is not posted. On success the input is cleared again and the list
                // reloads from the first page.
                if (!comment.equals("")) {
                    commentInput.setText("");
                    Helper.postComment(getApplicationContext(), nugget.getKey(), comment).onSuccess(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
                        @Override
                        public Object then(bolts.Task<com.google.firebase.database.DatabaseReference> task) {
                            commentInput.setText("");
                            loadComments();
                            return null;
                        }
                    });
                }
                // Without Wi-Fi or mobile data, the input is cleared and the list reloaded right
                // away instead of after the post succeeds.
                if (!NetworkUtils.isWifiOrMobileConnected(getApplicationContext())) {
                    commentInput.setText("");
                    loadComments();
                }
            }
        });
        commentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // With a threshold of 1, paging starts when the last visible row is the final row:
                // with 10 rows, a last visible position of 9 is at least 10 − 1. Only the idle
                // scroll state triggers it, so one fling makes at most one request.
                int threshold = 1;
                int count = commentsList.getCount();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (commentsList.getLastVisiblePosition() >= count - threshold) {
                        if (!commentsEnd) {
                            loadMoreComments();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // Reset on each opening so scrolling can fetch more pages.
        commentsEnd = false;
        dialog.show();
    }

    // Shows the notes as HTML at once. If the nugget lists hotwords, it then fetches their values
    // behind a progress dialog and renders again with each {key} placeholder replaced. The flags
    // overload of Html.fromHtml exists only from API 24, which is why both forms appear.
    public void loadNotes() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            notesTextView.setText(Html.fromHtml(nugget.getNotes()));
        } else {
            notesTextView.setText(Html.fromHtml(nugget.getNotes(), 0));
        }

        if (nugget.getHotwords().size() > 0) {
            final ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Loading. Please wait...");
            pd.show();

            Helper.getHotWords(MediaNuggetActivity.this, nugget.getKey()).continueWith(new Continuation<HotwordCollection, Object>() {
                @Override
                public Object then(bolts.Task<HotwordCollection> task) {
                    HotwordCollection hotWords = task.getResult();
                    // A null result closes the dialog and keeps the notes rendered without
                    // substitution.
                    if (hotWords == null) {
                        pd.dismiss();
                        return null;
                    }
                    final Map<String, String> hotwordMap = new HashMap<>();

                    // The map holds only the keys listed in getHotwords(). A placeholder without a
                    // value there is left as it is.
                    List<String> keys = nugget.getHotwords();
                    for (String key : keys) {
                        hotwordMap.put(key, hotWords.getValueByKey(key));
                    }

                    // Matches a brace pair with at least one non-brace character inside. For "Hi
                    // {name}!" the group is "{name}" and the key is "name".
                    Pattern pattern = Pattern.compile("\\{([^\\}]+)\\}");
                    Matcher matcher = pattern.matcher(nugget.getNotes());

                    CharSequence modifiedNote = nugget.getNotes();

                    // replace each {hotword} placeholder with its value
                    while (matcher.find()) {
                        String key = matcher.group().replace("{", "");
                        key = key.replace("}", "");

                        String value = hotwordMap.get(key);
                        if (value != null) {
                            // Each replacement runs on the whole text, so every occurrence of that
                            // placeholder changes at once. The matcher keeps scanning the original
                            // notes, not the changed copy.
                            modifiedNote = modifiedNote.toString().replace(matcher.group(), value);
                        }
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        notesTextView.setText(Html.fromHtml(modifiedNote.toString()));
                    } else {
                        notesTextView.setText(Html.fromHtml(modifiedNote.toString(), 0));
                    }

                    pd.dismiss();
                    return null;
                }
            });


        }
    }

    // Counts words by splitting the trimmed notes on runs of whitespace, so "  two  words " gives
    // 2 and blank text gives 0. Empty notes hide the area; otherwise the count shows and a tap
    // opens the notes dialog. Notes of only spaces show 0 and stay tappable.
    public void updateNotesWordCount() {
        String trim = nugget.getNotes().toString().trim();
        int i = trim.isEmpty() ? 0 : trim.split("\\s+").length;
        if (nugget.getNotes().equals("")) {
            notesArea.setVisibility(View.GONE);
        } else {
            wordCountView.setText(String.valueOf(i));
            notesArea.setOnClickListener(this);
        }
    }

    // Wires play and pause, starts the roughly 100 ms tick loop and lets seek-bar drags move the
    // player.
    public void setupPlayerControls() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Splits getDuration()/1000 into minutes and seconds. 125000 gives minutes 2 and seconds 5,
                // shown as "02:05". Minutes wrap every 3600.
                long minutes = (player.getDuration() / 1000 % 3600 / 60);
                long seconds = (player.getDuration() / 1000) % 60;
                showLoading();
                // Only a known, positive duration acts on the tap. An unknown duration leaves
                // the spinner shown by showLoading and does nothing else.
                if (player.getDuration() > 0) {

                    // The play event carries the total duration in whole seconds, so 125000 ms is
                    // sent as 125.
                    Helper.recordMediaPlayEvent(getApplicationContext(), nugget.getKey(), (int) (player.getDuration() / 1000));
                    String duration = String.format("%02d:%02d", minutes, seconds);
                    // The seek bar's range is getDuration(), and PlaybackProgressTask sets its progress from
                    // getCurrentPosition(), so both are on the same scale.
                    seekBar.setMax((int) player.getDuration());
                    durationView.setText(duration);
                    showPauseButton();
                    // When the two values match in hundreds, the cache is cleared and seekTo(0L) runs
                    // before setPlayWhenReady(true).
                    if ((int) player.getCurrentPosition() / 100 == player.getDuration() / 100) {
                        clearCache(MediaNuggetActivity.this);
                        player.seekTo(0L);
                    }
                    player.setPlayWhenReady(true);
                }
            }
        });

        // Pausing shows the play button, stops playback and records a pause event that carries the
        // total duration in seconds.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlayButton();
                player.setPlayWhenReady(false);
                Helper.recordMediaPauseEvent(getApplicationContext(), nugget.getKey(), (int) (player.getDuration() / 1000));
            }
        });

        // The first tick comes after 100 ms. Each tick schedules the next through progressHandler.
        progressHandler.postDelayed(progressRunnable, 100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The tick task's setProgress calls report fromUser as
                // false, so they do not loop back into seekTo.
                if (player != null && fromUser) {
                    player.seekTo((long) progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb at 3000 ms or later records consumption, the same threshold
                // the tick task uses. A release at 2999 ms gives 29 and records nothing yet.
                // Playlist mode records only on the last position, against the playlist nugget.
                if (isConsumptionPending) {
                    if ((int) player.getCurrentPosition() / 100 >= 30) {
                        if (isFromPlaylist) {
                            if (playlistPosition == playlistCount - 1 && playlistNugget != null) {
                                Helper.recordConsumptionEvent(getApplicationContext(), playlistNugget);
                            }
                        } else {
                            Helper.recordConsumptionEvent(getApplicationContext(), nugget);
                        }
                        isConsumptionPending = false;
                    }

                }
            }
        });
    }

    // Handles the image side of offline saving. If image rows exist for the key, each saved file
    // is deleted and the rows removed. If not, one ImageDownloadTask starts per image for AI and
    // IMGTXT, or one for the thumbnail for TXT and AUD. VID starts no image download.
    public void toggleOfflineDownload() {
        if (mediaDbHelper.hasImages(nugget.getKey())) {
            downloadButton.setImageResource(R.drawable.save_inactive);
            for (String url : mediaDbHelper.getImageUrls(nugget.getKey())) {
                File fileToDelete = new File(url);
                if (fileToDelete.exists()) {
                    fileToDelete.delete();
                }
            }
            mediaDbHelper.deleteImages(nugget.getKey());
        } else {
            if (extras.getString("type").equals("AI")) {
                for (ImageItem imageItem : nugget.getPayload().getImages()) {
                    new ImageDownloadTask(this).execute(imageItem.getUrl());
                }
            } else if (extras.getString("type").equals("IMGTXT")) {
                for (ImageItem imageItem : nugget.getPayload().getImages()) {
                    new ImageDownloadTask(this).execute(imageItem.getUrl());
                }
            } else if (extras.getString("type").equals("TXT") || extras.getString("type").equals("AUD")) {
                String progressiveThumb = nugget.getThumbnail();
                progressiveThumb.equals("");
                new ImageDownloadTask(this).execute(progressiveThumb);
            }
        }
    }

    // Handles the media side. With no row for mediaUrl, an AudioDownloadTask starts. With a row,
    // the file is deleted only if its canonical path lies inside mediaDir. Only when that delete
    // succeeds are the row removed and the shown count lowered by one, never below 0.
    public void removeOfflineFile() {
        if (!mediaDbHelper.hasMedia(mediaUrl)) {
            new AudioDownloadTask(this).execute();
        } else {
            File mediaFile = new File(mediaDir, mediaFileName);
            boolean delete = isInsideFolder(new File(mediaDir), mediaFile) && mediaFile.delete();
            if (mediaDbHelper.hasMedia(mediaUrl) && delete) {
                mediaDbHelper.deleteMedia(mediaUrl);
                downloadButton.setImageResource(R.drawable.save_inactive);
                ((TextView) findViewById(R.id.downloadCount)).setText(nugget.getSavedOfflineCount() > 0 ? String.valueOf(nugget.getSavedOfflineCount() - 1) : "0");
            }
        }
    }

    // Compares canonical paths, so ".." segments and symlinks are resolved first. The trailing
    // separator stops a sibling with a shared prefix from matching: with base /a/media,
    // /a/media2/x fails and /a/media/x passes. An IOException counts as outside.
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // The server count is adjusted from the state before any change: it goes down if media or
    // images are saved and up otherwise. Then the image side and the media side are toggled, in
    // that order.
    public void toggleOffline() {

        if (mediaDbHelper.hasMedia(mediaUrl) || mediaDbHelper.hasImages(nugget.getKey())) {
            Helper.decrementSavedOfflineCount(getApplicationContext(), nugget.getKey());
        } else {
            Helper.incrementSavedOfflineCount(getApplicationContext(), nugget.getKey());
        }

        toggleOfflineDownload();
        removeOfflineFile();
    }

    // Downloads mediaUrl to mediaDir/mediaFileName. onPreExecute sets the row and the active icon
    // before any bytes arrive, and onPostExecute rolls both back if the download failed. It holds
    // the activity weakly, so the task does not keep a finished screen alive.
    private static class AudioDownloadTask extends AsyncTask<String, Integer, String> {

        private WeakReference<MediaNuggetActivity> activityRef;

        private boolean downloadFailed;

        public AudioDownloadTask(MediaNuggetActivity mediaNuggetActivity) {
            activityRef = new WeakReference<MediaNuggetActivity>(mediaNuggetActivity);
        }

        @Override
        protected void onPreExecute() {
            activityRef.get().downloadButton.setImageResource(R.drawable.save_active);
            // The row is written before the download starts, and onPostExecute removes it again if
            // the download fails.
            activityRef.get().mediaDbHelper.insertMedia(activityRef.get().mediaUrl, activityRef.get().nugget.getKey(), activityRef.get().mediaDir + File.separator + activityRef.get().mediaFileName);
            ((TextView) activityRef.get().findViewById(R.id.downloadCount)).setText(String.valueOf(activityRef.get().nugget.getSavedOfflineCount() + 1));
        }

        @Override
        protected String doInBackground(String... url) {

            try {
                int count;
                URL downloadUrl = new URL(activityRef.get().mediaUrl);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(downloadUrl.openConnection());
                connection.connect();
                // getContentLength is -1 when the server sends no length. A length of 0 makes the
                // progress division throw, which the catch turns into a failed download.
                int lengthOfFile = connection.getContentLength();
                File mediaFolder = new File(activityRef.get().mediaDir);

                if (mediaFolder.exists() || mediaFolder.mkdirs()) {
                    File mediaFile = new File(mediaFolder, activityRef.get().mediaFileName);
                    // The file name comes from nugget data, so the path is checked to stay inside
                    // mediaFolder before anything is written. Otherwise the IOException marks the
                    // download as failed.
                    if (!isInsideFolder(mediaFolder, mediaFile)) {
                        throw new IOException("Invalid media file name");
                    }
                    // The body is read through a second stream on the same URL. The first
                    // connection only supplies the length.
                    InputStream inputStream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(downloadUrl));
                    try {
                        OutputStream outputStream = new FileOutputStream(mediaFile);
                        try {
                            byte data[] = new byte[1024];

                            // Progress is total × 100 / length in long arithmetic, so 512 of 2048
                            // bytes gives 25, and large files do not overflow before the division.
                            long total = 0;

                            while ((count = inputStream.read(data)) != -1) {
                                total += count;
                                // publishing the progress....
                                publishProgress((int) ((total * 100) / lengthOfFile));
                                outputStream.write(data, 0, count);
                            }

                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                downloadFailed = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            MediaNuggetActivity activity = activityRef.get();
            // A nugget without media (TXT, IMGTXT) keeps its row: it is what lists it as saved.
            if (downloadFailed && activity != null && !TextUtils.isEmpty(activity.mediaUrl)) {
                activity.mediaDbHelper.deleteMedia(activity.mediaUrl);
                activity.downloadButton.setImageResource(R.drawable.save_inactive);
            }
        }
    }

    // Downloads one URL to a randomly numbered file named key_Nimg.jpg in mediaDir, then records
    // its path against the nugget key. There is no failure flag: onPostExecute sets the active
    // icon, and inserts a row whenever a path was chosen.
    private static class ImageDownloadTask extends AsyncTask<String, Integer, String> {

        private WeakReference<MediaNuggetActivity> activityRef;

        private String imagePath;

        public ImageDownloadTask(MediaNuggetActivity mediaNuggetActivity) {
            activityRef = new WeakReference<MediaNuggetActivity>(mediaNuggetActivity);
        }

        @Override
        protected String doInBackground(String... url) {

            try {
                int count;
                // Each task handles only the first URL passed to execute, and
                // toggleOfflineDownload starts one task per image.
                URL downloadUrl = new URL(url[0]);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(downloadUrl.openConnection());
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                File mediaFolder = new File(activityRef.get().mediaDir);
                if (mediaFolder.exists() || mediaFolder.mkdirs()) {
                    Random random = new Random();
                    // The random index is kept in this task, and onImageDownloadFinished records
                    // the path of the file written here. Indices whose file already exists are
                    // passed over for the next free one.
                    int index = random.nextInt(100);
                    File mediaFile = new File(mediaFolder, activityRef.get().nugget.getKey() + "_" + String.valueOf(index) + "img.jpg");
                    // Tries up to 100 indices starting from the random one and wraps at 100, so
                    // from 98 it tries 99, then 0, then 1. If all 100 names exist, the last one
                    // tried is overwritten.
                    for (int i = 1; i < 100 && mediaFile.exists(); i++) {
                        index = (index + 1) % 100;
                        mediaFile = new File(mediaFolder, activityRef.get().nugget.getKey() + "_" + String.valueOf(index) + "img.jpg");
                    }
                    imagePath = activityRef.get().mediaDir + File.separator + mediaFile.getName();
                    InputStream inputStream = new BufferedInputStream(FirebasePerfUrlConnection.openStream(downloadUrl));
                    OutputStream outputStream = new FileOutputStream(mediaFile);

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = inputStream.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress((int) ((total * 100) / lengthOfFile));
                        outputStream.write(data, 0, count);
                    }

                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            onImageDownloadFinished(file_url);
        }

        protected void onImageDownloadFinished(String result) {
            activityRef.get().downloadButton.setImageResource(R.drawable.save_active);
            if (imagePath != null) {
                activityRef.get().mediaDbHelper.insertImage(activityRef.get().nugget.getKey(), imagePath);
            }
        }
    }

    // Renders the raw notes in a WebView with newlines turned into br tags, so plain-text line
    // breaks survive as HTML. Hotword placeholders are not replaced here. If the pause button is
    // visible, playback is paused and the play button shown.
    void showNotesDialog() {
        final Dialog dialog = new Dialog(MediaNuggetActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.activity_notes);
        final TextView notesTitle = (TextView) dialog.findViewById(R.id.title);
        final WebView notesWebView = (WebView) dialog.findViewById(R.id.notes);
        notesTitle.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_REGULAR));
        notesTitle.setText(nugget.getName());
        notesWebView.loadDataWithBaseURL(null, nugget.getNotes().replace("\n", "<br>"), "text/html", "utf-8", null);
        dialog.show();
        if (pauseButton.getVisibility() == View.VISIBLE) {
            showPlayButton();
            player.setPlayWhenReady(false);
        }
    }

    // A thumbnail string equal to "" falls back to Helper.setImageFromDrawable.
    public void loadThumbnail() {
        final String tag = nugget.getThumbnail();
        if (!tag.equals("")) {
            Helper.setProgressiveImageFitCenter(thumbnailView, tag);
        } else {
            Helper.setImageFromDrawable(thumbnailView);
        }
    }

    // Dispatches by view id for every view that registered this activity as its click listener.
    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.downloadView) {
            // On API 23 and later without the storage permission, a notice is shown whose OK
            // button cancels it and then goes on with toggleOffline. Older versions and granted
            // permission go straight to toggleOffline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder mBuilder;
                    mBuilder = new AlertDialog.Builder(MediaNuggetActivity.this);
                    mBuilder.setCancelable(false);
                    mBuilder.setMessage("Some features of KnowNuggets won\u2019t work. Change it in app settings.");
                    mBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(16)
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDialog.cancel();
                            toggleOffline();
                        }
                    });
                    alertDialog = mBuilder.create();
                    alertDialog.show();
                } else {
                    toggleOffline();
                }
            } else {
                toggleOffline();
            }
        } else if (view.getId() == R.id.commentButton) {
            showCommentDialog();
        } else if (view.getId() == R.id.notesArea) {
            showNotesDialog();
        } else if (view.getId() == R.id.likeArea) {
            Helper.likeButtonListener(MediaNuggetActivity.this, likeThumb, likeNumberView, nugget);
        } else if (view.getId() == R.id.favArea) {
            // The area is disabled until addBookmark or removeBookmark succeeds, so repeated taps
            // do not send overlapping requests.
            favArea.setEnabled(false);
            if (!isBookmarked) {
                addBookmark();
            } else {
                removeBookmark();
            }
        }

    }

    // Only the first result is examined: 0 refreshes the save icon, and any other value shows the
    // settings notice. An empty results array throws on index 0.
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults[0] == 0) {
            Log.v("KN", "Permission: " + permissions[0]
                    + "was " + grantResults[0]);
            updateSaveButton();
        } else {
            AlertDialog.Builder mBuilder;
            mBuilder = new AlertDialog.Builder(MediaNuggetActivity.this);
            mBuilder.setCancelable(false);
            mBuilder.setMessage("Some features of KnowNuggets won\u2019t work. Change it in app settings.");
            mBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(16)
                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialog.cancel();
                }
            });
            alertDialog = mBuilder.create();
            alertDialog.show();

        }

    }

    // The toolbar's home arrow behaves like back, including the stop event and the release of the
    // player.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // One tick of the progress loop, run on the main thread. It records consumption after 3
    // seconds, updates the elapsed time and the seek bar, and at the end of the media pauses and
    // records consumption if still pending. The finally block always schedules the next tick, so
    // the loop keeps going while paused. Once the weak reference clears, run returns before
    // scheduling and the loop ends.
    private static final class PlaybackProgressTask implements Runnable {

        private WeakReference<MediaNuggetActivity> activityRef;

        public PlaybackProgressTask(MediaNuggetActivity mediaNuggetActivity) {
            activityRef = new WeakReference<MediaNuggetActivity>(mediaNuggetActivity);
        }

        @Override
        public void run() {
            MediaNuggetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            try {
                if (activity.player != null) {
                    if (activity.seekBar != null) {
                        if (activity.player.getPlayWhenReady()) {

                            // t is the int-cast value of getCurrentPosition() divided by 100, so 3050 gives 30. The
                            // consumption threshold of 30 is reached once getCurrentPosition() reaches 3000.
                            int t = (int) activity.player.getCurrentPosition() / 100;

                            // The exact-30 check and the 30-or-more check have the same effect.
                            // The second catches ticks that jump past 30, for example after a seek
                            // from 2000 to 5000 ms.
                            if (activity.isConsumptionPending) {
                                if (t == 30) {
                                    if (activity.isFromPlaylist) {
                                        if (activity.playlistPosition == activity.playlistCount - 1 && activity.playlistNugget != null) {
                                            Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.playlistNugget);
                                        }
                                    } else {
                                        Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.nugget);
                                    }
                                    activity.isConsumptionPending = false;
                                }
                                if (t >= 30 && activity.isConsumptionPending) {
                                    if (activity.isFromPlaylist) {
                                        if (activity.playlistPosition == activity.playlistCount - 1 && activity.playlistNugget != null) {
                                            Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.playlistNugget);
                                        }
                                    } else {
                                        Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.nugget);
                                    }
                                    activity.isConsumptionPending = false;
                                }

                            }

                            // Elapsed time uses the same split as the play button, so 65400 ms
                            // shows 01:05.
                            long minutes = (activity.player.getCurrentPosition() / 1000 % 3600 / 60);
                            long seconds = (activity.player.getCurrentPosition() / 1000) % 60;

                            if (seconds > 0) {

                                String duration = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                                activity.initDurationView.setText(duration);

                            } else {
                                activity.initDurationView.setText("00:00");
                            }
                            // Progress is in milliseconds, matching the seek bar's maximum of
                            // getDuration().
                            activity.seekBar.setProgress((int) activity.player.getCurrentPosition());

                            activity.showPauseButton();

                            // The end is detected when position and duration agree in hundreds of
                            // milliseconds: 59950 and 59990 both give 599. Playback is then
                            // paused, the play button shown and consumption recorded if still
                            // pending. A later play tap sees the same match and seeks to 0.
                            if ((int) activity.player.getCurrentPosition() / 100 == activity.player.getDuration() / 100) {
                                activity.showPlayButton();
                                activity.player.setPlayWhenReady(false);
                                if (activity.isConsumptionPending) {
                                    if (activity.isFromPlaylist) {
                                        if (activity.playlistPosition == activity.playlistCount - 1 && activity.playlistNugget != null) {
                                            Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.playlistNugget);
                                        }
                                    } else {
                                        Helper.recordConsumptionEvent(activity.getApplicationContext(), activity.nugget);
                                    }
                                    activity.isConsumptionPending = false;
                                }

                            }
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                // Message 1 reaches PlaybackHandler.handleMessage, which posts this runnable again
                // 100 ms later and closes the loop.
                activity.progressHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
    }

    // Turns each tick message into a post of progressRunnable and holds the activity weakly. It is
    // created while the activity is constructed on the main thread, so its no-argument Handler
    // constructor binds it to the main looper.
    private static final class PlaybackHandler extends Handler {

        private WeakReference<MediaNuggetActivity> activityRef;

        public PlaybackHandler(MediaNuggetActivity mediaNuggetActivity) {
            activityRef = new WeakReference<MediaNuggetActivity>(mediaNuggetActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MediaNuggetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            this.post(activity.progressRunnable);
        }
    }


    // Both are created with the activity and reused for its lifetime. The task reads player,
    // seekBar and the playlist fields directly from the activity.
    private final PlaybackHandler progressHandler = new PlaybackHandler(this);
    private final PlaybackProgressTask progressRunnable = new PlaybackProgressTask(this);

    @Override
    protected void onStop() {
        super.onStop();
        // Removes a pending post of progressRunnable and the queued tick message when the
        // activity leaves the screen. onRestart starts the loop again.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.removeMessages(1);
    }

    // Restarts the tick loop only for media types, the only ones where dataSourceFactory was set.
    @Override
    protected void onRestart() {
        super.onRestart();
        if (dataSourceFactory != null) {
            progressHandler.postDelayed(progressRunnable, 100);
        }
    }

    LinearLayout playerTypeView;
    ImageView playIcon;
    ImageView pauseIcon;

    // Only stops playback; the tick loop keeps running until onStop.
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    // Unregisters the receiver from onCreate and releases the player if back has not already done
    // so. When the SDK allows caching, the whole cache directory is cleared.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    // The duration label starts from the payload's stated length, formatted by
    // TimeAgo.getDuration. The first play tap replaces it with the player's own duration.
    public void setupVideoView() {
        seekBar.setPadding(0, 0, 0, 0);
        durationView.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_LIGHT));
        initDurationView.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_LIGHT));
        durationView.setText(TimeAgo.getDuration(nugget.getPayload().getVideo().get(0).getLength()));
    }

    // Same as the video setup, plus a blue progress drawable, with the length taken from the first
    // audio entry.
    public void setupAudioView() {
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.seekbar_progress_blue));
        durationView.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_LIGHT));
        initDurationView.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_LIGHT));
        durationView.setText(TimeAgo.getDuration(nugget.getPayload().getAudio().get(0).getLength()));
    }

    // -1 until onCreate sets it to 0 or 1 from the isFav extra.
    int favState = -1;
    private boolean isBookmarked;

    // With favState 1 the active icon shows without asking the server; otherwise
    // Helper.isBookmarked decides. The count shown is the nugget's bookmark count, raised by one
    // only when the server says bookmarked while the count is still 0, so 0 shows 1.
    public void setupBookmark() {
        favArea.setOnClickListener(this);
        bookmarkCountTextView.setText(String.valueOf(nugget.getBookmarkCount()));
        if (favState == 1) {
            favButton.setImageResource(R.drawable.bookmark_active);
        } else {
            Helper.isBookmarked(MediaNuggetActivity.this, nugget).continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(bolts.Task<Boolean> task) {
                    if (task.isCancelled()) {
                        Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT)
                                .show();
                    } else if (!task.isFaulted()) {
                        if (task.getResult()) {
                            isBookmarked = true;
                            if (nugget.getBookmarkCount() == 0) {
                                bookmarkCountTextView.setText(String.valueOf(nugget.getBookmarkCount() + 1));
                            }
                            favButton.setImageResource(R.drawable.bookmark_active);
                        } else {
                            isBookmarked = false;
                            bookmarkCountTextView.setText(String.valueOf(nugget.getBookmarkCount()));
                            favButton.setImageResource(R.drawable.bookmark_inactive);

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            });
        }
    }

    // On success the shown count becomes the nugget's stored count plus one, so a stored 4 shows
    // 5. The base is the nugget, not the screen text, so another add after a remove shows 5 again.
    public void addBookmark() {
        Helper.addBookmark(MediaNuggetActivity.this, nugget).continueWith(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
            @Override
            public Object then(bolts.Task<com.google.firebase.database.DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT)
                            .show();
                } else if (!task.isFaulted()) {
                    isBookmarked = true;
                    if (nugget.getBookmarkCount() >= 0) {
                        bookmarkCountTextView.setText(String.valueOf(nugget.getBookmarkCount() + 1));
                    }
                    favButton.setImageResource(R.drawable.bookmark_active);
                    favArea.setEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });

    }

    // On success the count shown is the text on screen minus one, or "0" when that text
    // parses to 0 or less. The text must hold an integer for parseInt.
    public void removeBookmark() {
        Helper.removeBookmark(MediaNuggetActivity.this, nugget).continueWith(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
            @Override
            public Object then(bolts.Task<com.google.firebase.database.DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT)
                            .show();
                } else if (!task.isFaulted()) {
                    isBookmarked = false;
                    bookmarkCountTextView.setText(Integer.parseInt(bookmarkCountTextView.getText().toString()) > 0 ?
                            String.valueOf(Integer.parseInt(bookmarkCountTextView.getText().toString()) - 1) : "0");
                    favButton.setImageResource(R.drawable.bookmark_inactive);
                    favArea.setEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });
    }

    // Asks for related nuggets for this one and, on success, binds the first three (or fewer) to cards 0–2.
    // With an empty result the related section is hidden and needSpaceView fills the gap instead.
    public void loadRelatedNuggets() {
        Helper.getRelatedNuggets(MediaNuggetActivity.this, nugget.getKey())
                .continueWith(new Continuation<List<FeedListItem>, Object>() {
                    @Override
                    public Object then(bolts.Task<List<FeedListItem>> task) {
                        if (task.isCancelled()) {
                            Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (!task.isFaulted()) {
                            // Both branches give controlView the same full-width, wrap-content
                            // layout. Only the visibility of the related section and needSpaceView
                            // differs.
                            if (task.getResult().size() > 0) {
                                relatedLoadingView.setVisibility(View.GONE);
                                relatedView.setVisibility(View.VISIBLE);
                                controlView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                needSpaceView.setVisibility(View.GONE);
                            } else {
                                relatedView.setVisibility(View.GONE);
                                controlView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                needSpaceView.setVisibility(View.VISIBLE);
                            }

                            int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
                            relatedBar.setVisibility(View.GONE);

                            ArrayList<FeedListItem> itemList = new ArrayList<>();
                            List<FeedListItem> items = task.getResult();
                            relatedItems.clear();
                            // Each of the first three results is copied into a new FeedListItem
                            // with the same nugget and author before binding. Cards past the
                            // result count are not touched.
                            for (int f = 0; f < 3 && f < items.size(); f++) {
                                Nugget n = items.get(f).getNugget();
                                User user = items.get(f).getAuthor();
                                relatedItems.add(new FeedListItem(n, user, true, false, false, 0L));
                                bindRelatedItem(relatedItems.get(f), f);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        return null;
                    }
                });
    }

    // A null or empty author name leaves the subtitle with whatever text the layout gave it.
    public void setupTitleAndAuthor() {
        playbackTitleView.setText(nugget.getName());
        playbackTitleView.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_REGULAR));
        playbackTitleView.setEllipsize(TextUtils.TruncateAt.END);
        if (nugget.getAuthorName() != null && !nugget.getAuthorName().isEmpty()) {
            playbackSubtitleView.setText(nugget.getAuthorName());
        }
        playbackSubtitleView.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_LIGHT));
        playbackTimestampView.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_LIGHT));
        playbackTimestampView.setTextColor(getResources().getColor(R.color.colorOtherText));
        playbackTimestampView.setText(TimeAgo.getTimeAgo(nugget.getCreatedAt()));
    }

    // -1 until onCreate sets it to 0 or 1 from the isLiked extra.
    int likeState = -1;

    // The thumb is set active from the isLiked state first, then Helper.initLikeButtonV2 receives
    // the same views. Taps go through onClick to Helper.likeButtonListener.
    public void setupLikes() {
        likeNumberView.setText(Long.toString(Math.round(nugget.getLikes())));
        likeNumberView.setTypeface(Typefaces.get(MediaNuggetActivity.this, Config.FONT_LIGHT));
        if (likeState == 1) {
            likeThumb.setImageResource(R.drawable.like_active);
        }
        Helper.initLikeButtonV2(MediaNuggetActivity.this, likeThumb, likeNumberView, nugget);
        likeArea.setOnClickListener(this);
    }

    // Newest first: a larger createdAt sorts earlier, so times 100, 300 and 200 become 300, 200,
    // 100. Collections.sort is stable, so equal times keep their order.
    public void sortComments() {
        Collections.sort(comments, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((CommentListItem) o1, (CommentListItem) o2);
            }

            public int compareItems(CommentListItem doc1, CommentListItem doc2) {

                return doc1.getComment().getCreatedAt() == doc2.getComment().getCreatedAt() ? 0 :
                        (doc1.getComment().getCreatedAt() < doc2.getComment().getCreatedAt()) ? 1 : -1;

            }
        });
    }

    // The list is cleared at once, then the first 10 comments are fetched from a start of 0,
    // followed by the users who wrote them. The items built from both are sorted and set on
    // commentsList through a new adapter. A page that builds fewer than 10 items marks the end.
    public void loadComments() {
        comments.clear();
        Helper.getComments(MediaNuggetActivity.this, nugget.getKey(), 10, 0L).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(bolts.Task<ArrayList<Comment>> task) {
                final ArrayList<Comment> comments = task.getResult();
                Helper.getCommentedUsers(getApplicationContext(), comments).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(bolts.Task<List<User>> task) {
                        ArrayList<User> mUsers = (ArrayList<User>) task.getResult();
                        if (Helper.getCommentListItems(comments, mUsers).size() < 10) {
                            commentsEnd = true;
                        }
                        for (CommentListItem item : Helper.getCommentListItems(comments, mUsers)) {
                            MediaNuggetActivity.this.comments.add(item);
                        }
                        commentsAdapter = new CommentAdapter(MediaNuggetActivity.this, 0, MediaNuggetActivity.this.comments);
                        sortComments();
                        commentsList.setAdapter(commentsAdapter);
                        return null;
                    }
                });
                return null;
            }
        });
    }

    // Asks for 10 more from the createdAt of the last, oldest comment shown, so at least one
    // comment must already be listed. The merged list is sorted again and the adapter from
    // loadComments is notified, so that adapter must already exist.
    public void loadMoreComments() {
        Helper.getComments(MediaNuggetActivity.this, nugget.getKey(), 10, comments.get(comments.size() - 1).getComment().getCreatedAt())
                .onSuccess(new Continuation<ArrayList<Comment>, Object>() {
                    @Override
                    public Object then(bolts.Task<ArrayList<Comment>> task) {
                        final ArrayList<Comment> comments = task.getResult();
                        for (int i = 0; i < comments.size(); i++) {
                            // Results sharing the last shown comment's createdAt are dropped so
                            // the comment used as the page start is not added twice.
                            if (comments.get(i).getCreatedAt() == MediaNuggetActivity.this.comments
                                    .get(MediaNuggetActivity.this.comments.size() - 1)
                                    .getComment().getCreatedAt()) {
                                comments.remove(i);
                            }
                        }
                        Helper.getCommentedUsers(getApplicationContext(), comments).onSuccess(new Continuation<List<User>, Object>() {
                            @Override
                            public Object then(bolts.Task<List<User>> task) {
                                ArrayList<User> mUsers = (ArrayList<User>) task.getResult();
                                if (Helper.getCommentListItems(comments, mUsers).size() < 10) {
                                    commentsEnd = true;
                                }
                                for (CommentListItem item : Helper.getCommentListItems(comments, mUsers)) {
                                    MediaNuggetActivity.this.comments.add(item);
                                }
                                sortComments();
                                commentsAdapter.notifyDataSetChanged();
                                return null;
                            }
                        });
                        return null;
                    }
                });
    }

    // Filled from the Pos and Count extras, and 0 when those are absent.
    int playlistPosition, playlistCount;
    private TextView currentPageView;
    private TextView playlistTitleView;

    // Only VID nuggets outside a playlist react to rotation. Audio types, playlists and nuggets
    // with no type return early.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isFromPlaylist || nugget == null || nugget.getType() == null || nugget.getType().isEmpty()
                || nugget.getType().equalsIgnoreCase("audio-only") || nugget.getType().equalsIgnoreCase("image-audio")) {
            return;
        }
        int orientation = newConfig.orientation;
        // Portrait gives the video a height of 0.625 × screen width, so a 1080 px wide screen
        // gives 675 px, and shows the details below with the custom controls. Landscape fills the
        // screen, switches to the player's own controller and hides the details.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoView.requestFocus();
            videoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.625)));
            playerView.setUseController(false);
            otherView.setVisibility(View.VISIBLE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerView.setUseController(true);
            otherView.setVisibility(View.GONE);
        }
    }

}
