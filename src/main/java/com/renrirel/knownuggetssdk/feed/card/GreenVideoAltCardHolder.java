/*
 * Binds a feed item to a card that shows the green tag row and thumbnail and hides the deadline
 * row. bind stores the feed and sets those visibilities. It then hands the cardview_green,
 * cardview_black and video_cam_green drawables to the inherited applyCardStyle, fills the shared
 * fields through bindFeedData, and fills the tags last.
 */
package com.renrirel.knownuggetssdk.feed.card;

import android.view.View;

import com.renrirel.knownuggetssdk.AppResources;
import com.renrirel.knownuggetssdk.adapters.feed.FeedAdapter;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;

import java.util.ArrayList;

public class GreenVideoAltCardHolder extends FeedCardViewHolder {

    private Feed feed;
    private FeedAdapter.FeedItemListener listener;

    public GreenVideoAltCardHolder(View itemView, FeedAdapter.FeedItemListener listener) {
        super(itemView);
        this.listener = listener;
    }

    private void setOptionalViewsVisibility() {
        greenTags.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineContainer.setVisibility(View.GONE);
    }

    /**
     * Reads the stored feed, so it depends on bind having set the feed first. Called before any
     * bind, feed.getNugget() would throw a NullPointerException.
     */
    private void bindTags() {
        // Other tag rows are cleared only when this nugget has tags. With null or empty tags, only
        // the green tag row is cleared.
        if (feed.getNugget().getTags() != null && !feed.getNugget().getTags().isEmpty()) {
            greenTags.setTags(feed.getNugget().getTags());
            // A single empty list is shared by the three other rows.
            ArrayList<String> emptyList = new ArrayList<>();
            purpleTags.setTags(emptyList);
            blueTags.setTags(emptyList);
            yellowTags.setTags(emptyList);
        } else {
            greenTags.setTags(new ArrayList<String>());
        }
    }

    @Override
    protected FeedAdapter.FeedItemListener getFeedListener() {
        return listener;
    }

    public void bind(final Feed feed, boolean isReadColorEnabled) {
        // Stored before the helper calls because bindTags and getFeed both read this field.
        this.feed = feed;

        setOptionalViewsVisibility();
        applyCardStyle(AppResources.Drawable2.cardview_green, AppResources.Drawable2.cardview_black,
                AppResources.Drawable2.video_cam_green, 0);

        bindFeedData(isReadColorEnabled);
        bindTags();
    }

    @Override
    protected Feed getFeed() {
        return feed;
    }
}
