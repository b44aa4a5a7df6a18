/*
 * Base for paged RecyclerView lists that show a loading row at the end while more data is fetched.
 * Subclasses supply the backing list through getItems, the item and loading view holders, and the
 * placeholder item. showLoading sets a flag and appends the placeholder, getItemViewType then
 * reports the last position as the loading type, and hideLoading clears the flag and removes that
 * last item.
 */
package com.renrirel.knownuggetssdk.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_USER = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private boolean loading;


    @Override
    public int getItemCount() {
        return getItems() != null ? getItems().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // getItems is not null-checked here; with a null list getItemCount is zero, so no position
        // is asked for.
        if (position == getItems().size() - 1 && loading) {
            return VIEW_TYPE_LOADING;
        }
        return TYPE_USER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading type has no case, so the progress row is never bound.
        switch (holder.getItemViewType()) {
            case TYPE_USER:
                bindItemViewHolder(holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_USER:
                vh = createItemViewHolder(parent, viewType);
                break;
            case VIEW_TYPE_LOADING:
                vh = createLoadingViewHolder(parent, viewType);
                break;
            default:
                throw new RuntimeException("Invalid view type");
        }
        return vh;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public T getItem(int position) {
        return getItems().get(position);
    }

    public void addItem(T item) {
        getItems().add(item);
        notifyItemInserted(getItems().size() - 1);
    }

    public void addAll(List<T> list) {
        for (T item : list) {
            // One insertion is notified per item, so adding n items makes n notifyItemInserted
            // calls.
            addItem(item);
        }
    }

    // A placeholder item at the end backs the loading row
    public void showLoading() {
        loading = true;
        addItem(createNewItem());
    }


    public void hideLoading() {
        loading = false;
        // Assumes the last item is the placeholder added by showLoading; on an empty list
        // getItem(-1) throws.
        int position = getItems().size() - 1;
        if (getItem(position) != null) {
            getItems().remove(position);
            notifyItemRemoved(position);
        }
    }

    protected abstract List<T> getItems();

    protected abstract T createNewItem();

    protected boolean isLoading() {
        return loading;
    }


}
