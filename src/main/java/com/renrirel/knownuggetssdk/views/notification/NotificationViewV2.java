/*
 * Shows notifications as a paged list and opens the nugget behind a shared-nugget notification.
 * Construction asks Helper to clear unread notifications, then starts the first page with a null
 * key. Each page of up to 10 Notification objects is fetched through Helper.getNotifications,
 * turned into display items by Helper.getNotificationListItems, and handed to setToAdapter. The
 * scroll listener, the two load callbacks and setToAdapter share the loading, lastPage and lastKey
 * fields, which decide whether another page may be requested and whether a result is the first
 * page or an appended one. Clicking an item fetches its nugget and then its author before a screen
 * is chosen.
 */
package com.renrirel.knownuggetssdk.views.notification;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.MediaNuggetActivity;
import com.renrirel.knownuggetssdk.PlaylistActivity;
import com.renrirel.knownuggetssdk.YTMediaActivity;
import com.renrirel.knownuggetssdk.notification.NotificationAdapter;
import com.renrirel.knownuggetssdk.modelClasses.Notification;
import com.renrirel.knownuggetssdk.modelClasses.NotificationListItem;
import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;
import com.renrirel.knownuggetssdk.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationViewV2 extends RelativeLayout implements NotificationAdapter.NotificationClickListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private ProgressBar progressBar;

    private NotificationAdapter adapter;

    /**
     * Key of the last notification already shown, taken from the adapter on each load-more
     * request. It stays null until the first load-more, and that is how setToAdapter tells the
     * first page from later ones.
     */
    private String lastKey;

    /**
     * Host callback used for quiz and tasklist nuggets, taken from the Context in init.
     */
    private NotificationView.OnFeedInteractionListener feedListener;

    /**
     * Set when the scroll listener requests a page and cleared when that page arrives or fails. It
     * is reported to the scroll listener through isLoading.
     */
    private boolean loading;
    /**
     * Becomes true once an appended page comes back empty, is reported through isLastPage, and is
     * never reset.
     */
    private boolean lastPage;

    public NotificationViewV2(Context context) {
        super(context);
        init(context, null);
    }

    public NotificationViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NotificationViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Must run after the layout is inflated in init, or these lookups return null.
     */
    private void initViews() {
        recyclerView = findViewById(AppResources.Id.rvList);
        progressBar = findViewById(AppResources.Id.progressBar);
        emptyView = findViewById(AppResources.Id.tvEmptyList);
    }

    private void init(Context context, AttributeSet attrs) {
        // The host must implement NotificationView.OnFeedInteractionListener. Any other Context
        // makes construction fail with a RuntimeException, so this view can only be created inside
        // such a host.
        if (context instanceof NotificationView.OnFeedInteractionListener) {
            feedListener = (NotificationView.OnFeedInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFeedInteractionListener");
        }

        LayoutInflater.from(getContext()).inflate(AppResources.Layout.view_notification_v2, this, true);
        initViews();
        // setupList needs the views found by initViews. The adapter must exist before the first
        // load, because setToAdapter writes into it.
        setupList();
        Helper.clearUnreadNotifications(getContext());
        // The spinner stays visible until setToAdapter or a failed load hides it.
        progressBar.setVisibility(View.VISIBLE);
        loadNotifications(null);
    }

    /**
     * Requests one page of 10 notifications after lastKey, where null means from the start, and
     * passes a successful result on to loadNotificationItems. On failure it hides the spinner,
     * clears loading and rethrows the task's error, so the continuation task ends faulted.
     */
    private void loadNotifications(final String lastKey) {
        Helper.getNotifications(getContext(), lastKey, 10).continueWith(new Continuation<List<Notification>, Object>() {
            @Override
            public Object then(Task<List<Notification>> task) throws Exception {
                if (task.isCompleted() && !task.isFaulted()) {
                    List<Notification> notifications = task.getResult();
                    loadNotificationItems((ArrayList<Notification>) notifications);
                } else {
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                    throw task.getError();
                }
                return null;
            }
        });
    }

    /**
     * Second stage of a page load: converts raw notifications into display items and passes them
     * to setToAdapter. Failures are handled the same way as in loadNotifications.
     */
    private void loadNotificationItems(final ArrayList<Notification> notifications) {
        Helper.getNotificationListItems(getContext(), notifications).continueWith(new Continuation<List<NotificationListItem>, Object>() {
            @Override
            public Object then(Task<List<NotificationListItem>> task) throws Exception {
                if (task.isCompleted() && !task.isFaulted()) {
                    List<NotificationListItem> notificationItems = task.getResult();
                    setToAdapter(notificationItems);
                } else {
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                    throw task.getError();
                }
                return null;
            }
        });
    }

    /**
     * Creates the adapter with this view as its click listener and attaches an
     * EndlessScrollListener whose state is read from loading and lastPage.
     */
    private void setupList() {
        adapter = new NotificationAdapter();
        adapter.setListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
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
                // Marks a request as running before it starts and records the adapter's last key,
                // so setToAdapter treats the result as an appended page.
                loading = true;
                lastKey = adapter.lastNotificationKey();
                loadNotifications(lastKey);
            }
        });
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setText(AppResources.Strings.no_notifications);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies a loaded page. With lastKey null this is the first page: an empty result shows the
     * empty message, and otherwise the items replace the list and showLoading is called. With a
     * key set, hideLoading runs first. A non-empty page is then appended with a new showLoading,
     * while an empty page sets lastPage. For example, pages of 10, 10 and 0 items end with 20
     * items in the adapter, hideLoading called last, and lastPage true.
     */
    private void setToAdapter(List<NotificationListItem> notificationItems) {
        progressBar.setVisibility(View.GONE);

        if (lastKey == null) {
            if (notificationItems.isEmpty()) {
                showEmptyState();
            } else {
                showList();
                adapter.setNotifications(notificationItems);
                adapter.showLoading();
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.hideLoading();

            if (!notificationItems.isEmpty()) {
                loading = false;
                adapter.addAll(notificationItems);
                adapter.showLoading();
            } else {
                loading = false;
                lastPage = true;
            }
        }
    }

    /**
     * Opens the screen for a nugget type and changes the bundle in place. The five media types get
     * a short type code and go to MediaNuggetActivity; for example "image-audio" is sent as "AI".
     * "youtube" and "playlist" pass the bundle unchanged to their own activities, and any other
     * type starts nothing.
     */
    public void OnItemSelected(String type, Bundle bundle) {
        Intent intent;
        switch (type) {
            case "text-only":
                bundle.putString("type", "TXT");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "image-text":
                bundle.putString("type", "IMGTXT");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "audio-only":
                bundle.putString("type", "AUD");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "image-audio":
                bundle.putString("type", "AI");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "video-only":
                bundle.putString("type", "VID");
                intent = new Intent(getContext(), MediaNuggetActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "youtube":
                intent = new Intent(getContext(), YTMediaActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
            case "playlist":
                intent = new Intent(getContext(), PlaylistActivity.class);
                getContext().startActivity(intent.putExtras(bundle));
                break;
        }
    }

    @Override
    public void onNotificationItemClicked(final NotificationListItem item, int position) {
        if (item.getNotification().getType().contentEquals("new_nugget_shared")) {
            Helper.getNugget(getContext(), item.getNotification().getNuggetPayload().getNuggetId()).continueWith(new Continuation<Nugget, Object>() {
                @Override
                public Object then(Task<Nugget> task) {
                    final Nugget nugget = task.getResult();
                    if (nugget == null) {
                        return null;
                    }
                    Helper.getUser(getContext(), item.getNotification().getNuggetPayload().getAuthorId()).continueWith(new Continuation<User, Object>() {
                        @Override
                        public Object then(Task<User> task) {
                            User user = task.getResult();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("nugget", nugget);
                            bundle.putSerializable("author", user);
                            // Quiz and tasklist nuggets go to the host instead of an activity,
                            // reported as neither bookmarked nor liked. Every other type is routed
                            // by OnItemSelected with a bundle holding the nugget and author.
                            if (nugget.getType().equals("quiz") || nugget.getType().equals("tasklist")) {
                                feedListener.nuggetSelected(nugget, user, false, false);
                            } else {
                                OnItemSelected(nugget.getType(), bundle);
                            }
                            return null;
                        }
                    });
                    return null;
                }
            });
        }
    }

    public interface OnFeedInteractionListener {
        void nuggetSelected(Nugget nugget, User author, boolean isBookMarked, boolean isLiked);

        void nuggetLoaded();
    }
}
