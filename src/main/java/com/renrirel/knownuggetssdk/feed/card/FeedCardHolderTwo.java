/*
 * Binds a second kind of feed card on top of FeedCardViewHolder, giving the base class its
 * listener and current Feed through getFeedListener and getFeed. bind makes the blue tags and
 * thumbnail visible, hides the deadline, and only then styles the badge, fills the shared views
 * and sets the tags.
 */
package com.renrirel.knownuggetssdk.feed.card;

import android.view.View;

import com.renrirel.knownuggetssdk.R;
import com.renrirel.knownuggetssdk.modelClasses.feed.Feed;
import com.renrirel.knownuggetssdk.adapters.feed.FeedAdapter;

import java.util.ArrayList;

public class FeedCardHolderTwo extends FeedCardViewHolder {

    private FeedAdapter.FeedItemListener listener;
    private Feed feed;

    public FeedCardHolderTwo(View itemView, FeedAdapter.FeedItemListener listener) {
        super(itemView);
        this.listener = listener;
    }

    private void setOptionalViewsVisibility() {
        blueTags.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
        deadlineContainer.setVisibility(View.GONE);
    }

    private void applyTags() {
        if (feed.getNugget().getTags() == null || feed.getNugget().getTags().isEmpty()) {
            return;
        }
        blueTags.setTags(feed.getNugget().getTags());
        ArrayList<String> tags = new ArrayList<>();
        // One empty list clears the green, purple and yellow groups; a nugget without tags returns
        // before this, so those groups and the blue one keep whatever they held.
        greenTags.setTags(tags);
        purpleTags.setTags(tags);
        yellowTags.setTags(tags);
    }

    @Override
    protected FeedAdapter.FeedItemListener getFeedListener() {
        return listener;
    }

    public void bind(Feed feed, boolean isSaved) {
        // Must be set before the calls below, which read it only through getFeed; applyCardStyle
        // dereferences it with no null check.
        this.feed = feed;
        setOptionalViewsVisibility();
        applyCardStyle(R.drawable.cardview,
                R.drawable.cardview_mic_read,
                R.drawable.mic_blue,
                0);
        bindFeedData(isSaved);
        applyTags();
    }

    @Override
    protected Feed getFeed() {
        return feed;
    }
}
