package com.renrirel.knownuggetssdk.modelClasses;

/**
 * EventBus event from FeedManager: a new entry arrived in one of the feed's tabs ("FEED", "TASKS",
 * "LEARN"), whose badge is to be shown or cleared.
 */
public class BubbleEvent {
    private final String tab;
    private final boolean show;

    public BubbleEvent(String tab, boolean show) {
        this.tab = tab;
        this.show = show;
    }

    public String getTab() {
        return tab;
    }

    public boolean isShow() {
        return show;
    }
}
