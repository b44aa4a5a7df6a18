/*
 * Feeds a RecyclerView with leaderboard rows and an optional trailing progress row. showLoading
 * appends a blank LeaderboardItem and sets loading. Because loading is set, getItemViewType
 * reports type 1 for the last position, so onCreateViewHolder inflates the progress layout there.
 * hideLoading clears the flag and drops the last row. setItems must be called before any add,
 * because the add methods use the list directly.
 */
package com.renrirel.knownuggetssdk.leaderboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.leaderboard.viewholder.LeaderboardViewHolder;
import com.renrirel.knownuggetssdk.progress.viewholders.ProgressViewHolder;
import com.renrirel.knownuggetssdk.modelClasses.LeaderboardItem;

import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LeaderboardItem> items;
    private ItemListener listener;
    private boolean loading = false;

    public LeaderboardItem getItem(int position) {
        return items.get(position);
    }

    public void showLoading() {
        // The flag is set before the insert, so the new last row already reports view type 1.
        loading = true;
        addItem(new LeaderboardItem());
    }

    public void addItem(LeaderboardItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void setItems(List<LeaderboardItem> items) {
        // Keeps the caller's list itself rather than a copy, so later adds also change that list.
        this.items = items;
    }

    public void hideLoading() {
        loading = false;
        // Removes whatever row is last, so it must follow showLoading with no add in between. On
        // an empty list the position is -1 and getItem throws.
        int position = items.size() - 1;
        LeaderboardItem item = getItem(position);
        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addItems(List<LeaderboardItem> items) {
        // Items are inserted one by one, with one notifyItemInserted call per element.
        for (LeaderboardItem item : items) {
            addItem(item);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // the last row is the progress row while loading
        if (position == items.size() - 1 && loading) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeaderboardItem leaderboardItem = items.get(position);
        switch (holder.getItemViewType()) {
            // Only type 0 rows receive data; the progress row stays as it was inflated.
            case 0:
                ((LeaderboardViewHolder)holder).bind(leaderboardItem, listener);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                final View view = inflater.inflate(AppResources.Layout.leaderview_cell, parent, false);
                holder = new LeaderboardViewHolder(view);
                break;
            case 1:
                final View progress_view = inflater.inflate(AppResources.Layout.progress_bar, parent, false);
                holder = new ProgressViewHolder(progress_view);
                break;
        }
        return holder;
    }

    public interface ItemListener {

    }

}
