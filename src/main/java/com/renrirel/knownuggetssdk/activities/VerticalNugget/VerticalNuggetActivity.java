/*
 * Shows one nugget on its own screen: an image carousel, a like control and a comment count, with
 * comments opened in a full-screen dialog. onCreate must call bindViews first, because it reads
 * the intent extras and the views that every later setup step uses. The comment dialog loads the
 * newest 10 comments through loadComments and fetches older pages through loadMoreComments when
 * the list is scrolled to its end. Both methods fill the shared commentItems list, which is kept
 * sorted newest first. Comments posted from the dialog are counted in pendingCommentCount so the
 * count badge can be raised when the dialog closes.
 */
package com.renrirel.knownuggetssdk.activities.VerticalNugget;

import bolts.Continuation;
import bolts.Task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.adapters.CommentAdapter;
import com.renrirel.knownuggetssdk.customViews.carousel.CarouselImageView;
import com.renrirel.knownuggetssdk.modelClasses.Comment;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.ImageItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.Typefaces;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.Config;
import com.renrirel.knownuggetssdk.utils.NetworkUtils;
import com.renrirel.knownuggetssdk.views.carouselView.ImageCarousel;
import com.renrirel.knownuggetssdk.views.carouselView.ImageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VerticalNuggetActivity extends AppCompatActivity {


    ImageCarousel carousel;
    Nugget nugget;
    Bundle extras;
    TextView likeCountView, commentCountView;
    ImageView likeButton;
    LinearLayout likeLayout, commentLayout;
    /**
     * Stays -1 until setupLikes sets it to 1 (liked) or 0 (not liked) from the intent extras.
     */
    int likeState = -1;
    boolean isLiked = false;
    private ListView commentsList;
    CommentAdapter commentAdapter;
    /**
     * Elapsed-realtime value of the last accepted send tap, used to drop taps that come less than
     * 2000 ms after it.
     */
    private long lastCommentTime = 0;

    /**
     * Set once a fetch returns fewer than 10 comments, which stops the scroll listener from asking
     * for more pages.
     */
    boolean allCommentsLoaded = false;

    /**
     * Shared by loadComments, loadMoreComments and the adapter, sorted newest first, so its last
     * element is the oldest comment loaded and serves as the paging cursor.
     */
    ArrayList<CommentListItem> commentItems = new ArrayList<>();

    /**
     * Grows by one for each non-empty comment sent and is added to the nugget's stored comment
     * count when the dialog is dismissed.
     */
    int pendingCommentCount = 0;


    /**
     * The whole comment control is hidden with GONE when either the SDK or the nugget's
     * preferences disallow comments. Otherwise a rounded count of zero hides only the number with
     * INVISIBLE, so the layout keeps its space.
     */
    private void updateCommentCount() {
        if (KnowNuggetsSDK.getInstance().isCommentingAllowed() && nugget.getPreferences().isAllowComments()) {
            if (Math.round(nugget.getComments()) > 0) {
                commentCountView.setText(Long.toString(Math.round(nugget.getComments())));
            } else {
                commentCountView.setVisibility(View.INVISIBLE);
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    private void setupImages() {
        ArrayList<String> imageUrls = new ArrayList<>();
        for (ImageItem item : nugget.getPayload().getImages()) {
            imageUrls.add(item.getUrl());
        }
        // With exactly one image the carousel's rotate/download indicator button is hidden.
        if (imageUrls.size() == 1) {
            carousel.hideRotateDownloadIndicatorButton();
        }
        setupCarousel(imageUrls, nugget.getPayload().getImages());
    }

    private void bindViews() {
        carousel = (ImageCarousel) findViewById(AppResources.Id.posterImageCarousel);
        extras = getIntent().getExtras();
        // The nugget and the liked flag come from the launching intent's extras, so starting this
        // activity without them fails here.
        nugget = (Nugget) extras.getSerializable("nugget");
        isLiked = extras.getBoolean("isLiked");
        likeLayout = (LinearLayout) findViewById(AppResources.Id.likeLayout);
        likeCountView = (TextView) findViewById(AppResources.Id.likecount_tv);
        commentCountView = (TextView) findViewById(AppResources.Id.comment_count_tv);
        likeButton = (ImageView) findViewById(AppResources.Id.verticalViewLikeButton);
        commentLayout = (LinearLayout) findViewById(AppResources.Id.comment_layout);
        setListeners();
    }


    private void setListeners() {
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                likeCountView.setVisibility(View.VISIBLE);
                Helper.likeButtonListener(getApplicationContext(), likeButton, likeCountView, nugget);

            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog();
            }
        });
    }

    public void setupLikes() {
        // The liked state needs the key to be present and true; a missing key counts as not liked.
        if (extras.containsKey("isLiked") && extras.getBoolean("isLiked")) {
            likeState = 1;
        } else {
            likeState = 0;
        }
        likeCountView.setText(Long.toString(Math.round(nugget.getLikes())));
        likeCountView.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));

        if (likeState == 1) {
            likeCountView.setVisibility(View.VISIBLE);
            likeButton.setImageResource(AppResources.Drawable2.like_active);
        } else {
            // An unliked nugget with zero likes shows no number, while a liked one always shows
            // its count.
            if (nugget.getLikes() == 0)
                likeCountView.setVisibility(View.INVISIBLE);

        }
        Helper.initLikeButtonV2(this, likeButton, likeCountView, nugget);
    }


    public void setupCarousel(final ArrayList<String> imageUrls, final List<ImageItem> images) {

        // Each carousel page loads its image lazily by position from imageUrls. The start page
        // comes from the "POS" extra and defaults to 0.
        if (imageUrls != null) {
            ImageCarousel imageCarousel = (ImageCarousel) findViewById(AppResources.Id.posterImageCarousel);
            imageCarousel.setImageListener(new ImageListener() {
                @Override
                public void setImageForPosition(int position, ImageView imageView) {

                    Helper.setProgressiveImageVertical((CarouselImageView) imageView, imageUrls.get(position));
                }
            }, true);

            // Get the current image position from the intent
            Intent intent = getIntent();
            int pos = intent.getIntExtra("POS", 0);
            imageCarousel.setPageCount(imageUrls.size(), pos);
        }
    }

    void showCommentDialog() {

        // The dialog's list is stored in the commentsList field, so the load methods and the
        // scroll listener always work on the list of the dialog shown most recently.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(AppResources.Layout.activity_comment);
        final EditText commentText = (EditText) dialog.findViewById(AppResources.Id.commentText);
        final ImageView commentSend = (ImageView) dialog.findViewById(AppResources.Id.img_commentSend);
        commentsList = (ListView) dialog.findViewById(AppResources.Id.commentsList);

        commentText.setTypeface(Typefaces.get(this, Config.FONT_LIGHT));

        loadComments();


        commentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String commentTxt = commentText.getText().toString();
                // Throttle: a tap at 5000 ms after an accepted tap at 3500 ms gives 1500 < 2000
                // and is ignored. Any accepted tap resets the timer, even one with empty text.
                if (SystemClock.elapsedRealtime() - lastCommentTime < 2000) {
                    return;
                } else {
                    lastCommentTime = SystemClock.elapsedRealtime();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
                    }
                    if (!commentTxt.equals("")) {
                        pendingCommentCount++;
                        commentText.setText("");
                        // The list is reloaded only after the post succeeds, so the new comment
                        // appears after the server has it.
                        Helper.postComment(
                                getApplicationContext(), nugget.getKey(),
                                commentTxt
                        ).onSuccess(
                                new Continuation<DatabaseReference, Object>() {
                                    @Override
                                    public Object then(Task<DatabaseReference> task) {
                                        commentText.setText("");
                                        loadComments();
                                        return null;
                                    }
                                }
                        );


                    }

                    // With no Wi-Fi or mobile connection the text is cleared and the list is
                    // reloaded at once, without waiting for the post's success continuation.
                    if (!NetworkUtils.isWifiOrMobileConnected(getApplicationContext())) {
                        commentText.setText("");
                        loadComments();
                    }

                }

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (pendingCommentCount > 0) {

                    commentCountView.setVisibility(View.VISIBLE);
                    // The badge adds the comments sent from this dialog to the stored count, e.g.
                    // 4 stored plus 2 sent shows 6, and it is made visible even if it was hidden
                    // at zero.
                    commentCountView.setText(Long.toString(Math.round(nugget.getComments() + pendingCommentCount)));

                }

            }
        });

        commentsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                int lastItemIndex = commentsList.getCount() - 1;

                // State 0 is SCROLL_STATE_IDLE, so the next page is requested only when scrolling
                // stops with the last row visible.
                if (i == 0 && commentsList.getLastVisiblePosition() >= lastItemIndex) {

                    if (!allCommentsLoaded) {
                        loadMoreComments();
                    }


                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // The flag is reset before showing the dialog so that an end-of-list reached in an earlier
        // dialog does not block paging.
        allCommentsLoaded = false;
        dialog.show();

    }


    /**
     * The list is cleared first, then the newest 10 comments (cursor 0) are fetched, their users
     * are looked up, and a new adapter is built and attached. The end-of-list flag is set from the
     * merged item count, so fewer than 10 items means there are no older pages.
     */
    public void loadComments() {
        commentItems.clear();

        Helper.getComments(VerticalNuggetActivity.this, nugget.getKey(),
                10, 0L).onSuccess(
                new Continuation<ArrayList<Comment>, Object>() {
                    @Override
                    public Object then(Task<ArrayList<Comment>> task) {

                        final ArrayList<Comment> comments = task.getResult();

                        Helper.getCommentedUsers(getApplicationContext(), comments).onSuccess(
                                new Continuation<List<User>, Object>() {
                                    @Override
                                    public Object then(Task<List<User>> task) {
                                        final ArrayList<User> commentUsers = (ArrayList<User>) task.getResult();

                                        if (Helper.getCommentListItems(comments, commentUsers).size() < 10) {
                                            allCommentsLoaded = true;
                                        }

                                        for (CommentListItem item : Helper.getCommentListItems(comments, commentUsers)
                                                ) {
                                            commentItems.add(item);
                                        }

                                        commentAdapter = new CommentAdapter(VerticalNuggetActivity.this, 0, commentItems);
                                        sortComments();
                                        commentsList.setAdapter(commentAdapter);
                                        return null;
                                    }
                                }
                        );

                        return null;
                    }
                }
        );
    }

    public void sortComments() {
        Collections.sort(commentItems, new Comparator<CommentListItem>() {
            @Override
            public int compare(CommentListItem o1, CommentListItem o2) {
                // Sorts by createdAt in descending order, so the newest comment comes first and
                // equal timestamps compare as 0.
                return o1.getComment().getCreatedAt() == o2.getComment().getCreatedAt() ? 0 :
                        o1.getComment().getCreatedAt() < o2.getComment().getCreatedAt() ? 1 : -1;


            }
        });


    }


    /**
     * Fetches 10 comments using the oldest loaded comment's createdAt as the cursor, so it relies
     * on loadComments having filled commentItems first. The new items are appended, the list is
     * re-sorted, and the existing adapter is notified.
     */
    public void loadMoreComments() {

        Helper.getComments(
                VerticalNuggetActivity.this,
                nugget.getKey(),
                10,
                commentItems.get(commentItems.size() - 1).getComment().getCreatedAt()
        ).onSuccess(
                new Continuation<ArrayList<Comment>, Object>() {
                    @Override
                    public Object then(Task<ArrayList<Comment>> task) {

                        final ArrayList<Comment> comments = task.getResult();
                        // The count is taken before the duplicates are removed, so a page of 10
                        // that contains the cursor comment again does not end paging.
                        final int fetchedCount = comments.size();

                        // Drops fetched comments whose createdAt equals the cursor comment's,
                        // since those are already in the list. The loop runs backwards so that
                        // removing an element does not skip the next one.
                        for (int i = comments.size() - 1; i >= 0; i--) {
                            if (comments.get(i).getCreatedAt() == commentItems.get(
                                    commentItems.size() - 1).getComment().getCreatedAt()) {
                                comments.remove(i);
                            }
                        }

                        Helper.getCommentedUsers(getApplicationContext(), comments).onSuccess(
                                new Continuation<List<User>, Object>() {
                                    @Override
                                    public Object then(Task<List<User>> task) {
                                        final ArrayList<User> commentUsers = (ArrayList<User>) task.getResult();

                                        if (fetchedCount < 10) {
                                            allCommentsLoaded = true;
                                        }

                                        for (CommentListItem item : Helper.getCommentListItems(comments, commentUsers)
                                                ) {
                                            commentItems.add(item);
                                        }

                                        sortComments();
                                        commentAdapter.notifyDataSetChanged();
                                        return null;
                                    }
                                }
                        );
                        return null;
                    }
                }
        );


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_vertical_nugget);
        bindViews();
        setupImages();
        setupLikes();
        updateCommentCount();
        Helper.recordConsumptionEvent(this, nugget);
    }

}
