/*
 * Shows one nugget whose content is a YouTube video, played in an embedded chromeless player that
 * is driven by the screen's own play and pause buttons and seek bar, alongside the nugget's title,
 * likes, bookmarks, comments, notes and up to three related nuggets. onCreate reads the nugget,
 * author and playlist extras, binds the views, starts the asynchronous Helper tasks (related
 * items, bookmark state, hotwords), initializes the player, and starts a 100 ms timer that keeps
 * the seek bar and elapsed-time label in step with playback. The videoPlayer field stays null
 * until initialization succeeds, so most handlers check it first. The consumptionPending flag is
 * shared by the timer, the seek bar and the end-of-video checks, so at most one consumption event
 * is recorded per activity instance. The comments list is shared by the first-page and next-page
 * loaders behind the comment dialog.
 */
package com.renrirel.knownuggetssdk;

import bolts.Continuation;
import bolts.Task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.renrirel.knownuggetssdk.adapters.CommentAdapter;
import com.renrirel.knownuggetssdk.adapters.FeedListAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Comment;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.PlaylistResponse;
import com.renrirel.knownuggetssdk.modelClasses.HotwordCollection;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;
import com.renrirel.knownuggetssdk.views.nugget.NuggetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gujun.android.taggroup.TagGroup;

/**
 * Registered as the player's state-change listener once initPlayer succeeds; of the listener
 * callbacks, only onBuffering and onVideoEnded do any work.
 */
public class YTMediaActivity extends YouTubeBaseActivity implements YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener{

    RecyclerView recyclerView;
    FeedListAdapter feedListAdapter;
    /**
     * Holds at most three related items, refilled on each related-nugget load; the same list backs
     * feedListAdapter.
     */
    public List<FeedListItem> feedItems;
    public PlaylistResponse feedProvider;
    NuggetView nuggetView;

    /**
     * The three fixed related-nugget cards in the layout; setupFeedItem makes a card visible only
     * when an item is placed in it.
     */
    View feed1;
    View feed2;
    View feed3;
    public RelativeLayout relatedArea;
    public TextView relatedHeader;
    public RelativeLayout favArea;

    /**
     * These card views are reassigned by setupFeedItem to the children of whichever card it fills
     * last, so they never keep pointing at one card; tagContainer and greenTags start out bound to
     * the main layout in onCreate, and setupLikeArea also assigns commentCountView.
     */
    TextView nuggetTitleView;    //nugget title
    TextView authorNameView;    //nugget author
    SimpleDraweeView feedImageView;    //nugget image
    RelativeLayout typeContainer;
    ImageView typeIcon;
    TextView timestampView;
    TagGroup greenTags;
    TagGroup yellowTags;
    TagGroup blueTags;
    TagGroup purpleTags;
    LinearLayout tagContainer;
    TextView likeCountView;
    TextView commentCountView;
    public  YouTubePlayerView player;
    private TextView playlistTitleView;
    private TextView currentPageView;

    TextView cardBookmarkCountView;
    TextView downloadCountView;
    TextView wordCountView;
    Toolbar toolbar;
    ScrollView mainScroll;
    public TextView internetAlert;

    /**
     * Read from the "Count" and "Pos" extras; the position is zero-based, so the last item has
     * position playlistCount - 1.
     */
    int playlistCount;
    int playlistPosition;

    private View relatedLoadingView;
    private LinearLayout controlView;
    private LinearLayout videoView;
    private LinearLayout otherView;
    private CommentAdapter commentAdapter;
    private Bundle extras;
    /**
     * Created in onCreate, ticks every 100 ms and is cancelled in onDestroy.
     */
    private Timer progressTimer;
    private TextView notesView;

    /**
     * Set from the "is_from_playlist" extra; it decides whether the footer is shown and which
     * nugget a consumption event is recorded for.
     */
    boolean fromPlaylist;
    private LinearLayout footer;
    private TextView previousButton;
    private TextView nextButton;

    public Nugget nugget;
    public Nugget playlistNugget;
    public User author;
    public SeekBar seekBar;
    public TextView durationView;
    public TextView initDurationView;
    public TextView playbackTitleView;
    public TextView playbackSubtitleView;
    public TextView playbackTimestampView;
    public ImageView likeThumb;
    public TextView likeNumberView;
    public TextView bookmarkCountView;
    public RelativeLayout likeArea;
    public ImageView playButton;
    public ImageView pauseButton;
    public ProgressBar relatedProgress;
    public RelativeLayout notesArea;
    public ImageView commentButton;
    public RelativeLayout commentsArea;
    public ListView commentsList;
    /**
     * Null until onInitializationSuccess stores a fresh player; code that can run before then
     * checks for null.
     */
    public YouTubePlayer videoPlayer;
    public ImageView favButton;
    /**
     * Comments shown in the dialog; loadComments clears and refills it, and loadMoreComments
     * appends to it. It is kept sorted newest first, so its last element is the oldest and
     * supplies the paging cursor.
     */
    private ArrayList<CommentListItem> comments = new ArrayList<>();
    /**
     * Set when a page yields fewer than 10 items, stopping scroll-triggered loads; reset each time
     * the dialog opens.
     */
    boolean noMoreComments = false;
    public int lastPosition = 0;

    /**
     * Stays true until a consumption event path runs once; every such path clears it, even in
     * playlist mode when it records nothing for the current item.
     */
    boolean consumptionPending = true;
    /**
     * Cached bookmark state that the favArea click uses to choose between adding and removing; it
     * is updated by the isBookmarked result and by successful add or remove calls.
     */
    public Boolean bookmarked = false;
    public ArrayList<FeedItem> relatedItems = new ArrayList<>();
    public String fontName = Config.FONT_LIGHT;

    /**
     * True when the extras carry "Count"; onBackPressed then also finishes the playlist activity.
     */
    boolean playlistMode = false;
    boolean buffering = false;

    /**
     * Time of the last accepted send click, taken from elapsedRealtime, which counts from boot and
     * ignores wall-clock changes.
     */
    private long lastClickTime = 0;
    /**
     * Total length as "mm:ss" from the last play press; onVideoEnded shows it in the elapsed label
     * so the label reads full at the end.
     */
    private String lastDurationText = "";
    private long durationMillis = 0;

