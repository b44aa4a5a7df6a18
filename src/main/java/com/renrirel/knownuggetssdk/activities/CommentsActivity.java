/*
 * Shows one nugget's comments in a paged list and lets the user post new ones. onCreate reads the
 * Nugget from the intent extras, binds views, installs a scroll listener and loads the first page
 * with cursor 0. Scrolling near the end loads further pages, using the oldest loaded createdAt as
 * the cursor. Each page is fetched, joined with its authors, sorted newest first, and then either
 * replaces or extends the adapter. After the first page, CommentSync is seeded and started, and
 * CommentAddedEvent posts are prepended to the list on the main thread.
 */
package com.renrirel.knownuggetssdk.activities;

import bolts.Continuation;
import bolts.Task;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.comments.adapters.CommentAdapter;
import com.renrirel.knownuggetssdk.bus.events.CommentAddedEvent;
import com.renrirel.knownuggetssdk.modelClasses.Comment;
import com.renrirel.knownuggetssdk.modelClasses.CommentListItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentsActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText commentInput;
    private ImageView sendButton;
    private RecyclerView commentsList;
    private TextView emptyView;
    private ProgressBar progressBar;

    private CommentAdapter adapter;

    /**
     * Elapsed-realtime time of the last accepted send; starting at 0 lets the first tap through
     * unless the device booted less than 2000 ms earlier.
     */
    private long lastSendTime = 0;
    private Nugget nugget;
    /**
     * Guards cacheComments so CommentSync is seeded and started once per activity, however many
     * pages load.
     */
    private boolean commentsCached;

    /**
     * Cursor for the next page, set from the oldest shown comment in onLoadMore; 0 means the first
     * page is still being shown, which showComments uses to choose between replacing and
     * appending.
     */
    private long nextPageCursor;
    /**
     * Set by onLoadMore and cleared when a later page is shown, so isLoading reports true while a
     * request is outstanding.
     */
    private boolean loading;
    /**
     * Once true, the scroll listener reports the last page and no further loads are requested.
     */
    private boolean lastPage;
    /**
     * Set when any page fetches fewer than 10 comments; once set, every later showComments hides
     * the footer and ends paging.
     */
    private boolean partialPage;

    /**
     * Must run after bindViews, because it attaches the adapter and scroll listener to
     * commentsList.
     */
    private void setupList() {
        adapter = new CommentAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        commentsList.setLayoutManager(layoutManager);
        commentsList.setAdapter(adapter);
        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onLoadMore() {
                loading = true;
                // After the newest-first sort, the adapter's last createdAt belongs to the oldest
                // comment shown, so the next page continues from there.
                nextPageCursor = adapter.getLastCreatedAt();
                loadComments(nextPageCursor);
            }
        };
        commentsList.addOnScrollListener(scrollListener);
    }

    /**
     * Fetches up to 10 comments at cursor, looks up their authors, sorts the resulting items and
     * passes both lists to showComments; cursor 0 requests the first page.
     */
    private void loadComments(final long cursor) {
        Helper.getComments(this, nugget.getKey(), 10, cursor).onSuccess(new Continuation<ArrayList<Comment>, Object>() {
            @Override
            public Object then(Task<ArrayList<Comment>> task) {
                final ArrayList<Comment> comments = task.getResult();
                // Counted before the overlapping comment is removed, so a full page stays full.
                final int fetchedCount = comments.size();
                // An empty first page shows the empty state and still starts CommentSync with an
                // empty seed, so comments posted later can arrive through events.
                if (cursor == 0 && comments.isEmpty()) {
                    progressBar.setVisibility(View.GONE);
                    showEmptyState();
                    cacheComments(new ArrayList<Comment>());
                    return null;
                }
                // Skip the comment that matches the last one already loaded
                if (cursor > 0) {
                    // Only the first comment whose createdAt matches is removed; if none matches,
                    // the page is kept whole.
                    for (int i = 0; i < comments.size(); i++) {
                        if (comments.get(i).getCreatedAt() == adapter.getLastCreatedAt()) {
                            comments.remove(i);
                            break;
                        }
                    }
                }
                // Authors are looked up for the filtered list, so the removed overlap is not
                // joined or shown twice.
                Helper.getCommentedUsers(getApplicationContext(), comments).onSuccess(new Continuation<List<User>, Object>() {
                    @Override
                    public Object then(Task<List<User>> task) {
                        ArrayList<User> users = (ArrayList<User>) task.getResult();
                        ArrayList<CommentListItem> items = Helper.getCommentListItems(comments, users);
                        // A short page ends paging. For example, 7 fetched comments means no further
                        // load is requested.
                        if (fetchedCount < 10) {
                            partialPage = true;
                        }
                        // Orders by createdAt descending, with equal times comparing as 0; for
                        // example, 100, 300, 200 becomes 300, 200, 100.
                        Collections.sort(items, new Comparator<CommentListItem>() {
                            @Override
                            public int compare(CommentListItem o1, CommentListItem o2) {
                                if (o1.getComment().getCreatedAt() == o2.getComment().getCreatedAt()) {
                                    return 0;
                                }
                                return o1.getComment().getCreatedAt() < o2.getComment().getCreatedAt() ? 1 : -1;
                            }
                        });

                        showComments(comments, items);
                        return null;
                    }
                });
                return null;
            }
        });
    }

    /**
     * Does nothing while adapter is null, which is the case when onCreate had no extras.
     */
    private void addComment(CommentListItem commentListItem) {
        // A new comment may arrive while the empty view is shown instead of the list
        if (adapter != null) {
            if (emptyView.getVisibility() == View.VISIBLE && commentsList.getVisibility() == View.GONE) {
                showList();
            }
            adapter.addComment(commentListItem);
            // Position 0 is the newest end of the list, so the view scrolls to the comment just
            // added.
            commentsList.smoothScrollToPosition(0);
        }
    }

    /**
     * Takes the nugget's latest 10 comments by createdAt, seeds CommentSync with the page just
     * shown, then starts it on that query.
     */
    private void cacheComments(ArrayList<Comment> comments) {
        if (!commentsCached) {
            Query commentsRef = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getApplicationContext())).getReference().child("comments").child(nugget.getKey()).orderByChild("createdAt").limitToLast(10);
            com.renrirel.knownuggetssdk.comments.CommentSync.getInstance().addComments(comments);
            com.renrirel.knownuggetssdk.comments.CommentSync.getInstance().start(commentsRef);
            commentsCached = true;
        }
    }

    /**
     * On the first page the list is replaced; on later pages it is appended to. The loading footer
     * is shown after each page and is hidden again when paging ends. For example, a first page of
     * 10 keeps the footer and paging open. A later page that fetched 4 comments sets partialPage,
     * so the footer is hidden and lastPage is set.
     */
    private void showComments(ArrayList<Comment> comments, List<CommentListItem> items) {
        progressBar.setVisibility(View.GONE);
        if (nextPageCursor == 0) {
            if (items.isEmpty()) {
                showEmptyState();
            } else {
                showList();
                adapter.setComments(items);
                adapter.showLoading();
                adapter.notifyDataSetChanged();
                if (partialPage) {
                    adapter.hideLoading();
                    loading = false;
                    lastPage = true;
                }
            }
        } else {
            adapter.hideLoading();
            // A later page can be empty after the overlapping comment is removed; this also ends
            // paging.
            if (items.isEmpty()) {
                loading = false;
                lastPage = true;
            } else {
                loading = false;
                adapter.addAll(items);
                adapter.showLoading();
                if (partialPage) {
                    adapter.hideLoading();
                    loading = false;
                    lastPage = true;
                }
            }
        }
        cacheComments(comments);
    }

    /**
     * Must precede setupList and every visibility change, since those use the fields assigned
     * here.
     */
    private void bindViews() {
        commentInput = (EditText) findViewById(R.id.etComment);
        sendButton = (ImageView) findViewById(R.id.ivSend);
        commentsList = (RecyclerView) findViewById(R.id.rvComments);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyView = (TextView) findViewById(R.id.tvEmptyList);
        sendButton.setOnClickListener(this);
    }

    private void showList() {
        commentsList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        commentsList.setVisibility(View.GONE);
        emptyView.setText(R.string.no_comments);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty input shows a toast. A tap within 2000 ms of the last accepted one is dropped; for
     * example, after a send at 10000 ms, a tap at 11500 is ignored and one at 12000 goes through.
     * The input is cleared only when postComment succeeds, so the text stays if posting fails.
     */
    private void sendComment() {

        if (commentInput.getText().toString().isEmpty()) {
            Toast.makeText(this, "Enter Comment", Toast.LENGTH_SHORT).show();
            return;
        }

        if (SystemClock.elapsedRealtime() - lastSendTime < 2000)
            return;
        else {
            // The throttle time is recorded before posting, so a failed post still blocks sends
            // for the next 2000 ms.
            lastSendTime = SystemClock.elapsedRealtime();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            }
            if (!commentInput.getText().toString().equals("")) {

                Helper.postComment(getApplicationContext(), nugget.getKey(), commentInput.getText().toString()).onSuccess(new Continuation<DatabaseReference, Object>() {
                    @Override
                    public Object then(Task<DatabaseReference> task) {
                        commentInput.setText("");
                        return null;
                    }
                });
            }
        }
    }

    /* click listener for buttons */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSend) {
            sendComment();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // Registered before loading starts; onDestroy unregisters it and stops CommentSync.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();

        // Without extras, the layout is shown but no views are bound and nothing loads, leaving
        // adapter null.
        if (bundle != null) {
            nugget = (Nugget) bundle.getSerializable("nugget");
            bindViews();
            setupList();
            progressBar.setVisibility(View.VISIBLE);
            loadComments(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        com.renrirel.knownuggetssdk.comments.CommentSync.getInstance().stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewCommentEvent(final CommentAddedEvent event) {
        // The author is fetched first, so each event's item is built with its User before
        // addComment prepends it.
        Helper.getUser(getApplicationContext(), event.getComment().getUserId()).onSuccess(new Continuation<User, Object>() {
            @Override
            public Object then(Task<User> task) {
                CommentListItem commentListItem = new CommentListItem(event.getComment(), task.getResult());
                addComment(commentListItem);
                return null;
            }
        });
    }
}
