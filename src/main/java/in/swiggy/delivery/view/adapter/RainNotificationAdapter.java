/*
 * Lists rain-mode notification messages as single text rows inflated from item_rain_notification.
 * setNotifications copies the messages into an adapter-owned list and refreshes all rows.
 */
package in.swiggy.delivery.view.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import in.swiggy.delivery.R;
import in.swiggy.delivery.data.pojo.RainModeNotification;
import in.swiggy.delivery.databinding.TextItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is declared on the raw ViewHolder type, so binding has to cast each holder back to
 * RainNotificationViewHolder.
 */
public class RainNotificationAdapter extends RecyclerView.Adapter {

    private List<RainModeNotification> notifications = new ArrayList<>();

    /**
     * Copies the given list instead of keeping it. A null argument makes addAll throw.
     */
    public void setNotifications(List<RainModeNotification> notifications) {
        this.notifications.clear();
        this.notifications.addAll(notifications);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_rain_notification, parent, false);
        return new RainNotificationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only RainNotificationViewHolder
        // instances.
        RainNotificationViewHolder viewHolder = (RainNotificationViewHolder) holder;
        viewHolder.bind(notifications.get(position));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class RainNotificationViewHolder extends RecyclerView.ViewHolder {

        private TextItemBinding binding;

        private RainNotificationViewHolder(TextItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Only the notification message is bound as the row's text; no other field of the item is
         * shown.
         */
        void bind(RainModeNotification item) {
            binding.setText(item.getNotificationMessage());
        }
    }
}