    /**
     * Registered in onCreate for the app-defined "INTERNET_AVAILABLE" action and unregistered in
     * onDestroy.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            // When offline the alert is shown; when online, the alert is changed only if it is
            // currently showing.
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
            if (!isNetworkConnected) {
                internetAlert.setVisibility(View.VISIBLE);
            }
            else {
                // The success state is shown only when an offline alert was visible, so a
                // connected broadcast with no alert on screen changes nothing.
                if (internetAlert.getVisibility() == View.VISIBLE) {
                    internetAlert.setText("Connected successfully");
                    internetAlert.setBackgroundColor(getResources().getColor(R.color.colorGreen));

                    // A background thread waits three seconds, then the UI thread puts back the
                    // offline text and colour and hides the alert, so it is ready for the next
                    // disconnect.
                    new Thread() {
                        @Override
                        public void run() {
                            // An interrupted sleep is ignored, and the reset still runs right
                            // away.
                            try { Thread.sleep(3000); } catch (InterruptedException e) { }

                            // View changes must run on the UI thread, so the reset is posted there
                            // from the sleeping thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    internetAlert.setText("Could not connect to the Internet");
                                    internetAlert.setBackgroundColor(getResources().getColor(R.color.colorSnackBar));
                                    internetAlert.setVisibility(View.GONE);
                                }
                            });
                        }
                    }.start();
                }
            }
        }
    };

    /**
     * Fills one related card with the item's image, title, author, age, counts, tags and type
     * badge; loadRelatedNuggets calls it only with positions 0 to 2. With any other position no
     * card is rebound, and the fields written are those of the card filled last.
     */
    void setupFeedItem (final FeedListItem item, int position) {
        // Positions 0 to 2 map to the three fixed related cards. The shared view fields are rebound
        // to the chosen card's children before being filled, so after the call they point at that
        // card.
        if (position==0) {  /* FEED 1 */
            feed1.setVisibility(View.VISIBLE);

            typeContainer = (RelativeLayout) feed1.findViewById(R.id.typeContainer);
            tagContainer = (LinearLayout) feed1.findViewById(R.id.container3);
            greenTags = (TagGroup) feed1.findViewById(R.id.tags_green);
            yellowTags = (TagGroup) feed1.findViewById(R.id.tags_yellow);
            blueTags = (TagGroup) feed1.findViewById(R.id.tags_blue);
            purpleTags = (TagGroup) feed1.findViewById(R.id.tags_purple);
            nuggetTitleView = (TextView) feed1.findViewById(R.id.nuggetTitle);
            authorNameView = (TextView) feed1.findViewById(R.id.authorName);
            feedImageView = (SimpleDraweeView) feed1.findViewById(R.id.imageView);
            typeIcon = (ImageView) feed1.findViewById(R.id.typeIcon);
            timestampView = (TextView) feed1.findViewById(R.id.timestamp);
            likeCountView = (TextView) feed1.findViewById(R.id.likeCount);
            commentCountView = (TextView) feed1.findViewById(R.id.commentCount);
            cardBookmarkCountView = (TextView) feed1.findViewById(R.id.bookmarkCount);
            downloadCountView = (TextView) feed1.findViewById(R.id.downloadCount);

            // A click logs an open event with the source "Related", opens that nugget through
            // Helper.goToNugget and finishes this screen; setting the listener again replaces the
            // one from a previous fill.
            feed1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.recordNuggetOpenEvent(getApplicationContext(), item.getNugget().getKey(), "Related");
                    Nugget n = item.getNugget();
                    User u = item.getAuthor();
                    Helper.goToNugget(YTMediaActivity.this, n, u, YTMediaActivity.this);
                    finish();
                }
            });
        }

        if (position==1) {
            feed2.setVisibility(View.VISIBLE);

            typeContainer = (RelativeLayout) feed2.findViewById(R.id.typeContainer);
            tagContainer= (LinearLayout) feed2.findViewById(R.id.container3);
            greenTags= (TagGroup) feed2.findViewById(R.id.tags_green);
            yellowTags = (TagGroup) feed2.findViewById(R.id.tags_yellow);
            blueTags = (TagGroup) feed2.findViewById(R.id.tags_blue);
            purpleTags = (TagGroup) feed2.findViewById(R.id.tags_purple);
            nuggetTitleView = (TextView) feed2.findViewById(R.id.nuggetTitle);
            authorNameView = (TextView) feed2.findViewById(R.id.authorName);
            feedImageView= (SimpleDraweeView) feed2.findViewById(R.id.imageView);
            typeIcon = (ImageView) feed2.findViewById(R.id.typeIcon);
            timestampView = (TextView) feed2.findViewById(R.id.timestamp);
            likeCountView = (TextView) feed2.findViewById(R.id.likeCount);
            commentCountView = (TextView) feed2.findViewById(R.id.commentCount);
            cardBookmarkCountView = (TextView) feed2.findViewById(R.id.bookmarkCount);
            downloadCountView = (TextView) feed2.findViewById(R.id.downloadCount);

            feed2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.recordNuggetOpenEvent(getApplicationContext(), item.getNugget().getKey(), "Related");
                    Nugget n = item.getNugget();
                    User u = item.getAuthor();
                    Helper.goToNugget(YTMediaActivity.this, n, u, YTMediaActivity.this);
                    finish();
                }
            });
        }

        if (position==2) {
            feed3.setVisibility(View.VISIBLE);
            typeContainer = (RelativeLayout) feed3.findViewById(R.id.typeContainer);
            tagContainer= (LinearLayout) feed3.findViewById(R.id.container3);
            greenTags= (TagGroup) feed3.findViewById(R.id.tags_green);
            yellowTags = (TagGroup) feed3.findViewById(R.id.tags_yellow);
            blueTags = (TagGroup) feed3.findViewById(R.id.tags_blue);
            purpleTags = (TagGroup) feed3.findViewById(R.id.tags_purple);
            nuggetTitleView = (TextView) feed3.findViewById(R.id.nuggetTitle);
            authorNameView = (TextView) feed3.findViewById(R.id.authorName);
            feedImageView = (SimpleDraweeView) feed3.findViewById(R.id.imageView);
            typeIcon = (ImageView) feed3.findViewById(R.id.typeIcon);
            timestampView = (TextView) feed3.findViewById(R.id.timestamp);
            likeCountView = (TextView) feed3.findViewById(R.id.likeCount);
            commentCountView = (TextView) feed3.findViewById(R.id.commentCount);
            cardBookmarkCountView = (TextView) feed3.findViewById(R.id.bookmarkCount);
            downloadCountView = (TextView) feed3.findViewById(R.id.downloadCount);

            feed3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.recordNuggetOpenEvent(getApplicationContext(), item.getNugget().getKey(), "Related");
                    Nugget n = item.getNugget();
                    User u = item.getAuthor();
                    Helper.goToNugget(YTMediaActivity.this, n, u, YTMediaActivity.this);
                    finish();
                }
            });
        }

        // Image choice: the nugget's mini thumbnail if it is non-null and non-empty, else the
        // author's avatar under the same test, else the image is left unchanged. An
        // IllegalArgumentException from loading is swallowed, and the card is still filled without
        // that image.
        try {
            if (item.getNugget().getMiniThumbnail()!=null && !item.getNugget().getMiniThumbnail().equals("")) {
                Helper.setProgressiveImageFitCenter(feedImageView, item.getNugget().getMiniThumbnail());
            } else if (item.getAuthor().getAvatar()!=null && !item.getAuthor().getAvatar().equals("")) {
                Helper.setProgressiveImageFitCenter(feedImageView, item.getAuthor().getAvatar());
            }
        } catch (IllegalArgumentException iae) {}
        nuggetTitleView.setText(item.getNugget().getName());
        nuggetTitleView.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));

        authorNameView.setText(item.getAuthor().getFirstName() + " " + item.getAuthor().getLastName());
        authorNameView.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        timestampView.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        timestampView.setTextColor(getResources().getColor(R.color.colorOtherText));
        timestampView.setText(TimeAgo.getTimeAgo(item.getNugget().getCreatedAt()));
        // Like and comment counts are passed through Math.round before display, while bookmark and
        // download counts are shown as they are.
        likeCountView.setText(Long.toString(Math.round(item.getNugget().getLikes())));
        cardBookmarkCountView.setText(String.valueOf(item.getNugget().getBookmarkCount()));
        commentCountView.setText(Long.toString(Math.round(item.getNugget().getComments())));
        downloadCountView.setText(String.valueOf(item.getNugget().getSavedOfflineCount()));

        // The blue, green and yellow groups and the container start hidden, and the switch below
        // turns on at most one group for this card.
        blueTags.setVisibility(View.GONE);
        greenTags.setVisibility(View.GONE);
        yellowTags.setVisibility(View.GONE);
        tagContainer.setVisibility(View.GONE);

        // Type to badge: "audio-only" and "image-audio" get blue tags and a mic; "text-only" gets
        // purple and a text icon; "video-only" and "youtube" get green and a camera; "quiz" gets
        // yellow and a bar chart. An unknown type leaves the tags hidden and the badge untouched.
        // Null or empty tags keep the container hidden.
        switch (item.getNugget().getType()) {
            case "audio-only":
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        blueTags.setVisibility(View.VISIBLE);
                        blueTags.setTags(item.getNugget().getTags());
                    }
                }
                typeContainer.setBackgroundResource(R.drawable.cardview);
                typeIcon.setImageResource(R.drawable.mic_blue);
                break;
            case "text-only":
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        purpleTags.setVisibility(View.VISIBLE);
                        purpleTags.setTags(item.getNugget().getTags());
                    }
                }
                typeContainer.setBackgroundResource(R.drawable.cardview_purple);
                typeIcon.setImageResource(R.drawable.text);
                break;
            case "image-audio":
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        blueTags.setVisibility(View.VISIBLE);
                        blueTags.setTags(item.getNugget().getTags());
                    }
                }
                typeContainer.setBackgroundResource(R.drawable.cardview);
                typeIcon.setImageResource(R.drawable.mic_blue);
                break;
            case "video-only":
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        greenTags.setVisibility(View.VISIBLE);
                        greenTags.setTags(item.getNugget().getTags());
                    }
                }
                typeContainer.setBackgroundResource(R.drawable.cardview_green);
                typeIcon.setImageResource(R.drawable.video_cam_green);
                break;
            case "quiz":
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        yellowTags.setVisibility(View.VISIBLE);
                        yellowTags.setTags(item.getNugget().getTags());
                    }
                }
                typeContainer.setBackgroundResource(R.drawable.cardview_yellow);
                typeIcon.setImageResource(R.drawable.bar_chart_active);
                break;
            case "youtube":
                if (item.getNugget().getTags() != null) {
                    if (item.getNugget().getTags().size() == 0) {
                        tagContainer.setVisibility(View.GONE);
                    } else {
                        tagContainer.setVisibility(View.VISIBLE);
                        greenTags.setVisibility(View.VISIBLE);
                        greenTags.setTags(item.getNugget().getTags());
                    }
                }
                typeContainer.setBackgroundResource(R.drawable.cardview_green);
                typeIcon.setImageResource(R.drawable.video_cam_green);
                break;
        }
    }

    /**
     * Initializes the embedded player asynchronously; the result arrives in one of the two
     * listener methods below.
     */
    public void initPlayer(){
        player.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // The flag reports whether the player was restored; only a fresh player is stored
                // and set up here.
                if (!b) {
                    videoPlayer = youTubePlayer;
                    videoPlayer.setPlayerStateChangeListener(YTMediaActivity.this);
                    videoPlayer.setShowFullscreenButton(false);
                    // The chromeless style hides YouTube's own controls, so playback goes only
                    // through this screen's buttons and seek bar.
                    videoPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                    // Cues the first YouTube item of the payload, so the payload must hold at
                    // least one; cueing loads the video without starting it, and the play button
                    // starts it.
                    videoPlayer.cueVideo(nugget.getPayload().getYoutubeItems().get(0).getId());
                    playButton.setVisibility(View.VISIBLE);
                    // Shows whatever duration the player reports at this point; the play button
                    // handler later recomputes the total and writes it again.
                    durationView.setText(TimeAgo.getDuration(videoPlayer.getDurationMillis()));
                    initDurationView.setText("00:00");
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // A user-recoverable error shows YouTube's own resolution dialog with request code
                // 1, and onActivityResult retries initPlayer for that code; any other error is
                // only shown as a toast.
                if (youTubeInitializationResult.isUserRecoverableError()) {
                    youTubeInitializationResult.getErrorDialog(YTMediaActivity.this, 1).show();
                } else {
                    Toast.makeText(YTMediaActivity.this, youTubeInitializationResult.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches related nuggets for the current key. A cancelled or failed task shows a toast and
     * leaves the related section as it was. A successful result is cut down to its first three
     * items, each copied into a new FeedListItem and drawn into its card.
     */
    public void loadRelatedNuggets(){

        Helper.getRelatedNuggets(this, nugget.getKey()).continueWith(new Continuation<List<FeedListItem>, Object>() {
            @Override
            public Object then(Task<List<FeedListItem>> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                } else if (task.isFaulted()) {
                    Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // A non-empty result swaps the loading placeholder for the related area and
                    // resets the control view to full width and wrapped height; an empty result
                    // hides the related area.
                    if (task.getResult().size() > 0) {
                        relatedLoadingView.setVisibility(View.GONE);
                        relatedArea.setVisibility(View.VISIBLE);

                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        controlView.setLayoutParams(p);

                    } else {
                        relatedArea.setVisibility(View.GONE);
                    }
                    relatedProgress.setVisibility(View.GONE);
                    List<FeedListItem> items = task.getResult();
                    feedItems.clear();

                    // Example: five results fill cards 0, 1 and 2; two results fill cards 0 and 1,
                    // and the third card keeps its layout visibility.
                    for (int i = 0; i < Math.min(3, items.size()); i++ )
                    {
                        Nugget n = items.get(i).getNugget();
                        User u = items.get(i).getAuthor();

                        feedItems.add(new FeedListItem(n, u, true, false,
                                false, 0L));
                        setupFeedItem(feedItems.get(i), i);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Adds a bookmark and, on success, marks the state and the icon as bookmarked. The count label
     * is changed only when the nugget's stored count is 0, and then it shows 1; for a stored count
     * of 4 the label stays as it was.
     */
    public void addBookmark(){
        Helper.addBookmark(this, nugget).continueWith(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
            @Override
            public Object then(Task<com.google.firebase.database.DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                } else if (task.isFaulted()) {
                    Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    bookmarked = true;
                    if (nugget.getBookmarkCount() == 0) {
                        bookmarkCountView.setText(String.valueOf(nugget.getBookmarkCount()+1));
                    }
                    favButton.setImageResource(R.drawable.bookmark_active);
                }
                return null;
            }
        });
    }

    /**
     * On success clears the state, resets the label to the nugget's stored count and shows the
     * inactive icon; the nugget object's own count is not changed here.
     */
    public void removeBookmark(){
        Helper.removeBookmark(this, nugget).continueWith(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
            @Override
            public Object then(Task<com.google.firebase.database.DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                } else if (task.isFaulted()) {
                    Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    bookmarked = false;
                    bookmarkCountView.setText(String.valueOf(nugget.getBookmarkCount()));
                    favButton.setImageResource(R.drawable.bookmark_inactive);
                }
                return null;
            }
        });
    }

    /**
     * Attaches the toggle click first and then asks for the real bookmark state. Until that answer
     * arrives, bookmarked keeps its current value, which is false on first load, so an early click
     * calls addBookmark.
     */
    public void refreshBookmarkState(){
        favArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bookmarked) {
                    addBookmark();
                } else {
                    removeBookmark();
                }
            }
        });

        Helper.isBookmarked(this, nugget).continueWith(new Continuation<Boolean, Object>() {
            @Override
            public Object then(Task<Boolean> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                } else if (task.isFaulted()) {
                    Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The label follows the same rule as addBookmark: a stored count of 0 shows as
                    // 1 when bookmarked, and otherwise the stored count is shown.
                    bookmarked = task.getResult();

                    if (bookmarked) {
                        if (nugget.getBookmarkCount() == 0) {
                            bookmarkCountView.setText(String.valueOf(nugget.getBookmarkCount()+1));
                        }
                        favButton.setImageResource(R.drawable.bookmark_active);
                    } else {
                        bookmarkCountView.setText(String.valueOf(nugget.getBookmarkCount()));
                        favButton.setImageResource(R.drawable.bookmark_inactive);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Play and pause buttons are kept mutually exclusive: one is visible and the other is gone.
     */
    public void showPlayButton(){
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    public void showPauseButton(){
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * The area is hidden when commenting is off SDK-wide or disallowed by the nugget's
     * preferences. The click listener is attached either way, and a hidden view gets no clicks.
     */
    public void setupCommentsArea(){
        commentsArea = (RelativeLayout) findViewById(R.id.CommentsArea);
        commentButton = (ImageView) findViewById(R.id.commentButton);

        if (!KnowNuggetsSDK.getInstance().isCommentingAllowed() || !nugget.getPreferences().isAllowComments()) {
            commentsArea.setVisibility(View.GONE);
        }

        commentsArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
    }

    /**
     * Pauses the video if it exists and syncs the buttons, then opens a full-screen comment
     * dialog. The commentsList field is rebound to this dialog's list, and loadComments and
     * loadMoreComments write into it, so each opening points paging at the newest dialog.
     */
    void showCommentDialog() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            showPlayButton();
        }

        final Dialog d = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        d.setContentView(R.layout.activity_comment);
        final EditText commentInput = (EditText) d.findViewById(R.id.commentText);
        // This local button is the dialog's send button and shadows the commentButton field.
        ImageView commentButton = (ImageView) d.findViewById(R.id.img_commentSend);
        commentsList = (ListView) d.findViewById(R.id.commentsList);

        commentInput.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));

        loadComments();

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce example: a click at 10,000 ms is accepted, one at 11,500 ms is ignored
                // because 1,500 < 2,000, and one at 12,000 ms is accepted. The time is stored
                // before the empty check, so a tap with empty input also starts a new two-second
                // window.
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if(imm != null) {
                    imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }

                // Only an exactly empty string is skipped; whitespace-only text is still posted.
                if (!commentInput.getText().toString().equals("")) {
                    // The continuation runs only on a successful post; it clears the input and
                    // reloads the first page, while a failed post leaves the typed text in place.
                    Helper.postComment(getApplicationContext(), nugget.getKey(), commentInput.getText().toString()).onSuccess(new Continuation<com.google.firebase.database.DatabaseReference, Object>() {
                        @Override
                        public Object then(Task<com.google.firebase.database.DatabaseReference> task) {
                            commentInput.setText("");
                            loadComments();
                            return null;
                        }
                    });
                }
            }
        });

        commentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                int loadMoreThreshold = 1;
                // Loads more when scrolling stops with the last row in view. Example: with 10
                // rows, a last visible position of 9 satisfies 9 >= 10 - 1.
                boolean loadMore = i == SCROLL_STATE_IDLE && (commentsList.getLastVisiblePosition() >= (commentsList.getCount() - loadMoreThreshold));
                if (loadMore && !noMoreComments) {
                    loadMoreComments();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        // Cleared on every opening so a new dialog can page again.
        noMoreComments = false;
        d.show();
    }

    /**
     * Hides the notes area, shows the notes text and renders the raw notes as HTML at once, using
     * the flag-taking fromHtml on Android N and later and the older call below it. If the nugget
     * lists hotwords, their values are fetched and substituted, and the notes are rendered again.
     */
    public void setupNotes() {
        notesArea.setVisibility(View.GONE);
        notesView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            notesView.setText(Html.fromHtml(nugget.getNotes()));
        } else {
            notesView.setText(Html.fromHtml(nugget.getNotes(),Html.FROM_HTML_MODE_LEGACY));
        }

        if (nugget.getHotwords().size() > 0) {
            final ProgressDialog p = new ProgressDialog(this);
            p.setMessage("Loading. Please wait...");
            // The dialog stays up until the hotword callback has rewritten the notes or failed.
            p.show();

            Helper.getHotWords(this, nugget.getKey()).continueWith(new Continuation<HotwordCollection, Object>() {
                @Override
                public Object then(Task<HotwordCollection> task) {
                    // On failure the progress dialog is closed and a toast is shown; the raw notes
                    // rendered earlier stay on screen.
                    if (task.isCancelled() || task.isFaulted()) {
                        p.dismiss();
                        Toast.makeText(getApplicationContext(), task.isFaulted() ? task.getError().getLocalizedMessage() : "Could not connect to server.", Toast.LENGTH_SHORT).show();
                        return null;
                    }
                    HotwordCollection hotwordCollection = task.getResult();
                    // Only keys that the nugget lists as hotwords are looked up; a key missing
                    // from the collection may map to a null value, which is skipped below.
                    HashMap<String, String> hotwordsMap = new HashMap<>();

                    for (String s : nugget.getHotwords()) {
                        hotwordsMap.put(s, hotwordCollection.getValueByKey(s));
                    }

                    Pattern pattern = Pattern.compile("\\{([^\\}]+)\\}"); //should return [{hello}, {world}]
                    Matcher matcher = pattern.matcher(nugget.getNotes());
                    String notes = nugget.getNotes();

                    // The matcher walks the unchanged original notes while replacements build the
                    // separate notes copy, so match positions stay valid. String.replace swaps
                    // every copy of a placeholder at once. Example: "See {size} and {hue}" with
                    // size mapped to "10 cm" and hue unmapped becomes "See 10 cm and {hue}".
                    while (matcher.find()) {
                        // The matched text includes its braces, so stripping them gives the lookup
                        // key.
                        String key = matcher.group().replace("{", "").replace("}", "");
                        String value = hotwordsMap.get(key);
                        if (value != null) {
                            notes = notes.replace(matcher.group(), value);
                        }
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        notesView.setText(Html.fromHtml(notes));
                    } else {
                        notesView.setText(Html.fromHtml(notes, Html.FROM_HTML_MODE_LEGACY));
                    }

                    p.dismiss();

                    return null;
                }
            });
        }
    }

    /**
     * Binds the seek bar and the two time labels; the total reads "00:00" until the player
     * supplies a length.
     */
    public void setupDurationViews() {
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        durationView = (TextView) findViewById(R.id.duration);
        initDurationView = (TextView) findViewById(R.id.initDuration);

        durationView.setText("00:00");
        durationView.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        initDurationView.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
    }

    /**
     * The subtitle is set only for a non-null, non-empty author name; otherwise it keeps its
     * layout text.
     */
    public void setupPlaybackInfo() {
        playbackTitleView = (TextView) findViewById(R.id.playbackTitle);
        playbackSubtitleView = (TextView) findViewById(R.id.playbackSubtitle);
        playbackTimestampView = (TextView) findViewById(R.id.playbackTimestamp);

        playbackTitleView.setText(nugget.getName());
        playbackTitleView.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));
        playbackTitleView.setEllipsize(TextUtils.TruncateAt.END); //if overflow, ellipses at the end
        if (nugget.getAuthorName() != null && !nugget.getAuthorName().isEmpty()) {
            playbackSubtitleView.setText(nugget.getAuthorName());
        }
        playbackSubtitleView.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        playbackTimestampView.setText(TimeAgo.getTimeAgo(nugget.getCreatedAt()));
    }

    /**
     * Shows rounded like and comment counts and the stored bookmark count. initLikeButtonV2 sets
     * the starting thumb state, and each tap goes to Helper.likeButtonListener with the same views
     * and nugget.
     */
    public void setupLikeArea() {
        likeArea = (RelativeLayout) findViewById(R.id.likeArea);
        likeThumb = (ImageView) findViewById(R.id.likeThumb);
        likeNumberView = (TextView) findViewById(R.id.likeNumber);
        commentCountView = (TextView) findViewById(R.id.commentCount);
        bookmarkCountView = (TextView) findViewById(R.id.bookmarkCount);

        likeNumberView.setText(Long.toString(Math.round(nugget.getLikes())));
        bookmarkCountView.setText(String.valueOf(nugget.getBookmarkCount()));
        commentCountView.setText(Long.toString(Math.round(nugget.getComments())));

        likeNumberView.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));

        Helper.initLikeButtonV2(this, likeThumb, likeNumberView, nugget);

        likeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.likeButtonListener(YTMediaActivity.this, likeThumb, likeNumberView, nugget);
            }
        });
    }

    public void sortComments() {
        // newest comments first
        Collections.sort(comments, new Comparator<CommentListItem>() {
            @Override
            public int compare(CommentListItem a, CommentListItem b) {
                // Descending by creation time: a later comment sorts before an earlier one.
                // Example: times 100, 300, 200 become 300, 200, 100. Collections.sort is stable,
                // so equal times keep their insertion order.
                if (a.getComment().getCreatedAt() == b.getComment().getCreatedAt()) {
                    return 0;
                }
                return a.getComment().getCreatedAt() < b.getComment().getCreatedAt() ? 1 : -1;
            }
        });
    }

    /**
     * Request code 1 is the one given to the YouTube error dialog, so returning from it retries
     * player initialization.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==1) {
            initPlayer();
        }
    }

    @Override
    public void onAdStarted() {

    }

    /**
     * super finishes this screen. In playlist mode the playlist activity is finished too, so back
     * leaves the whole playlist. A stop event is recorded with the video's total length in
     * seconds, not the position reached.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (playlistMode) {
            PlaylistActivity.currentInstance.finish();
        }

        if (videoPlayer != null) {
            Helper.recordMediaStopEvent(getApplicationContext(), nugget.getKey(), videoPlayer.getDurationMillis()/1000);
        }
    }

    @Override
    public void onBuffering(boolean isPlaying) {
        buffering = isPlaying;
    }

    /**
     * Android calls this only when the activity handles configuration changes itself instead of
     * being recreated. Connectivity is checked again here to set the alert.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //checking for internet
        if (NetworkUtils.isNetworkConnected(this)) {
            if (internetAlert!=null) {
                internetAlert.setVisibility(View.GONE);
            }
        } else {
            if (internetAlert!=null) {
                internetAlert.setVisibility(View.VISIBLE);
            }
        }

        // Portrait brings back the toolbar, the other content and, for playlist items, the footer;
        // landscape hides them so the video fills the screen. Both orientations keep the
        // chromeless style.
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (fromPlaylist && footer!=null) {
                footer.setVisibility(View.VISIBLE);
            }

            if (toolbar!=null) toolbar.setVisibility(View.VISIBLE);

            if (videoPlayer !=null) {
                videoPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            }

            if (otherView != null) {
                otherView.setVisibility(View.VISIBLE);
            }
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (fromPlaylist&& footer!=null) {
                    footer.setVisibility(View.GONE);
                }

                if (toolbar!=null) toolbar.setVisibility(View.GONE);

                if (videoPlayer !=null) {
                    videoPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
                }

                if (otherView != null) {
                    otherView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The order matters: the layout is set before any lookup, the extras are read before anything
     * uses the nugget, setupDurationViews binds the labels that the player callback writes before
     * initPlayer runs, and seekBar is bound there before its listener is attached at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Colouring the status bar needs API 21 or later, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Applies the fade-in and fade-out animations to the transition into this screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        setContentView(R.layout.youtube_player);

        IntentFilter intentFilter = new IntentFilter("INTERNET_AVAILABLE");
        registerReceiver(connectivityReceiver, intentFilter);

        ((Toolbar)findViewById(R.id.toolbar)).setVisibility(View.GONE);

        internetAlert = (TextView) findViewById(R.id.internetAlert);
        notesView = (TextView)findViewById(R.id.notesTv);
        notesArea = (RelativeLayout) findViewById(R.id.notesArea);
        relatedLoadingView = findViewById(R.id.relatedLoadingPlaceholder);
        nuggetView = new NuggetView(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mainScroll = (ScrollView) findViewById(R.id.mainScroll);
        tagContainer = (LinearLayout) findViewById(R.id.container3);
        greenTags = (TagGroup) findViewById(R.id.tags_green);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The extras must exist and carry a "nugget"; "pl_nugget" is the nugget credited with
        // consumption on a playlist's last item.
        extras = getIntent().getExtras();
        nugget = (Nugget) extras.getSerializable("nugget");
        playlistNugget = (Nugget) extras.getSerializable("pl_nugget");
        author = (User) extras.getSerializable("author");

        footer = (LinearLayout) findViewById(R.id.footer);
        previousButton = (TextView) findViewById(R.id.ivPrevious);
        nextButton = (TextView) findViewById(R.id.ivNext);
        playlistTitleView = (TextView) findViewById(R.id.tvPlaylistTitle);
        currentPageView = (TextView) findViewById(R.id.tvCurrentPage);

        fromPlaylist = extras.getBoolean("is_from_playlist", false);

        if (fromPlaylist) {
            footer.setVisibility(View.VISIBLE);

            String playlistTitle = extras.getString("playlist_name");
            playlistTitleView.setText(playlistTitle);
        } else {
            footer.setVisibility(View.GONE);
        }

        // Footer labels by position. Example with count 4: position 0 shows Back and Next,
        // positions 1 and 2 show Previous and Next, and position 3 shows Previous and Done. A
        // count of 1 hides the footer, because that test comes first.
        if (extras.containsKey("Count")) {
            playlistMode = true;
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
                nextButton.setText("Done");

                previousButton.setText("Previous");
            } else {
                footer.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);

                previousButton.setVisibility(View.VISIBLE);
                nextButton.setText("Next");
                previousButton.setText("Previous");
            }

            // Opens the next position in the playlist activity and finishes this screen. Example:
            // with count 4 and position 3 (Done), the guard 3 <= 4 passes and openItem(4) is
            // requested.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playlistPosition <= playlistCount) {
                        PlaylistActivity.currentInstance.openItem(playlistPosition+1);
                        finish();
                    }
                }
            });

            // At position 0 (Back) this screen returns RESULT_OK to its caller and closes; at any
            // other position the previous item is opened.
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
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

            // Starting in landscape hides the footer, matching what onConfigurationChanged does on
            // rotation.
            if (fromPlaylist && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                footer.setVisibility(View.GONE);
            }
        }

        feedItems = new ArrayList<>();
        feedProvider = new PlaylistResponse();
        player = (YouTubePlayerView) findViewById(R.id.player);

        videoView = (LinearLayout) findViewById(R.id.VideoView);
        otherView = (LinearLayout) findViewById(R.id.OtherView);
        playButton = (ImageView) findViewById(R.id.ivPlay);
        pauseButton = (ImageView) findViewById(R.id.ivPause);
        controlView = (LinearLayout) findViewById(R.id.controlView);
        relatedProgress = (ProgressBar) findViewById(R.id.RelatedBar);
        favArea = (RelativeLayout) findViewById(R.id.favArea);
        relatedArea = (RelativeLayout) findViewById(R.id.relatedView);
        favButton = (ImageView) findViewById(R.id.favButton);

        wordCountView = (TextView) findViewById(R.id.wordCount);
        relatedHeader = (TextView) findViewById(R.id.relatedHeader);
        relatedHeader.setTypeface(Typefaces.get(this, fontName));

        feed1 = findViewById(R.id.FEED1);
        feed2 = findViewById(R.id.FEED2);
        feed3 = findViewById(R.id.FEED3);

        // The main nugget's tags go into the green group of the main layout; this runs before any
        // related result arrives, while these fields still point at the main layout.
        if (nugget.getTags() != null) {
            if (nugget.getTags().size() > 0) {
                tagContainer.setVisibility(View.VISIBLE);
                greenTags.setVisibility(View.VISIBLE);
                greenTags.setTags(nugget.getTags());
            }
        }

        feedListAdapter = new FeedListAdapter(this, 0, feedItems);

        // Asks the parent not to intercept touches, so the nested list scrolls by itself;
        // returning false lets the list still handle the event normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        // Related nuggets are fetched only when the SDK enables them; otherwise the section is
        // hidden.
        if (KnowNuggetsSDK.getInstance().loadRelatedNuggets()?true:false) {
            loadRelatedNuggets();
        } else {
            relatedArea.setVisibility(View.GONE);
        }
        setupDurationViews();
        initPlayer();

        progressTimer = new Timer();

        setupPlaybackInfo();
        setupLikeArea();
        setupCommentsArea();
        setupNotes();
        refreshBookmarkState();

        // Recomputes the total length on each press. Example: 754,000 ms gives 754 s, minutes (754
        // % 3600) / 60 = 12 and seconds 754 % 60 = 34, so "12:34"; whole hours are dropped, so
        // 3,725 s shows "02:05". A reported length of 0 s does nothing: no event is recorded and
        // playback does not start.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                durationMillis = videoPlayer.getDurationMillis();

                long minutes2 = ((videoPlayer.getDurationMillis() / 1000) % 3600) / 60;
                long totalSeconds2 = videoPlayer.getDurationMillis() / 1000;

                long seconds2 = videoPlayer.getDurationMillis() / 1000;

                // This adjustment only changes the local value used by the > 0 test below, not the
                // shown text or the recorded seconds.
                if (seconds2==60) {
                    seconds2+=1;
                }

                if (seconds2 > 0) {
                    Helper.recordMediaPlayEvent(getApplicationContext(), nugget.getKey(),
                            (int) totalSeconds2);

                    String duration = String.format("%02d:%02d", minutes2, totalSeconds2 % 60);
                    lastDurationText = duration;
                    // The seek bar works in whole seconds, matching the progress set by the timer
                    // and the seconds-to-milliseconds conversion in its listener.
                    seekBar.setMax(videoPlayer.getDurationMillis() / 1000);
                    durationView.setText(duration);
                    showPauseButton();
                    // If the position already equals the end second, playback restarts from 0
                    // instead of resuming at the end.
                    if ((videoPlayer.getCurrentTimeMillis() / 1000) == (videoPlayer.getDurationMillis() / 1000)) {
                        videoPlayer.seekToMillis(0);
                    }
                    videoPlayer.play();
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayButton();
                videoPlayer.pause();
                // Records a pause event with the video's total length in seconds, the same value
                // the stop event uses.
                Helper.recordMediaPauseEvent(getApplicationContext(), nugget.getKey(), videoPlayer.getDurationMillis()/1000);
            }
        });

        // TimerTask runs on the timer's own thread, starting at once and repeating every 100 ms.
        // Each tick posts its work to the UI thread because the player and the views are touched
        // there. An IllegalStateException from the player calls is swallowed, so that tick is just
        // skipped.
        progressTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (videoPlayer != null && seekBar != null && videoPlayer.isPlaying()) {
                                // Position in tenths of a second: 30,050 ms gives 300, which means
                                // 30 seconds.
                                int currentPosition = (videoPlayer.getCurrentTimeMillis() / 100);

                                if (consumptionPending) {
                                    // The equality test catches a tick landing on exactly 30 s,
                                    // and the >= test below catches a jump past it, such as 30,250
                                    // ms giving 302 after a seek or a missed tick. Whichever runs
                                    // first clears the flag, so the other does nothing. In
                                    // playlist mode only the last item records, and it credits the
                                    // playlist nugget rather than this video.
                                    if (currentPosition == 300) {
                                        if (fromPlaylist) {
                                            if (playlistPosition == playlistCount - 1 && playlistNugget != null) {
                                                Helper.recordConsumptionEvent(getApplicationContext(), playlistNugget);
                                            }
                                        } else {
                                            Helper.recordConsumptionEvent(getApplicationContext(), nugget);
                                        }
                                        consumptionPending = false;
                                    }

                                    if (currentPosition >= 300 && consumptionPending) {
                                        if (fromPlaylist) {
                                            if (playlistPosition == playlistCount - 1 && playlistNugget != null) {
                                                Helper.recordConsumptionEvent(getApplicationContext(), playlistNugget);
                                            }
                                        } else {
                                            Helper.recordConsumptionEvent(getApplicationContext(), nugget);
                                        }
                                        consumptionPending = false;
                                    }
                                }

                                // Example: 83,400 ms gives 83 s, shown as "01:23", with seek bar
                                // progress 83.
                                long seconds = (videoPlayer.getCurrentTimeMillis() / 1000) % 60;
                                long minutes = ((videoPlayer.getCurrentTimeMillis() / 1000) % 3600) / 60;
                                int progressPercentage = videoPlayer.getCurrentTimeMillis() / 1000;
                                seekBar.setProgress(progressPercentage);

                                if (seconds > 0 || minutes > 0) {
                                    String duration = String.format("%02d:%02d", minutes, seconds);
                                    initDurationView.setText(duration);

                                } else {
                                    initDurationView.setText("00:00");
                                }

                                //end of media
                                if (videoPlayer.getDurationMillis() / 1000 < 30) {
                                    if ((videoPlayer.getCurrentTimeMillis() / 1000) == (videoPlayer.getDurationMillis() / 1000) - 1) {
                                        showPlayButton();
                                        if (consumptionPending) {
                                            if (fromPlaylist) {
                                                if (playlistPosition == playlistCount - 1 && playlistNugget != null) {
                                                    Helper.recordConsumptionEvent(getApplicationContext(), playlistNugget);
                                                }
                                            } else {
                                                Helper.recordConsumptionEvent(getApplicationContext(), nugget);
                                            }
                                            consumptionPending = false;
                                        } else {
                                            return;
                                        }
                                    }
                                } else {
                                    if ((videoPlayer.getCurrentTimeMillis() / 1000) == (videoPlayer.getDurationMillis() / 1000)) {
                                        showPlayButton();
                                        if (consumptionPending) {
                                            if (fromPlaylist) {
                                                if (playlistPosition == playlistCount - 1 && playlistNugget != null) {
                                                    Helper.recordConsumptionEvent(getApplicationContext(), playlistNugget);
                                                }
                                            } else {
                                                Helper.recordConsumptionEvent(getApplicationContext(), nugget);
                                            }
                                            consumptionPending = false;
                                        } else {
                                            return;
                                        }
                                    }
                                }
                            } else if (videoPlayer != null && seekBar != null && !videoPlayer.isPlaying()) {
                                int progressPercentage = videoPlayer.getCurrentTimeMillis() / 1000;
                                seekBar.setProgress(progressPercentage);
                            }
                        } catch (IllegalStateException ex) {
                        }
                    }
                });
            }
        }, 0, 100);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only changes made by the user seek the player, in seconds converted to
                // milliseconds; the timer's setProgress calls are not from the user, so they do
                // not loop back into seeks.
                if (videoPlayer != null) {
                    if (b) {
                        videoPlayer.seekToMillis(i * 1000);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging to or past 30 s (300 tenths) records the pending consumption event
                // under the same playlist rule as the timer.
                if (consumptionPending && (videoPlayer.getCurrentTimeMillis() / 100) >= 300) {
                    if (fromPlaylist) {
                        if (playlistPosition == playlistCount - 1 && playlistNugget != null) {
                            Helper.recordConsumptionEvent(getApplicationContext(), playlistNugget);
                        }
                    } else {
                        Helper.recordConsumptionEvent(getApplicationContext(), nugget);
                    }
                    consumptionPending = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate and stops the timer, so no more ticks are
        // posted to touch the player or the views after destruction.
        unregisterReceiver(connectivityReceiver);
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item goes through onBackPressed, so the playlist close and the stop
        // event apply to it as well.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The button shows the state at the moment of leaving, and then playback is paused;
        // onResume reads isPlaying again and sets the button from the actual state.
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                showPauseButton();
            } else {
                showPlayButton();
            }
            videoPlayer.pause();
        }
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onPlaying() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (videoPlayer != null) {
            if (!videoPlayer.isPlaying()) {
                showPlayButton();
            } else {
                showPauseButton();
            }
        }
    }

    @Override
    public void onSeekTo(int i) {

    }

    @Override
    public void onStopped() {

    }

    /**
     * Shows the play button and fills the elapsed label with the total length so it reads as
     * complete. The text cached by the last play press is preferred; otherwise the total is
     * formatted from the player with the same minutes and seconds arithmetic as the play handler.
     */
    @Override
    public void onVideoEnded() {
        Log.d("YTMediaActivity", "video ended");
        if (videoPlayer != null) {
            showPlayButton();
            if (lastDurationText!=null&&!lastDurationText.isEmpty()) {
                initDurationView.setText(lastDurationText);
            } else {
                long minutes = ((videoPlayer.getDurationMillis() / 1000) % 3600) / 60;
                long seconds = (videoPlayer.getDurationMillis() / 1000);
                String duration = String.format("%02d:%02d", minutes, seconds % 60);
                initDurationView.setText(duration);
            }
        }
    }

    @Override
    public void onVideoStarted() {

    }

    /**
     * Clears the shared list at once, asks for the first 10 comments from cursor 0, then loads
     * their authors and merges both into list items. A result under 10 stops further paging. A new
     * adapter is built over the shared list, the list is sorted, and the adapter is placed on the
     * dialog's list. Only success paths continue, so a failure leaves the list empty and no
     * adapter set.
     */
    public void loadComments() {
        comments.clear();
        Helper.getComments(this, nugget.getKey(), 10, 0L).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(final Task<ArrayList<Comment>> commentsTask) {
                // This local list shadows the comments field; the field is reached through
                // YTMediaActivity.this.
                final ArrayList<Comment> comments = commentsTask.getResult();
                Helper.getCommentedUsers(getApplicationContext(), comments).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(Task<List<User>> usersTask) {
                        ArrayList<User> users = (ArrayList<User>) usersTask.getResult();
                        if (Helper.getCommentListItems(comments, users).size() < 10) {
                            noMoreComments = true;
                        }
                        for (CommentListItem i : Helper.getCommentListItems(comments, users)) {
                            YTMediaActivity.this.comments.add(i);
                        }
                        commentAdapter = new CommentAdapter(YTMediaActivity.this, 0, YTMediaActivity.this.comments);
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
     * The cursor is the creation time of the last and oldest loaded comment, so at least one
     * comment must already be loaded, along with the adapter that loadComments created. New items
     * are appended, the list is sorted again, and the existing adapter is told that the data
     * changed.
     */
    public void loadMoreComments() {
        Helper.getComments(this, nugget.getKey(), 10, comments.get(comments.size() - 1).getComment().getCreatedAt()).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(final Task<ArrayList<Comment>> commentsTask) {
                final ArrayList<Comment> comments = commentsTask.getResult();

                // Fetched comments with the cursor's exact timestamp are dropped so that the
                // boundary comment is not added twice.
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.get(i).getCreatedAt() == YTMediaActivity.this.comments.get(YTMediaActivity.this.comments.size() - 1).getComment().getCreatedAt()) {
                        comments.remove(i);
                    }
                }

                Helper.getCommentedUsers(getApplicationContext(), comments).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(Task<List<User>> usersTask) {
                        ArrayList<User> users = (ArrayList<User>) usersTask.getResult();
                        if (Helper.getCommentListItems(comments, users).size() < 10) {
                            noMoreComments = true;
                        }
                        for (CommentListItem i : Helper.getCommentListItems(comments, users)) {
                            YTMediaActivity.this.comments.add(i);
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
}
