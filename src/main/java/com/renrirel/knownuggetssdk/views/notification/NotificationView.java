/*
 * Shows the user's notifications in a ListView, fetched in pages of 10 keyed by the last
 * notification seen, and opens the shared nugget when a row is tapped. The constructor requires
 * the Context to implement OnFeedInteractionListener, clears the unread count and fetches the
 * first page. Each page of notifications is turned into list items by fetchListItems, which
 * appends them and calls showItems. showItems rebuilds the adapter, restores the saved scroll
 * position, and sets a scroll listener that calls getNotification again at the end of the list.
 * Quizzes and task lists go to the listener; other nugget types start an activity through
 * OnItemSelected.
 */
package com.renrirel.knownuggetssdk.views.notification;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.YTMediaActivity;
import com.renrirel.knownuggetssdk.adapters.NotificationListAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Notification;
import com.renrirel.knownuggetssdk.modelClasses.NotificationListItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;

import java.util.ArrayList;
import java.util.List;

public class NotificationView extends LinearLayout {
    private NotificationListAdapter adapter = new NotificationListAdapter();
    private ListView listView;
    /**
     * Every notification fetched so far; its size decides whether the empty view shows.
     */
    private ArrayList<Notification> notifications = new ArrayList<>();

    /**
     * List rows built from the notifications; item click positions index this list.
     */
    private ArrayList<NotificationListItem> items = new ArrayList<>();
    private RelativeLayout progressBar;
    private TextView emptyView;
    /**
     * Each page adds the id of every notification held so far, so after two pages of 10 it holds
     * 10 + 20 = 30 entries.
     */
    private ArrayList<String> nuggetIds = new ArrayList<>();

    private OnFeedInteractionListener listener;

    /**
     * Paging cursor: null for the first request, then the key of the last notification received.
     */
    private String lastKey;

    /**
     * Saved scroll position, as a row index and a pixel offset, that showItems restores after it
     * resets the adapter.
     */
    private int firstVisible = 0;
    private int topOffset = 0;
    /**
     * Guards the footer so rebuilding the list does not add another one.
     */
    private boolean footerAdded = false;
    private boolean hasMore = true;
    /**
     * True while a page request is open, so scrolling does not start a second one.
     */
    private boolean loading = false;


    public NotificationView(Context context) {
        super(context);
    }

    public NotificationView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The host must implement OnFeedInteractionListener; any other Context fails construction
        // with a RuntimeException.
        if (context instanceof OnFeedInteractionListener) {
            listener = (OnFeedInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFeedInteractionListener");
        }

        Helper.clearUnreadNotifications(getContext());

        LayoutInflater.from(context).inflate(com.renrirel.knownuggetssdk.R.layout.view_notifivation_feed, this, true);
        progressBar = findViewById(com.renrirel.knownuggetssdk.R.id.progressBar);
        emptyView = findViewById(com.renrirel.knownuggetssdk.R.id.emptyList);
        listView = findViewById(com.renrirel.knownuggetssdk.R.id.list);
        getNotification();
    }

