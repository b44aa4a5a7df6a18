package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One YouTube video of a nugget payload (payload/youtubeItems).
 */
public class YoutubeItem implements Serializable {

    /**
     * the YouTube video id
     */
    private String id;

    public YoutubeItem() {
    }

    public String getId() {
        return id;
    }
}
