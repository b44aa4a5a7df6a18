/*
 * Holds one nugget row of the feed list: the nugget, its author and the reader's state for it
 * (read, bookmarked, liked, when consumed). The sort time starts as the nugget's creation time and
 * can be replaced through setCreatedAt.
 */
package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A row of a nugget list: the nugget and its author.
 */
public class FeedListItem {

    private Nugget nugget;
    private User author;
    /**
     * read directly by FeedListAdapter; isRead() gives the same value
     */
    public boolean isRead;
    private boolean bookmarked;
    private boolean liked;
    private long consumedAt;
    private long createdAt;

    public FeedListItem() {
    }

    /**
     * The nugget must not be null, because createdAt is copied from it here; a later setNugget
     * does not update createdAt.
     */
    public FeedListItem(Nugget nugget, User author, boolean isRead, boolean bookmarked, boolean liked, long consumedAt) {
        this.nugget = nugget;
        this.author = author;
        this.isRead = isRead;
        this.bookmarked = bookmarked;
        this.liked = liked;
        this.consumedAt = consumedAt;
        this.createdAt = nugget.getCreatedAt();
    }

    public Nugget getNugget() {
        return nugget;
    }

    public User getAuthor() {
        return author;
    }

    public boolean isRead() {
        return isRead;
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

    /**
     * Overrides the value copied from the nugget; getCreatedAt returns whichever value was set
     * last.
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setNugget(Nugget nugget) {
        this.nugget = nugget;
    }

    public void setAuthor(User author) {
        this.author = author;
    }
}
