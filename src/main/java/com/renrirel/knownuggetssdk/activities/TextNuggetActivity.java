/*
 * Shows one text nugget passed in through the launching intent. onCreate reads the Nugget, the
 * author and the flag extras, binds the views, and then fills in the title, notes, likes, comments
 * and bookmark state. Tapping the download area toggles an offline copy: it either deletes the
 * recorded images and media, or starts the static AsyncTask downloaders, which write under
 * external storage and record the paths in MediaDbHelper. Remote work goes through Helper calls
 * that return bolts Tasks, and their continuations update the views and shared state such as the
 * comments list, isFavourite and allCommentsLoaded.
 */
package com.renrirel.knownuggetssdk.activities;

import bolts.Continuation;
import bolts.Task;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.adapters.CommentAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Comment;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.HotwordCollection;
import com.renrirel.knownuggetssdk.modelClasses.ImageItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;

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
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gujun.android.taggroup.TagGroup;

/**
 * Handles its own clicks through onClick, which switches on the view id. EventListener is a marker
 * interface with no methods, so implementing it adds no callbacks.
 */
public class TextNuggetActivity extends AppCompatActivity implements View.OnClickListener, EventListener {


    /**
     * These view fields are filled by bindViews, which onCreate calls only when the intent has
     * extras. Methods that touch them must therefore run after that point.
     */
    private RelativeLayout videoView, downloadView, notesArea, likeArea, commentsArea, favArea;
    private LinearLayout otherView, playerTypeView, container3;
    private TagGroup tagsGreen, tagsBlue, tagsYellow, tagsPurple;
    /**
     * Deserialized from the "nugget" extra. Nearly every setup, bookmark, comment and download
     * method reads it.
     */
    private Nugget nugget;
    private User author;
    /**
     * Decides in onClick whether a favArea tap adds or removes a bookmark. It starts from the
     * "isFav" extra and is then overwritten by the isBookmarked, addBookmark and removeBookmark
     * callbacks.
     */
    private boolean isFavourite;
    private SimpleDraweeView thumbnail;
    private TextView wordCount;
    /**
     * Holds the intent extras. Its "type" string picks branches in onCreate, toggleDownload and
     * updateDownloadIcon, and sets the storage subdirectory.
     */
    private Bundle extras;
    private ImageView typeIcon, notesButton, favButton, commentButton, likeThumb;
    private FirebaseAnalytics analytics;
    private TextView playbackTitle, playbackSubtitle, playbackTimestamp, notesText, downloadCount;
    private TextView likeNumber, bookmarkCount;
    /**
     * Kept in a field so the ok button's listener can cancel the dialog. Each permission prompt
     * replaces it with a newly built dialog.
     */
    private AlertDialog permissionDialog = null;
    private ImageView downloadButton;


    /**
     * Records saved media by url and saved images by nugget key. The icon and toggle methods query
     * it to decide which state the download button shows.
     */
    private MediaDbHelper offlineStore;
    private TextView commentCount;

    /**
     * Backing list shared with commentAdapter. loadComments replaces its contents,
     * loadMoreComments appends to it, and both re-sort it newest first.
     */
    private ArrayList<CommentListItem> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private ListView commentsList;
    /**
     * Becomes true when a page returns fewer than 10 items. The scroll listener then stops asking
     * for more, and showCommentDialog resets it for each new dialog.
     */
    private boolean allCommentsLoaded = false;

    /**
     * Both states stay -1 until onCreate sets 0 or 1 from the extras. A value of 1 lets
     * setupBookmark and setupLikes show the active icon at once.
     */
    private int bookmarkState = -1;
    private int likeState = -1;


    private int imageId = 0;
    /**
     * url keys the media record in offlineStore and is the address DownloadNuggetTask reads from.
     * offlineDirectory plus fileName give the local file path.
     */
    private String url = "";
    private String offlineDirectory = "";
    private String fileName = "";

