package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * One nugget id entry of a playlist payload (payload/nuggetIds).
 */
public class NuggetItem implements Serializable {

    public NuggetItem() {
    }
}
