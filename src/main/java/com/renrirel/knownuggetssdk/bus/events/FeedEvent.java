package com.renrirel.knownuggetssdk.bus.events;

import com.renrirel.knownuggetssdk.modelClasses.FeedItem;

/**
 * EventBus event from FeedManager: a change of the user's feed ("child_added", "child_changed",
 * "child_removed") with the entry it concerns.
 */
public class FeedEvent {
    private final String type;
    private final FeedItem feedItem;

    public FeedEvent(String type, FeedItem feedItem) {
        this.type = type;
        this.feedItem = feedItem;
    }

    public String getType() {
        return type;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }
}