    /**
     * Deletes the app cache directory, including the directory itself, through deleteRecursive.
     * Any exception is swallowed so that the caller, onDestroy, carries on.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Works depth first: each child is deleted before its parent, because File.delete fails on a
     * directory that still has entries. It stops at the first failed child and returns false,
     * leaving later entries in place. A plain file skips the loop and is deleted directly.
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

        // For a directory this is reached only after every child was removed. A null argument
        // yields false.
        return dir != null && dir.delete();
    }

    /**
     * The status bar colour can only be set from Lollipop on. The system-bar-backgrounds flag is
     * needed for setStatusBarColor to take effect.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Uses the layout toolbar as the action bar and shows the up arrow with no title. The up press
     * itself is handled in onOptionsItemSelected.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Logs a SELECT_CONTENT event with the nugget's type and name. It needs nugget to be set, so
     * onCreate calls it right after reading the extras.
     */
    private void logSelectContent() {
        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, nugget.getType());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nugget.getName());
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        analytics.setAnalyticsCollectionEnabled(true);
        // The minimum session duration is 10 * 1000 = 10,000 ms, which is 10 seconds. The session
        // timeout is 1000 * 1000 = 1,000,000 ms, about 16.7 minutes.
        analytics.setMinimumSessionDuration(10 * 1000);
        analytics.setSessionTimeoutDuration(1000 * 1000);
        analytics.setUserId(nugget.getKey());
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. Every later
     * setup method depends on these fields.
     */
    private void bindViews() {
        container3 = findViewById(R.id.container3);
        tagsGreen = findViewById(R.id.tags_green);
        tagsYellow = findViewById(R.id.tags_yellow);
        tagsBlue = findViewById(R.id.tags_blue);
        tagsPurple = findViewById(R.id.tags_purple);
        videoView = findViewById(R.id.VideoView);
        otherView = findViewById(R.id.OtherView);
        downloadButton = findViewById(R.id.download_btn);
        downloadView = findViewById(R.id.downloadView);
        playerTypeView = findViewById(R.id.playerTypeView);
        thumbnail = findViewById(R.id.thumbnail);
        wordCount = findViewById(R.id.wordCount);
        notesArea = findViewById(R.id.notesArea);
        notesButton = findViewById(R.id.notesButton);
        favArea = findViewById(R.id.favArea);
        favButton = findViewById(R.id.favButton);
        commentsArea = findViewById(R.id.CommentsArea);
        commentButton = findViewById(R.id.commentButton);
        notesText = findViewById(R.id.notesTv);
        playbackTitle = findViewById(R.id.playbackTitle);
        playbackSubtitle = findViewById(R.id.playbackSubtitle);
        playbackTimestamp = findViewById(R.id.playbackTimestamp);
        likeArea = findViewById(R.id.likeArea);
        likeThumb = findViewById(R.id.likeThumb);
        likeNumber = findViewById(R.id.likeNumber);
        commentCount = findViewById(R.id.commentCount);
        bookmarkCount = findViewById(R.id.bookmarkCount);

        downloadCount = findViewById(R.id.downloadCount);
        typeIcon = findViewById(R.id.typeIcon);

    }

    /**
     * A media record whose file is no longer on disk is deleted here, so the store and the icon
     * agree. It is called after a permission grant, when the file can be checked again.
     */
    public void updateSaveIcon() {
        if (offlineStore.hasMedia(url)) {
            final File file = new File(offlineDirectory, fileName);
            if (file.exists()) {
                downloadButton.setImageResource(R.drawable.save_active);
            } else {
                offlineStore.deleteMedia(url);
                downloadButton.setImageResource(R.drawable.save_inactive);
            }
        } else {
            downloadButton.setImageResource(R.drawable.save_inactive);
        }
    }

    /**
     * Used on the offline path of onCreate. For TXT and AUD nuggets it swaps the thumbnail to the
     * first locally stored image if that file exists, and any stored image marks the button
     * active.
     */
    public void updateDownloadIcon() {
        if (offlineStore.hasImages(nugget.getKey())) {
            List<String> paths = new ArrayList<>();
            // The empty list created just above is discarded and replaced by the stored paths.
            paths = offlineStore.getImageUrls(nugget.getKey());
            if (extras.getString("type").equals("TXT") || extras.getString("type").equals("AUD")) {
                if (new File(paths.get(0)).exists()) {
                    Helper.setProgressiveImageFitCenter(thumbnail, paths.get(0));
                }
            }
            downloadButton.setImageResource(R.drawable.save_active);
        } else {
            downloadButton.setImageResource(R.drawable.save_inactive);
        }
    }

    /**
     * Only the MEDIA_MOUNTED state counts. Any other state, such as read-only mounting, returns
     * false, and onCreate then leaves offlineDirectory unset.
     */
    public boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The comment count shows only when both the SDK setting and the nugget's preferences allow
     * comments. Otherwise the area is hidden. The count is rounded, so 2.6 shows as "3" with the
     * active icon, while 0.4 rounds to 0 and keeps the default icon.
     */
    public void setupComments() {
        if (KnowNuggetsSDK.getInstance().isCommentingAllowed() && nugget.getPreferences().isAllowComments()) {
            commentCount.setText(Long.toString(Math.round(nugget.getComments())));
            if (Math.round(nugget.getComments()) > 0) {
                commentButton.setImageResource(R.drawable.comment_active);
            }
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

    /**
     * Time of the last accepted send tap on the elapsedRealtime clock. Being a field, it carries
     * over between comment dialogs.
     */
    private long lastClickTime = 0;

    /**
     * Builds a new full-screen dialog on each call. It reassigns commentsList to that dialog's
     * list, so later load callbacks write into the most recently opened dialog. loadComments is
     * asynchronous, so the adapter is set after the dialog shows.
     */
    void showCommentDialog() {
        final Dialog commentDialog = new Dialog(TextNuggetActivity.this, android.R.style.Theme_Black_NoTitleBar);

        commentDialog.setContentView(R.layout.activity_comment);

        final EditText commentText = (EditText) commentDialog.findViewById(R.id.commentText);
        ImageView commentSend = (ImageView) commentDialog.findViewById(R.id.img_commentSend);
        commentsList = (ListView) commentDialog.findViewById(R.id.commentsList);

        commentText.setTypeface(Typefaces.get(TextNuggetActivity.this, Config.FONT_LIGHT));

        loadComments();

        commentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops taps within 2000 ms of the last accepted one. With an accepted tap at 5000
                // ms, a tap at 6500 is ignored and one at 7100 goes through and becomes the new
                // reference.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
                }
                // An empty field posts nothing. Text made only of spaces is not equal to "" and is
                // posted.
                if (!commentText.getText().toString().equals("")) {
                    // On success it clears the input and reloads the first page instead of
                    // appending, so the new comment appears in its sorted place. A failed post
                    // runs no continuation, so the text stays.
                    Helper.postComment(getApplicationContext(), nugget.getKey(), commentText.getText().toString()).onSuccess(new Continuation<DatabaseReference, Object>() {
                        @Override
                        public Object then(Task<DatabaseReference> task) {
                            commentText.setText("");
                            loadComments();
                            return null;
                        }
                    });
                }
            }
        });

        commentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the last visible position at or past count minus 1,
                // the next page is requested. With 10 rows, a last visible position of 9 satisfies
                // 9 >= 9 and triggers loadMoreComments unless allCommentsLoaded is set.
                int threshold = 1;
                int count = commentsList.getCount();

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (commentsList.getLastVisiblePosition() >= count - threshold) {
                        if (!allCommentsLoaded) {
                            loadMoreComments();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Reset so that paging starts afresh for this dialog. A short first page from loadComments
        // sets it back to true.
        allCommentsLoaded = false;
        commentDialog.show();
    }

    /**
     * Renders the raw notes first. If the nugget lists hotwords, it fetches their values and
     * renders the notes again with placeholders replaced. The progress dialog is dismissed both
     * when the result is null and after rendering. The one-argument fromHtml is for versions
     * before N.
     */
    public void loadNotes() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            notesText.setText(Html.fromHtml(nugget.getNotes()));
        } else {
            notesText.setText(Html.fromHtml(nugget.getNotes(), Html.FROM_HTML_MODE_LEGACY));
        }
        if (nugget.getHotwords().size() > 0) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading. Please wait...");
            progressDialog.show();
            Helper.getHotWords(this, nugget.getKey()).continueWith(new Continuation<HotwordCollection, Object>() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public Object then(Task<HotwordCollection> task) {
                    HotwordCollection hotwordCollection = task.getResult();
                    if (hotwordCollection == null) {
                        progressDialog.dismiss();
                        return null;
                    }
                    // The map holds only the nugget's own hotwords. A placeholder whose keyword is
                    // missing, or whose value is null, stays in the text as written.
                    Map<String, String> wordSet = new HashMap<>();
                    for (String s : nugget.getHotwords()) {
                        wordSet.put(s, hotwordCollection.getValueByKey(s));
                    }
                    // Replace each {hotword} placeholder in the notes with its value
                    Pattern pattern = Pattern.compile("\\{([^\\}]+)\\}");
                    // Matching runs over the original notes while the replacements go into the
                    // separate result string, so replacing never shifts the matcher's positions.
                    Matcher matcher = pattern.matcher(nugget.getNotes());
                    String result = nugget.getNotes();
                    while (matcher.find()) {
                        // For a match "{city}" the keyword is "city". If its value is "Paris",
                        // String.replace swaps every "{city}" in result at once, so later matches
                        // of the same placeholder find nothing left to change.
                        String keyword = matcher.group().replace("{", "").replace("}", "");
                        String value = wordSet.get(keyword);
                        if (value != null) {
                            result = result.replace(matcher.group(), value);
                        }
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        notesText.setText(Html.fromHtml(result));
                    } else {
                        notesText.setText(Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY));
                    }
                    progressDialog.dismiss();
                    return null;
                }
            });
        }
    }

    /**
     * If images are stored for this nugget, it deletes each file and then every image record.
     * Otherwise it starts one ImageDownloadTask per payload image for AI and IMGTXT, or one for
     * the thumbnail for TXT and AUD. The active icon is set later by each task when it finishes.
     */
    public void toggleDownload() {
        if (offlineStore.hasImages(nugget.getKey())) {
            downloadButton.setImageResource(R.drawable.save_inactive);
            List<String> paths = offlineStore.getImageUrls(nugget.getKey());
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            offlineStore.deleteImages(nugget.getKey());
        } else {
            if (extras.getString("type").equals("AI") || extras.getString("type").equals("IMGTXT")) {
                for (ImageItem item : nugget.getPayload().getImages()) {
                    new ImageDownloadTask(this).execute(item.getUrl());
                }
            } else if (extras.getString("type").equals("TXT") || extras.getString("type").equals("AUD")) {
                String imageUrl = nugget.getThumbnail();
                // An empty thumbnail falls back to the author's avatar, so TXT and AUD nuggets
                // still get an image saved.
                if (imageUrl.equals("")) {
                    imageUrl = author.getAvatar();
                }
                new ImageDownloadTask(this).execute(imageUrl);
            }
        }
    }

    /**
     * With no media record for url it starts DownloadNuggetTask. Otherwise it deletes the local
     * file and the record. The shown counter is the nugget's count minus one, floored at zero: 3
     * shows "2" and 0 shows "0".
     */
    public void deleteOfflineFile() {
        if (offlineStore.hasMedia(url) == false) {
            new DownloadNuggetTask(this).execute();
        } else {
            File file = new File(offlineDirectory, fileName);
            // Counts as deleted when delete succeeded or when the file was already absent.
            boolean deleted = file.delete() || !file.exists();
            // The record is removed only when the file is gone.
            if (offlineStore.hasMedia(url) && deleted) {
                offlineStore.deleteMedia(url);
                downloadButton.setImageResource(R.drawable.save_inactive);
                downloadCount.setText((nugget.getSavedOfflineCount() > 0) ? String.valueOf(nugget.getSavedOfflineCount() - 1) : "0");
            }
        }
    }

    /**
     * Reads both stores before either toggle runs, because toggleDownload and deleteOfflineFile
     * change them. The server counter therefore moves in the direction of the state before the
     * tap. Both toggles then run in order, covering both images and media.
     */
    public void toggleOfflineSave() {
        if (offlineStore.hasMedia(url) || offlineStore.hasImages(nugget.getKey())) {
            Helper.decrementSavedOfflineCount(getApplicationContext(), nugget.getKey());
        } else {
            Helper.incrementSavedOfflineCount(getApplicationContext(), nugget.getKey());
        }
        toggleDownload();
        deleteOfflineFile();
    }

    /**
     * Shows the notes in a WebView, turning each newline into <br> because HTML rendering
     * collapses newlines. Unlike loadNotes, hotword placeholders are shown as stored.
     */
    void showNotesDialog() {
        final Dialog notesDialog = new Dialog(TextNuggetActivity.this, android.R.style.Theme_Black_NoTitleBar);

        notesDialog.setContentView(R.layout.activity_notes);

        TextView title = (TextView) notesDialog.findViewById(R.id.title);
        WebView notes = (WebView) notesDialog.findViewById(R.id.notes);
        title.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));
        title.setText(nugget.getName());
        notes.loadDataWithBaseURL(null, nugget.getNotes().replace("\n", "<br>"), "text/html", "utf-8", null);
        notesDialog.show();
    }

    /**
     * An empty thumbnail url uses the drawable fallback. The local url shadows the media url
     * field.
     */
    public void loadThumbnail() {
        String url = nugget.getThumbnail();
        if (!url.equals("")) {
            Helper.setProgressiveImageFitCenter(thumbnail, url);
        } else {
            Helper.setImageFromDrawable(thumbnail);
        }
    }

    /**
     * When the "isFav" extra already said bookmarked, it shows the active icon without a network
     * call. Otherwise it asks the server. If the nugget's count is 0 but the server reports a
     * bookmark, it shows 1 so the user's own bookmark is counted.
     */
    public void setupBookmark() {
        favArea.setOnClickListener(this);
        bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount()));
        if (bookmarkState == 1) {
            favButton.setImageResource(R.drawable.bookmark_active);
        } else {
            Helper.isBookmarked(this, nugget).continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(Task<Boolean> task) {
                    // A cancelled task means the server could not be reached. A faulted one shows
                    // the error's message. Either way the icon and count keep their current state.
                    if (task.isCancelled()) {
                        Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                    } else if (task.isFaulted()) {
                        Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (task.getResult()) {
                            isFavourite = true;
                            if (nugget.getBookmarkCount() == 0) {
                                bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount() + 1));
                            }
                            favButton.setImageResource(R.drawable.bookmark_active);
                        } else {
                            isFavourite = false;
                            bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount()));
                            favButton.setImageResource(R.drawable.bookmark_inactive);
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * The shown count is the nugget's stored count plus one, not the displayed text plus one.
     * favArea is enabled again in every outcome, failure included, so the user can retry.
     */
    public void addBookmark() {
        Helper.addBookmark(this, nugget).continueWith(new Continuation<DatabaseReference, Object>() {
            @Override
            public Object then(Task<DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                } else if (task.isFaulted()) {
                    Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    isFavourite = true;
                    if (nugget.getBookmarkCount() >= 0) {
                        bookmarkCount.setText(String.valueOf(nugget.getBookmarkCount() + 1));
                    }
                    favButton.setImageResource(R.drawable.bookmark_active);
                }
                favArea.setEnabled(true);
                return null;
            }
        });
    }

    /**
     * The decremented value comes from the nugget's stored count, but only while the displayed
     * text is above 0. With displayed "5" and a stored 5 it shows "4"; with displayed "0" it stays
     * "0". parseInt reads the text that setupBookmark or addBookmark wrote.
     */
    public void removeBookmark() {
        Helper.removeBookmark(this, nugget).continueWith(new Continuation<DatabaseReference, Object>() {
            @Override
            public Object then(Task<DatabaseReference> task) {
                if (task.isCancelled()) {
                    Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                } else if (task.isFaulted()) {
                    Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    isFavourite = false;
                    bookmarkCount.setText((Integer.parseInt(bookmarkCount.getText().toString()) > 0) ? String.valueOf(Math.max(0, nugget.getBookmarkCount() - 1)) : "0");
                    favButton.setImageResource(R.drawable.bookmark_inactive);
                }
                favArea.setEnabled(true);
                return null;
            }
        });
    }

    /**
     * The subtitle is set only for a non-empty author name, so otherwise the layout's default text
     * remains. The timestamp shows createdAt as relative time through TimeAgo.
     */
    public void bindNuggetInfo() {

        playbackTitle.setText(nugget.getName());
        playbackTitle.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));
        playbackTitle.setEllipsize(TextUtils.TruncateAt.END);

        if (nugget.getAuthorName() != null && !nugget.getAuthorName().isEmpty()) {
            playbackSubtitle.setText(nugget.getAuthorName());
        }

        playbackSubtitle.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        playbackTimestamp.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));
        playbackTimestamp.setTextColor(getResources().getColor(R.color.colorOtherText));
        playbackTimestamp.setText(TimeAgo.getTimeAgo(nugget.getCreatedAt()));
    }

    /**
     * Only views that have this activity as their click listener reach this method. onCreate,
     * setupLikes and setupBookmark register downloadView, likeArea and favArea.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.downloadView) {
            // On M and above without write permission, a notice is shown, and pressing ok still
            // proceeds to toggleOfflineSave. Below M the check is skipped and the toggle runs at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("Some features of KnowNuggets won’t work. Change it in app settings.");
                builder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                TextNuggetActivity.this.permissionDialog.cancel();
                                toggleOfflineSave();
                            }
                        });
                permissionDialog = builder.create();
                permissionDialog.show();

            } else {
                toggleOfflineSave();
            }
        } else if (view.getId() == R.id.commentButton) {
            showCommentDialog();
        } else if (view.getId() == R.id.notesArea) {
            showNotesDialog();
        } else if (view.getId() == R.id.likeArea) {
            Helper.likeButtonListener(this, likeThumb, likeNumber, nugget);
        } else if (view.getId() == R.id.favArea) {
            // The area stays disabled while the request is pending, so a second tap cannot send a
            // second request. The request callbacks below re-enable it.
            favArea.setEnabled(false);
            if (!isFavourite) {
                addBookmark();
            } else {
                removeBookmark();
            }
        }
    }

    /**
     * Without extras, nothing is bound and the activity shows only the bare layout. offlineStore
     * and bindViews come before any view or store use. The TXT branch locks portrait, shows the
     * notes inline, and puts the tags in the purple group.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();

        setContentView(R.layout.activity_text_nugget);
        setupToolbar();

        extras = getIntent().getExtras();
        if (extras != null) {
            nugget = (Nugget) extras.getSerializable("nugget");
            author = (User) extras.getSerializable("author");
            logSelectContent();
            if (extras.containsKey("isFav") && extras.getBoolean("isFav")) {
                isFavourite = true;
                bookmarkState = 1;
            } else {
                isFavourite = false;
                bookmarkState = 0;
            }

            if (extras.containsKey("isLiked") && extras.getBoolean("isLiked")) {
                likeState = 1;
            } else {
                likeState = 0;
            }

            offlineStore = new MediaDbHelper(this);
            bindViews();
            downloadView.setOnClickListener(this);

            if (extras.getString("type").equals("TXT")) {
                loadThumbnail();
                typeIcon.setImageResource(R.drawable.text);
                Helper.recordConsumptionEvent(getApplicationContext(), nugget);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playerTypeView.setVisibility(View.VISIBLE);
                notesText.setVisibility(View.VISIBLE);
                notesArea.setVisibility(View.GONE);
                downloadView.setVisibility(View.VISIBLE);
                thumbnail.setVisibility(View.VISIBLE);
                if (nugget.getTags() != null && nugget.getTags().size() > 0) {
                    container3.setVisibility(View.VISIBLE);
                    tagsPurple.setVisibility(View.VISIBLE);
                    tagsPurple.setTags(nugget.getTags());
                }
                loadNotes();
            }

            if (KnowNuggetsSDK.getInstance().isSavingOfflineAllowed()) {
                downloadView.setVisibility(View.GONE);
            }

            // Builds <external storage>/Android/data/<package>/Knownuggets/<sub>, where TXT and
            // IMGTXT use "images", for example. The mkdirs result is ignored, because both
            // download tasks check the directory again before writing.
            if (isExternalStorageMounted()) {
                File externalPath = Environment.getExternalStorageDirectory();
                String path = "";
                if (extras.getString("type").equals("VID")) {
                    path = "/Knownuggets/video";
                }
                if (extras.getString("type").equals("AUD")) {
                    path = "/Knownuggets/audio";
                }
                if (extras.getString("type").equals("AI")) {
                    path = "/Knownuggets/imgAudio";
                }
                if (extras.getString("type").equals("IMGTXT") || extras.getString("type").equals("TXT")) {
                    path = "/Knownuggets/images";
                }
                offlineDirectory = externalPath.getAbsolutePath() + "/Android/data/" + getPackageName() + path;
                new File(offlineDirectory).mkdirs();
            }

            // When online, the icon follows the media record for url. When offline,
            // updateDownloadIcon checks stored images and may switch the thumbnail to the local
            // copy.
            if (NetworkUtils.isNetworkConnected(this)) {
                if (offlineStore.hasMedia(url)) {
                    downloadButton.setImageResource(R.drawable.save_active);
                } else {
                    downloadButton.setImageResource(R.drawable.save_inactive);
                }
            } else {
                updateDownloadIcon();
            }

            // These run last because they need the bound views, the nugget and the bookmark and
            // like states set above.
            bindNuggetInfo();
            setupLikes();
            setupComments();
            setupBookmark();
        }
    }

    /**
     * The cache is cleared only when the SDK reports caching as allowed. Exceptions are printed so
     * that destruction still completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (KnowNuggetsSDK.getInstance().isCachingAllowed()) {
                clearCache(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the first request result is read. A grant refreshes the save icon, and a denial shows
     * the same notice used in onClick, with an ok button that just closes it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("KN", "Permission: " + permissions[0] + "was " + grantResults[0]);
            updateSaveIcon();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage("Some features of KnowNuggets won’t work. Change it in app settings.");
            builder.setPositiveButton("ok",
                    new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            TextNuggetActivity.this.permissionDialog.cancel();
                        }
                    });
            permissionDialog = builder.create();
            permissionDialog.show();
        }
    }

    /**
     * The like count is rounded the same way as the comment count. The active thumb is preset from
     * the "isLiked" extra before Helper.initLikeButtonV2 runs, and taps go through onClick to
     * Helper.likeButtonListener.
     */
    public void setupLikes() {
        likeNumber.setText(Long.toString(Math.round(nugget.getLikes())));
        likeNumber.setTypeface(Typefaces.get(TextNuggetActivity.this, Config.FONT_LIGHT));
        if (likeState == 1) {
            likeThumb.setImageResource(R.drawable.like_active);
        }
        Helper.initLikeButtonV2(TextNuggetActivity.this, likeThumb, likeNumber, nugget);
        likeArea.setOnClickListener(this);
    }

    /**
     * Orders comments newest first by createdAt. For times 100 and 200, compare(100, 200) returns
     * 1, so 200 sorts ahead of 100. Equal times return 0, and the sort is stable, so their order
     * is kept.
     */
    public void sortComments() {
        Collections.sort(comments, new Comparator<CommentListItem>() {
            @Override
            public int compare(final CommentListItem object1, final CommentListItem object2) {
                if (object1.getComment().getCreatedAt() == object2.getComment().getCreatedAt()) {
                    return 0;
                }
                return object1.getComment().getCreatedAt() < object2.getComment().getCreatedAt() ? 1 : -1;
            }
        });
    }

    /**
     * Fetches the first page of 10 comments, then their authors, and builds the list items. It
     * replaces the list and creates a fresh adapter. onSuccess skips its continuation when the
     * earlier task fails, so a failed fetch leaves the list as it was.
     */
    public void loadComments() {
        Helper.getComments(this, nugget.getKey(), 10, 0).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(Task<ArrayList<Comment>> task) {
                final ArrayList<Comment> fetchedComments = task.getResult();
                Helper.getCommentedUsers(getApplicationContext(), fetchedComments).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(Task<List<User>> task) {
                        ArrayList<User> commentors = (ArrayList<User>) task.getResult();
                        // A page shorter than 10 marks the end, so scrolling will not request
                        // further pages.
                        if (Helper.getCommentListItems(fetchedComments, commentors).size() < 10) {
                            allCommentsLoaded = true;
                        }
                        comments.clear();
                        comments.addAll(Helper.getCommentListItems(fetchedComments, commentors));
                        commentAdapter = new CommentAdapter(TextNuggetActivity.this, 0, comments);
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
     * Needs at least one loaded comment and an adapter set by loadComments. The cursor is the
     * createdAt of the last, and therefore oldest, item after sorting. Fetched comments with that
     * exact time are dropped so the boundary comment is not added twice.
     */
    public void loadMoreComments() {
        Helper.getComments(this, nugget.getKey(), 10, comments.get(comments.size() - 1).getComment().getCreatedAt()).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(Task<ArrayList<Comment>> task) {

                final ArrayList<Comment> fetchedComments = task.getResult();
                for (int i = 0; i < fetchedComments.size(); i++) {
                    if (fetchedComments.get(i).getCreatedAt() == comments.get(comments.size() - 1).getComment().getCreatedAt()) {
                        fetchedComments.remove(i);
                    }
                }
                Helper.getCommentedUsers(getApplicationContext(), fetchedComments).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(Task<List<User>> task) {
                        ArrayList<User> commentors = (ArrayList<User>) task.getResult();
                        if (Helper.getCommentListItems(fetchedComments, commentors).size() < 10) {
                            allCommentsLoaded = true;
                        }
                        // Appends to the shared list and notifies the existing adapter, so the
                        // list keeps its scroll position instead of being rebuilt.
                        comments.addAll(Helper.getCommentListItems(fetchedComments, commentors));
                        sortComments();
                        commentAdapter.notifyDataSetChanged();
                        return null;
                    }
                });
                return null;
            }
        });
    }

    // Downloads the nugget's media file into the offline directory
    private static class DownloadNuggetTask extends AsyncTask<String, Integer, String> {

        /**
         * A weak reference, so a pending download does not keep a finished activity in memory.
         * get() may then return null.
         */
        private WeakReference<TextNuggetActivity> activityRef;

        public DownloadNuggetTask(TextNuggetActivity context) {
            activityRef = new WeakReference<>(context);
        }

        /**
         * Connects once to learn the content length, then opens a separate stream through
         * FirebasePerfUrlConnection and copies it in 1 KB chunks while publishing percent
         * progress. After 2048 of 4096 bytes it publishes 50. Any exception, or a directory that
         * cannot be made, returns null.
         */
        protected String downloadFile(String... params) {
            try {
                URL url = new URL(activityRef.get().url);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();

                int contentLength = connection.getContentLength();
                File externalPath = new File(activityRef.get().offlineDirectory);

                if (externalPath.exists() || externalPath.mkdirs()) {
                    File file = new File(externalPath, activityRef.get().fileName);
                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                    try {
                        OutputStream outputStream = new FileOutputStream(file);
                        try {
                            byte data[] = new byte[1024];
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // total is a long, so total * 100 cannot overflow for large files.
                                // A 30 MB file gives about 3.1 billion, well past the int maximum.
                                publishProgress((int) (total * 100 / contentLength));
                                outputStream.write(data, 0, count);
                            }
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        input.close();
                    }
                    return file.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Both helpers forward to the base AsyncTask methods, which do nothing. All visible state
         * was already set in onPreExecute.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
        }

        protected void handleProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        /**
         * Runs on the UI thread before the download starts. It marks the button active, inserts
         * the media record and shows the count plus one right away, so the UI shows the save
         * before the file is complete.
         */
        @Override
        protected void onPreExecute() {
            activityRef.get().downloadButton.setImageResource(R.drawable.save_active);
            activityRef.get().offlineStore.insertMedia(activityRef.get().url, activityRef.get().nugget.getKey(), activityRef.get().offlineDirectory + File.separator + activityRef.get().fileName);
            activityRef.get().downloadCount.setText(String.valueOf(activityRef.get().nugget.getSavedOfflineCount() + 1));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            handleProgress(values);
        }
    }

    // Downloads one image into the offline directory and records its path
    private static class ImageDownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Weak for the same reason as in DownloadNuggetTask: the activity can be collected while
         * images are still downloading.
         */
        private WeakReference<TextNuggetActivity> activityRef;

        public ImageDownloadTask(TextNuggetActivity context) {
            activityRef = new WeakReference<>(context);
        }

        /**
         * params[0] is the image URL. The copy loop and progress maths are the same as in
         * DownloadNuggetTask.
         */
        protected String downloadImage(String... params) {
            try {
                URL url = new URL(params[0]);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();

                int contentLength = connection.getContentLength();
                File externalPath = new File(activityRef.get().offlineDirectory);

                if (externalPath.exists() || externalPath.mkdirs()) {
                    Random random = new Random();
                    // A random id is drawn until it names a file that does not exist yet, and the
                    // written path is returned to handleResult. For example, key "abc" with id 42
                    // gives "abc_42img.jpg".
                    File file;
                    do {
                        // nextInt(Integer.MAX_VALUE) yields 0 through Integer.MAX_VALUE minus 1,
                        // so the id is never negative and the file name has no minus sign.
                        int id = random.nextInt(Integer.MAX_VALUE);
                        file = new File(externalPath, activityRef.get().nugget.getKey() + "_" + String.valueOf(id) + "img.jpg");
                    } while (file.exists());
                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                    try {
                        OutputStream outputStream = new FileOutputStream(file);
                        try {
                            byte data[] = new byte[1024];
                            long total = 0;
                            int count;
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                publishProgress((int) (total * 100 / contentLength));
                                outputStream.write(data, 0, count);
                            }
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        input.close();
                    }
                    return file.getPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Nothing is recorded when the activity is gone or the download returned null. The store
         * therefore lists only files this task finished writing.
         */
        protected void handleResult(String result) {
            TextNuggetActivity activity = activityRef.get();
            if (activity == null || result == null) {
                return;
            }
            activity.downloadButton.setImageResource(R.drawable.save_active);
            // This path is the one downloadImage returned for the file it wrote.
            activity.offlineStore.insertImage(activity.nugget.getKey(), result);
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadImage(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

    }

}
