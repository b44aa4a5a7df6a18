/*
 * Paged feed list built on LoadMoreAdapter: feeds is the backing list, each real item shows in a
 * NuggetViewHolder and the loading row in a ProgressViewHolder. Binding hands the holder the feed,
 * the read nugget ids from MediaDbHelper, colorRes and the current listener, so a listener set
 * later applies from the next bind.
 */
package com.renrirel.knownuggetssdk.adapters.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.adapters.base.LoadMoreAdapter;
import com.renrirel.knownuggetssdk.feed.card.NuggetViewHolder;
import com.renrirel.knownuggetssdk.progress.viewholders.ProgressViewHolder;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;
import com.renrirel.knownuggetssdk.utils.MediaDbHelper;

import java.util.ArrayList;
import java.util.List;

public class FeedLoadMoreAdapter extends LoadMoreAdapter {
    private List<Feed> feeds;
    private FeedClickListener listener;
    private List<String> readKeys;
    private int colorRes;

    public FeedLoadMoreAdapter(Context context) {
        feeds = new ArrayList<>();
        readKeys = new ArrayList<>();
        readKeys = new MediaDbHelper(context).getAllNuggetIds();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_list_item,parent,false);
        return new NuggetViewHolder(view);
    }

    /**
     * setFeedAt, addFeed and removeFeedAt change the list without notifying observers, so the
     * caller sends the matching notification.
     */
    public void setFeedAt(int position, Feed feed) {
        feeds.set(position, feed);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Feed feed = feeds.get(position);

        NuggetViewHolder nuggetViewHolder = (NuggetViewHolder) holder;
        nuggetViewHolder.bind(feed, readKeys, colorRes, listener);
    }

    public void setListener(FeedClickListener listener) {
        this.listener = listener;
    }

    public void addFeed(Feed feed) {
        // New feeds go to the front at index 0, while the base class addItem appends at the end.
        feeds.add(0, feed);
    }

    @Override
    protected RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.progress_bar, parent, false);
        return new ProgressViewHolder(view);
    }

    public void removeFeedAt(int position) {
        feeds.remove(position);
    }

    public void setFeeds(List<Feed> feeds) {
        // The given list becomes the backing list and is changed in place by later adds and
        // removes.
        this.feeds = feeds;
    }

    @Override
    protected Object createNewItem() {
        // The empty Feed fills the loading row while showLoading is in effect.
        return createNewFeed();
    }

    @Override
    protected List<Feed> getItems() {
        return feeds;
    }

    protected Feed createNewFeed() {
        return new Feed();
    }

    public long getLastCreatedAt() {
        Feed feed;
        // While loading, the last item is the placeholder, so the real last feed is one before it:
        // with 5 items, index 3 is read. At least one real feed must exist, or get throws.
        if (isLoading()) {
            feed = feeds.get(feeds.size() - 2);
        } else {
            feed = feeds.get(feeds.size() - 1);
        }
        return feed.getCreatedAt();
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public interface FeedClickListener {
        void onFeedItemClicked(Feed feed, int position);
        void onLongClicked(Feed feed,int position);
    }
}
