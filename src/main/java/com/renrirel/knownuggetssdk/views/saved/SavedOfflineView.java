/*
 * Shows the signed-in user's saved-offline nuggets as a list inside a horizontal LinearLayout.
 * When the user is authenticated, the constructor starts renderFeed, a Bolts task chain. The chain
 * loads the saved feed items, then the nugget for each item, then the author of each nugget, and
 * ends in initList. initList pairs the three lists by index into FeedListItems and binds them to a
 * FeedListAdapter. The hosting Context must implement OnFeedInteractionListener, which hears when
 * loading ends and which nugget was tapped. observeChanges attaches Firebase listeners so that
 * refreshFeed and refreshFeedItem can swap one entry and rebuild the list.
 */
package com.renrirel.knownuggetssdk.views.saved;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.renrirel.knownuggetssdk.adapters.FeedListAdapter;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedProvider;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;

import java.util.ArrayList;
import java.util.List;

public class SavedOfflineView extends LinearLayout {

    /**
     * Must be implemented by the host Context. nuggetSelected gets the bookmark and like flags of
     * the tapped row, and nuggetLoaded is called at the end of renderFeed's chain.
     */
    public interface OnFeedInteractionListener {
        void nuggetSelected(Nugget nugget, User author, boolean isfav, boolean isLiked);

        void nuggetLoaded();

    }

    public interface OnFeedRefInteractionListener {
        void nuggetSelected(Nugget nugget, User author, boolean isfav, boolean isLiked);

        void onNuggetChanged();

        void nuggetLoaded();
    }

    private OnFeedInteractionListener feedInteractionListener;
    private ListView listView;
    private FeedListAdapter feedAdapter;
    /**
     * The same list instance is handed to each FeedListAdapter, and initList clears and refills it
     * in place.
     */
    private ArrayList<FeedListItem> listItems;
    private ArrayList<FeedListItem> pendingItems;
    private FeedProvider feedProvider;
    /**
     * initList runs on every refresh, so this flag keeps the list to a single empty footer view.
     */
    private boolean footerAdded = false;
    /**
     * Saved-offline items in load order. Index i lines up with nugget i and author i in
     * feedProvider, and initList depends on that alignment.
     */
    private ArrayList<FeedItem> feedItems = new ArrayList<>();
    /**
     * Kept parallel to feedValueListeners: listener k was registered on query k, and
     * observeChanges relies on this to detach them in pairs.
     */
    private ArrayList<DatabaseReference> feedQueries = new ArrayList<>();
    private ArrayList<ValueEventListener> feedValueListeners = new ArrayList<>();
    MediaDbHelper sdkUtils;
    /**
     * First visible row and its pixel offset, saved when a row is opened or deleted and restored
     * by setSelectionFromTop after the next rebuild.
     */
    private int scrollPosition = 0, scrollOffset = 0;
    private RelativeLayout progressLayout;
    TextView emptyText;

    public SavedOfflineView(Context context) {
        this(context, null);
    }

