package com.renrirel.knownuggetssdk.modelClasses;

import java.util.List;

/**
 * Response to a search request: the number of hits and the hits.
 */
public class SearchResponse {

    private int total;
    private List<Hit> hits;

    public SearchResponse() {
    }

    public int getTotal() {
        return total;
    }

    public List<Hit> getHits() {
        return hits;
    }
}
