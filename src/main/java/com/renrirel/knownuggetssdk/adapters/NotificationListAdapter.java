/*
 * Turns a list of notifications, supplied later through setNotifications, into rows that show the
 * sender, the message and the time it was created. getView recycles rows through a view holder
 * and, as a side effect of binding, marks each unread notification as read through Helper. Until a
 * list is set, the adapter reports zero rows.
 */
package com.renrirel.knownuggetssdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.modelClasses.NotificationListItem;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter {
    public class NotificationViewHolder {

        private TextView senderName;
        private TextView message;
        private TextView dateTime;

        public NotificationViewHolder(View v) {
            senderName = (TextView) v.findViewById(AppResources.Id.authorName);
            message = (TextView) v.findViewById(AppResources.Id.message_items);
            dateTime = (TextView) v.findViewById(AppResources.Id.datetime);
        }
    }

    private ArrayList<NotificationListItem> notifications;

    /**
     * Stores the reference as given and does not notify the list, so the view redraws only after
     * notifyDataSetChanged is called.
     */
    public void setNotifications(ArrayList<NotificationListItem> notifications) {
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        // Reporting zero rows for a null list means getView is never asked to index into it.
        if (notifications != null) {
            return notifications.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only called for positions below getCount, so the list is non-null here.
        final NotificationListItem notificationItem = notifications.get(i);

        NotificationViewHolder holder;

        if (view == null) {
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            view = mInflater.inflate(AppResources.Layout.feed_notificationitem, viewGroup, false);
            holder = new NotificationViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
        }

        boolean isRead = notificationItem.getNotification().isRead();

        // The read mark happens at display time: a notification counts as read as soon as its row
        // is bound.
        if (!isRead) {
            //mark notifications as read
            Helper.markNotificationAsRead(viewGroup.getContext(), notificationItem.getNotification().getKey());
        }

        holder.senderName.setTag(i);
        holder.message.setTag(i);
        holder.dateTime.setTag(i);

        holder.senderName.setText(notificationItem.getSender().getFirstName() + " " + notificationItem.getSender().getLastName());
        // Removes every occurrence of the prefix, so a message New Nugget: Intro shows as Intro.
        holder.message.setText(notificationItem.getNotification().getMessage().replace("New Nugget: ", ""));
        // Joins the date and the exact time with " @ " between them.
        holder.dateTime.setText(TimeAgo.getDateTime(notificationItem.getNotification().getCreatedAt()) + " @ " + TimeAgo.getExactTime(notificationItem.getNotification().getCreatedAt()));

        return view;
    }
}
