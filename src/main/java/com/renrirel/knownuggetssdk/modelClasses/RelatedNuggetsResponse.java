package com.renrirel.knownuggetssdk.modelClasses;

import java.util.List;

/**
 * Response to a related-nuggets request: how many were found, the nuggets and their authors
 * (same index).
 */
public class RelatedNuggetsResponse {

    private int count;
    private List<Nugget> nuggets;
    private List<User> authors;

    public RelatedNuggetsResponse() {
    }

    public int getCount() {
        return count;
    }

    public List<Nugget> getNuggets() {
        return nuggets;
    }

    public List<User> getAuthors() {
        return authors;
    }
}
