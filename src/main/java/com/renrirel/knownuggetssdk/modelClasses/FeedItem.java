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
    private boolean bookmarked;
    private boolean liked;
    /**
     * when the user consumed (read) the nugget; 0 while unread
     */
    private long consumedAt;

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

    public boolean getIsReceived() {
        return isReceived;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public boolean isLiked() {
        return liked;
    }

    public long getConsumedAt() {
        return consumedAt;
    }

    /**
     * Equal when every stored field matches, so a changed entry (liked, bookmarked, consumed, ...)
     * compares unequal to the copy read before the change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedItem that = (FeedItem) o;
        return createdAt == that.createdAt
                && isReceived == that.isReceived
                && bookmarked == that.bookmarked
                && liked == that.liked
                && consumedAt == that.consumedAt
                && (key != null ? key.equals(that.key) : that.key == null)
                && (author != null ? author.equals(that.author) : that.author == null)
                && (classificationType != null ? classificationType.equals(that.classificationType) : that.classificationType == null);
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
