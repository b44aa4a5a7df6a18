package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One YouTube video of a nugget payload (payload/youtubeItems).
 */
public class YoutubeItem implements Serializable {

    public YoutubeItem() {
    }
}