    /**
     * Runs after each page of list items. Setting the adapter again resets the scroll, so the
     * saved position is applied right after. The scroll and click listeners are set anew each
     * time, replacing the previous ones.
     */
    private void showItems() {

        adapter.setNotifications(items);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(firstVisible, topOffset);
        progressBar.setVisibility(GONE);

        if (!footerAdded) {
            View view = new View(getContext());
            listView.addFooterView(view);
            footerAdded = true;
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires at the end of the list; totalItemCount != 0 skips the empty list. With
                // hasMore false, or a page still loading, no request is made, but the position is
                // still saved.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0) {
                    // remember the scroll position so it can be restored after the list is rebuilt
                    firstVisible = listView.getFirstVisiblePosition();
                    View view = listView.getChildAt(0);
                    topOffset = view != null ? view.getTop() - listView.getPaddingTop() : 0;

                    if (hasMore && !loading)
                        getNotification();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
                // Only notifications of type "new_nugget_shared" react to a tap; other types do
                // nothing.
                final Notification notification = items.get(position).getNotification();

                if (notification.getType().contentEquals("new_nugget_shared")) {

                    // The nugget and then its author are fetched in turn, and both are needed
                    // before anything can be opened.
                    Helper.getNugget(getContext(), notification.getNuggetPayload().getNuggetId()).continueWith(new Continuation<Nugget, Object>() {
                        @Override
                        public Object then(Task<Nugget> task) {

                            final Nugget nugget = task.getResult();

                            Helper.getUser(getContext(), notification.getNuggetPayload().getAuthorId()).continueWith(new Continuation<User, Object>() {
                                @Override
                                public Object then(Task<User> task) {

                                    User author = task.getResult();

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("nugget", nugget);
                                    bundle.putSerializable("author", author);

                                    // Quiz and task list nuggets go to the host listener with both
                                    // flags false; all other types go through OnItemSelected.
                                    if (nugget.getType().equals("quiz") || nugget.getType().equals("tasklist")) {
                                        listener.nuggetSelected(nugget, author, false, false);
                                    } else {
                                        OnItemSelected(nugget.getType(), bundle);
                                    }

                                    // Saving the position here keeps the same rows in view when
                                    // showItems rebuilds the list later.
                                    firstVisible = listView.getFirstVisiblePosition();
                                    View view = listView.getChildAt(0);
                                    topOffset = view != null ? view.getTop() - listView.getPaddingTop() : 0;

                                    return null;
                                }
                            });

                            return null;
                        }
                    });
                }
            }
        });
    }

    private void fetchListItems(final ArrayList<Notification> notifications) {
        // onSuccess runs this only when the conversion succeeded; a failed conversion adds no rows
        // and leaves the list as it was.
        Helper.getNotificationListItems(getContext(), notifications).onSuccess(new Continuation<List<NotificationListItem>, Object>() {
            @Override
            public Object then(Task<List<NotificationListItem>> task) throws Exception {
                // When task.isCompleted() is false, task.getError() is rethrown and nothing below runs for this
                // page.
                if (!task.isCompleted()) {
                    throw task.getError();
                }
                List<NotificationListItem> result = task.getResult();
                // Items are appended, so each page extends the rows already shown.
                items.addAll(result);
                showItems();
                return null;
            }
        });
    }

    /**
     * Requests up to 10 notifications after lastKey and marks loading until the response arrives.
     */
    private void getNotification() {

        progressBar.setVisibility(VISIBLE);
        loading = true;

        Helper.getNotifications(getContext(), lastKey, 10).continueWith(new Continuation<List<Notification>, Object>() {
            @Override
            public Object then(Task<List<Notification>> task) throws Exception {
                // Cleared first so that both a failed and a successful page let the next scroll
                // request again.
                loading = false;

                // A failed page hides the indicator and says so; the error is rethrown.
                if (task.isFaulted()) {
                    progressBar.setVisibility(GONE);
                    Toast.makeText(getContext(), "Could not fetch notifications.", Toast.LENGTH_SHORT).show();
                    throw task.getError();
                }

                List<Notification> results = task.getResult();
                notifications.addAll(results);

                // The empty view depends on all notifications held, not only this page.
                if (notifications.size() <= 0) {
                    emptyView.setVisibility(VISIBLE);
                } else {
                    emptyView.setVisibility(GONE);
                }

                progressBar.setVisibility(GONE);

                // The loop leaves lastKey at the key of the final notification in this page, the
                // cursor for the next request.
                for (int i = 0; i < results.size(); i++) {
                    lastKey = results.get(i).getKey();
                }

                if (results.size() > 0) {
                    // The cast requires Helper to return an ArrayList.
                    fetchListItems((ArrayList<Notification>) results);
                }

                // A page of fewer than 10 ends paging; a page of exactly 10 allows one more
                // request, even if that one comes back empty.
                if (results.size() < 10) {
                    hasMore = false;
                }

                for (Notification notification : notifications) {
                    nuggetIds.add(notification.getNuggetPayload().getNuggetId());
                }

                return null;
            }
        });
    }

    /**
     * Maps a nugget type to the activity that shows it, adding a "type" extra for the
     * MediaNuggetActivity kinds; youtube and playlist get no such extra. An unknown type returns
     * without starting anything.
     */
    public void OnItemSelected(String type, Bundle bundle) {
        Intent intent = null;

        switch (type) {

            case "text-only":

                bundle.putString("type", "TXT");
                intent = new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle);

                break;

            case "audio-only":

                bundle.putString("type", "AUD");
                intent = new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle);

                break;

            case "video-only":

                bundle.putString("type", "VID");
                intent = new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle);

                break;

            case "image-audio":

                bundle.putString("type", "AI");
                intent = new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle);

                break;

            case "image-text":

                bundle.putString("type", "IMGTXT");
                intent = new Intent(getContext(), MediaNuggetActivity.class).putExtras(bundle);

                break;

            case "youtube":

                intent = new Intent(getContext(), YTMediaActivity.class).putExtras(bundle);

                break;

            case "playlist":

                intent = new Intent(getContext(), PlaylistActivity.class).putExtras(bundle);

                break;

            default:
                return;
        }

        getContext().startActivity(intent);

    }

    /**
     * Implemented by the host Context; nuggetSelected receives quiz and task list nuggets with
     * their author.
     */
    public interface OnFeedInteractionListener {
        void nuggetSelected(Nugget nugget, User user, boolean textSpeechEnabled, boolean isFullEng);

        void nuggetLoaded();
    }

}
