/*
 * Displays one knowledge nugget on a portrait screen and lets the user like it, bookmark it,
 * comment on it and save it for offline use. onCreate reads the nugget, author, type and
 * like/bookmark flags from the launching intent, binds views, picks a storage directory by type
 * and then runs the setup methods, several of which attach this activity as a click listener.
 * Offline saving runs from onClick through toggleOfflineSave into deleteOfflineFiles and
 * downloadOrDeleteMedia, which start the two static download tasks. Those tasks read mediaUrl,
 * mediaDirectory, mediaFileName and nugget from the activity through a weak reference and record
 * saved paths in MediaDbHelper, which updateDownloadIcon and restoreSavedState later check.
 * Comments open in a dialog, are held in commentItems sorted newest first and load in pages of
 * ten, each further page starting from the oldest loaded comment.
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
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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
import com.renrirel.knownuggetssdk.CarouselActivity;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.R;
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
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gujun.android.taggroup.TagGroup;

/**
 * Registered as the click listener for the download, bookmark and like areas; onClick dispatches
 * on the view id.
 */
public class TextImageNuggetActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout videoView;
    private View feedView3;

    /**
     * Only the first permission and result are examined, and 0 is
     * PackageManager.PERMISSION_GRANTED. On a grant the save icon is refreshed from the database
     * and disk; otherwise a non-cancelable alert is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults[0] == 0) {

            Log.v("KN", "Permission: " + permissions[0] + "was " + grantResults[0]);

            updateDownloadIcon();

        } else {
            // Permission Denied

            AlertDialog.Builder builder = new AlertDialog.Builder(TextImageNuggetActivity.this);

            builder.setCancelable(false);

            builder.setMessage("Some features of KnowNuggets won’t work. Change it in app settings.");

            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });

            // Assigned before show, so the field is already set when the OK listener above cancels
            // the dialog through it.
            alertDialog = builder.create();

            alertDialog.show();
        }
    }


    /**
     * Downloads one image URL to a file under the activity's mediaDirectory and yields the file
     * path as its result. The activity is held through a WeakReference so a running download does
     * not keep it alive; onImageDownloaded checks for a cleared reference before touching views.
     */
    private static class DownloadImageTask extends AsyncTask {

        private WeakReference<TextImageNuggetActivity> activityRef;


        public DownloadImageTask(TextImageNuggetActivity activity) {
            activityRef = new WeakReference<TextImageNuggetActivity>(activity);
        }

        /**
         * Only imgUrl[0] is used. The first connection serves to read the content length, and the
         * bytes come from a second request opened with FirebasePerfUrlConnection.openStream. Any
         * exception is printed and, like a directory that cannot be created, leads to the null
         * return at the end.
         */
        protected String downloadImage(String... imgUrl) {
            try {
                URL url = new URL(imgUrl[0]);


                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();
                // getContentLength is -1 when the server sends no length; the value only feeds the
                // progress percentage.
                int lenghtOfFile = connection.getContentLength();

                File outputDir = new File(activityRef.get().mediaDirectory);
                // exists() is tried first so mkdirs runs only when the directory is missing; if it
                // cannot be created, nothing is downloaded.
                if (outputDir.exists() || outputDir.mkdirs()) {
                    // The suffix (0 to 99) is drawn for this task alone and is part of the
                    // returned path. Example: key "n1" with suffix 42 gives "n1_42img.jpg".
                    Random x = new Random();
                    int suffix = x.nextInt(100);
                    File outputFile = new File(outputDir, activityRef.get().nugget.getKey() + "_" + String.valueOf(suffix) + "img.jpg");
                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                    // The nested try/finally blocks close the output file before the input stream,
                    // and close both even when reading or writing throws.
                    try {
                        OutputStream output = new FileOutputStream(outputFile);
                        try {
                            byte data[] = new byte[1024];

                            long total = 0;

                            int count;
                            // read returns -1 at end of stream and may fill fewer than 1024 bytes,
                            // so only count bytes are written each time.
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // publishing the progress
                                publishProgress(new Integer[]{(int) ((total * 100) / lenghtOfFile)});
                                output.write(data, 0, count);
                            }

                            output.flush();
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }

                    return outputFile.getPath();

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns the saved file's path on success and null on failure, so onImageDownloaded
            // records only images that were written.
            return null;
        }

        /**
         * Runs on the UI thread with the result of downloadImage; the imgUrl parameter holds that
         * local file path, not the source URL. A null path or a collected activity skips every
         * update.
         */
        protected void onImageDownloaded(String imgUrl) {
            TextImageNuggetActivity activity = activityRef.get();
            if (activity == null || imgUrl == null) {
                return;
            }
            activity.downloadButton.setImageResource(R.drawable.save_active);
            // Each saved image adds its own row under the nugget key, so a nugget with three
            // images gets three rows, which getImageUrls later returns to restoreSavedState and
            // deleteOfflineFiles.
            activity.mediaDbHelper.insertImage(activity.nugget.getKey(), imgUrl);


        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because callers pass a String[] as execute's varargs array, so params
            // is that same String[].
            return downloadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageDownloaded((String) result);
        }
    }

    boolean isDownloading = false;

    /**
     * Downloads the nugget's main media file. Unlike DownloadImageTask it ignores its parameters
     * and takes the URL, directory and file name from the activity's fields, and it records the
     * file in the database in onPreExecute, before the transfer starts.
     */
    private static class DownloadMediaTask extends AsyncTask {

        private WeakReference<TextImageNuggetActivity> activityRef;


        public DownloadMediaTask(TextImageNuggetActivity activity) {

            activityRef = new WeakReference<TextImageNuggetActivity>(activity);
        }

        /**
         * Follows the same transfer pattern as downloadImage, but writes to the fixed name
         * mediaFileName, so a repeated download overwrites the same file. It returns null in every
         * case.
         */
        protected String downloadFile(String... params) {
            try {
                URL url = new URL(activityRef.get().mediaUrl);


                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();

                int fileLength = connection.getContentLength();

                File outputDir = new File(activityRef.get().mediaDirectory);
                if (outputDir.exists() || outputDir.mkdirs()) {

                    // This is the same path onPreExecute stores and that updateDownloadIcon and
                    // downloadOrDeleteMedia rebuild from the same two fields.
                    File outputFile = new File(outputDir, activityRef.get().mediaFileName);
                    InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url));
                    try {
                        OutputStream output = new FileOutputStream(outputFile);
                        try {
                            byte data[] = new byte[1024];

                            long total = 0;

                            int count;
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // publishing the progress
                                publishProgress(new Integer[]{(int) ((total * 100) / fileLength)});
                                output.write(data, 0, count);
                            }

                            output.flush();
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Hands the result to AsyncTask's base onPostExecute; the saved-state UI was already set
         * in onPreExecute.
         */
        protected void onDownloadFinished(String imgUrl) {
            super.onPostExecute(imgUrl);
        }

        protected void onDownloadProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }


        @Override
        protected Object doInBackground(Object[] params) {
            // downloadOrDeleteMedia passes an empty String[], and downloadFile does not read it.
            return downloadFile((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            onDownloadFinished((String) result);
        }

        /**
         * Runs on the UI thread before any byte is fetched. The icon, database row and shown
         * count all mark the media as saved up front; toggleOfflineSave raises the server count.
         * If the file never appears, updateDownloadIcon later drops the row when it finds the
         * file missing.
         */
        @Override
        protected void onPreExecute() {
            activityRef.get().downloadButton.setImageResource(R.drawable.save_active);
            // Stores the URL, the nugget key and the full path joined with File.separator; new
            // File(mediaDirectory, mediaFileName) names the same file elsewhere.
            activityRef.get().mediaDbHelper.insertMedia(activityRef.get().mediaUrl, activityRef.get().nugget.getKey(), activityRef.get().mediaDirectory + File.separator + activityRef.get().mediaFileName);
            // Shows the nugget's count plus one, e.g. 7 becomes "8". The Nugget object is not
            // changed, so a later removal in downloadOrDeleteMedia again computes from 7.
            activityRef.get().downloadCountView.setText(String.valueOf(activityRef.get().nugget.getSavedOfflineCount() + 1));
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // publishProgress is always given an Integer[], so the cast holds.
            onDownloadProgress((Integer[]) values);
        }
    }

    /**
     * Holds the permission alert last built by onRequestPermissionsResult or onClick, so that
     * alert's OK listener can cancel it.
     */
    private AlertDialog alertDialog = null;
    private TagGroup greenTagGroup, blueTagGroup, yellowTagGroup, purpleTagGroup;
    private TextView wordCountView, commentCountView, downloadCountView, bookmarkCountView, prevAudioButton, nextAudioButton;
    private ImageCarousel imageCarousel;
    private MediaDbHelper mediaDbHelper;
    private ListView commentsList;
    private CommentAdapter commentAdapter;
    /**
     * Deserialized from the "nugget" extra in onCreate; every setup method and both download tasks
     * read it, so it must be set before any of them runs.
     */
    private Nugget nugget;
    /**
     * Read from the "author" extra; its avatar is the fallback image for TXT and AUD nuggets
     * without a thumbnail.
     */
    private User author;
    /**
     * The launching intent's extras. The "type" value, checked against IMGTXT, TXT, AUD, VID and
     * AI, picks the layout branch, the storage directory and which images are saved.
     */
    private Bundle intentExtras;
    private List<FeedListItem> feedItems;
    private FirebaseAnalytics analytics;


    private int currentImagePosition = 0;
    /**
     * elapsedRealtime in milliseconds of the last accepted send tap in the comment dialog, used
     * for a two-second debounce.
     */
    private long lastCommentClickTime = 0;
    private int randomSuffix = 0;
    /**
     * mediaUrl is the key of the media row in MediaDbHelper; mediaDirectory is chosen in onCreate
     * by type and, together with mediaFileName, names the media file on disk.
     */
    private String mediaUrl = "", mediaDirectory = "", mediaFileName = "";
    /**
     * Backing list of commentAdapter. loadComments clears and refills it and loadMoreComments
     * appends to it; both re-sort it newest first, so its last element is the oldest comment and
     * serves as the paging cursor.
     */
    private ArrayList<CommentListItem> commentItems = new ArrayList<>();
    /**
     * Becomes true when a page returns fewer than ten items, which stops further scroll-triggered
     * loads.
     */
    private boolean allCommentsLoaded = false;
    private String unusedText = "";
    private boolean unusedFlag = true;

    /**
     * Must run after setContentView so the ids resolve in activity_text_image_nugget; each cast
     * assumes the layout uses that view type.
     */
    private void bindViews() {
        thumbnailView = (SimpleDraweeView) findViewById(R.id.thumbnail);
        internetAlertView = (TextView) findViewById(R.id.internetAlert);
        nextAudioButton = (TextView) findViewById(R.id.nextNuggetaudio);
        prevAudioButton = (TextView) findViewById(R.id.prevNuggetaudio);
        container3 = (LinearLayout) findViewById(R.id.container3);
        greenTagGroup = (TagGroup) findViewById(R.id.tags_green);
        yellowTagGroup = (TagGroup) findViewById(R.id.tags_yellow);
        blueTagGroup = (TagGroup) findViewById(R.id.tags_blue);
        purpleTagGroup = (TagGroup) findViewById(R.id.tags_purple);
        otherView = (LinearLayout) findViewById(R.id.OtherView);
        downloadButton = (ImageView) findViewById(R.id.download_btn);
        downloadView = (RelativeLayout) findViewById(R.id.downloadView);
        imageCarousel = (ImageCarousel) findViewById(R.id.imageCarousel);
        playerTypeView = (LinearLayout) findViewById(R.id.playerTypeView);
        wordCountView = (TextView) findViewById(R.id.wordCount);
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
        likeThumbView = (ImageView) findViewById(R.id.likeThumb);
        likeNumberView = (TextView) findViewById(R.id.likeNumber);
        commentCountView = (TextView) findViewById(R.id.commentCount);
        bookmarkCountView = (TextView) findViewById(R.id.bookmarkCount);
        downloadCountView = (TextView) findViewById(R.id.downloadCount);
        typeIcon = (ImageView) findViewById(R.id.typeIcon);
        needSpaceView = findViewById(R.id.needSpace);
        videoView = (RelativeLayout) findViewById(R.id.VideoView);
        gifImageView = (com.renrirel.knownuggetssdk.utils.GifImageView) findViewById(R.id.GifImageView);
    }

    /**
     * setStatusBarColor needs API 21 and the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag; older
     * versions keep the theme's status bar.
     */
    private void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Shows the up arrow, which onOptionsItemSelected turns into onBackPressed, and hides the
     * toolbar title; the nugget name appears in playbackTitleView instead.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Needs nugget, so onCreate calls it only after reading the extras. Logs a SELECT_CONTENT
     * event with the nugget's type as category and its name as item name.
     */
    private void setupAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, nugget.getType());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nugget.getName());
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        analytics.setAnalyticsCollectionEnabled(true);

        // Milliseconds: 20 * 500 = 10000, a ten-second minimum session.
        analytics.setMinimumSessionDuration(20 * 500);

        // 1000 * 1000 = 1,000,000 ms, about 16.7 minutes before an idle session ends.
        analytics.setSessionTimeoutDuration(1000 * 1000);

        analytics.setUserId(nugget.getKey());
    }

    /**
     * Reconciles the media row with the disk. No row shows the inactive icon, a row with its file
     * shows the active icon, and a row whose file is gone is deleted and shows inactive. Called
     * after a storage permission grant.
     */
    public void updateDownloadIcon() {
        if (!mediaDbHelper.hasMedia(mediaUrl)) {
            downloadButton.setImageResource(R.drawable.save_inactive);
        } else {
            File f = new File(mediaDirectory, mediaFileName);
            if (f.exists()) {
                downloadButton.setImageResource(R.drawable.save_active);
            } else {
                mediaDbHelper.deleteMedia(mediaUrl);
                downloadButton.setImageResource(R.drawable.save_inactive);
            }
        }
    }

    /**
     * Deletes the app cache directory, including the directory itself, through deleteDir; any
     * exception is swallowed, so a failed cleanup cannot propagate into onDestroy.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, removing children before their parent, and the first failure returns
     * false at once, leaving the rest in place. For cache/a/b.txt it deletes b.txt, then a, then
     * cache. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Used by onCreate when offline. If image rows exist for the nugget, TXT and AUD nuggets show
     * the first saved image as the thumbnail when that file is still on disk, and the save icon is
     * set active; otherwise the icon is set inactive.
     */
    public void restoreSavedState() {
        if (mediaDbHelper.hasImages(nugget.getKey())) {
            List<String> images = new ArrayList<String>();
            images = mediaDbHelper.getImageUrls(nugget.getKey());

            if (intentExtras.getString("type").equals("TXT") || intentExtras.getString("type").equals("AUD")) {

                if (new File(images.get(0)).exists()) {
                    Helper.setProgressiveImageFitCenter(thumbnailView, images.get(0));

                }
            }
            downloadButton.setImageResource(R.drawable.save_active);

        } else {
            downloadButton.setImageResource(R.drawable.save_inactive);
        }
    }

    private ImageView typeIcon;
    private LinearLayout playerTypeView;
    private ImageView favButton;
    private ImageView notesButton;
    private ImageView downloadButton, commentButton;
    private LinearLayout otherView;

    private TextView playbackTitleView;
    private TextView playbackSubtitleView;
    private TextView playbackTimestampView;

    private ImageView likeThumbView;
    private TextView likeNumberView;

    private View feedView1;
    private View feedView2;

    private RelativeLayout likeArea, favArea, notesArea, downloadView, commentsArea;

    private LinearLayout container3;

    private boolean isBookmarked;
    private int bookmarkState = -1;
    private int likeState = -1;

    private SimpleDraweeView thumbnailView;

    private TextView internetAlertView;

    private TextView notesTextView;

    private View needSpaceView;

    GifImageView gifImageView;

    /**
     * Only MEDIA_MOUNTED counts, so read-only or absent storage returns false and onCreate leaves
     * mediaDirectory as initialized.
     */
    public boolean isExternalStorageMounted() {
        boolean mExternalStorageAvailable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else {
            mExternalStorageAvailable = false;
        }

        return mExternalStorageAvailable;
    }

    /**
     * Called from onCreate only when the payload has images. The first image's content type
     * decides the view: if it contains "gif" in any case, only that first image plays in
     * gifImageView; otherwise the carousel gets one page per image. Types "image/jpeg" then
     * "image/gif" give a carousel, since only the first is checked.
     */
    public void setupImageCarousel() {
        if (nugget.getPayload().getImages() != null
                && !nugget.getPayload().getImages().get(0).getContentType().toLowerCase().contains("gif")) {
            ImageListener imageListener = new ImageListener() {
                @Override
                public void setImageForPosition(final int position, final ImageView imageView) {

                    try {

                        Helper.setProgressiveImageFitCenter((SimpleDraweeView) imageView, nugget.getPayload().getImages().get(position).getUrl());

                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }

                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(true);

                    // A tap opens CarouselActivity with the nugget key, the tapped position as
                    // "POS" and all payload image URLs, in order, as "urls".
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Helper.recordSlideshowOpenEvent(getApplicationContext(), nugget.getKey(), currentImagePosition);
                            Intent x = new Intent(TextImageNuggetActivity.this, CarouselActivity.class);
                            x.putExtra("nuggetId", nugget.getKey());

                            ArrayList<String> sList = new ArrayList<String>();

                            for (ImageItem imageItem :
                                    nugget.getPayload().getImages()) {
                                sList.add(imageItem.getUrl());
                            }

                            x.putExtra("POS", position);
                            x.putStringArrayListExtra("urls", sList);
                            startActivity(x);


                        }
                    });

                }
            };

            imageCarousel.setImageListener(imageListener, false);
            imageCarousel.setPageCount(nugget.getPayload().getImages().size(), 0);
        } else {
            imageCarousel.setVisibility(View.GONE);
            gifImageView.setVisibility(View.VISIBLE);
            nugget.getPayload().getImages().get(0).getUrl();
            gifImageView.loadGif(nugget.getPayload().getImages().get(0).getUrl(), this);
        }
    }

    /**
     * Shows the count only when both the SDK and the nugget's preferences allow comments;
     * otherwise the whole area is hidden. The count is rounded, e.g. 2.6 gives "3", and any count
     * above zero switches to the active icon.
     */
    public void setupCommentArea() {
        if (KnowNuggetsSDK.getInstance().isCommentingAllowed() && nugget.getPreferences().isAllowComments()) {
            commentCountView.setText(Long.toString(Math.round(nugget.getComments())));

            if (Math.round(nugget.getComments()) > 0) {
                commentButton.setImageResource(R.drawable.comment_active);
            }
        } else {
            commentsArea.setVisibility(View.GONE);
        }

        // The listener is set in both cases; a hidden area receives no taps.
        commentsArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCommentDialog();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_image_nugget);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Views are bound before any setup code touches them.
        bindViews();

        applyStatusBarColor();

        setupToolbar();
        intentExtras = getIntent().getExtras();
        // The extras must hold "nugget" and "type"; later steps dereference both.
        nugget = (Nugget) intentExtras.getSerializable("nugget");
        author = (User) intentExtras.getSerializable("author");
        setupAnalytics();

        FileLogger.writeLog("TextImageNuggetActivity/" + nugget.getType());

        // bookmarkState 1 lets setupBookmark show the active icon without asking the server; 0
        // makes it query Helper.isBookmarked.
        if (intentExtras.containsKey("isFav") && intentExtras.getBoolean("isFav")) {
            this.isBookmarked = true;
            this.bookmarkState = 1;
        } else {
            this.isBookmarked = false;
            this.bookmarkState = 0;
        }

        // likeState 1 makes setupLikes show the active thumb.
        if (intentExtras.containsKey("isLiked") && intentExtras.getBoolean("isLiked")) {
            this.likeState = 1;
        } else {
            this.likeState = 0;
        }
        // Created before restoreSavedState, the icon checks below and any download task, all of
        // which use it.
        mediaDbHelper = new MediaDbHelper(this);

        feedView1 = findViewById(R.id.FEED1);
        feedView2 = findViewById(R.id.FEED2);
        feedView3 = findViewById(R.id.FEED3);
        feedItems = new ArrayList<>();

        // Only downloadView is registered here; setupBookmark and setupLikes register favArea and
        // likeArea.
        downloadView.setOnClickListener(this);

        // For IMGTXT, a payload with images gets the carousel or GIF view, and one without falls
        // back to the thumbnail.
        if (intentExtras.getString("type").equals("IMGTXT")) {
            if (nugget.getPayload().getImages() != null) {
                setupImageCarousel();
                thumbnailView.setVisibility(View.GONE);
                imageCarousel.setVisibility(View.VISIBLE);
            } else {
                imageCarousel.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                loadThumbnail();
            }
            typeIcon.setImageResource(R.drawable.text);

            Helper.recordConsumptionEvent(this, nugget);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerTypeView.setVisibility(View.VISIBLE);
            notesTextView.setVisibility(View.VISIBLE);
            notesArea.setVisibility(View.GONE);

            downloadView.setVisibility(View.VISIBLE);

            // Tags appear in the blue group only when the list is non-null and non-empty.
            if (nugget.getTags() != null) {
                if (nugget.getTags().size() > 0) {
                    container3.setVisibility(View.VISIBLE);
                    blueTagGroup.setVisibility(View.VISIBLE);
                    blueTagGroup.setTags(nugget.getTags());
                }

            }

            setupNotes();
        }


        // Runs after the IMGTXT branch, so when isSavingOfflineAllowed returns true the download
        // area ends hidden even though that branch made it visible.
        if (KnowNuggetsSDK.getInstance().isSavingOfflineAllowed()) {
            downloadView.setVisibility(View.GONE);
        }

        // Each directory is <external storage>/Android/data/<package>/Knownuggets/<kind>; for type
        // AUD, mediaDirectory becomes .../Knownuggets/audio. Types not listed keep the package
        // directory itself.
        if (isExternalStorageMounted()) {
            File externalStorage = Environment.getExternalStorageDirectory();
            String audioDirectory = externalStorage.getAbsolutePath() + "/Android/data/"
                    + getPackageName() + "/Knownuggets/audio";

            String videoDirectory = externalStorage.getAbsolutePath() + "/Android/data/"
                    + getPackageName() + "/Knownuggets/video";

            String imgAudioDir = externalStorage.getAbsolutePath() + "/Android/data/"
                    + getPackageName() + "/Knownuggets/imgAudio";

            String imageDirectory = externalStorage.getAbsolutePath() + "/Android/data/"
                    + getPackageName() + "/Knownuggets/images";


            mediaDirectory = externalStorage.getAbsolutePath() + "/Android/data/" + getPackageName();

            if (intentExtras.getString("type").equals("VID")) {
                mediaDirectory = videoDirectory;
            }

            if (intentExtras.getString("type").equals("AUD")) {
                mediaDirectory = audioDirectory;
            }

            if (intentExtras.getString("type").equals("AI")) {
                mediaDirectory = imgAudioDir;
            }

            if (intentExtras.getString("type").equals("IMGTXT") || intentExtras.getString("type").equals("TXT")) {
                mediaDirectory = imageDirectory;
            }

            File outputDir = new File(mediaDirectory);
            // The result is not checked; both download tasks call mkdirs again before writing.
            outputDir.mkdirs();
        }


        // Online, the icon reflects only whether image rows exist; offline, restoreSavedState sets
        // the icon the same way and may also show a saved thumbnail.
        if (NetworkUtils.isNetworkConnected(TextImageNuggetActivity.this)) {
            if (mediaDbHelper.hasImages(nugget.getKey())) {
                downloadButton.setImageResource(R.drawable.save_active);
            } else {
                downloadButton.setImageResource(R.drawable.save_inactive);
            }

        } else {
            restoreSavedState();

        }

        // setupBookmark comes last; it registers the favArea listener and may start a server
        // query.
        setupTitleInfo();
        setupLikes();
        setupCommentArea();
        setupBookmark();
    }


    /**
     * When the SDK reports caching allowed, the whole cache directory is deleted as the activity
     * is destroyed.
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
        int id = item.getItemId();
        // home is the toolbar up arrow; after onBackPressed the call still falls through to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches taps by view id. The download, bookmark and like branches are reached through
     * listeners set in onCreate, setupBookmark and setupLikes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downloadView) {

            // Below API 23 there are no runtime permissions, so the save toggles at once; with the
            // write permission granted it does the same. Otherwise an alert is shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                toggleOfflineSave();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(TextImageNuggetActivity.this);

                builder.setCancelable(false);

                builder.setMessage("Some features of KnowNuggets won’t work. Change it in app settings.");

                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels the alert through the field, then proceeds with the save or
                        // removal all the same.
                        alertDialog.cancel();
                        toggleOfflineSave();
                    }
                });

                alertDialog = builder.create();

                alertDialog.show();
            }
        } else if (v.getId() == R.id.commentButton) {
            showCommentDialog();
        } else if (v.getId() == R.id.notesArea) {
            showNotesDialog();
        } else if (v.getId() == R.id.likeArea) {
            // Helper.likeButtonListener updates the thumb and count views for the nugget.
            Helper.likeButtonListener(this, likeThumbView, likeNumberView, nugget);
        } else if (v.getId() == R.id.favArea) {
            // Disabled so a second tap cannot start another request before the answer arrives.
            // addBookmark and removeBookmark re-enable it once the request completes.
            favArea.setEnabled(false);

            // The current isBookmarked value picks the request; its callback flips the value only
            // on success.
            if (!isBookmarked) {
                addBookmark();
            } else {
                removeBookmark();
            }
        }
    }

    /**
     * Adds a bookmark through Helper and handles the outcome in a continuation. A cancelled task
     * shows a connection message and a faulted one its error text, leaving isBookmarked unchanged;
     * success sets it and shows the active icon. favArea is re-enabled in every outcome.
     */
    public void addBookmark() {
        Helper.addBookmark(TextImageNuggetActivity.this, nugget)
                .continueWith(new Continuation<DatabaseReference, Object>() {
                    @Override
                    public Object then(Task<DatabaseReference> task) {
                        Toast toast = null;

                        if (task.isCancelled()) {
                            toast = Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT);

                        } else if (task.isFaulted()) {
                            toast = Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT);
                        } else {
                            TextImageNuggetActivity.this.isBookmarked = true;

                            int countBookmark = nugget.getBookmarkCount();
                            // A negative stored count leaves the display unchanged.
                            if (countBookmark >= 0) {
                                // Built from the nugget's stored count rather than the displayed
                                // text: a stored 4 shows "5".
                                bookmarkCountView.setText(String.valueOf(nugget.getBookmarkCount() + 1));
                            }

                            favButton.setImageResource(R.drawable.bookmark_active);
                        }
                        favArea.setEnabled(true);

                        if (toast != null) {
                            toast.show();
                        }

                        return null;
                    }
                });
    }

    /**
     * Mirrors addBookmark for removal, but the new count comes from the displayed text rather than
     * the nugget's stored count. favArea is re-enabled whatever the outcome.
     */
    public void removeBookmark() {
        Helper.removeBookmark(TextImageNuggetActivity.this, nugget)
                .continueWith(new Continuation<DatabaseReference, Object>() {
                    @Override
                    public Object then(Task<DatabaseReference> task) {
                        Toast toast = null;
                        if (task.isCancelled()) {
                            toast = Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT);
                        } else if (task.isFaulted()) {
                            toast = Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT);
                        } else {
                            TextImageNuggetActivity.this.isBookmarked = false;

                            // Parses the shown text, which setupBookmark always sets to a number.
                            // At 0 the display stays "0". Otherwise it shows the shown count
                            // minus one, e.g. 4 becomes 3.
                            if (Integer.parseInt(bookmarkCountView.getText().toString()) > 0) {
                                bookmarkCountView.setText(String.valueOf(Integer.parseInt(bookmarkCountView.getText().toString()) - 1));
                            } else {
                                bookmarkCountView.setText("0");
                            }

                            favButton.setImageResource(R.drawable.bookmark_inactive);
                        }
                        favArea.setEnabled(true);

                        if (toast != null) {
                            toast.show();
                        }

                        return null;
                    }
                });
    }

    /**
     * Initializes the favourites button behaviour
     */
    public void setupBookmark() {

        // Bookmark taps go to onClick, which disables favArea and calls addBookmark or
        // removeBookmark.
        favArea.setOnClickListener(this);

        // Shown at once from the stored count; the server check below may adjust it.
        bookmarkCountView.setText(String.valueOf(nugget.getBookmarkCount()));
        // bookmarkState 1 came from the "isFav" extra, so no query is made.
        if (this.bookmarkState == 1) {
            favButton.setImageResource(R.drawable.bookmark_active);
        } else {
            Helper.isBookmarked(this, nugget)
                    .continueWith(new Continuation<Boolean, Object>() {
                        @Override
                        public Object then(Task<Boolean> task) {
                            Toast toast = null;

                            // On cancel or fault a toast is shown and isBookmarked keeps the false
                            // value set in onCreate.
                            if (task.isCancelled()) {
                                toast = Toast.makeText(getApplicationContext(), "Could not connect to server.", Toast.LENGTH_SHORT);
                            } else if (task.isFaulted()) {
                                toast = Toast.makeText(getApplicationContext(), task.getError().getLocalizedMessage(), Toast.LENGTH_SHORT);

                            } else {

                                // When bookmarked, a stored count of 0 is shown as 1 so the user's
                                // own bookmark is counted; any other count stays as already shown.
                                if (task.getResult()) {
                                    TextImageNuggetActivity.this.isBookmarked = true;
                                    if (nugget.getBookmarkCount() == 0) {
                                        bookmarkCountView.setText(String.valueOf(nugget.getBookmarkCount() + 1));
                                    }

                                    favButton.setImageResource(R.drawable.bookmark_active);

                                } else {
                                    // Not bookmarked: the display is reset to the stored count.
                                    TextImageNuggetActivity.this.isBookmarked = false;

                                    bookmarkCountView.setText(String.valueOf(nugget.getBookmarkCount()));
                                    favButton.setImageResource(R.drawable.bookmark_inactive);
                                }
                            }

                            if (toast != null) {
                                toast.show();
                            }

                            return null;
                        }
                    });
        }
    }

    /**
     * Opens the notes in a full-screen dialog with a WebView. Newlines become <br> because HTML
     * rendering ignores raw line breaks, and getNotes must not be null. The raw notes are used, so
     * {hotword} placeholders that setupNotes replaces in notesTextView appear here unchanged.
     */
    void showNotesDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.activity_notes);

        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        WebView notesView = (WebView) dialog.findViewById(R.id.notes);

        titleView.setTypeface(Typefaces.get(this, Config.FONT_REGULAR));

        titleView.setText(nugget.getName());

        notesView.loadDataWithBaseURL(null, nugget.getNotes().replace("\n", "<br>"), "text/html", "utf-8", null);

        dialog.show();
    }

    /**
     * Builds a full-screen comment dialog, points the commentsList field at its list and starts
     * loading the first page before the dialog is shown. Because commentsList is a field, each new
     * dialog replaces the list that loadComments and loadMoreComments update.
     */
    void showCommentDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.activity_comment);

        final EditText commentText = (EditText) dialog.findViewById(R.id.commentText);
        ImageView sendBtn = (ImageView) dialog.findViewById(R.id.img_commentSend);
        commentsList = (ListView) dialog.findViewById(R.id.commentsList);

        commentText.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));

        loadComments();

        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // elapsedRealtime is monotonic, so wall-clock changes cannot defeat the debounce.
                // Taps at 10000 and 11500 ms differ by 1500, under 2000, so the second is ignored.
                long currentTime = SystemClock.elapsedRealtime();

                // ignore repeated taps within two seconds
                if (currentTime - lastCommentClickTime < 2000) {
                    return;
                }

                // Recorded before the text check, so a tap with empty text also starts a new
                // two-second window.
                lastCommentClickTime = SystemClock.elapsedRealtime();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
                }

                // Only the exact empty string is skipped; whitespace-only text is posted.
                if (!commentText.getText().toString().equals("")) {
                    // The onSuccess continuation runs only when the post succeeds; it clears the
                    // field and reloads the first page so the new comment appears. A failed post
                    // leaves the text in place.
                    Helper.postComment(getApplicationContext(), nugget.getKey(), commentText.getText().toString())
                            .onSuccess(new Continuation<DatabaseReference, Object>() {
                                @Override
                                public Object then(Task<DatabaseReference> task) {

                                    // Clean comment edit text
                                    commentText.setText("");
                                    loadComments();

                                    return null;
                                }
                            });
                }
            }
        });

        commentsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count = commentsList.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads when the list stops scrolling with its last item visible: with 10
                    // items, last visible position 9 meets 9 >= 9. An empty list gives -1 >= -1
                    // too, and loadMoreComments returns at once if commentItems is empty.
                    if (commentsList.getLastVisiblePosition() >= count - 1) {
                        // load the next page once the end of the list is reached
                        if (!allCommentsLoaded) {
                            loadMoreComments();
                        }
                    }
                }
            }
        });

        // Reset on each opening so the new dialog can page again.
        allCommentsLoaded = false;
        dialog.show();
    }


    /**
     * Renders the notes as HTML at once. If the nugget names hotwords, it then shows a progress
     * dialog, fetches their values, replaces each {name} placeholder, renders again and dismisses
     * the dialog. FROM_HTML_MODE_LEGACY on N and later matches the one-argument form used before
     * N.
     */
    public void setupNotes() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            notesTextView.setText(Html.fromHtml(nugget.getNotes()));

        } else {
            notesTextView.setText(Html.fromHtml(nugget.getNotes(), Html.FROM_HTML_MODE_LEGACY));
        }

        List<String> hotwords = nugget.getHotwords();
        // getHotwords must not be null; an empty list skips the fetch and the progress dialog.
        if (hotwords.size() > 0) {
            final ProgressDialog pdLoading = new ProgressDialog(this);
            pdLoading.setMessage("Loading. Please wait...");
            pdLoading.show();

            Helper.getHotWords(this, nugget.getKey())
                    .continueWith(new Continuation<HotwordCollection, Object>() {
                        @Override
                        public Object then(Task<HotwordCollection> hwCollection) {
                            // With no collection the map stays empty, so no placeholder is
                            // replaced, the notes render as before and the progress dialog is
                            // still dismissed.
                            HotwordCollection hotwordCollection = hwCollection.getResult();
                            Map<String, String> hotWordMap = new HashMap<String, String>();

                            if (hotwordCollection != null) {
                                for (String h : nugget.getHotwords()) {
                                    // Only names the nugget lists are looked up, so a placeholder
                                    // outside that list stays as literal text.
                                    hotWordMap.put(h, hotwordCollection.getValueByKey(h));
                                }
                            }

                            // replace every {hotword} placeholder in the notes with its value
                            Pattern pattern = Pattern.compile("\\{([^\\}]+)\\}");
                            // Matching runs over the original notes while replacements go into
                            // updatedNotes, so match positions stay valid. For "Hi {a}, {a}" with
                            // a mapped to "Ann", the first match replaces both occurrences through
                            // String.replace and the second finds nothing left, giving "Hi Ann,
                            // Ann".
                            Matcher matcher = pattern.matcher(nugget.getNotes());

                            String updatedNotes = nugget.getNotes();

                            while (matcher.find()) {
                                // group() includes the braces, which are stripped to get the map
                                // key, e.g. "{a}" gives "a".
                                String hotwordString = matcher.group().replace("{", "").replace("}", "");
                                String hotwordValue = hotWordMap.get(hotwordString);
                                // Unresolved names are left in place as "{name}".
                                if (hotwordValue != null) {
                                    updatedNotes = updatedNotes.replace(matcher.group(), hotwordValue);
                                }
                            }

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                notesTextView.setText(Html.fromHtml(updatedNotes));

                            } else {
                                notesTextView.setText(Html.fromHtml(updatedNotes, Html.FROM_HTML_MODE_LEGACY));
                            }

                            pdLoading.dismiss();


                            return null;
                        }
                    });
        }


    }

    /**
     * The thumbnail must not be null; an empty one falls back to Helper.setImageFromDrawable.
     */
    public void loadThumbnail() {
        String thumbnail = nugget.getThumbnail();
        if (!thumbnail.equals("")) {
            Helper.setProgressiveImageFitCenter(thumbnailView, thumbnail);

        } else {
            Helper.setImageFromDrawable(thumbnailView);
        }
    }

    /**
     * The subtitle is set only for a non-empty author name and otherwise keeps the layout's text.
     * The timestamp is relative, built from createdAt through TimeAgo.
     */
    public void setupTitleInfo() {
        playbackTitleView.setText(nugget.getName());
        playbackTitleView.setEllipsize(TextUtils.TruncateAt.END);

        if (nugget.getAuthorName() != null && !nugget.getAuthorName().isEmpty()) {
            playbackSubtitleView.setText(nugget.getAuthorName());
        }

        int color = getResources().getColor(R.color.colorOtherText);
        playbackTimestampView.setTextColor(color);

        playbackTimestampView.setText(TimeAgo.getTimeAgo(nugget.getCreatedAt()));

    }

    /**
     * The count is rounded for display. likeState 1 from the "isLiked" extra shows the active
     * thumb before Helper.initLikeButtonV2 sets up the button; taps reach onClick, which calls
     * Helper.likeButtonListener.
     */
    public void setupLikes() {
        likeNumberView.setText(Long.toString(Math.round(nugget.getLikes())));

        if (likeState == 1) {
            likeThumbView.setImageResource(R.drawable.like_active);
        }

        Helper.initLikeButtonV2(this, likeThumbView, likeNumberView, nugget);
        likeArea.setOnClickListener(this); // set click listener
    }


    /**
     * Sorts descending by createdAt. Comparing the longs directly avoids the int overflow a
     * subtraction-based comparator could hit. For 200 and 100 it returns -1, so 200 comes first;
     * equal times return 0, and Collections.sort keeps their previous order because it is stable.
     */
    public void sortComments() {
        // newest comments first
        Collections.sort(commentItems, new Comparator<CommentListItem>() {
            @Override
            public int compare(final CommentListItem object1, final CommentListItem object2) {
                final long object1CreatedAt = object1.getComment().getCreatedAt();
                final long object2CreatedAt = object2.getComment().getCreatedAt();

                if (object1CreatedAt == object2CreatedAt) {
                    return 0;
                } else {
                    return object1CreatedAt < object2CreatedAt ? 1 : -1;
                }
            }
        });
    }

    /**
     * Clears the list at once, then fetches up to ten comments, resolves their authors and builds
     * list items; fewer than ten items marks all comments loaded. It creates a new adapter over
     * commentItems, sorts the list and attaches the adapter to the current commentsList, and
     * loadMoreComments later notifies this adapter.
     */
    public void loadComments() {
        commentItems.clear();
        // The fourth argument is 0 here and the oldest loaded createdAt in loadMoreComments.
        Helper.getComments(TextImageNuggetActivity.this, nugget.getKey(), 10, 0)
                .onSuccess(new Continuation<ArrayList<Comment>, Object>() {
                    @Override
                    public Object then(Task<ArrayList<Comment>> comments) {

                        final ArrayList<Comment> fetchedComments = comments.getResult();

                        Helper.getCommentedUsers(getApplicationContext(), fetchedComments).onSuccess(new Continuation<List<User>, Object>() {
                            @Override
                            public Object then(Task<List<User>> taskUser) {
                                ArrayList<User> users = (ArrayList<User>) taskUser.getResult();

                                // Example: 7 items mean there is no older page, so scrolling to
                                // the end loads nothing more.
                                if (Helper.getCommentListItems(fetchedComments, users).size() < 10) {
                                    allCommentsLoaded = true;
                                }

                                for (CommentListItem item : Helper.getCommentListItems(fetchedComments, users)) {
                                    commentItems.add(item);
                                }

                                commentAdapter = new CommentAdapter(TextImageNuggetActivity.this, 0, commentItems);

                                sortComments();

                                commentsList.setAdapter(commentAdapter);

                                return null;
                            }
                        });


                        return null;
                    }
                });
    }

    public void loadMoreComments() {
        // Pages backward from the last loaded comment. After sortComments that item has the
        // smallest createdAt, so it serves as the cursor. Nothing is requested until at least one
        // comment is loaded.
        if (commentItems.isEmpty()) {
            return;
        }
        // Requests ten more, starting from the oldest loaded comment's createdAt.
        Helper.getComments(
                this,
                nugget.getKey(),
                10,
                commentItems.get(commentItems.size() - 1).getComment().getCreatedAt())
                .onSuccess(new Continuation<ArrayList<Comment>, Object>() {
                    @Override
                    public Object then(Task<ArrayList<Comment>> comments) {
                        final ArrayList<Comment> fetchedComments = comments.getResult();
                        // Making sure we don't have duplicate entries
                        for (int index = 0; index < fetchedComments.size(); index++) {
                            // The comment at the cursor time comes back again, so any fetched
                            // comment with that exact createdAt is dropped. index-- after remove
                            // keeps the next element from being skipped: with times 50 and 40 and
                            // cursor 50, removing 50 shifts 40 to index 0, which is checked next.
                            if (fetchedComments.get(index).getCreatedAt() == commentItems.get(commentItems.size() - 1).getComment().getCreatedAt()) {
                                fetchedComments.remove(index);
                                index--;
                            }
                        }

                        Helper.getCommentedUsers(getApplicationContext(), fetchedComments).onSuccess(new Continuation<List<User>, Object>() {
                            @Override
                            public Object then(Task<List<User>> taskUser) {
                                ArrayList<User> users = (ArrayList<User>) taskUser.getResult();

                                if (Helper.getCommentListItems(fetchedComments, users).size() < 10) {
                                    allCommentsLoaded = true;
                                }

                                for (CommentListItem item : Helper.getCommentListItems(fetchedComments, users)) {
                                    commentItems.add(item);
                                }

                                // Re-sorted after appending; the existing adapter from
                                // loadComments is notified rather than replaced.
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
     * The direction comes from the database. With neither a media row nor image rows, the server's
     * saved-offline count goes up; otherwise it goes down. deleteOfflineFiles and
     * downloadOrDeleteMedia then each check their own rows and download or delete their part.
     */
    public void toggleOfflineSave() {
        if (!mediaDbHelper.hasMedia(mediaUrl) && !mediaDbHelper.hasImages(nugget.getKey())) {
            //Save offline
            Helper.incrementSavedOfflineCount(getApplicationContext(), nugget.getKey());
        } else {
            //Remove saved offline
            Helper.decrementSavedOfflineCount(getApplicationContext(), nugget.getKey());
        }

        // Images are handled first, then the main media file.
        deleteOfflineFiles();
        downloadOrDeleteMedia();
    }

    /**
     * Treats recorded images as a toggle. If rows exist, the save icon goes inactive, each
     * recorded file still on disk is deleted and the rows are removed. Otherwise downloads start:
     * one DownloadImageTask per payload image for AI and IMGTXT, or one for the thumbnail, falling
     * back to the author's avatar, for TXT and AUD.
     */
    public void deleteOfflineFiles() {
        if (this.mediaDbHelper.hasImages(nugget.getKey())) {
            downloadButton.setImageResource(R.drawable.save_inactive);
            List<String> imagePaths = mediaDbHelper.getImageUrls(nugget.getKey());
            for (String imagePath : imagePaths) {
                File deleteImageFile = new File(imagePath);
                if (deleteImageFile.exists()) {
                    // The delete result is not checked; the rows are removed below either way.
                    deleteImageFile.delete();
                }
            }

            mediaDbHelper.deleteImages(nugget.getKey());
        } else {


            if (intentExtras.getString("type").equals("AI") || intentExtras.getString("type").equals("IMGTXT")) {
                if (nugget.getPayload().getImages() != null) {
                    for (ImageItem item : nugget.getPayload().getImages()) {
                        // Each task runs on its own and adds its row only when its file has been
                        // written.
                        new DownloadImageTask(this).execute(new String[]{item.getUrl()});
                    }
                }
            }

            if (intentExtras.getString("type").equals("TXT") || intentExtras.getString("type").equals("AUD")) {

                String thumbnailUrl = nugget.getThumbnail();

                if (thumbnailUrl.equals("")) {
                    // author must be present for this fallback.
                    thumbnailUrl = author.getAvatar();
                }

                new DownloadImageTask(this).execute(new String[]{thumbnailUrl});

            }
        }
    }

    /**
     * With no media row it starts DownloadMediaTask, whose onPreExecute records the row and marks
     * the icon. With a row, it deletes the file, and only when that succeeds and the row still
     * exists does it remove the row, make the icon inactive and show the stored count minus one: 5
     * shows "4", 0 stays "0". A failed delete leaves row and icon as they were.
     */
    public void downloadOrDeleteMedia() {
        if (!mediaDbHelper.hasMedia(mediaUrl)) {
            new DownloadMediaTask(this).execute(new String[0]);
        } else {
            // if file exists delete it

            File mediaFile = new File(mediaDirectory, mediaFileName);
            boolean deleted = mediaFile.delete();
            if (mediaDbHelper.hasMedia(mediaUrl) && deleted) {

                mediaDbHelper.deleteMedia(mediaUrl);
                downloadButton.setImageResource(R.drawable.save_inactive);
                if (nugget.getSavedOfflineCount() > 0) {
                    downloadCountView.setText(String.valueOf(nugget.getSavedOfflineCount() - 1));
                } else {
                    downloadCountView.setText("0");
                }
            }
        }
    }

}
