/*
 * Shows the signed-in user's bookmarked nuggets in a list and keeps it live through Firebase
 * listeners. The constructor shows the spinner and, for an authenticated user, subscribes to the
 * bookmarks query; every change there calls renderFeed. renderFeed chains fetches of the bookmark
 * items, their nuggets and those nuggets' authors, stores them in feedItems and feedProvider, then
 * calls initList. initList rebuilds the rows from those three lists, read at the same index, and
 * calls observeChanges, which puts one listener on every nugget, author and feed entry so a single
 * changed record can be patched and the rows rebuilt. All listeners are removed when the view is
 * detached and added again when it is attached.
 */
package com.renrirel.knownuggetssdk.views.bookmark;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.YTMediaActivity;
import com.renrirel.knownuggetssdk.adapters.FeedListAdapter;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedProvider;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.FileLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookmarksView extends LinearLayout {

    private ListView listView;
    private TextView emptyLabel;

    private FeedListAdapter bookmarkAdapter;
    /**
     * These are the rows the adapter shows. initList clears and refills this list on every
     * rebuild.
     */
    private ArrayList<FeedListItem> feedListItems;
    private ArrayList<FeedListItem> pendingListItems;
    private OnFeedInteractionListener interactionListener;
    private FeedProvider feedProvider;
    private RelativeLayout progressBar;
    /**
     * These are the bookmark entries from the latest renderFeed, in the same order as
     * feedProvider's nuggets and authors. initList reads all three lists at index i.
     */
    private ArrayList<FeedItem> feedItems = new ArrayList<>();
    /**
     * This list is paired with valueListeners: the listener at index i is registered on the
     * reference at index i. Attach, detach and observeChanges all walk both lists by that shared
     * index.
     */
    private ArrayList<DatabaseReference> dbReferences = new ArrayList<>();
    private ArrayList<ValueEventListener> valueListeners = new ArrayList<>();
    private Query bookmarksQuery;
    private ValueEventListener bookmarksListener;
    /**
     * This is true between a detach and the next attach. It keeps listeners from being removed
     * twice or added a second time.
     */
    private boolean listenersPaused = false;
    /**
     * These record the first visible row and its pixel offset whenever a row is opened or deleted.
     */
    private int scrollPosition = 0;
    private int scrollOffset = 0;
    /**
     * initList runs on every rebuild, so this flag makes sure the empty footer view is added to
     * the list only once.
     */
    private boolean footerAdded = false;
    /**
     * Counts renderFeed calls; a reload that a later one has overtaken drops its results.
     */
    private int renderCount = 0;

    public BookmarksView(Context context) {
        // This passes null attributes so that both constructors run the same setup.
        this(context, null);
    }

    public BookmarksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        feedProvider = new FeedProvider();
        feedListItems = new ArrayList<>();
        pendingListItems = new ArrayList<>();

        LayoutInflater li = LayoutInflater.from(getContext());
        li.inflate(AppResources.layout.view_feed, this, true);

        progressBar = findViewById(AppResources.id.progressBar);
        emptyLabel = findViewById(AppResources.id.emptyList);
        // The spinner stays up until a renderFeed finishes or fails, or until the bookmarks query
        // reports cancellation.
        progressBar.setVisibility(View.VISIBLE);

        // Without an authenticated user, no query is built and no listener is registered. In that
        // case renderFeed is never triggered from here.
        if (Helper.isAuthenticated(getContext())) {
            bookmarksQuery = Helper.getBookmarksQuery(getContext());
            bookmarksListener = new ValueEventListener() {
                           @Override
                           public void onDataChange(DataSnapshot dataSnapshot) {
                               String message = "Updating feed";
                               Log.d("BookmarksView", message);
                               FileLogger.writeLog("BookmarksView," + message);
                               // A value listener fires once with the current data when it is
                               // registered and again on every later change. So this callback also
                               // performs the first load, and each change reloads the whole list.
                               renderFeed();
                           }

                           @Override
                           public void onCancelled(DatabaseError databaseError) {
                               // The error is shown only if the user is still authenticated at the
                               // moment of cancellation.
                               if (Helper.isAuthenticated(getContext())) {
                                   progressBar.setVisibility(View.GONE);
                                   Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                               }
                           }
                       };
            bookmarksQuery.addValueEventListener(bookmarksListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach finds this flag false, which avoids adding a second registration on top
        // of the one the constructor made.
        if (listenersPaused) {
            listenersPaused = false;
            if (bookmarksQuery != null) {
                bookmarksQuery.addValueEventListener(bookmarksListener);
            }
            // Each reference is re-registered with its own listener, paired by index.
            for (int i = 0; i < dbReferences.size(); i++) {
                dbReferences.get(i).addValueEventListener(valueListeners.get(i));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listeners are dropped while the view is off screen. The flag lets the next attach
        // restore exactly this set.
        if (!listenersPaused) {
            listenersPaused = true;
            if (bookmarksQuery != null) {
                bookmarksQuery.removeEventListener(bookmarksListener);
            }
            for (int i = 0; i < dbReferences.size(); i++) {
                dbReferences.get(i).removeEventListener(valueListeners.get(i));
            }
        }
        super.onDetachedFromWindow();
    }

    public void OnItemSelected(String nuggetType, Bundle bundle) {
        // The nugget type string is mapped to a type code stored in the given bundle, and
        // MediaNuggetActivity is opened with it; youtube and playlist open their own activities
        // with no code. Unknown types open nothing, and a null nuggetType throws
        // NullPointerException from the string switch.
        switch (nuggetType) {
            case "text-only":
                bundle.putString("type", "TXT");
                getContext().startActivity(
                        new Intent(getContext(), MediaNuggetActivity.class)
                                .putExtras(bundle)
                );
                break;
            case "image-text":
                bundle.putString("type", "IMGTXT");
                getContext().startActivity(
                        new Intent(getContext(), MediaNuggetActivity.class)
                                .putExtras(bundle)
                );
                break;
            case "audio-only":
                bundle.putString("type", "AUD");
                getContext().startActivity(
                        new Intent(getContext(), MediaNuggetActivity.class)
                                .putExtras(bundle)
                );
                break;
            case "image-audio":
                bundle.putString("type", "AI");
                getContext().startActivity(
                        new Intent(getContext(), MediaNuggetActivity.class)
                                .putExtras(bundle)
                );
                break;
            case "video-only":
                bundle.putString("type", "VID");
                getContext().startActivity(
                        new Intent(getContext(), MediaNuggetActivity.class)
                                .putExtras(bundle)
                );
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

    public void initList() {
        // The row count comes from the nuggets list. The authors list and feedItems must hold at
        // least this many entries, or the loop throws IndexOutOfBoundsException.
        int nuggetCount = feedProvider.getNuggets().size();
        feedListItems.clear();

        // All record listeners are replaced on every rebuild, so they always track the lists in
        // their current order.
        observeChanges(feedProvider.getNuggets(), feedProvider.getAuthors(), feedItems);

        //iterate through all loaded nuggets
        for (int i = 0; i < nuggetCount; i++) {
            Nugget nugget = feedProvider.getNuggets().get(i);
            User author = feedProvider.getAuthors().get(i);
            FeedItem feedItem = feedItems.get(i);

            boolean isConsumed;
            // Any positive timestamp marks the nugget as consumed; for example, 0 means it is not
            // consumed.
            isConsumed = feedItem.getConsumedAt() > 0;

            // Every row here is built with true in the bookmark position, since each one comes
            // from the bookmarks.
            feedListItems.add(new FeedListItem(nugget, author, isConsumed, true, feedItem.isLiked(), feedItem.getConsumedAt()));
        }

        // listen for events on BookmarksView
        if (getContext() instanceof OnFeedInteractionListener) {
            // The listener is resolved here rather than in the constructor. renderFeed calls
            // nuggetLoaded only after initList, so it relies on this assignment having run.
            interactionListener = (OnFeedInteractionListener) getContext();
        } else {
            throw new RuntimeException(getContext().toString()
                    + " must implement OnFeedInteractionListener");
        }

        listView = findViewById(AppResources.id.list);
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // The row is captured before the dialog opens, so the server removal below targets
                // the nugget that was long-pressed.
                final FeedListItem nuggetItem = feedListItems.get(position);

                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setTitle("Delete Nugget");
                alert.setMessage("Are you sure you want to remove this nugget from your feed?");
                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // do nothing
                    }
                });
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        FeedListItem tmp;
                        tmp = bookmarkAdapter.getFeedItem(position);
                        // The row is removed from the adapter first for an immediate visual
                        // update; the server-side removal follows.
                        bookmarkAdapter.remove(tmp);
                        Helper.removeNuggetFromFeed(getContext(), nuggetItem.getNugget());

                        // Scroll state is recorded as the first visible position and its offset.
                        // For example, a child top of 20 with top padding of 8 gives an offset of
                        // 12; when there is no child the offset is 0.
                        scrollPosition = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        scrollOffset = (v == null) ? 0 : v.getTop() - listView.getPaddingTop();
                    }
                });

                alert.create().show();
                return true;
            }
        });

        // With no rows, the empty label replaces the list, so the two views are never shown
        // together.
        if (feedListItems.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyLabel.setVisibility(View.GONE);
        } else {
            emptyLabel.setText("No bookmarked nuggets");
            emptyLabel.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // A fresh adapter over feedListItems replaces the previous one on each rebuild.
        bookmarkAdapter = new FeedListAdapter(getContext(), 0, feedListItems);
        listView.setAdapter(bookmarkAdapter);

        if (!footerAdded) {
            View footer = new View(getContext());
            listView.addFooterView(footer);
            footerAdded = true;
        }

        // show selected nugget
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                //Load the content activity

                final FeedListItem nuggetItem = (FeedListItem) listView.getItemAtPosition(position);

                // The open is logged with the source label before any screen is launched.
                Helper.recordNuggetOpenEvent(getContext(), nuggetItem.getNugget().getKey(), "Bookmarks");

                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable("nugget", nuggetItem.getNugget());
                dataBundle.putSerializable("author", nuggetItem.getAuthor());
                dataBundle.putBoolean("isFav", nuggetItem.isBookmarked());
                dataBundle.putBoolean("isLiked", nuggetItem.isLiked());

                // Quiz and tasklist nuggets go to the host through nuggetSelected; every other
                // type is opened here by OnItemSelected.
                if (!nuggetItem.getNugget().getType().equals("quiz") && !nuggetItem.getNugget().getType().equals("tasklist"))
                    OnItemSelected(nuggetItem.getNugget().getType(), dataBundle);
                else interactionListener.nuggetSelected(nuggetItem.getNugget(), nuggetItem.getAuthor());

                scrollPosition = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(0);
                scrollOffset = (v == null) ? 0 : v.getTop() - listView.getPaddingTop();
            }
        });
    }

    public void observeChanges(final List<Nugget> nuggets, final List<User> authors, final List<FeedItem> feedItemList) {

        //stop listening to refs
        //remove value listeners
        int index = 0;
        // The old listeners are unregistered before the lists are cleared, each from the reference
        // it was added to.
        for (DatabaseReference ref : dbReferences) {
            ref.removeEventListener(valueListeners.get(index));
            index++;
        }

        dbReferences.clear();
        valueListeners.clear();

        //observe changes to nuggets
        index = 0;
        for (Nugget nugget : nuggets) {
            // The index and record are captured per iteration so that each listener knows which
            // slot to patch and what to compare against.
            final int nuggetIndex = index;
            final Nugget savedNugget = nugget;

            // Each nugget is watched at nuggets/<key> in the SDK's Firebase app instance.
            DatabaseReference nuggetRef = FirebaseDatabase
                    .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference()
                    .child("nuggets")
                    .child(nugget.getKey());

            ValueEventListener valueListener = new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // When the snapshot or its getValue() is null, the whole list is reloaded
                            // instead of updating one entry.
                            if ((dataSnapshot != null) && dataSnapshot.getValue() != null) {
                                Nugget newNugget = dataSnapshot.getValue(Nugget.class);
                                newNugget.setKey(dataSnapshot.getKey());
                                // Registering fires this listener at once with current data. The
                                // equals check skips the rebuild whenever that data matches the
                                // saved nugget.
                                if (!newNugget.equals(savedNugget)) {
                                    refreshFeed(nuggets, newNugget, nuggetIndex);
                                }
                            } else {
                                renderFeed();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    }
            ;


            nuggetRef.addValueEventListener(valueListener);
            dbReferences.add(nuggetRef);
            valueListeners.add(valueListener);

            index++;
        }

        index = 0;
        for (User author : authors) {
            final int authorIndex = index;
            final User savedAuthor = author;

            // Each author is watched at users/<key>. This loop runs once per entry in authors, so
            // repeated authors get repeated listeners.
            DatabaseReference authorRef = FirebaseDatabase
                    .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference()
                    .child("users")
                    .child(author.getKey());

            ValueEventListener valueListener = new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if ((dataSnapshot != null) && dataSnapshot.getValue() != null) {
                                User newAuthor = dataSnapshot.getValue(User.class);
                                newAuthor.setKey(dataSnapshot.getKey());
                                if (!newAuthor.equals(savedAuthor)) {
                                    refreshFeed(authors, newAuthor, authorIndex);
                                }
                            } else {
                                // When the snapshot or its getValue() is null, the whole list is reloaded
                                // instead of updating one entry.
                                renderFeed();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    }
            ;


            authorRef.addValueEventListener(valueListener);
            dbReferences.add(authorRef);
            valueListeners.add(valueListener);

            index++;
        }

        //observe changes to feed
        index = 0;
        for (FeedItem feedItem : feedItemList) {
            final int feedIndex = index;
            final FeedItem savedItem = feedItem;

            // Feed entries live under feed/<uid>/<key>, so Helper.getUser() must return the
            // signed-in user here.
            DatabaseReference feedRef = FirebaseDatabase
                    .getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference()
                    .child("feed")
                    .child(Helper.getUser().getUid())
                    .child(feedItem.getKey());

            ValueEventListener valueListener = new ValueEventListener() {

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if ((dataSnapshot != null) && dataSnapshot.getValue() != null) {
                                FeedItem newFeedItem = dataSnapshot.getValue(FeedItem.class);
                                // The new item keeps the saved key, so the equals comparison and
                                // the slot it replaces both refer to the same entry.
                                newFeedItem.setKey(savedItem.getKey());
                                if (!newFeedItem.equals(savedItem)) {
                                    refreshFeedItem(feedIndex, newFeedItem);
                                    String message = "Refresh feed item";
                                    Log.d("FeedView", message);
                                    FileLogger.writeLog("\"FeedView\", \"" + message + "\"");
                                }
                            } else {
                                renderFeed();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    }
            ;


            feedRef.addValueEventListener(valueListener);
            dbReferences.add(feedRef);
            valueListeners.add(valueListener);

            index++;
        }
    }

    public void refreshFeed(List<Nugget> nuggetList, Nugget nugget, int index) {
        // An index outside the list is ignored, for example a slot past the end after the list has
        // shrunk.
        if (index < 0 || index >= nuggetList.size()) return;
        // The changed nugget is written into the list captured by observeChanges, and that list is
        // handed back to feedProvider before the rebuild.
        nuggetList.set(index, nugget);
        feedProvider.setNuggets(nuggetList);

        // While feedItems is empty, for instance right after renderFeed has cleared it, a full
        // reload runs instead of a rebuild from partial data.
        if (feedItems.size() > 0) initList();
        else renderFeed();
    }

    public void refreshFeed(List<User> authorList, User author, int index) {
        if (index < 0 || index >= authorList.size()) return;
        authorList.set(index, author);
        feedProvider.setAuthors(authorList);

        if (feedItems.size() > 0) initList();
        else renderFeed();
    }

    public void refreshFeedItem(int index, FeedItem feedItem) {
        // An out-of-range index is ignored. Otherwise the entry is replaced and every row is
        // rebuilt.
        if (index < 0 || index >= feedItems.size()) return;
        feedItems.set(index, feedItem);
        initList();
    }

    /**
     * Reloads bookmarks, then their nuggets, then those nuggets' authors, each step starting only
     * after the previous one returns. Only the latest reload fills the list; a failed one hides
     * the spinner and says so.
     */
    public void renderFeed() {
        final ArrayList<String> ids = new ArrayList<>();
        // Each call takes a new token. For example, after two calls renderCount is 2, so the first
        // chain holds 1, sees the mismatch and drops its results.
        final int render = ++renderCount;

        // The list is cleared before the fetch starts. Until results arrive, the refreshFeed paths
        // see it empty and choose a full reload.
        feedItems.clear();

        Helper.getBookmarkedItems(getContext())
                .onSuccessTask(new Continuation<ArrayList<FeedItem>, Task<List<Nugget>>>() {
                    @Override
                    public Task<List<Nugget>> then(Task<ArrayList<FeedItem>> task) {
                        // A stale chain returns a cancelled task, which skips the remaining
                        // onSuccessTask steps and lands in continueWith, where it stops on the
                        // token check.
                        if (render != renderCount) return Task.cancelled();
                        ArrayList<FeedItem> unsortedFeedItems = task.getResult();
                        // The fetched order is reversed before use; for example, [a, b, c] becomes
                        // [c, b, a]. ids and feedItems both follow that reversed order.
                        Collections.reverse(unsortedFeedItems);
                        for (FeedItem feedItem : unsortedFeedItems) {
                            ids.add(feedItem.getKey());
                            feedItems.add(feedItem);
                        }
                        return Helper.getNuggets(getContext(), ids);
                    }
                })
                .onSuccessTask(new Continuation<List<Nugget>, Task<List<User>>>() {
                    @Override
                    public Task<List<User>> then(Task<List<Nugget>> task) {
                        if (render != renderCount) return Task.cancelled();
                        List<Nugget> nuggets = task.getResult();
                        feedProvider.setNuggets(nuggets);

                        ArrayList<String> authors = new ArrayList<>();

                        // Author keys are collected in nugget order with repeats kept, giving one
                        // key per nugget.
                        for (Nugget nugget : nuggets) {
                            authors.add(nugget.getAuthor());
                        }

                        return Helper.getUsers(getContext(), authors);
                    }
                }).continueWith(new Continuation<List<User>, Void>() {
            @Override
            public Void then(Task<List<User>> task) {
                if (render != renderCount) return null;
                // onSuccessTask passes a fault or cancellation from any earlier step through to
                // here. So one check covers a failure in any of the three fetches.
                if (task.isFaulted() || task.isCancelled()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Could not connect to server.", Toast.LENGTH_SHORT).show();
                    return null;
                }
                List<User> users = task.getResult();
                // Authors are stored before initList, which reads nuggets, authors and feedItems
                // together.
                feedProvider.setAuthors(users);
                progressBar.setVisibility(View.GONE);
                initList();

                // The host is told only after the rows are built. interactionListener was set
                // inside initList.
                interactionListener.nuggetLoaded();
                return null;
            }
        });
    }

    /**
     * The host implements this. It opens quiz and tasklist nuggets itself, and it is told when a
     * reload has filled the list.
     */
    public interface OnFeedInteractionListener {
        void nuggetSelected(Nugget nugget, User author);

        void nuggetLoaded();
    }
}
