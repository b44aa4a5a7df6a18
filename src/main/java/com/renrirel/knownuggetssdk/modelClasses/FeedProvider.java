package com.renrirel.knownuggetssdk.modelClasses;

import java.util.ArrayList;
import java.util.List;

/**
 * The nuggets of a list view and their authors, kept side by side: index i of one belongs to
 * index i of the other.
 */
public class FeedProvider {
    private List<Nugget> nuggets = new ArrayList<>();
    private List<User> authors = new ArrayList<>();

    public List<Nugget> getNuggets() {
        return nuggets;
    }

    public void setNuggets(List<Nugget> nuggets) {
        this.nuggets = nuggets;
    }

    public List<User> getAuthors() {
        return authors;
    }

    public void setAuthors(List<User> authors) {
        this.authors = authors;
    }
}
