/*
 * Card holder that keeps one feed item and the listener from its constructor and gives both to the
 * inherited card code through the getFeed and getFeedListener overrides. Each bindFeed call stores
 * the item, sets which optional views show, applies one fixed card style, then fills the card
 * through bindFeedData.
 */
package com.renrirel.knownuggetssdk.feed.card;

import android.view.View;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.adapters.feed.FeedAdapter;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;

public class FeedCardViewHolder2 extends FeedCardViewHolder {

    private FeedAdapter.FeedItemListener listener;
    private Feed feed;

    public FeedCardViewHolder2(View itemView, FeedAdapter.FeedItemListener feedItemListener) {
        super(itemView);
        this.listener = feedItemListener;

    }

    private void setOptionalViewsVisibility()
    {
        thumbnail.setVisibility(View.VISIBLE);
        deadlineContainer.setVisibility(View.GONE);
    }

    @Override
    protected FeedAdapter.FeedItemListener getFeedListener() {
        return listener;
    }


    public void bindFeed(Feed feed,boolean isSaved)
    {
        // Stored before the inherited calls below, so getFeed already returns this item while they
        // run.
        this.feed = feed;
        setOptionalViewsVisibility();
        applyCardStyle(AppResources.Drawable2.cardview,AppResources.Drawable2.cardview_mic_read, AppResources.Drawable2.mic_blue,0);
        bindFeedData(isSaved);
    }

    @Override
    protected Feed getFeed()
    {
        return feed;
    }
}
