/*
 * Holds one feed row's nugget, author and per-entry flags, and defines row identity by the
 * nugget's key alone. Collections and list diffing therefore treat two rows that show the same
 * nugget as the same row, even when their read, bookmark or like flags differ.
 */
package com.renrirel.knownuggetssdk.modelClasses.feed;

import com.renrirel.knownuggetssdk.modelClasses.Nugget;
import com.renrirel.knownuggetssdk.modelClasses.User;

/**
 * One row of the recycler feeds: a feed entry's nugget with its author and the entry's state
 * (read when consumed, bookmarked, liked, its classification and creation time).
 */
public class Feed {
    private Nugget nugget;
    private User author;
    private boolean read;
    private boolean bookmarked;
    private boolean liked;
    private long consumedAt;
    private String classificationType;
    private long createdAt;

    public Feed() {
    }

    /**
     * Fills every field at once, whereas the no-argument constructor leaves them at null, false
     * and 0.
     */
    public Feed(Nugget nugget, User author, boolean read, boolean bookmarked, boolean liked, long consumedAt,
                String classificationType, long createdAt) {
        this.nugget = nugget;
        this.author = author;
        this.read = read;
        this.bookmarked = bookmarked;
        this.liked = liked;
        this.consumedAt = consumedAt;
        this.classificationType = classificationType;
        this.createdAt = createdAt;
    }

    public Nugget getNugget() {
        return nugget;
    }

    public void setNugget(Nugget nugget) {
        this.nugget = nugget;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public boolean isLiked() {
        return liked;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /** Rows are the same when they show the same nugget. */
    @Override
    public boolean equals(Object o) {
        // Rows are equal only when both nuggets and their keys are non-null and the keys match;
        // for example, two rows with nugget key "k1" are equal even if only one is liked.
        return o instanceof Feed && nugget != null && ((Feed) o).nugget != null
                && nugget.getKey() != null && nugget.getKey().equals(((Feed) o).nugget.getKey());
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the nugget key, and gives 0 when the nugget or key is
        // null, so rows that are equal by key always share a hash.
        return nugget == null || nugget.getKey() == null ? 0 : nugget.getKey().hashCode();
    }
}
