/*
 * Binds a feed item to a card that shows the yellow tag row and thumbnail and hides the deadline
 * row. bind stores the feed, sets those visibilities and hands the yellow drawables and
 * bar_chart_active to the inherited applyCardStyle. It then fills the shared fields through
 * bindFeedData and the tags last.
 */
package com.renrirel.knownuggetssdk.feed.card;

import android.view.View;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.adapters.feed.FeedAdapter;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;

import java.util.ArrayList;

public class YellowCardHolder extends FeedCardViewHolder {

    private FeedAdapter.FeedItemListener listener;
    private Feed feed;

    public YellowCardHolder(View itemView, FeedAdapter.FeedItemListener listener) {
        super(itemView);
        this.listener = listener;
    }

    private void setOptionalViewsVisibility() {
        yellowTags.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineContainer.setVisibility(View.GONE);
    }

    /**
     * With null or empty tags, no row is set or cleared, so each tag row keeps what an earlier
     * bind left. Relies on bind having stored the feed first.
     */
    private void bindTags() {
        if (feed.getNugget().getTags() != null && !feed.getNugget().getTags().isEmpty()) {
            yellowTags.setTags(feed.getNugget().getTags());
            ArrayList<String> emptyList = new ArrayList<>();
            greenTags.setTags(emptyList);
            purpleTags.setTags(emptyList);
            blueTags.setTags(emptyList);
        }
    }

    @Override
    protected FeedAdapter.FeedItemListener getFeedListener() {
        return listener;
    }

    public void bind(final Feed feed, boolean isReadColorEnabled) {
        // Stored before the helpers because bindTags and getFeed read this field.
        this.feed = feed;

        setOptionalViewsVisibility();
        applyCardStyle(AppResources.Drawable2.cardview_yellow, AppResources.Drawable2.cardview_yellow_read,
                AppResources.Drawable2.bar_chart_active, 0);

        bindFeedData(isReadColorEnabled);
        bindTags();
    }

    @Override
    protected Feed getFeed() {
        return feed;
    }
}
