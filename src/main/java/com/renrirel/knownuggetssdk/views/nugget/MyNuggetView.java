/*
 * Shows nuggets loaded by Helper.getMyNuggetListItems in a ListView and keeps the list in step
 * with the realtime database. When Helper reports the user as authenticated, the constructor
 * listens to Helper.getMyNuggets, and every change there calls renderFeed, which reloads items and
 * rebuilds the adapter in initList. observeChanges can also watch each nugget, author and
 * feed-item node, replacing the matching entry on change or re-rendering when a node has no value.
 * All these listeners are removed when the view leaves the window and added back when it returns.
 * The list position saved at the last tap is restored on each rebuild.
 */
package com.renrirel.knownuggetssdk.views.nugget;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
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
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.adapters.FeedListAdapter2;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedProvider;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.FileLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyNuggetView extends LinearLayout {

    /**
     * Makes sure the empty footer view is added only once, even though initList runs on every
     * re-render.
     */
    private boolean footerAdded = false;
    private ArrayList<FeedItem> feedItems = new ArrayList<>();

    /**
     * dbReferences and dbListeners are parallel lists: the listener at index i is registered on
     * the reference at index i. Detach, attach and observeChanges remove or re-add each pair by
     * that index.
     */
    private ArrayList<DatabaseReference> dbReferences = new ArrayList<>();
    private ArrayList<ValueEventListener> dbListeners = new ArrayList<>();

    private FeedProvider feedProvider;

    private ArrayList<FeedListItem> feedListItems;
    private FeedListAdapter2 adapter;
    /**
     * List position saved when an item is tapped and restored by the next initList. For example,
     * first visible row 5 whose top sits 40 px down with a 16 px top padding is saved as 5 and 24.
     */
    private int savedFirstVisible = 0;
    private int savedTopOffset = 0;
    private int pendingCount = 0;
    private int spareCount = 0;
    private ArrayList<FeedListItem> listItems;

    private ListView listView;
    private TextView newMessageView;
    private RelativeLayout progressLayout;
    private OnFeedInteractionListener listener;
    private Query myNuggetsQuery;
    private ValueEventListener myNuggetsListener;
    /**
     * True only between a detach and the next attach, so the first attach does not register again
     * the listener the constructor already added.
     */
    private boolean listenersPaused = false;

    public MyNuggetView(Context context) {
        this(context, null);
    }

    public MyNuggetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        feedProvider = new FeedProvider();
        feedListItems = new ArrayList<>();
        listItems = new ArrayList<>();

        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_feed, this, true);
        listView = (ListView) findViewById(AppResources.Id.list);
        newMessageView = (TextView) findViewById(AppResources.Id.newMsg_notify);
        progressLayout = (RelativeLayout) findViewById(AppResources.Id.progressBar);
        // Tapping the new-message banner scrolls the list back to its first item after any header.
        newMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setSelectionAfterHeaderView();
            }
        });
        // The spinner stays until initList or a failure hides it. When the user is not
        // authenticated, nothing here hides it.
        progressLayout.setVisibility(View.VISIBLE);

        // Listening starts only when Helper reports the user as authenticated. Otherwise
        // myNuggetsQuery stays null, which the attach and detach hooks check for.
        if (Helper.isAuthenticated(getContext())) {
            myNuggetsQuery = Helper.getMyNuggets(getContext());
            myNuggetsListener = new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // The authentication check is repeated, so a cancellation shows no error once
                    // Helper no longer reports the user as authenticated.
                    if (Helper.isAuthenticated(getContext())) {
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Log.d("FeedView", "Updating feed");
                    FileLogger.writeLog("FeedView" + "Updating feed");

                    // Each change to the query result reloads the whole list rather than patching
                    // single rows.
                    renderFeed();
                }
            };
            myNuggetsQuery.addValueEventListener(myNuggetsListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the query listener and every stored reference and listener pair that the
        // last detach removed.
        if (listenersPaused) {
            listenersPaused = false;
            if (myNuggetsQuery != null) {
                myNuggetsQuery.addValueEventListener(myNuggetsListener);
            }
            for (int i = 0; i < dbReferences.size(); i++) {
                dbReferences.get(i).addValueEventListener(dbListeners.get(i));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops every listener while the view is off the window. The flag keeps a repeated detach
        // from removing them twice and tells onAttachedToWindow to add them back.
        if (!listenersPaused) {
            listenersPaused = true;
            if (myNuggetsQuery != null) {
                myNuggetsQuery.removeEventListener(myNuggetsListener);
            }
            for (int i = 0; i < dbReferences.size(); i++) {
                dbReferences.get(i).removeEventListener(dbListeners.get(i));
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds the list from freshly loaded items. The host Context must implement this class's
     * OnFeedInteractionListener, or a RuntimeException is thrown. The given list is reversed in
     * place, so rows appear in the opposite order to the loader's. A new adapter replaces the old
     * one before the saved scroll position is applied.
     */
    public void initList(ArrayList<FeedListItem> items) {
        feedListItems.clear();

        if (getContext() instanceof OnFeedInteractionListener) {
            listener = (OnFeedInteractionListener) getContext();
        } else {
            throw new RuntimeException(getContext().toString()
                    + " must implement OnFeedInteractionListener");
        }

        progressLayout.setVisibility(View.GONE);
        feedListItems = items;
        Collections.reverse(feedListItems);
        adapter = new FeedListAdapter2(getContext(), 0, feedListItems);
        listView.setAdapter(adapter);

        listView.setSelectionFromTop(savedFirstVisible, savedTopOffset);

        if (!footerAdded) {
            listView.addFooterView(new View(getContext()));
            footerAdded = true;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FeedListItem feedListItem = (FeedListItem) listView.getItemAtPosition(position);

                // Records an open event tagged "MyNugget" before handing the nugget, the author,
                // and the bookmark and like state to the host.
                Helper.recordNuggetOpenEvent(getContext(), feedListItem.getNugget().getKey(), "MyNugget");
                listener.nuggetSelected(feedListItem.getNugget(), feedListItem.getAuthor(), feedListItem.isBookmarked(), feedListItem.isLiked());

                // Saving first visible position in list view.
                savedFirstVisible = listView.getFirstVisiblePosition();
                // If no child is laid out, the saved offset falls back to 0.
                View firstChild = listView.getChildAt(0);
                savedTopOffset = firstChild != null ? firstChild.getTop() - listView.getPaddingTop() : 0;

            }
        });

    }

    /**
     * Replaces all per-node listeners with new ones. Previous pairs are removed and both lists
     * cleared first, so calling this again does not stack listeners. Each listener keeps its loop
     * index, so a changed node updates the same position in the list passed in.
     */
    public void observeChanges(List<Nugget> nuggetList, List<User> authorList, List<FeedItem> feedItemList) {
        for (int i = 0; i < dbReferences.size(); i++) {
            dbReferences.get(i).removeEventListener(dbListeners.get(i));
        }
        dbReferences.clear();
        dbListeners.clear();

        for (int i = 0; i < nuggetList.size(); i++) {
            final Nugget currentNugget = nuggetList.get(i);
            final int position = i;
            DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("nuggets").child(currentNugget.getKey());
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A node with data is compared with the nugget captured at registration. Only
                    // a difference replaces the entry at its index and pushes the list to the
                    // FeedProvider. A node with no value reloads the whole feed instead.
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        Nugget nugget = dataSnapshot.getValue(Nugget.class);
                        nugget.setKey(dataSnapshot.getKey());
                        if (!nugget.equals(currentNugget)) {
                            Log.d("ISSUE1", "nugget");
                            refreshFeed(nuggetList, nugget, position);
                        }
                    } else {
                        Log.d("one", "nut");
                        renderFeed();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };

            ref.addValueEventListener(listener);
            dbReferences.add(ref);
            dbListeners.add(listener);
        }

        for (int i = 0; i < authorList.size(); i++) {
            final User user = authorList.get(i);
            final int position = i;
            // Authors are watched under users/ with the same compare-and-replace rule as nuggets.
            DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("users").child(user.getKey());
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        User latestUser = dataSnapshot.getValue(User.class);
                        latestUser.setKey(dataSnapshot.getKey());
                        if (!latestUser.equals(user)) {
                            Log.d("ISSUE2", "user");
                            refreshFeed(authorList, latestUser, position);
                        }
                    } else {
                        Log.d("one", "user");
                        renderFeed();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            ref.addValueEventListener(listener);
            dbReferences.add(ref);
            dbListeners.add(listener);
        }

        for (int i = 0; i < feedItemList.size(); i++) {
            final FeedItem item = feedItemList.get(i);
            final int position = i;
            // Feed items are watched under feed, the current user's uid and the item key. The
            // loaded item's key is set from the original item before the two are compared.
            DatabaseReference ref = FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference().child("feed").child(Helper.getUser().getUid()).child(item.getKey());
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        FeedItem feedItem = dataSnapshot.getValue(FeedItem.class);
                        feedItem.setKey(item.getKey());
                        if (!feedItem.equals(item)) {
                            Log.d("ISSUE3", "feed");
                            refreshFeedItem(position, feedItem);
                            Log.d("FeedView", "Refresh feed item");
                        }
                    } else {
                        Log.d("one", "feed");
                        renderFeed();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            ref.addValueEventListener(listener);
            dbReferences.add(ref);
            dbListeners.add(listener);
        }
    }

    /**
     * Replaces the nugget at position in the caller's list and hands the whole list to the
     * FeedProvider. A position outside the list is ignored.
     */
    public void refreshFeed(List<Nugget> nuggets, Nugget item, int position) {
        if (position >= 0 && position < nuggets.size()) {
            nuggets.set(position, item);
            feedProvider.setNuggets(nuggets);
        }
    }

    public void refreshFeed(List<User> users, User item, int position) {
        if (position >= 0 && position < users.size()) {
            users.set(position, item);
            feedProvider.setAuthors(users);
        }
    }

    /**
     * Updates only this view's feedItems list. A position out of range, which includes every
     * position while feedItems is empty, is ignored.
     */
    public void refreshFeedItem(int position, FeedItem item) {
        if (position >= 0 && position < feedItems.size()) {
            feedItems.set(position, item);
        }
    }

    /**
     * Clears feedItems, then loads list items asynchronously. Success goes to initList; a
     * cancelled or faulted task hides the spinner and shows a connection toast.
     */
    public void renderFeed() {
        ArrayList<FeedListItem> items = new ArrayList<FeedListItem>();
        feedItems.clear();

        Helper.getMyNuggetListItems(getContext()).continueWith(new Continuation<ArrayList<FeedListItem>, Object>() {
            @Override
            public Object then(Task<ArrayList<FeedListItem>> task) {
                if (!task.isCancelled() && !task.isFaulted()) {
                    ArrayList<FeedListItem> items = task.getResult();
                    initList(items);
                } else {
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });

    }

    public interface OnFeedInteractionListener {
        void nuggetSelected(Nugget nugget, User author, boolean isBookMarked, boolean isLiked);

        void nuggetLoaded();
    }
}
