package com.renrirel.knownuggetssdk.modelClasses;

/**
 * A row of a nugget list: the nugget and its author.
 */
public class FeedListItem {

    private Nugget nugget;
    private User author;

    public FeedListItem() {
    }

    public void setNugget(Nugget nugget) {
        this.nugget = nugget;
    }

    public void setAuthor(User author) {
        this.author = author;
    }
}
