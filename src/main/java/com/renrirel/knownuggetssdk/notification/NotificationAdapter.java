/*
 * Supplies notification rows to a RecyclerView on top of LoadMoreAdapter. It inflates a
 * notification card for normal items and a progress bar for the loading row, and binds each card
 * with the shared click listener. The list given to setNotifications is the same object getItems
 * returns, so every read goes through that one list, and it must be set before any row is bound.
 * lastNotificationKey reads the tail of that list, stepping over the loading placeholder, to give
 * the key of the last real notification.
 */
package com.renrirel.knownuggetssdk.notification;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.adapters.base.LoadMoreAdapter;
import com.renrirel.knownuggetssdk.notification.viewholder.NotificationViewHolder;
import com.renrirel.knownuggetssdk.progress.viewholders.ProgressViewHolder;
import com.renrirel.knownuggetssdk.modelClasses.NotificationListItem;

import java.util.List;

public class NotificationAdapter extends LoadMoreAdapter {

    private List<NotificationListItem> notifications;
    private NotificationClickListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(AppResources.Layout.feed_notificationitem, parent, false);
        return new NotificationViewHolder(v);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes the notifications list directly. The listener passed on is whatever
        // setListener last stored, which may be null.
        NotificationListItem notification = notifications.get(position);
        ((NotificationViewHolder) holder).bind(notification, listener);
    }

    @Override
    protected Object createNewItem() {
        return newItem();
    }

    @Override
    protected List<NotificationListItem> getItems() {
        return notifications;
    }

    @Override
    protected RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(AppResources.Layout.progress_bar, parent, false);
        return new ProgressViewHolder(v);
    }

    public void setNotifications(List<NotificationListItem> notifications) {
        this.notifications = notifications;
    }

    protected NotificationListItem newItem() {
        return new NotificationListItem();
    }

    /**
     * Throws if the list is empty, or if it holds only the placeholder while loading, because the
     * computed index becomes negative.
     */
    public String lastNotificationKey() {
        // while loading, the last entry is the progress placeholder
        if (isLoading()) {
            return notifications.get(notifications.size() - 2).getNotification().getKey();
        } else {
            return notifications.get(notifications.size() - 1).getNotification().getKey();
        }
    }

    public void setListener(NotificationClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for card taps; NotificationViewHolder passes the bound item and its current adapter
     * position.
     */
    public interface NotificationClickListener {
        void onNotificationItemClicked(NotificationListItem item, int position);
    }
}
