package com.renrirel.knownuggetssdk.modelClasses;

import java.util.List;

/**
 * Response to a search request: the hits.
 */
public class SearchResponse {

    private List<Hit> hits;

    public SearchResponse() {
    }

    public List<Hit> getHits() {
        return hits;
    }
}
