package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One audio file of a nugget payload (payload/audio).
 */
public class AudioItem implements Serializable {

    public AudioItem() {
    }
}
