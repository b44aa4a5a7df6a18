/*
 * Shows one notification card with the sender name, message and creation time, and reports taps on
 * the card to the adapter's click listener. The constructor finds the views and registers this
 * holder as the card's click handler. bind stores the item and listener that onClick later uses,
 * and asks Helper to mark an unread notification as read.
 */
package com.renrirel.knownuggetssdk.notification.viewholder;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.Helper;
import com.renrirel.knownuggetssdk.notification.NotificationAdapter;
import com.renrirel.knownuggetssdk.modelClasses.NotificationListItem;
import com.renrirel.knownuggetssdk.modelClasses.TimeAgo;

public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private TextView messageView;
    private CardView card;
    private TextView dateView;
    private NotificationListItem item;
    private NotificationAdapter.NotificationClickListener listener;
    private TextView senderName;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        card = (CardView) itemView.findViewById(AppResources.Id.cvItem);
        senderName = (TextView) itemView.findViewById(AppResources.Id.authorName);
        messageView = (TextView) itemView.findViewById(AppResources.Id.message_items);
        dateView = (TextView) itemView.findViewById(AppResources.Id.datetime);
        card.setOnClickListener(this);
    }

    /**
     * The item, its notification and its sender must be non-null. The item and listener are kept
     * so that onClick reports the row currently shown, not the one first bound.
     */
    public void bind(NotificationListItem item, NotificationAdapter.NotificationClickListener listener) {
        this.item = item;
        this.listener = listener;
        // Marking happens whenever an unread notification is bound, so scrolling a row back into
        // view calls Helper again while the model's read flag is still false.
        if (!item.getNotification().isRead()) {
            Helper.markNotificationAsRead(context,item.getNotification().getKey());
        }
        senderName.setText(item.getSender().getFirstName() + " " + item.getSender().getLastName());
        // Every occurrence of the literal prefix is removed; for example, "New Nugget: Team
        // update" shows as "Team update".
        messageView.setText(item.getNotification().getMessage().replace("New Nugget: ", ""));
        // Shows the date and the exact time of createdAt, joined by " @ ".
        dateView.setText(TimeAgo.getDateTime(item.getNotification().getCreatedAt()) + " @ " + TimeAgo.getExactTime(item.getNotification().getCreatedAt()));
    }

    @Override
    public void onClick(View view) {
        // Taps before the first bind, while listener is still null, are ignored.
        if (view.getId() == AppResources.Id.cvItem && listener != null) {
            listener.onNotificationItemClicked(item, getAdapterPosition());
        }
    }
}
