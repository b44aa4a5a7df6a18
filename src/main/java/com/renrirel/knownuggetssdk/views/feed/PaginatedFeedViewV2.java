/*
 * Shows the signed-in user's feed of nuggets from Firebase Realtime Database in a RecyclerView,
 * loads it in pages of ten, and keeps the shown entries live. Building the view inflates the
 * layout, binds the views and starts the first page. Each page flows from loadFeedItems to
 * loadNuggetsAndUsers to setFeedItems to showFeeds, and an EndlessScrollListener asks for later
 * pages using the createdAt of the last shown entry as the offset. Per-key value listeners on feed
 * items, nuggets and users patch adapter entries when their records change. A createdAt query adds
 * newer items and flashes a banner for five seconds, and every listener is detached when the view
 * leaves the window.
 */
package com.renrirel.knownuggetssdk.views.feed;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.logentries.logger.AndroidLogger;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.NuggetAnalytics;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.YTMediaActivity;
import com.renrirel.knownuggetssdk.adapters.feed.FeedLoadMoreAdapter;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;
import com.renrirel.knownuggetssdk.modelClasses.feed.FeedWrapper;
import com.renrirel.knownuggetssdk.utils.EndlessScrollListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PaginatedFeedViewV2 extends RelativeLayout {
    private static final String TAG = PaginatedFeedViewV2.class.getSimpleName();
    private RecyclerView recyclerView;
    private LinearLayout progressLayout;
    private TextView emptyFeedText;
    private TextView newFeedText;
    /**
     * The scroll listener reads both flags to decide whether to request another page. loadingMore
     * is set in onLoadMore and cleared by showFeeds or by a failed load; lastPageReached is set
     * once a later page yields no entries.
     */
    private boolean loadingMore, lastPageReached;
    /**
     * These three key lists make sure each nugget, user or feed item gets only one database
     * listener, however often it is fetched.
     */
    private List<String> nuggetKeys = new ArrayList<>();
    private List<String> userKeys = new ArrayList<>();
    private List<String> feedItemKeys = new ArrayList<>();
    /**
     * Listeners are stored by reference so that onDetachedFromWindow can remove each one from the
     * exact reference it was added to.
     */
    private HashMap<DatabaseReference, ValueEventListener> feedItemListeners = new HashMap<>();
    private HashMap<DatabaseReference, ValueEventListener> nuggetListeners = new HashMap<>();
    private HashMap<DatabaseReference, ValueEventListener> userListeners = new HashMap<>();
    /**
     * Holds the current page's nuggets and users between the two chained fetches, and setFeedItems
     * reads them by index; new single items use their own wrapper instead.
     */
    private FeedWrapper feedWrapper = new FeedWrapper();
    /**
     * pageOffset is 0 for the first page and otherwise the createdAt of the last adapter entry.
     * lastCreatedAt is the newest known createdAt and is where the new-item query starts.
     */
    private long pageOffset, lastCreatedAt;
    private FeedLoadMoreAdapter feedAdapter;
    private final PaginatedFeedViewV2.NewFeedHandler newFeedHandler = new PaginatedFeedViewV2.NewFeedHandler(this);
    private final PaginatedFeedViewV2.NewFeedRunnable newFeedRunnable = new PaginatedFeedViewV2.NewFeedRunnable(this);
    private Query feedQuery;
    private ValueEventListener feedQueryListener;
    private AndroidLogger analyticsLogger;
    private PaginatedFeedViewV2.OnFeedInteractionListener listener;
    private NuggetAnalytics feedCache;
    /**
     * Returned by logFeedLoading and overwritten on every load, so logFeedLoaded always closes the
     * most recent loading session.
     */
    private String sessionKey;

    /**
     * Detaches each stored listener from its reference; the map and the key lists are not cleared
     * here.
     */
    private void removeFeedItemListeners() {
        if (!feedItemListeners.isEmpty()) {
            for (DatabaseReference ref : feedItemListeners.keySet()) {
                ref.removeEventListener(feedItemListeners.get(ref));
            }
        }
    }

    /**
     * Requests up to ten items at the given offset and reverses the returned list. A success goes
     * on to loadNuggetsAndUsers; an empty result and a failure both close the analytics session
     * here.
     */
    private void loadFeedItems(final long offset) {
        sessionKey = feedCache.logFeedLoading();
        Helper.getFeedItems(getContext(), 10, offset).continueWith(new Continuation<ArrayList<FeedItem>, Object>() {
            @Override
            public Object then(Task<ArrayList<FeedItem>> task) {
                // On a faulted or cancelled task, loadingMore is reset so the scroll listener may
                // trigger another attempt.
                if (!task.isCancelled() && !task.isFaulted()) {
                    // A null or empty result shows the empty state and sets lastCreatedAt to 0,
                    // whatever the offset was.
                    if (task.getResult() == null || task.getResult().isEmpty()) {
                        progressLayout.setVisibility(GONE);
                        showEmptyState();
                        lastCreatedAt = 0;
                        feedCache.logFeedLoaded(sessionKey);
                        if (listener != null) {
                            listener.nuggetLoaded();
                        }
                    } else {
                        List<FeedItem> feedItems = task.getResult();

                        Collections.reverse(feedItems);

                        // Example: a later page that returns only the repeated entry is empty
                        // after this removal, so showFeeds then marks the last page.
                        if (offset > 0) {
                            feedItems.remove(0); // Removing the duplicate item
                        }
                        // Only the first page seeds lastCreatedAt, taken from the first item after
                        // reversal, and starts the new-item query from there.
                        if (offset == 0) {
                            lastCreatedAt = feedItems.get(0).getCreatedAt();
                            listenForNewFeedItems();
                        }

                        loadNuggetsAndUsers(feedItems);
                    }
                } else {
                    loadingMore = false;
                    hideProgress();
                    feedCache.logFeedLoaded(sessionKey);
                    showToast("Unable to load feed");
                }
                return null;
            }
        });
    }

    public PaginatedFeedViewV2(Context context) {
        super(context);
        setup(context, null);
    }

    public PaginatedFeedViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public PaginatedFeedViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    /**
     * The order matters here. The listener check runs first, views must be bound before
     * showProgress touches progressLayout, and feedCache must exist before loadFeedItems calls
     * logFeedLoading. pageOffset is still 0, so this load is treated as the first page.
     */
    private void setup(Context context, AttributeSet attrs) {
        if (context instanceof PaginatedFeedViewV2.OnFeedInteractionListener) {
            listener = (PaginatedFeedViewV2.OnFeedInteractionListener) context;
        } else {
            // The hosting Context itself must implement OnFeedInteractionListener, or construction
            // fails with this exception.
            throw new RuntimeException(context.toString() + " must implement OnFeedInteractionListener");
        }

        // Inflated with attachToRoot set to true, so root is this view, and the ids are looked up
        // inside it.
        View root = LayoutInflater.from(context).inflate(AppResources.Layout.view_paginated_feed, this, true);

        bindViews(root);

        feedCache = new NuggetAnalytics(context);

        // Good practice to show progress whenever we start to load
        showProgress();

        // Resetting our paging flags
        resetPagingFlags();

        initAnalyticsLogger();
        Log.d(TAG, "Feed loading started");
        loadFeedItems(pageOffset);
    }

    /**
     * setupRecyclerView creates the adapter that setupAdapterListeners then configures, so the two
     * calls must stay in this order.
     */
    private void bindViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(AppResources.Id.rvFeed);
        progressLayout = (LinearLayout) root.findViewById(AppResources.Id.llProgress);
        emptyFeedText = (TextView) root.findViewById(AppResources.Id.tvEmptyFeed);
        newFeedText = (TextView) root.findViewById(AppResources.Id.tvNewFeedNotify);

        setupRecyclerView();
        setupAdapterListeners();

    }

    /**
     * Loads one newly arrived item by fetching its nugget and then its author. Because the steps
     * are chained with onSuccessTask and onSuccess, a failed fetch skips the rest and the item is
     * never added. Listeners are registered for the feed item, nugget and user before
     * addFeedToAdapter runs. Each call has its own wrapper, so concurrent arrivals do not share
     * state.
     */
    private void loadItemDetails(final FeedItem item) {
        final FeedWrapper wrapper = new FeedWrapper();

        Helper.getNugget(getContext(), item.getKey()).onSuccessTask(new Continuation<Nugget, Task<User>>() {
            @Override
            public Task<User> then(Task<Nugget> task) {
                wrapper.setNugget(task.getResult());
                listenToFeedItem(item);
                listenToNugget(task.getResult());
                return Helper.getUser(getContext(), item.getAuthor());

            }
        }).onSuccess(new Continuation<User, Void>() {
            @Override
            public Void then(Task<User> task) {
                wrapper.setUser(task.getResult());
                listenToUser(task.getResult());
                addFeedToAdapter(wrapper, item);
                return null;
            }
        });
    }

    /**
     * Registers one listener on nuggets/<key>. Firebase delivers the current value at once and
     * then on every change. Each delivery is compared with the nugget captured at registration,
     * and any difference is pushed into the adapter.
     */
    private void listenToNugget(final Nugget nugget) {
        if (!nuggetKeys.contains(nugget.getKey())) {

            DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("nuggets")
                    .child(nugget.getKey());

            ValueEventListener nuggetListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // The stored value carries no key, so the key is copied from the snapshot
                    // before the equals comparison.
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        Nugget dbNugget = dataSnapshot.getValue(Nugget.class);
                        if (dbNugget != null) {
                            dbNugget.setKey(dataSnapshot.getKey());
                            if (!dbNugget.equals(nugget)) {
                                updateNuggetInFeed(dbNugget);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }

            };
            ref.addValueEventListener(nuggetListener);
            // Recording the key stops later page loads or new arrivals of the same nugget from
            // adding a second listener.
            nuggetKeys.add(nugget.getKey());
            nuggetListeners.put(ref, nuggetListener);
        }
    }

    /**
     * Works the same way as listenToNugget, but on users/<key>; a change updates every entry
     * written by that user.
     */
    private void listenToUser(final User user) {
        if (!userKeys.contains(user.getKey())) {
            DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("users")
                    .child(user.getKey());
            ValueEventListener userListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        User dbUser = dataSnapshot.getValue(User.class);
                        if (dbUser != null) {
                            dbUser.setKey(dataSnapshot.getKey());
                            if (!dbUser.equals(user)) {
                                updateUserInFeed(dbUser);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            ref.addValueEventListener(userListener);
            userKeys.add(user.getKey());
            userListeners.put(ref, userListener);
        }
    }

    /**
     * Builds a Feed from the fetched nugget and user plus the item's flags, then adds it. It next
     * walks the list getFeeds returns and removes any later entry whose nugget key already
     * appeared, keeping the first occurrence. Example: keys A, B, A become A, B. Finally it
     * refreshes, scrolls to position 0 and restarts the new-feed banner.
     */
    private void addFeedToAdapter(FeedWrapper wrapper, FeedItem item) {
        Nugget nugget = wrapper.getNugget();
        User user = wrapper.getUser();

        // A consumedAt above zero means the item was viewed; zero or below counts as unread.
        boolean isViewed = item.getConsumedAt() > 0;
        if (feedAdapter != null) {
            Feed feed = new Feed(nugget, user, isViewed, item.isBookmarked(), item.isLiked(),
                    item.getConsumedAt(), item.getClassificationType(), item.getCreatedAt());

            feedAdapter.addFeed(feed);

            if (!feedAdapter.getFeeds().isEmpty()) {
                List<String> keys = new ArrayList<>();
                for (Iterator<Feed> iterator = feedAdapter.getFeeds().iterator(); iterator.hasNext();) {
                    Feed auxFeed = iterator.next();
                    String nuggetKey = auxFeed.getNugget().getKey();
                    if (keys.contains(nuggetKey)) {
                        iterator.remove();
                    } else {
                        keys.add(nuggetKey);
                    }
                }
            }

            feedAdapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
            scheduleNewFeedNotice();
        }
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds two id lists in item order: the nugget id is the feed item key and the user id is the
     * item's author. It then fetches all nuggets, then all users, stores both in the shared
     * feedWrapper and registers listeners. setFeedItems is reached only if both fetches succeed.
     */
    private void loadNuggetsAndUsers(final List<FeedItem> items) {
        final ArrayList<String> nuggetIds = new ArrayList<>();
        final ArrayList<String> userIds = new ArrayList<>();

        for (FeedItem item : items) {
            // Feed item listeners go on before the details are fetched, so a deletion during the
            // fetch is still observed.
            listenToFeedItem(item);
            nuggetIds.add(item.getKey());
            userIds.add(item.getAuthor());
        }

        Helper.getNuggets(getContext(), nuggetIds).onSuccessTask(new Continuation<List<Nugget>, Task<List<User>>>() {
            @Override
            public Task<List<User>> then(Task<List<Nugget>> task) {
                feedWrapper.setNuggets(task.getResult());
                for (Nugget nugget : task.getResult()) {
                    listenToNugget(nugget);
                }

                return Helper.getUsers(getContext(), userIds);
            }
        }).onSuccess(new Continuation<List<User>, Void>() {
            @Override
            public Void then(Task<List<User>> task) {
                feedWrapper.setUsers(task.getResult());
                for (User user : task.getResult()) {
                    listenToUser(user);
                }
                setFeedItems(items);
                return null;
            }
        });
    }

    private void removeNuggetListeners() {
        if (!nuggetListeners.isEmpty()) {
            for (DatabaseReference ref : nuggetListeners.keySet()) {
                ref.removeEventListener(nuggetListeners.get(ref));
            }
        }
    }

    /**
     * Listens on feed/<uid>/<itemKey> for the current user. A changed record goes to
     * setChangedFeedItem. A snapshot with no value means the item was deleted, so removeFeedItem
     * drops the matching entry.
     */
    private void listenToFeedItem(final FeedItem item) {
        if (!feedItemKeys.contains(item.getKey())) {
            DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("feed")
                    .child(Helper.getUser().getUid()).child(item.getKey());
            ValueEventListener feedItemListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        FeedItem dbItem = dataSnapshot.getValue(FeedItem.class);
                        if (dbItem != null) {
                            dbItem.setKey(dataSnapshot.getKey());
                            if (!dbItem.equals(item)) {
                                setChangedFeedItem(dbItem);
                            }
                        }
                    } else {
                        removeFeedItem(item);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            ref.addValueEventListener(feedItemListener);
            feedItemKeys.add(item.getKey());
            feedItemListeners.put(ref, feedItemListener);
        }
    }

    /**
     * On the first page, this replaces the adapter list and adds the loading footer, or shows the
     * empty state. On later pages it hides the footer, then either appends and re-shows it, or
     * marks the last page so the scroll listener stops. Example: page two comes back empty, so
     * loadingMore becomes false, lastPageReached becomes true and no footer remains.
     */
    private void showFeeds(List<Feed> updatedFeeds) {
        hideProgress();
        if (pageOffset == 0) {
            // Very first page
            if (updatedFeeds.isEmpty()) {
                showEmptyState();
            } else {
                showFeedList();
                feedAdapter.setFeeds(updatedFeeds);
                feedAdapter.showLoading();
                feedAdapter.notifyDataSetChanged();
            }
        } else {
            // Hide the loading item of the adapter
            feedAdapter.hideLoading();

            // Append the fetched page to the existing list
            if (!updatedFeeds.isEmpty()) {
                loadingMore = false;
                feedAdapter.addAll(updatedFeeds);
                feedAdapter.showLoading();
            } else {
                loadingMore = false;
                lastPageReached = true;
            }
        }
        Log.d(TAG, "Feed loading completed");
        // analyticsLogger stays null when its creation threw, hence the check.
        if (analyticsLogger != null) {
            analyticsLogger.log(Calendar.getInstance().getTime() + " PaginatedFeedView loading completed");
        }
    }

    private void removeUserListeners() {
        if (!userListeners.isEmpty()) {
            for (DatabaseReference ref : userListeners.keySet()) {
                ref.removeEventListener(userListeners.get(ref));
            }
        }
    }

    /**
     * Matches on both nugget key and author key, removes only the first match and returns at once.
     * Because it returns straight after removing, the for-each loop never continues over a list it
     * has just changed.
     */
    private void removeFeedItem(final FeedItem item) {

        if (feedAdapter != null) {
            int count = 0;
            for (Feed feed : feedAdapter.getFeeds()) {
                if (feed.getNugget() != null && feed.getAuthor() != null
                        && feed.getNugget().getKey().equals(item.getKey())
                        && feed.getAuthor().getKey().equals(item.getAuthor())) {
                    feedAdapter.removeFeedAt(count);
                    feedAdapter.notifyDataSetChanged();
                    return;
                }
                count++;
            }
        }
    }

    /**
     * feedQuery exists only after a first page loaded with items, so without one there is nothing
     * to remove.
     */
    private void removeFeedQueryListener() {
        if (feedQuery != null) {
            feedQuery.removeEventListener(feedQueryListener);
        }
    }

    /**
     * An IOException from createInstance is printed and leaves analyticsLogger null; every later
     * log call checks for that.
     */
    private void initAnalyticsLogger() {
        try {
            analyticsLogger = AndroidLogger.createInstance(getContext(), false, false, false, null, 0,
                    "YOUR_LOG_TOKEN", true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (analyticsLogger != null) {
            analyticsLogger.log(Calendar.getInstance().getTime() + " PaginatedFeedView loading started");
        }
    }

    /**
     * onLoadMore sets loadingMore before requesting, so isLoading blocks repeated triggers while a
     * page is in flight. The next offset comes from the adapter's getLastCreatedAt.
     */
    private void setupRecyclerView() {
        feedAdapter = new FeedLoadMoreAdapter(getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(feedAdapter);

        // Adding onScrollListener
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return lastPageReached;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                pageOffset = feedAdapter.getLastCreatedAt();
                loadFeedItems(pageOffset);
            }
        });
    }

    /**
     * On a tap, the open event is recorded first. Quiz and tasklist nuggets go to the host through
     * nuggetSelected, and every other type opens an activity through onItemClicked. A long press
     * asks for confirmation, then removes the entry at the clicked position locally before calling
     * Helper.removeNuggetFromFeed.
     */
    private void setupAdapterListeners() {
        feedAdapter.setListener(new FeedLoadMoreAdapter.FeedClickListener() {
                                    @Override
                                    public void onFeedItemClicked(final Feed feed, int position) {
                                        Helper.recordNuggetOpenEvent(getContext(), feed.getNugget().getKey(), "PaginatedFeed");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("nugget", feed.getNugget());
                                        bundle.putSerializable("author", feed.getAuthor());
                                        bundle.putBoolean("isFav", feed.isBookmarked());
                                        bundle.putBoolean("isLiked", feed.isLiked());
                                        if (feed.getNugget().getType().equals("quiz")
                                                || feed.getNugget().getType().equals("tasklist")) {
                                            if (listener != null) {
                                                listener.nuggetSelected(feed.getNugget(), feed.getAuthor(), feed.isBookmarked(), feed.isLiked());
                                            }
                                        } else {
                                            onItemClicked(feed.getNugget().getType(), bundle);
                                        }
                                    }

                                    @Override
                                    public void onLongClicked(final Feed feed, final int position) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setTitle("Delete Nugget").setMessage("Are you sure you want to remove this nugget from your feed?");
                                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // If the feed record's deletion is reported later,
                                                // removeFeedItem finds no matching entry and does
                                                // nothing.
                                                feedAdapter.removeFeedAt(position);
                                                feedAdapter.notifyDataSetChanged();
                                                Helper.removeNuggetFromFeed(getContext(), feed.getNugget());
                                            }
                                        });
                                        builder.create().show();
                                    }
                                }

        );
    }

    /**
     * Drops any pending hide message (what 1) and posts the runnable, which shows the banner and
     * queues a fresh hide 5000 ms later. Example: arrivals at 0 s and 3 s hide the banner at 8 s.
     */
    private void scheduleNewFeedNotice() {
        newFeedHandler.removeMessages(1);
        newFeedHandler.post(newFeedRunnable);
    }

    /**
     * Queries feed/<uid> ordered by createdAt, starting at lastCreatedAt inclusive. Each value
     * event delivers every matching child in ascending createdAt order, so the first child is the
     * item already known at lastCreatedAt. Any existing query listener is removed first, so only
     * one query is ever active.
     */
    private void listenForNewFeedItems() {
        if (feedQuery != null) {
            feedQuery.removeEventListener(feedQueryListener);
        }
        feedQuery = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("feed")
                .child(Helper.getUser().getUid()).orderByChild("createdAt").startAt(lastCreatedAt);

        feedQueryListener = new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    ArrayList<FeedItem> newItems = new ArrayList<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        FeedItem feedItem = snapshot.getValue(FeedItem.class);
                        if (feedItem != null) {
                            feedItem.setKey(snapshot.getKey());
                            newItems.add(feedItem);
                        }
                    }

                    if (newItems.size() > 0) {
                        newItems.remove(0); // Removing the duplicate item from new additions
                    }

                    if (newItems.size() > 0) {
                        // After reversal the newest item comes first, and its createdAt becomes
                        // the new start point.
                        Collections.reverse(newItems);
                        PaginatedFeedViewV2.this.lastCreatedAt = newItems.get(0).getCreatedAt();
                        setNewFeedItems(newItems);
                        // Re-creating the query from the advanced start keeps later events from
                        // reporting items that were already handled.
                        PaginatedFeedViewV2.this.listenForNewFeedItems();
                    }
                }
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        };
        feedQuery.addValueEventListener(feedQueryListener);
    }

    private void showFeedList() {
        recyclerView.setVisibility(VISIBLE);
        emptyFeedText.setVisibility(GONE);
    }

    /**
     * Hides the list and shows the fixed "No Feeds found" text in its place.
     */
    private void showEmptyState() {
        recyclerView.setVisibility(GONE);
        emptyFeedText.setText("No Feeds found");
        emptyFeedText.setVisibility(VISIBLE);
    }

    private void resetPagingFlags() {
        lastPageReached = false;
        loadingMore = false;
    }

    private void showProgress() {
        progressLayout.setVisibility(VISIBLE);
    }

    private void hideProgress() {
        progressLayout.setVisibility(GONE);
    }

    /**
     * Finds the entry by nugget key and author key. Only the read flag is taken from the changed
     * record, and only when consumedAt is above zero, so this path never turns an entry back to
     * unread.
     */
    private void setChangedFeedItem(FeedItem dbItem) {
        if (feedAdapter != null) {
            List<Feed> currentFeeds = feedAdapter.getFeeds();
            int count = 0;
            for (Feed feed : currentFeeds) {
                if (feed.getNugget() != null && feed.getAuthor() != null
                        && feed.getNugget().getKey().equals(dbItem.getKey())
                        && feed.getAuthor().getKey().equals(dbItem.getAuthor())) {
                    if (dbItem.getConsumedAt() > 0) {
                        feed.setRead(true);
                    }

                    currentFeeds.set(count, feed);
                    feedAdapter.setFeedAt(count, feed);
                    feedAdapter.notifyItemChanged(count);
                    return;
                }
                count++;
            }
        }
    }

    /**
     * Pairs the item at index ii with the nugget and user at the same index in feedWrapper. This
     * relies on both fetched lists being in item order and at least as long as items. It then
     * notifies the host, closes the analytics session and shows the entries.
     */
    private void setFeedItems(List<FeedItem> items) {
        List<Feed> updatedFeeds = new ArrayList<>();
        for (int ii = 0; ii < items.size(); ii++) {
            Nugget nugget = feedWrapper.getNuggets().get(ii);
            User user = feedWrapper.getUsers().get(ii);
            FeedItem item = items.get(ii);
            boolean isViewed = item.getConsumedAt() > 0;
            Feed feed = new Feed(nugget, user, isViewed, item.isBookmarked(), item.isLiked(),
                    item.getConsumedAt(), item.getClassificationType(), item.getCreatedAt());
            updatedFeeds.add(feed);
        }

        if (listener != null) {
            listener.nuggetLoaded();
        }

        feedCache.logFeedLoaded(sessionKey);
        showFeeds(updatedFeeds);
    }

    /**
     * Each item is fetched independently, so items reach the adapter in the order their fetches
     * finish.
     */
    private void setNewFeedItems(ArrayList<FeedItem> items) {
        for (FeedItem item : items) {
            loadItemDetails(item);
        }
    }

    /**
     * Replaces the nugget in the first entry with that key and stops there.
     */
    private void updateNuggetInFeed(Nugget dbNugget) {
        if (feedAdapter != null) {
            List<Feed> currentFeeds = feedAdapter.getFeeds();
            int count = 0;
            for (Feed feed : currentFeeds) {
                if (feed.getNugget() != null && feed.getNugget().getKey().equals(dbNugget.getKey())) {
                    feed.setNugget(dbNugget);
                    currentFeeds.set(count, feed);
                    feedAdapter.setFeedAt(count, feed);
                    feedAdapter.notifyItemChanged(count);
                    return;
                }
                count++;
            }
        }
    }

    /**
     * Unlike updateNuggetInFeed, this keeps looping, because one author can appear in many
     * entries.
     */
    private void updateUserInFeed(User dbUser) {
        if (feedAdapter != null) {
            List<Feed> currentFeeds = feedAdapter.getFeeds();
            int counter = 0;
            for (Feed feed : currentFeeds) {
                // Update every feed entry written by this user
                if (feed.getAuthor() != null && feed.getAuthor().getKey().equals(dbUser.getKey())) {
                    feed.setAuthor(dbUser);
                    currentFeeds.set(counter, feed);
                    feedAdapter.setFeedAt(counter, feed);
                    feedAdapter.notifyItemChanged(counter);
                }
                counter++;
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Removes all four kinds of database listeners so Firebase callbacks stop updating this view
     * after it leaves the window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeFeedItemListeners();
        removeNuggetListeners();
        removeUserListeners();
        removeFeedQueryListener();
    }

    /**
     * Maps a nugget type to an activity, adding a "type" extra for MediaNuggetActivity. YouTube
     * and playlist nuggets get their own activities without that extra, and unknown types do
     * nothing.
     */
    public void onItemClicked(String type, Bundle bundle) {

        switch (type) {
            case "text-only":
                bundle.putString("type", "TXT");
                getContext().startActivity(new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle));
                break;
            case "image-text":
                bundle.putString("type", "IMGTXT");
                getContext().startActivity(new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle));
                break;
            case "video-only":
                bundle.putString("type", "VID");
                getContext().startActivity(new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle));
                break;
            case "audio-only":
                bundle.putString("type", "AUD");
                getContext().startActivity(new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle));
                break;
            case "image-audio":
                bundle.putString("type", "AI");
                getContext().startActivity(new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle));
                break;
            case "youtube":
                getContext().startActivity(new Intent(getContext(), YTMediaActivity.class).putExtras(bundle));
                break;
            case "playlist":
                getContext().startActivity(new Intent(getContext(), PlaylistActivity.class).putExtras(bundle));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the view only through a WeakReference, so a pending delayed message does not keep it
     * alive. It is bound to the looper of the thread that constructs the view, and message 1 hides
     * the banner.
     */
    private static class NewFeedHandler extends Handler {
        private WeakReference<PaginatedFeedViewV2> feedRef;

        public NewFeedHandler(PaginatedFeedViewV2 feed) {
            super();
            feedRef = new WeakReference<>(feed);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaginatedFeedViewV2 feedLayout = feedRef.get();
            if (feedLayout == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    feedLayout.newFeedText.setVisibility(GONE);
            }

        }
    }

    /**
     * Shows the banner if it is hidden. In the finally block it always queues the hide message
     * after 5000 ms, even when showing it throws IllegalStateException.
     */
    private static class NewFeedRunnable implements Runnable {
        private WeakReference<PaginatedFeedViewV2> feedRef;

        public NewFeedRunnable(PaginatedFeedViewV2 feed) {
            super();
            feedRef = new WeakReference<>(feed);
        }

        public void run() {
            PaginatedFeedViewV2 feedLayout = feedRef.get();
            if (feedLayout == null) {
                return;
            }
            try {
                TextView newFeedText = feedRef.get().newFeedText;
                if (newFeedText.getVisibility() == View.GONE) {
                    newFeedText.setVisibility(View.VISIBLE);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                feedLayout.newFeedHandler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    }

    /**
     * nuggetSelected is called for quiz and tasklist taps. nuggetLoaded is called after each
     * page's entries are built, or when a load returns no items.
     */
    public interface OnFeedInteractionListener {
        void nuggetSelected(Nugget nugget, User author, boolean isFav, boolean isLiked);

        void nuggetLoaded();
    }
}
