/*
 * A scrolling feed of the signed-in user's nuggets, backed by the Firebase Realtime Database path
 * feed/<uid>. Pages come from Helper.getFeedItems using lastCreatedAt as a cursor. Each page goes
 * through resolveFeedItemsToFeedListItems, which fetches the nuggets, merges them into
 * feedListItems newest first, drops duplicates and command nuggets, attaches a listener per item
 * and calls renderFeed to push a copy to FeedListAdapter. A query on createdAt from
 * newestCreatedAt watches for newer entries. Per-item listeners update an item's flags or remove
 * it. Item listeners are paused on detach and restored on attach, and the hosting Context must
 * implement OnFeedInteractionListener.
 */
package com.renrirel.knownuggetssdk.views.feed;

import bolts.Continuation;
import bolts.Task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.KnowNuggetsSDK;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.YTMediaActivity;
import com.renrirel.knownuggetssdk.adapters.FeedListAdapter;
import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.activities.TextImageNuggetActivity;
import com.renrirel.knownuggetssdk.activities.TextNuggetActivity;
import com.renrirel.knownuggetssdk.activities.VerticalNugget.VerticalNuggetActivity;
import com.renrirel.knownuggetssdk.activities.VideoNuggetActivity;
import com.renrirel.knownuggetssdk.NuggetAnalytics;
import com.renrirel.knownuggetssdk.intentServices.LoggerService;
import com.renrirel.knownuggetssdk.modelClasses.FeedItem;
import com.renrirel.knownuggetssdk.modelClasses.FeedListItem;
import com.renrirel.knownuggetssdk.modelClasses.KNSDKException;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.FileLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PaginatedFeedView extends LinearLayout {

    /**
     * Static, so every instance of this view shares it. resolveFeedItemsToFeedListItems sets it
     * when items arriving at the top grow a non-empty feed, and renderFeed clears it after showing
     * the notice.
     */
    private static boolean newItemsPending = false;
    private OnFeedInteractionListener listener;
    private TextView emptyFeedText;
    private ListView feedList;
    private RelativeLayout progressLayout;
    private FeedListAdapter feedAdapter;
    private boolean footerAdded = false;
    /**
     * Pagination cursor: the createdAt of the oldest item loaded so far. 0 means no page has been
     * loaded yet, which stops loadMoreFeedItems from requesting the overlap item and makes it
     * start live tracking.
     */
    private long lastCreatedAt=0;
    /**
     * createdAt of the newest item seen; the lower bound for the live feed query.
     */
    private long newestCreatedAt=0;
    private Query feedQuery;
    private ValueEventListener feedListener;
    /**
     * Every item listener is kept here, even while paused, so onAttachedToWindow can register them
     * again.
     */
    private HashMap<DatabaseReference, ValueEventListener> itemListeners=new HashMap<>();
    /**
     * While true, addFeedItemListener stores new listeners without registering them.
     */
    private boolean itemListenersPaused = false;
    private TextView newMessageNotice;
    private ArrayList<FeedListItem> feedListItems;
    private List<User> users=new ArrayList<>();
    private ArrayList<String> loadedKeys = new ArrayList<>();
    private ArrayList<String> pendingKeys = new ArrayList<>();
    /**
     * Keys that already have a listener, so addFeedItemListener ignores a repeated key.
     */
    private ArrayList<String> listenedKeys = new ArrayList<>();
    private int scrollPosition = 0;
    private int scrollOffset = 0;
    /**
     * Size of the last page request, including the overlap item when there is one.
     */
    private int requestedCount =0;
    /**
     * Cleared when a page comes back short; once false, scrolling no longer triggers loads.
     */
    private boolean hasMore=true;
    /**
     * Feed size before the latest merge, used to decide whether new items arrived on top.
     */
    private int previousCount=0;
    private NuggetAnalytics feedSessionStore;
    /**
     * Id returned by logFeedLoading and passed back to logFeedLoaded when the load finishes.
     */
    private String sessionId;
    private FirebaseUser user=null;
    private long loadStartTime=0,loadEndTime=0;

    /**
     * Sets the paused flag before the empty check, so even with no listeners yet, later ones are
     * held back until reattach. The map is kept so the same pairs can be registered again.
     */
    private void removeItemListeners() {
        itemListenersPaused = true;
        if(itemListeners.isEmpty()){
            return;
        }
        for(DatabaseReference ref:itemListeners.keySet()){
            ref.removeEventListener(itemListeners.get(ref));
        }
    }


    /**
     * nuggetSelected receives quiz and tasklist nuggets, which this view does not open itself.
     * nuggetLoaded signals that a load finished, also on errors and on an empty feed.
     */
    public interface OnFeedInteractionListener {
        public void nuggetSelected(Nugget nugget, boolean isBookmarked, boolean isLiked);
        public void nuggetLoaded();
    }

    /**
     * Both constructors go through initView, which throws if the context is not an
     * OnFeedInteractionListener.
     */
    public PaginatedFeedView(Context context) {
        super(context, null);
        initView(context, null);
    }

    public PaginatedFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Order matters here. The layout must be inflated and bindViews run before initAdapter uses
     * feedList. loadUser must run before the first load so logEvent has a user. If the context is
     * not an Activity, the cast fails and only the portrait lock is skipped.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (context instanceof OnFeedInteractionListener) {
            listener = (OnFeedInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFeedInteractionListener");
        }
        try {
            Activity a = (Activity) context;
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        feedSessionStore=new NuggetAnalytics(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            inflater.inflate(AppResources.Layout.view_feed, this, true);
        }
        bindViews();
        initAdapter();
        setupListeners();
        loadUser();
        showProgress();
        // lastCreatedAt is still 0, so exactly 10 items are requested with no overlap item.
        loadMoreFeedItems(10);//Load up to 10 nuggets

        newMessageNotice.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
    }

    /**
     * Does nothing until loadUser has found a user; otherwise it hands the message, user id and
     * tag to LoggerService.
     */
    private void logEvent(String message){
        if(user!=null){
            Intent outServiceIntent = new Intent(getContext(), LoggerService.class);
            outServiceIntent.putExtra("message", message);
            outServiceIntent.putExtra("user_id", user.getUid());
            outServiceIntent.putExtra("tag", "PaginatedFeedView");
            getContext().startService(outServiceIntent);
        }
    }

    private void bindViews() {

        emptyFeedText = (TextView) findViewById(AppResources.Id.emptyFeedList);
        progressLayout = (RelativeLayout) findViewById(AppResources.Id.progressBar);
        newMessageNotice = (TextView) findViewById(AppResources.Id.newMsg_notify);
        feedList = (ListView) findViewById(AppResources.Id.list);
    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The first adapter wraps feedListItems itself; renderFeed and swapFeedItem later give it
     * copies.
     */
    private void initAdapter() {

        feedListItems = new ArrayList<>();
        feedAdapter = new FeedListAdapter(getContext(), 0,
                feedListItems);

        feedList.setAdapter(feedAdapter);

    }

    private void setupListeners() {

        // Records the open event, then sends quiz and tasklist nuggets to the host and opens every
        // other type through onItemSelected. It also stores the first visible row and its top edge
        // below the list padding.
        feedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                FeedListItem feedListItem = (FeedListItem) feedList.getItemAtPosition(position);
                Helper.recordNuggetOpenEvent(getContext(), feedListItem.getNugget().getKey(), "PaginatedFeed");
                Bundle argBundle = new Bundle();
                argBundle.putSerializable("nugget", feedListItem.getNugget());
                argBundle.putSerializable("author", feedListItem.getAuthor());
                argBundle.putBoolean("isFav", feedListItem.isBookmarked());
                argBundle.putBoolean("isLiked", feedListItem.isLiked());

                if (feedListItem.getNugget().getType().equals("quiz") ||
                        feedListItem.getNugget().getType().equals("tasklist")) {
                    listener.nuggetSelected(feedListItem.getNugget(), feedListItem.isBookmarked(), feedListItem.isLiked());
                } else {
                    onItemSelected(feedListItem.getNugget().getType(), argBundle);
                }
                scrollPosition=feedList.getFirstVisiblePosition();
                View v = feedList.getChildAt(0);
                scrollOffset = (v == null) ? 0 : (v.getTop() - feedList.getPaddingTop());
            }
        });
        feedList.setLongClickable(true);
        feedList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The position indexes feedListItems directly; rows after it are not shifted by
                // any header.
                final FeedListItem item=feedListItems.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setTitle("Delete Nugget")
                        .setMessage("Are you sure you want to remove this nugget from your feed?");
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(feedAdapter!=null){
                            // Only the adapter's list loses the row here. feedListItems drops the
                            // item through removeFeedItem when that item's listener reports its
                            // feed entry has no value.
                            List<FeedListItem> items=feedAdapter.getItems();
                            if(items!=null && !items.isEmpty()){
                                items.remove(items.get(position));
                                feedAdapter.setItems(items);
                                feedAdapter.notifyDataSetChanged();
                            }
                        }
                        Helper.removeNuggetFromFeed(getContext(), item.getNugget());
                        // Stores the scroll state in the same way as the click handler.
                        scrollPosition=feedList.getFirstVisiblePosition();
                        View v = feedList.getChildAt(0);
                        scrollOffset = (v == null) ? 0 : (v.getTop() - feedList.getPaddingTop());
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

                return true;
            }
        });

        feedList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Tracks the top row and its offset; unlike the click handlers, the padding is not
            // subtracted here.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                scrollPosition=feedList.getFirstVisiblePosition();
                View v = feedList.getChildAt(0);
                scrollOffset = (v == null) ? 0 : v.getTop();
                // totalItemCount counts the footer view. For example, with 10 items plus the
                // footer, 11 in total, first visible 5 and 6 visible, 5+6 >= 11 requests the next
                // page. An empty list (0) never triggers a load.
                if(firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount!=0 && hasMore){
                    loadMoreFeedItems(10);
                }
            }
        });
    }

    private void loadUser(){
        user= Helper.getUser(getContext());
    }

    private void showProgress() {
        progressLayout.setVisibility(VISIBLE);
    }

    private void hideProgress() {
        progressLayout.setVisibility(GONE);
    }

    /**
     * Watches feed/<uid>/<key> and assumes Helper.getUser returns a signed-in user. A value event
     * with no value removes the item from the feed. A value that differs from the original by
     * FeedItem.equals is passed to swapFeedItem to refresh its flags. Since a value listener first
     * reports the current value, an unchanged item causes no swap.
     */
    public void addFeedItemListener(final FeedItem feedItem){
        if(listenedKeys.contains(feedItem.getKey())){
            return;
        }
        DatabaseReference feedReference =FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference()
                .child("feed").child(Helper.getUser(getContext()).getUid()).child(feedItem.getKey());

        ValueEventListener feedValueEventListener= new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot == null || dataSnapshot.getValue() == null) {
                    removeFeedItem(feedItem);
                    return;
                }

                FeedItem item=dataSnapshot.getValue(FeedItem.class);
                if (item != null) {
                    item.setKey(dataSnapshot.getKey());
                    if(!item.equals(feedItem)){
                        swapFeedItem(item);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        if(!itemListenersPaused) {
            feedReference.addValueEventListener(feedValueEventListener);
        }
        // Stored even when paused, so onAttachedToWindow can register it later.
        itemListeners.put(feedReference, feedValueEventListener);
        listenedKeys.add(feedItem.getKey());
    }

    /**
     * After the first page, one extra item is requested. For example, 10 becomes 11; the result is
     * reversed so index 0 is the newest, and that first item, the overlap with the last loaded
     * one, is dropped. If 7 come back, 6 remain; that is fewer than the expected 10, so hasMore
     * becomes false.
     */
    public void loadMoreFeedItems(int numberOfItems){
        loadStartTime=System.currentTimeMillis();
        sessionId=feedSessionStore.logFeedLoading();
        requestedCount=numberOfItems;
        // one extra item is requested because the first result repeats the last loaded item
        if(lastCreatedAt>0){
            requestedCount++;
        }
        Helper.getFeedItems(getContext(),requestedCount,lastCreatedAt).continueWith(new Continuation<ArrayList<FeedItem>, Object>() {
            @Override public Object then(Task<ArrayList<FeedItem>> task) {

                // A fault with an error shows the error message in place of the list.
                if (task.isFaulted() && task.getError() != null) {
                    emptyFeedText.setVisibility(VISIBLE);
                    feedList.setVisibility(GONE);
                    boolean isKN=task.getError() instanceof KNSDKException;
                    emptyFeedText.setText(task.getError().getMessage());
                    hideProgress();
                    listener.nuggetLoaded();
                } else if (task.isCancelled() || task.isFaulted()) {
                    showToast("Unable to load feed");
                    logEvent("Feed under user unable to load feed");
                    hideProgress();
                    listener.nuggetLoaded();
                } else {
                    if (task.getResult() != null && task.getResult().size()>0) {
                        emptyFeedText.setVisibility(GONE);
                        feedList.setVisibility(VISIBLE);
                        List<FeedItem> feedItems = task.getResult();
                        int expectedSize=requestedCount;
                        Collections.reverse(feedItems);
                        // If only the overlap item came back, the list is now empty, and
                        // resolveFeedItemsToFeedListItems returns early without showing the empty
                        // state, because newestCreatedAt is no longer 0.
                        if(lastCreatedAt > 0) {
                            feedItems.remove(0);
                            expectedSize--;
                        }
                        // First page only: the newest createdAt becomes the bound for live
                        // tracking, which starts one past it.
                        if(lastCreatedAt==0){
                            newestCreatedAt = feedItems.get(0).getCreatedAt();
                            startTrackingNewFeedItems();
                        }
                        if(feedItems.size()>0) {
                            // Moves the cursor to the oldest item of this page for the next
                            // request.
                            lastCreatedAt = feedItems.get(feedItems.size() - 1).getCreatedAt();
                        }
                        resolveFeedItemsToFeedListItems(feedItems, false);
                        if(feedItems.size()<expectedSize){
                            hasMore=false;
                        }
                    } else {
                        hasMore=false;
                        hideProgress();
                        emptyFeedText.setVisibility(VISIBLE);
                        newestCreatedAt=0;
                        startTrackingFirstFeedItems();
                        listener.nuggetLoaded();
                        feedSessionStore.logFeedLoaded(sessionId);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Registers the stored item listeners again only if removeItemListeners paused them. The feed
     * query listener removed on detach is not re-added here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(itemListenersPaused){
            itemListenersPaused = false;
            for(DatabaseReference ref:itemListeners.keySet()){
                ref.addValueEventListener(itemListeners.get(ref));
            }
        }
    }

    /**
     * Unregisters every item listener and the live feed query, so no database callbacks reach a
     * detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeItemListeners();
        if(feedListener!=null) {
            feedQuery.removeEventListener(feedListener);
        }
    }

    /**
     * Maps a nugget type to the activity that shows it, adding a short type code to the bundle for
     * most of them. The bundle is changed in place, and a type not listed here opens nothing.
     */
    public void onItemSelected(String type, Bundle b) {
        Intent intent;
        switch (type) {
            case "audio-only":
                b.putString("type", "AUD");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                intent.putExtras(b);
                getContext().startActivity(intent);
                break;
            case "image-audio":
                b.putString("type", "AI");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                intent.putExtras(b);
                getContext().startActivity(intent);
                break;
            case "text-only":
                intent = new Intent(getContext(), TextNuggetActivity.class);
                b.putString("type", "TXT");
                intent.putExtras(b);
                getContext().startActivity(intent);
                break;
            case "image-text":
                intent = new Intent(getContext(), TextImageNuggetActivity.class);
                b.putString("type", "IMGTXT");
                intent.putExtras(b);
                getContext().startActivity(intent);
                break;
            case "video-only":
                intent = new Intent(getContext(), VideoNuggetActivity.class);
                b.putString("type", "VID");
                intent.putExtras(b);
                getContext().startActivity(intent);
                break;
            case "youtube":
                intent = new Intent(getContext(), YTMediaActivity.class);
                intent.putExtras(b);
                getContext().startActivity(intent);
                break;
            case "playlist":
                intent = new Intent(getContext(), PlaylistActivity.class);
                intent.putExtras(b);
                getContext().startActivity(intent);
                break;
            case "banner-image":
                intent = new Intent(getContext(), VerticalNuggetActivity.class);
                b.putString("type", "banner-image");
                intent.putExtras(b);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * The scan does not stop at a match, so if a key appears twice, the last index wins.
     * renderFeed(true) updates the list without moving the scroll position.
     */
    public void removeFeedItem(FeedItem feedItem) {
        int i=0, position=-1;
        for (FeedListItem item :feedListItems) {
            if(item.getNugget().getKey().equals(feedItem.getKey())){
                position=i;
            }
            i++;
        }
        if(position!=-1){
            feedListItems.remove(position);
        }
        renderFeed(true);
    }

    /**
     * Shows the list or the empty text, and if new items are pending, shows the notice and saves
     * scroll state. It then gives the adapter a copy of feedListItems, so later changes to that
     * list appear only on the next render. The empty footer view is added once.
     */
    public void renderFeed(boolean fromRemove){
        if (feedListItems.size() > 0) {
            feedList.setVisibility(VISIBLE);
            emptyFeedText.setVisibility(GONE);
        } else {
            emptyFeedText.setVisibility(VISIBLE);
            feedList.setVisibility(GONE);
        }
        boolean shouldScroll=false;
        // The notice is hidden by a background thread that sleeps 5 seconds and posts to the UI
        // thread, which requires the context to be an Activity.
        if(newItemsPending){
            newItemsPending = false;
            newMessageNotice.setVisibility(VISIBLE);
            scrollPosition=feedList.getFirstVisiblePosition();
            View v = feedList.getChildAt(0);
            scrollOffset = (v == null) ? 0 : (v.getTop() - feedList.getPaddingTop());
            shouldScroll=true;
            // hide the new message notice after 5 seconds
            new Thread() {
                @Override public void run() {
                    try { Thread.sleep(5000); } catch (InterruptedException ex) {
                        Log.d("PaginatedFeed", ex.getLocalizedMessage());
                        FileLogger.writeLog("PaginatedFeed" + ex.getLocalizedMessage());
                    }
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            newMessageNotice.setVisibility(GONE);
                        }
                    });
                }
            }.start();
        }
        hideProgress();

        //init or update the adapter
        ArrayList<FeedListItem> feeds=new ArrayList<>(feedListItems);

        if(feedAdapter!=null){
            feedAdapter.setItems(feeds);
            feedAdapter.notifyDataSetChanged();
        }else {
            feedAdapter = new FeedListAdapter(getContext(), 0, feeds);
            feedList.setAdapter(feedAdapter);
        }
        // Scroll handling is skipped when called from removeFeedItem. With offset 0, the list
        // jumps to the top so the new items show. Otherwise it moves one position past the
        // previously first visible row, keeping its offset on Lollipop and above.
        if(!fromRemove && shouldScroll){
            if(scrollOffset==0){
                feedList.setSelectionAfterHeaderView();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                feedList.setSelectionFromTop(scrollPosition + 1, scrollOffset);
            } else {
                feedList.setSelection(scrollPosition + 1);
            }
        }
        if (!footerAdded) {
            View view = new View(getContext());
            feedList.addFooterView(view);
            footerAdded = true;
        }
    }



    /**
     * Fetches nuggets for the given keys and builds FeedListItems. Entries with a missing nugget,
     * name or author are skipped. The result is merged into feedListItems, sorted newest first,
     * stripped of duplicates and command nuggets, given item listeners, and rendered. fromStart
     * marks items arriving at the top from live tracking rather than a page loaded at the bottom.
     * If the fetch does not succeed within 10 seconds, the timeout toast shows.
     */
    public void resolveFeedItemsToFeedListItems(List<FeedItem> feedItems, final boolean fromStart){
        final ArrayList<String> nuggetKeys=new ArrayList<>();
        ArrayList<Nugget> nuggets=new ArrayList<>();
        for(FeedItem feedItem : feedItems){
            nuggetKeys.add(feedItem.getKey());
        }
        // An empty batch shows the empty state only when nothing was ever loaded (newestCreatedAt
        // 0); otherwise it returns quietly.
        if(nuggetKeys.isEmpty()){
            if(newestCreatedAt==0){
                hideProgress();
                emptyFeedText.setVisibility(VISIBLE);
                startTrackingFirstFeedItems();
                newestCreatedAt=0;
                this.listener.nuggetLoaded();
                feedSessionStore.logFeedLoaded(sessionId);
            }
            return;
        }
        emptyFeedText.setVisibility(GONE);
        final Handler timeoutHandler=new Handler();
        Helper.getNuggets(getContext(), nuggetKeys).onSuccess(new Continuation<List<Nugget>, Object>() {
            @Override public Object then(Task<List<Nugget>> task) {
                // Cancels the timeout, so the toast only appears when success takes longer than 10
                // seconds. A late success still renders normally.
                timeoutHandler.removeCallbacksAndMessages(null);
                for (Nugget nugget : task.getResult()){
                    // Stores null instead of skipping, so nuggets stays aligned by index with
                    // feedItems.
                    if (nugget == null || nugget.getAuthor() == null || nugget.getAuthor().isEmpty()) { nuggets.add(null); continue; }
                    nuggets.add(nugget);
                }
                previousCount=feedListItems.size();
                FeedListItem feedListItem=null;
                int length=nuggets.size();
                // Relies on Helper.getNuggets returning one result per key, in key order, so index
                // i pairs nuggets[i] with feedItems[i].
                for(int i=0;i<length;i++){
                    FeedItem feedItem=feedItems.get(i);
                    boolean read=feedItem.getConsumedAt()>0;
                    if(nuggets.get(i) == null || task.getResult().get(i) == null || nuggets.get(i).getName() == null || nuggets.get(i).getName().isEmpty() ||
                            nuggets.get(i).getAuthor() == null || nuggets.get(i).getAuthor().isEmpty()) continue;
                    User a=new User();
                    a.setKey(nuggets.get(i).getAuthorName());
                    feedListItem=new FeedListItem(nuggets.get(i), a, read, feedItem.isBookmarked(), feedItem.isLiked(), feedItem.getConsumedAt());
                    feedListItem.setCreatedAt(feedItem.getCreatedAt());
                    if(fromStart){
                        feedListItems.add(0, feedListItem);
                    } else {
                        feedListItems.add(feedListItem);
                    }
                }
                // Sorts oldest to newest, then reverses to newest first; the front insert for
                // fromStart does not decide the final order.
                Collections.sort(feedListItems, new Comparator<FeedListItem>() {

                    @Override
                    public int compare(FeedListItem lhs, FeedListItem rhs) {
                        if(lhs.getCreatedAt()>rhs.getCreatedAt()){
                            return 1;
                        }
                        if(lhs.getCreatedAt()<rhs.getCreatedAt()){
                            return -1;
                        }

                        return 0;
                    }
                });

                Collections.reverse(feedListItems);
                if(fromStart){
                    // Set only when the feed was already non-empty and grew. For example, 10 items
                    // before and 12 after sets it to true; a first fill from 0 does not.
                    newItemsPending=previousCount > 0 && feedListItems.size()>previousCount;
                }
                // drop duplicate nuggets, keeping the first occurrence
                if(feedListItems.size()>0 ){
                    List<String > keys=new ArrayList<>();
                    Iterator<FeedListItem> i=feedListItems.iterator();
                    while(i.hasNext()){
                        FeedListItem item=i.next();
                        String key=item.getNugget().getKey();
                        if(keys.contains(key)){
                            i.remove();
                        }else {
                            keys.add(key);
                        }
                    }
                }
                // Command nuggets go to Helper.handleCommand and are never displayed. i-- stays on
                // the element that moved into the removed slot. Removing the command from
                // feedItems also keeps it from getting an item listener.
                for(int i=0;i< feedListItems.size();i++){
                    if(feedListItems.get(i).getNugget().getType().contentEquals("command")){
                        Nugget command=feedListItems.get(i).getNugget();
                        Helper.handleCommand(getContext(), feedListItems.get(i).getNugget());
                        feedListItems.remove(i--);
                        for(Iterator<FeedItem> it=feedItems.iterator();it.hasNext();){
                            FeedItem f=it.next();
                            if(f!=null && command.getKey().equals(f.getKey())) it.remove();
                        }
                        nuggets.remove(command);
                    }
                }
                for(FeedItem feedItem : feedItems) {
                    if(feedItem!=null) {
                        addFeedItemListener(feedItem);
                    }
                }
                listener.nuggetLoaded();
                // The load counts as finished here, before rendering; only bottom-page loads log
                // their elapsed time.
                feedSessionStore.logFeedLoaded(sessionId);
                renderFeed(false);
                if(!fromStart){
                    loadEndTime=System.currentTimeMillis();
                    if(loadStartTime != 0 && loadEndTime >= loadStartTime ){
                        long timeTakenToLoad=loadEndTime-loadStartTime;
                        logEvent("Page_Diff in ms "+timeTakenToLoad);
                    }
                }
                return null;
            }
        });
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast("Could not fetch data.Please check your device's internet connection try again.");
                logEvent("E570");
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        },10000L);
    }

    /**
     * Query on createdAt >= newestCreatedAt, which is 0 when the feed was empty. On the first data
     * it reverses to newest first, records the newest createdAt, adds the items at the top, and
     * hands over to startTrackingNewFeedItems, which replaces this listener. Any previous query
     * listener is removed first, so only one is active.
     */
    public void startTrackingFirstFeedItems(){
        if(feedQuery!=null){
            feedQuery.removeEventListener(feedListener);
        }
        feedQuery=FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference()
                .child("feed").child(Helper.getUser(getContext()).getUid())
                .orderByChild("createdAt").startAt(newestCreatedAt);

        feedListener =new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A value listener also fires right away with the current data; no matching
                // entries means no value, and nothing happens.
                if (dataSnapshot == null || dataSnapshot.getValue() == null) {
                    return;
                }
                Iterable<DataSnapshot> snapshots=dataSnapshot.getChildren();
                ArrayList<FeedItem> feedItems=new ArrayList<FeedItem>();
                for(DataSnapshot snapshot:snapshots) {
                    FeedItem item=snapshot.getValue(FeedItem.class);
                    if (item != null) {
                        item.setKey(snapshot.getKey());
                        feedItems.add(item);
                    }
                }

                if(feedItems.isEmpty()){
                    return;
                }
                // Acts on the first items to arrive in an empty feed. After that it hands over to
                // startTrackingNewFeedItems.
                if(feedItems.size()>0) {
                    // Database query results come oldest first on createdAt; after reversing,
                    // index 0 is the newest.
                    Collections.reverse(feedItems);

                    newestCreatedAt = feedItems.get(0).getCreatedAt();
                    resolveFeedItemsToFeedListItems(feedItems,true);
                    startTrackingNewFeedItems();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        feedQuery.addValueEventListener(feedListener);
    }

    /**
     * Watches createdAt >= newestCreatedAt + 1, so the newest item already shown is left out. For
     * example, newest 1000 gives bound 1001. Each delivery moves the bound to the newest arrival
     * and re-creates the query, so the next event carries only items newer than those just added.
     */
    public void startTrackingNewFeedItems(){
        if(feedQuery!=null){
            feedQuery.removeEventListener(feedListener);
        }
        feedQuery=FirebaseDatabase.getInstance(KnowNuggetsSDK.getInstance().getAppInstance(getContext())).getReference()
                .child("feed").child(Helper.getUser(getContext()).getUid())
                .orderByChild("createdAt").startAt(newestCreatedAt+1);

        feedListener =new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot == null || dataSnapshot.getValue() == null) {
                    return;
                }
                Iterable<DataSnapshot> snapshots=dataSnapshot.getChildren();
                ArrayList<FeedItem> feedItems=new ArrayList<FeedItem>();
                for(DataSnapshot snapshot:snapshots) {
                    FeedItem item=snapshot.getValue(FeedItem.class);
                    if (item != null) {
                        item.setKey(snapshot.getKey());
                        feedItems.add(item);
                    }
                }

                if(feedItems.isEmpty()){
                    return;
                }
                if(feedItems.size()>0) {
                    Collections.reverse(feedItems);

                    newestCreatedAt = feedItems.get(0).getCreatedAt();

                    resolveFeedItemsToFeedListItems(feedItems,true);

                    startTrackingNewFeedItems();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        feedQuery.addValueEventListener(feedListener);
    }

    /**
     * Copies bookmark, like and read state onto every displayed item with the same nugget key,
     * changing the objects in place, without re-sorting or scrolling. It then gives the adapter a
     * fresh copy of the list and adds the footer if needed.
     */
    public void swapFeedItem(FeedItem feedItem) {
        int i=0;
        for (FeedListItem item :feedListItems) {
            if(item.getNugget().getKey().equals(feedItem.getKey())){
                item.setBookmarked(feedItem.isBookmarked());
                item.setLiked(feedItem.isLiked());
                item.setRead(feedItem.getConsumedAt()>0);
                feedListItems.set(i,item);
            }
            i++;
        }
        //init or update the adapter
        ArrayList<FeedListItem> feeds=new ArrayList<>(feedListItems);

        if(feedAdapter!=null){
            feedAdapter.setItems(feeds);
            feedAdapter.notifyDataSetChanged();
        }else {
            feedAdapter = new FeedListAdapter(getContext(), 0, feeds);
            feedList.setAdapter(feedAdapter);
        }
        if (!footerAdded) {
            View view = new View(getContext());
            feedList.addFooterView(view);
            footerAdded = true;
        }
    }
}
