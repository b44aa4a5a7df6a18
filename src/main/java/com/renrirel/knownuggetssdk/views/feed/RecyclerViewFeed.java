/*
 * Shows a scrolling feed of nuggets for one classification type and keeps it in step with feed
 * events and live nugget data. Loading starts when a "feed_items" event arrives on the EventBus:
 * the view takes that type's items from FeedManager, fetches their nuggets and then their authors
 * as chained Bolts tasks, and builds the list that FeedAdapter renders. Later add, change and
 * remove events edit that same feeds list in place. A Firebase listener is kept for each shown
 * nugget so that edits to its content refresh its row. Listeners and bus registration follow the
 * window lifecycle.
 */
package com.renrirel.knownuggetssdk.views.feed;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.YTMediaActivity;
import com.renrirel.knownuggetssdk.adapters.feed.FeedAdapter;
import com.renrirel.knownuggetssdk.bus.events.FeedEvent;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.TaskDeadline;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;
import com.renrirel.knownuggetssdk.modelClasses.feed.FeedWrapper;
import com.renrirel.knownuggetssdk.utils.feed.FeedManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecyclerViewFeed extends RelativeLayout {
    private RecyclerView recyclerView;
    private LinearLayout progressLayout;
    private EditText searchField;
    private TextView emptyView;
    /**
     * Filters incoming items and picks the empty-state text; it stays "general" unless the XML
     * attribute overrides it.
     */
    private String classificationType = "general";
    private OnFeedInteractionListener listener;
    /**
     * The rows the adapter shows, and the one list that the build, add, remove and update paths
     * all change; new items go in at index 0.
     */
    private List<Feed> feeds = new ArrayList<>();
    /**
     * Taken from FeedManager on each load, and index-aligned with the nuggets and users later
     * stored in feedWrapper.
     */
    private List<FeedItem> feedItems;
    /**
     * Holds the bulk-loaded nuggets and users for buildFeeds; single items fetched on
     * "child_added" use their own wrapper instead.
     */
    private FeedWrapper feedWrapper = new FeedWrapper();
    private FeedAdapter adapter;
    /**
     * Stops a second Firebase listener being added for a nugget key that already has one.
     */
    private List<String> loadedNuggetKeys = new ArrayList<>();
    /**
     * Set only for the "tasklist" type and passed to adapter.setItemColor; for other types it
     * stays 0.
     */
    private int deadlineWarningHours;
    /**
     * Keeps each reference with its listener so detachListeners can remove exactly what was added.
     */
    private HashMap<DatabaseReference, ValueEventListener> nuggetListeners = new HashMap<>();

    /**
     * Every constructor runs setup, so the view fails to build in any Context that does not
     * implement OnFeedInteractionListener.
     */
    public RecyclerViewFeed(Context context) {
        super(context);
        setup(context, null);
    }

    public RecyclerViewFeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public RecyclerViewFeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    /**
     * Removes every listener registered by listenToNugget and clears the map and loadedNuggetKeys,
     * so listeners can be registered again later.
     */
    private void detachListeners(){
        if(!nuggetListeners.isEmpty()){
            for (DatabaseReference reference : nuggetListeners.keySet()) {
                reference.removeEventListener(nuggetListeners.get(reference));
            }
        }
        nuggetListeners.clear();
        loadedNuggetKeys.clear();
    }

    /**
     * The order matters: bindViews must run before setupSearch and setupAdapter, since they use
     * searchField and recyclerView.
     */
    private void setup(Context context, AttributeSet attrs) {
        if (context instanceof OnFeedInteractionListener) {
            listener = (OnFeedInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFeedInteractionListener");
        }

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.RecyclerViewFeed, 0, 0);
        try {
            String type = a.getString(AppResources.Styleable.RecyclerViewFeed_classificationType);
            // Keep the default type when the attribute is not set
            if (type != null) {
                classificationType = type;
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // throws.
            a.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated layout becomes the children of this
        // RelativeLayout.
        View view = inflater.inflate(AppResources.Layout.view_feed_v2, this, true);
        bindViews(view);
        setupSearch();
        setupAdapter();
        // The spinner stays until refreshFeeds hides it, which happens only after a "feed_items"
        // event has loaded data.
        showProgress();
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(AppResources.Id.rvFeed);
        progressLayout = (LinearLayout) view.findViewById(AppResources.Id.llProgress);
        searchField = (EditText) view.findViewById(AppResources.Id.etSearch);
        emptyView = (TextView) view.findViewById(AppResources.Id.tvEmptyFeed);
    }

    /**
     * Event types not listed here are ignored. Only "child_added" is filtered by classification
     * type; changes and removals match by key against rows already shown, so items of other types
     * find no row.
     */
    private void handleFeedEvent(FeedEvent event) {
        switch (event.getType()) {
            case "feed_items":
                loadFeedItems();
                break;
            case "child_added":
                FeedItem feedItem = event.getFeedItem();
                addFeedItemIfMatches(feedItem);
                break;
            case "child_changed":
                FeedItem changedFeedItem = event.getFeedItem();
                markFeedRead(changedFeedItem);
                break;
            case "child_removed":
                FeedItem removedFeedItem = event.getFeedItem();
                removeFeed(removedFeedItem);
                break;
        }
    }

    /**
     * A new item is fetched only when its type matches this view; for example, a "training" item
     * sent to a "general" feed is dropped.
     */
    private void addFeedItemIfMatches(FeedItem item) {
        if (classificationType.equals(item.getClassificationType())) {
            fetchFeedItem(item);
        }
    }

    // Listens once per nugget key for live changes and refreshes the matching feed entry
    private void listenToNugget(final Nugget nugget) {
        if (!loadedNuggetKeys.contains(nugget.getKey())) {
            // Uses the database of the SDK's own Firebase app instance, not the default app.
            DatabaseReference realTimeDB = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference();
            DatabaseReference nuggetRef = realTimeDB.child("nuggets").child(nugget.getKey());
            ValueEventListener nuggetListener = new ValueEventListener() {
                private Nugget lastNugget = nugget;

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        Nugget mNugget = dataSnapshot.getValue(Nugget.class);
                        if (mNugget != null) {
                            mNugget.setKey(dataSnapshot.getKey());
                            // Compares against the last nugget this listener saw, so every
                            // snapshot that differs from it triggers an update.
                            if (!mNugget.equals(lastNugget)) {
                                lastNugget = mNugget;
                                updateNugget(mNugget);
                            }
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            // The key is recorded and the pair stored right after registering, so later calls skip
            // this nugget and detachListeners can remove the listener.
            nuggetRef.addValueEventListener(nuggetListener);
            loadedNuggetKeys.add(nugget.getKey());
            nuggetListeners.put(nuggetRef,nuggetListener);
        }
    }

    /**
     * Rows are compared with Feed equality, so a row equal to one already shown is not added
     * twice. A new row goes to the top, and the list is shown again if the empty state had hidden
     * it. If there is no adapter yet, the item is dropped.
     */
    private void addFeed(FeedWrapper feedWrapper, FeedItem feedItem) {
        Nugget nugget = feedWrapper.getNugget();
        User author = feedWrapper.getUser();
        // A consumedAt above 0 means the item was read; for example, 0 gives an unread row.
        boolean isRead = feedItem.getConsumedAt() > 0;
        if (adapter != null) {
            Feed feed = new Feed(nugget, author, isRead, feedItem.isBookmarked(), feedItem.isLiked(), feedItem.getConsumedAt(), feedItem.getClassificationType(), feedItem.getCreatedAt());
            if (!feeds.contains(feed)) {
                if (recyclerView != null && recyclerView.getVisibility() == View.GONE)
                    showList();
                feeds.add(0, feed);
                adapter.setFeeds(feeds);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row clicks open the nugget, and long clicks ask before removing the nugget from the feed.
     */
    private void setupAdapter() {
        adapter = new FeedAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new FeedAdapter.FeedItemListener() {
            @Override
            public void onFeedItemClicked(Feed feed, int position) {
                Helper.recordNuggetOpenEvent(getContext(), feed.getNugget().getKey(), "FeedView");
                Bundle bundle = new Bundle();
                bundle.putSerializable("nugget", feed.getNugget());
                bundle.putSerializable("author", feed.getAuthor());
                bundle.putBoolean("isFav", feed.isBookmarked());
                bundle.putBoolean("isLiked", feed.isLiked());

                // Quiz and task list nuggets are handed to the host through the listener; every
                // other type opens an activity directly through onItemClicked.
                if (feed.getNugget().getType().equals("quiz") || feed.getNugget().getType().equals("tasklist") || feed.getNugget().getType().equals("tasklist_shared")) {
                    if (listener != null) {
                        listener.nuggetSelected(classificationType, feed.getNugget(), feed.getAuthor(), feed.isBookmarked(), feed.isLiked());
                    }
                } else {
                    onItemClicked(feed.getNugget().getType(), bundle);
                }
            }

            @Override
            public void onLongClicked(final Feed feed, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Delete Nugget")
                        .setMessage("Are you sure you want to remove this nugget from your feed?");
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row is removed locally and the list redrawn before Helper removes
                        // the nugget from the feed in the backend.
                        feeds.remove(feed);
                        if (feeds.isEmpty()) {
                            showEmptyState();
                        } else {
                            adapter.setFeeds(feeds);
                            adapter.notifyDataSetChanged();
                        }
                        Helper.removeNuggetFromFeed(getContext(), feed.getNugget());
                    }
                });
                AlertDialog deleteDialog = builder.create();
                deleteDialog.show();
            }
        });

    }

    /**
     * This only ever marks a row read, never unread. It stops at the first row whose nugget key
     * matches and redraws just that position.
     */
    private void markFeedRead(FeedItem feedItem) {
        if (adapter != null) {
            int i = 0;
            for (Feed feed : feeds) {
                if (feed.getNugget().getKey().equals(feedItem.getKey())) {
                    if(feedItem.getConsumedAt() > 0) {
                        feed.setRead(true);
                        feeds.set(i, feed);
                        adapter.notifyItemChanged(i);
                    }
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Swaps in the new nugget data for the first row with a matching key, then redraws the whole
     * list.
     */
    private void updateNugget(Nugget mNugget) {
        if (adapter != null) {
            int i = 0;
            for (Feed feed : feeds) {
                if (feed.getNugget() != null && feed.getNugget().getKey().equals(mNugget.getKey())) {
                    feed.setNugget(mNugget);
                    feeds.set(i, feed);
                    adapter.setFeeds(feeds);
                    adapter.notifyDataSetChanged();
                    break;
                }
                i++;
            }
        }
    }

    /**
     * The items are read from FeedManager at the moment of the event, then the nuggets and users
     * are fetched.
     */
    private void loadFeedItems() {
        feedItems = FeedManager.getInstance().getItemsByType(classificationType);
        getNuggetsAndUsers();
    }

    /**
     * The break right after feeds.remove is needed, because letting the for-each go on after
     * changing the list would throw ConcurrentModificationException.
     */
    private void removeFeed(FeedItem feedItem) {
        if (adapter != null) {
            int i = 0;
            for (Feed feed : feeds) {
                if (feed.getNugget().getKey().equals(feedItem.getKey())) {
                    feeds.remove(i);
                    if (feeds.isEmpty()) {
                        showEmptyState();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Rebuilds feeds from scratch, and expects feedWrapper's nugget and user lists to match
     * feedItems in order and length. A repeated nugget key keeps only its first row; for example,
     * items with keys A, B, A give rows A and B.
     */
    private void buildFeeds() {
        feeds.clear();
        Set<String> feedKeys = new HashSet<>();

        for (int i = 0; i < feedItems.size(); i++) {
            Nugget nugget = feedWrapper.getNuggets().get(i);
            User author = feedWrapper.getUsers().get(i);
            FeedItem feedItem = feedItems.get(i);
            boolean isRead = feedItem.getConsumedAt() > 0;

            if (feedKeys.add(nugget.getKey())) {
                feeds.add(new Feed(nugget, author, isRead, feedItem.isBookmarked(), feedItem.isLiked(), feedItem.getConsumedAt(), feedItem.getClassificationType(), feedItem.getCreatedAt()));
            }
        }

        // Task lists fetch the deadline warning buffer first, so the adapter can colour rows
        // against it. The second continueWith runs when the first has finished, whatever its
        // outcome, so the list is refreshed and the spinner hidden either way.
        if (classificationType.equalsIgnoreCase("tasklist")) {
            Task deadlineBufferTask = Helper.getDeadlineBuffer(getContext());
            deadlineBufferTask.continueWith(new Continuation<TaskDeadline, Object>() {
                @Override
                public Object then(Task<TaskDeadline> task) {
                    deadlineWarningHours = task.getResult().getDeadlineWarningBufferHours();
                    return null;
                }
            }).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task<Object> task) {
                    refreshFeeds();
                    return null;
                }
            });
        } else {
            refreshFeeds();
        }
    }

    /**
     * A local wrapper is used so this single fetch never writes to the shared bulk feedWrapper.
     * With onSuccessTask, a failed nugget fetch skips the author fetch and addFeed, and the item
     * is not shown.
     */
    private void fetchFeedItem(final FeedItem feedItem) {
        final FeedWrapper feedWrapper = new FeedWrapper();
        Task nuggetTask = Helper.getNugget(getContext(), feedItem.getKey());
        nuggetTask.onSuccessTask(new Continuation<Nugget, Task<User>>() {
            @Override
            public Task<User> then(Task<Nugget> task) {
                feedWrapper.setNugget(task.getResult());
                listenToNugget(task.getResult());
                return Helper.getUser(getContext(), feedItem.getAuthor());
            }
        }).onSuccess(new Continuation<User, Void>() {
            @Override
            public Void then(Task<User> task) {
                feedWrapper.setUser(task.getResult());
                addFeed(feedWrapper, feedItem);
                return null;
            }
        });
    }

    /**
     * This is where the spinner is hidden after a full build. The adapter also gets the current
     * deadlineWarningHours here.
     */
    private void refreshFeeds() {
        hideProgress();
        if (feeds.isEmpty()) {
            showEmptyState();
        } else {
            showList();
            adapter.setFeeds(feeds);
            adapter.setItemColor(deadlineWarningHours);
            adapter.notifyDataSetChanged();
        }
    }

    private void showList() {
        recyclerView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * setEmptyText runs before the view is shown, so the message matches the classification type.
     */
    private void showEmptyState() {
        recyclerView.setVisibility(GONE);
        setEmptyText();
        emptyView.setVisibility(VISIBLE);
    }

    public interface OnFeedInteractionListener {
        void nuggetLoaded();

        void nuggetSelected(String classificationType, Nugget nugget, User author, boolean isFav, boolean isLiked);
    }

    /**
     * The view receives feed events only while it is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching also stops FeedManager and removes every Firebase listener. Clearing the keys
        // lets the next load register them again.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        FeedManager.getInstance().stopListening();
        detachListeners();
    }

    /**
     * Delivered on the main thread, so the handlers can change views and the feeds list directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedItemEvent(FeedEvent event) {
        handleFeedEvent(event);
    }

    /**
     * Builds parallel key and author lists in feedItems order. Nuggets are fetched first, and each
     * one gets a live listener. Authors are fetched next, and then buildFeeds runs. A failure at
     * any step skips the later ones.
     */
    private void getNuggetsAndUsers() {
        ArrayList<String> nuggetList = new ArrayList<>();
        ArrayList<String> authorList = new ArrayList<>();

        for (FeedItem feedItem : feedItems) {
            nuggetList.add(feedItem.getKey());
            authorList.add(feedItem.getAuthor());
        }
        Task nuggetsTask = Helper.getNuggets(getContext(), nuggetList);
        nuggetsTask.onSuccessTask(new Continuation<List<Nugget>, Task<List<User>>>() {
            @Override
            public Task<List<User>> then(Task<List<Nugget>> task) {
                feedWrapper.setNuggets(task.getResult());

                for(Nugget nugget:task.getResult()){
                    listenToNugget(nugget);
                }

                return Helper.getUsers(getContext(), authorList);
            }
        }).onSuccess(new Continuation<List<User>, Void>() {
            @Override
            public Void then(Task<List<User>> task) {
                feedWrapper.setUsers(task.getResult());
                buildFeeds();
                return null;
            }
        });
    }

    /**
     * Each edit sends the lowercased text to the adapter's filter; clearing the field sends an
     * empty query.
     */
    private void setupSearch() {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString().toLowerCase();
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
            }
        });
    }

    /**
     * Types other than these three keep whatever text the view already had.
     */
    private void setEmptyText() {
        if (classificationType.equalsIgnoreCase("general")) {
            emptyView.setText(AppResources.Strings.no_feeds_found);
        } else if (classificationType.equalsIgnoreCase("tasklist")) {
            emptyView.setText(AppResources.Strings.no_tasks_found);
        } else if (classificationType.equalsIgnoreCase("training")) {
            emptyView.setText(AppResources.Strings.no_learn_data_found);
        }
    }

    private void showProgress() {
        progressLayout.setVisibility(VISIBLE);
    }

    private void hideProgress() {
        progressLayout.setVisibility(GONE);
    }

    /**
     * Maps a nugget type to the "type" code that MediaNuggetActivity reads. Playlist and YouTube
     * nuggets go to their own activities with the bundle unchanged, and unknown types do nothing.
     */
    public void onItemClicked(String type, Bundle bundle) {
        Intent intent;
        switch (type) {
            case "text-only":
                bundle.putString("type", "TXT");
                getContext().startActivity(new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle));
                break;
            case "image-text":
                bundle.putString("type", "IMGTXT");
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
            case "video-only":
                bundle.putString("type", "VID");
                getContext().startActivity(new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle));
                break;
            case "playlist":
                intent = new Intent(getContext(), PlaylistActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "youtube":
                getContext().startActivity(new Intent(getContext(), YTMediaActivity.class).putExtras(bundle));
                break;
        }

    }
}
