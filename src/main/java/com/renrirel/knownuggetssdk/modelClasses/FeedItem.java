package com.renrirel.knownuggetssdk.modelClasses;

/**
 * An entry of a user's feed (feed/<user>/<nugget id>): who wrote the nugget, how it is classified,
 * when it entered the feed and whether the user received it. The key is the nugget id, set by
 * the reader from the child key.
 */
public class FeedItem {

    private String key;
    private String author;
    private String classificationType;
    private long createdAt;
    /**
     * stored as "isReceived"; set to true once the reception event has been recorded
     */
    private boolean isReceived;

    public FeedItem() {
    }

    public String getKey() {
        return key;
    }

    public String getAuthor() {
        return author;
    }

    public String getClassificationType() {
        return classificationType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