    public SavedOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        feedProvider = new FeedProvider();
        listItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        sdkUtils = new MediaDbHelper(context);
        // Inflated with attachToRoot true, so the findViewById lookups below resolve children of
        // this view.
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_feed, this, true);
        progressLayout = (RelativeLayout) findViewById(AppResources.Id.progressBar);
        emptyText = (TextView) findViewById(AppResources.Id.emptyList);
        listView = (ListView) findViewById(AppResources.Id.list);
        // The spinner stays up until renderFeed's final step hides it. Without authentication
        // nothing is loaded.
        progressLayout.setVisibility(VISIBLE);
        if (Helper.isAuthenticated(getContext())) {
            //if Authenticated
            renderFeed();
        }
    }

    /**
     * Rebuilds the rows from feedProvider and feedItems by shared index. Authors and feedItems
     * must be at least as long as the nugget list, or get(i) throws IndexOutOfBoundsException. It
     * also installs the click handlers and restores the saved scroll position.
     */
    public void initList() {
        int listSize = feedProvider.getNuggets().size();
        listItems.clear();
        for (int i = 0; i < listSize; i++) {
            Nugget nugget = feedProvider.getNuggets().get(i);
            User author = feedProvider.getAuthors().get(i);
            FeedItem feedItem = feedItems.get(i);
            // A consumedAt of 0 means never consumed; any positive time, for example 1500, marks
            // the row consumed.
            boolean isConsumed = feedItem.getConsumedAt() > 0;
            listItems.add(new FeedListItem(nugget, author, isConsumed, feedItem.isBookmarked(), feedItem.isLiked(), feedItem.getConsumedAt()));
        }
        // The host Context must implement the listener. Otherwise a RuntimeException stops the
        // rebuild before the adapter is set.
        if (!(getContext() instanceof OnFeedInteractionListener)) {
            throw new RuntimeException(getContext().toString() + " must implement OnFeedInteractionListener");
        } else {
            feedInteractionListener = (OnFeedInteractionListener) getContext();
        }
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Captured when the long press happens, so the dialog acts on the row that was
                // pressed even if it is answered later.
                final FeedListItem item = listItems.get(position);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                AlertDialog optionDialog;
                dialogBuilder.setTitle("Delete Nugget").setMessage("Are you sure you want to remove this nugget from your feed?");
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // nothing to do
                    }
                });
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the row from the adapter first so the list updates at once, then
                        // persists the removal through Helper.removeNuggetFromFeed.
                        FeedListItem removeItem = feedAdapter.getFeedItem(position);
                        feedAdapter.remove(removeItem);
                        Helper.removeNuggetFromFeed(getContext(), item.getNugget());
                        scrollPosition = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        // The offset is measured below the top padding. For example, a first child
                        // at top -40 with paddingTop 8 stores -48, so the row comes back partly
                        // scrolled.
                        scrollOffset = (v == null) ? 0 : (v.getTop() - listView.getPaddingTop());
                    }
                });
                optionDialog = dialogBuilder.create();
                optionDialog.show();

                return true;
            }
        });
        // A new adapter is created on each rebuild, but it wraps the same listItems list.
        feedAdapter = new FeedListAdapter(getContext(), 0, listItems);
        listView.setAdapter(feedAdapter);
        feedAdapter.notifyDataSetChanged();
        listView.setSelectionFromTop(scrollPosition, scrollOffset);
        if (!footerAdded) {
            listView.addFooterView(new View(getContext()));
            footerAdded = true;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back through the list view rather than from listItems.
                FeedListItem item = (FeedListItem) listView.getItemAtPosition(position);
                // Logs the open under the source "SavedOffline" before handing the nugget, author
                // and flags to the host.
                Helper.recordNuggetOpenEvent(getContext(), item.getNugget().getKey(), "SavedOffline");
                feedInteractionListener.nuggetSelected(item.getNugget(), item.getAuthor(), item.isBookmarked(), item.isLiked());
                scrollPosition = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                scrollOffset = (v == null) ? 0 : (v.getTop() - listView.getPaddingTop());
            }
        });
    }

    /**
     * Starts by detaching every listener left from a previous call, pairing query k with listener
     * k, and then clears both lists. It then registers one listener for each nugget under
     * nuggets/<key>, each author under users/<key>, and each feed item under feed/<uid>/<key>.
     * Every listener captures its index, so a change replaces exactly that slot.
     */
    public void observeChanges(final List<Nugget> nuggets, final List<User> authors, final List<FeedItem> items) {

        int listenerIndex = 0;
        for (DatabaseReference query : feedQueries) {
            query.removeEventListener(feedValueListeners.get(listenerIndex));
            listenerIndex++;
        }
        feedQueries.clear();
        feedValueListeners.clear();

        // observe nuggets
        int nuggetNum = 0;
        for (final Nugget nugget : nuggets) {
            DatabaseReference query = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("nuggets").child(nugget.getKey());
            // A final copy of the loop index, so each anonymous listener keeps its own slot
            // number.
            final int num = nuggetNum;
            ValueEventListener queryValueListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        Nugget refreshedNugget = dataSnapshot.getValue(Nugget.class);
                        if (refreshedNugget != null) {
                            // The key is set from the snapshot before the equality check, so the
                            // refreshed value can be compared with the captured nugget.
                            refreshedNugget.setKey(dataSnapshot.getKey());
                            if (!refreshedNugget.equals(nugget)) {
                                // Only a value that differs from the nugget captured at
                                // registration triggers a rebuild, so the first callback, which
                                // repeats current data, is normally ignored.
                                refreshFeed(nuggets, refreshedNugget, num);
                            }
                        }
                    } else {
                        // An empty node, for example after a nugget is deleted, triggers a full
                        // reload instead of an in-place update.
                        renderFeed();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            query.addValueEventListener(queryValueListener);
            feedQueries.add(query);
            feedValueListeners.add(queryValueListener);
            nuggetNum++;
        }
        int userNum = 0;
        for (final User author : authors) {
            DatabaseReference query = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("users").child(author.getKey());
            final int num = userNum;
            ValueEventListener queryValueListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        User refreshedUser = dataSnapshot.getValue(User.class);
                        if (refreshedUser != null) {
                            refreshedUser.setKey(dataSnapshot.getKey());
                            if (!refreshedUser.equals(author)) {
                                refreshFeed(authors, refreshedUser, num);
                            }
                        }
                    } else {
                        renderFeed();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            query.addValueEventListener(queryValueListener);
            feedQueries.add(query);
            feedValueListeners.add(queryValueListener);
            userNum++;
        }
        int itemNum = 0;
        for (final FeedItem item : items) {
            DatabaseReference query = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference()
                    .child("feed").child(Helper.getUser().getUid()).child(item.getKey());
            final int num = itemNum;
            ValueEventListener queryValueListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        FeedItem refreshedItem = dataSnapshot.getValue(FeedItem.class);
                        if (refreshedItem != null) {
                            // The key is taken from the captured item. Its path ends in that same
                            // key, so the comparison below checks only the other fields.
                            refreshedItem.setKey(item.getKey());
                            if (!refreshedItem.equals(item)) {
                                refreshFeedItem(num, refreshedItem);
                                Log.d("FeedView", "Refresh feed item");
                            }
                        }
                    } else {
                        renderFeed();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            query.addValueEventListener(queryValueListener);
            feedQueries.add(query);
            feedValueListeners.add(queryValueListener);
            itemNum++;
        }
    }

    /**
     * Indexes outside the list are ignored. The caller's list is changed in place and handed to
     * feedProvider. If feedItems is empty, initList would have no feed items to pair with, so the
     * whole feed is reloaded instead.
     */
    public void refreshFeed(List<Nugget> nuggets, Nugget refreshedNugget, int atIndex) {
        if (atIndex >= 0 && atIndex < nuggets.size()) {
            nuggets.set(atIndex, refreshedNugget);
            feedProvider.setNuggets(nuggets);
            if (feedItems.size() > 0) {
                initList();
            } else {
                renderFeed();
            }
        }
    }

    /**
     * Works the same way as the nugget overload, but replaces one author in the list that feeds
     * feedProvider's authors.
     */
    public void refreshFeed(List<User> authors, User refreshedAuthor, int atIndex) {
        if (atIndex >= 0 && atIndex < authors.size()) {
            authors.set(atIndex, refreshedAuthor);
            feedProvider.setAuthors(authors);
            if (feedItems.size() > 0) {
                initList();
            } else {
                renderFeed();
            }
        }
    }

    /**
     * Swaps one feed item and rebuilds the rows. Indexes outside the current feedItems are
     * ignored.
     */
    public void refreshFeedItem(int atIndex, FeedItem refreshedItem) {
        if (atIndex >= 0 && atIndex < feedItems.size()) {
            feedItems.set(atIndex, refreshedItem);
            initList();
        }
    }

    /**
     * Runs three dependent steps: saved items, then nuggets by item key, then users by nugget
     * author. The first two use onSuccessTask, so a failure skips ahead, and continueWith at the
     * end sees both success and failure.
     */
    public void renderFeed() {
        final ArrayList<String> itemKeys = new ArrayList<>();
        // Cleared at once, before the async load, and refilled in the first step so the index
        // alignment starts over.
        feedItems.clear();
        Helper.getSavedOfflineItems(getContext()).onSuccessTask(new Continuation<ArrayList<FeedItem>, Task<List<Nugget>>>() {
            @Override
            public Task<List<Nugget>> then(Task<ArrayList<FeedItem>> task) {
                ArrayList<FeedItem> items = task.getResult();

                // An empty result shows the empty message and hides the list, but the chain still
                // goes on with an empty key list.
                if (items.size() == 0) {
                    emptyText.setVisibility(VISIBLE);
                    listView.setVisibility(GONE);
                } else {
                    emptyText.setVisibility(GONE);
                    listView.setVisibility(VISIBLE);
                }
                for (FeedItem item : items) {
                    itemKeys.add(item.getKey());
                    feedItems.add(item);
                }

                final ArrayList<Nugget> nuggetsList = new ArrayList<>();
                // The media database helper is opened before the nugget fetch starts.
                sdkUtils.open();
                return Helper.getNuggets(getContext(), itemKeys);
            }
        }).onSuccessTask(new Continuation<List<Nugget>, Task<List<User>>>() {
            @Override
            public Task<List<User>> then(Task<List<Nugget>> task) {
                List<Nugget> nuggets = task.getResult();
                // initList pairs nugget i with feed item i, so this list is used in the order of
                // itemKeys.
                feedProvider.setNuggets(nuggets);
                ArrayList<String> userKeysList = new ArrayList<>();
                for (Nugget nugget : nuggets) {
                    // One author key is added per nugget, duplicates included, so author i belongs
                    // to nugget i.
                    userKeysList.add(nugget.getAuthor());

                }
                // getUsers loads up the author info for each of the retrieved nuggets
                return Helper.getUsers(getContext(), userKeysList);
            }
        }).continueWith(new Continuation<List<User>, Void>() {
            @Override
            public Void then(Task<List<User>> task) {
                // This catches a failure from any of the three steps. It hides the spinner, logs
                // the error, and still sends nuggetLoaded if the host implements the listener.
                if (task.isFaulted() || task.isCancelled()) {
                    progressLayout.setVisibility(GONE);
                    Log.e("FeedView", "Failed to load saved offline feed", task.getError());
                    if (getContext() instanceof OnFeedInteractionListener) {
                        ((OnFeedInteractionListener) getContext()).nuggetLoaded();
                    }
                    return null;
                }
                List<User> users = task.getResult();
                feedProvider.setAuthors(users);
                progressLayout.setVisibility(GONE);
                // Must run before the next line: initList assigns feedInteractionListener, which
                // is null until then.
                initList();
                feedInteractionListener.nuggetLoaded();

                return null;
            }
        });


    }
}
