/*
 * Binds a feed item to a card that shows the purple tag row and thumbnail and hides the deadline
 * row. bind stores the feed, sets those visibilities and passes the purple drawables and the text
 * drawable to the inherited applyCardStyle. It then fills the shared fields through bindFeedData
 * and the tags last.
 */
package com.renrirel.knownuggetssdk.feed.card;

import android.view.View;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.adapters.feed.FeedAdapter;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;

import java.util.ArrayList;

public class PurpleAltCardHolder extends FeedCardViewHolder {

    private Feed feed;
    private FeedAdapter.FeedItemListener listener;

    public PurpleAltCardHolder(View itemView, FeedAdapter.FeedItemListener listener) {
        super(itemView);
        this.listener = listener;
    }

    private void setOptionalViewsVisibility() {
        purpleTags.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineContainer.setVisibility(View.GONE);
    }

    /**
     * With null or empty tags, nothing is set or cleared, so every tag row keeps what an earlier
     * bind put there. Reads the feed that bind stored.
     */
    private void bindTags() {
        if (feed.getNugget().getTags() != null && !feed.getNugget().getTags().isEmpty()) {
            purpleTags.setTags(feed.getNugget().getTags());
            ArrayList<String> emptyList = new ArrayList<>();
            greenTags.setTags(emptyList);
            blueTags.setTags(emptyList);
            yellowTags.setTags(emptyList);
        }
    }

    @Override
    protected FeedAdapter.FeedItemListener getFeedListener() {
        return listener;
    }

    public void bind(final Feed feed, boolean isReadColorEnabled) {
        // Stored first because bindTags and getFeed read this field.
        this.feed = feed;

        setOptionalViewsVisibility();
        applyCardStyle(AppResources.Drawable2.cardview_purple, AppResources.Drawable2.cardview_purple_read,
                AppResources.Drawable2.text, 0);

        bindFeedData(isReadColorEnabled);
        bindTags();
    }

    @Override
    protected Feed getFeed() {
        return feed;
    }
}
