package com.renrirel.knownuggetssdk.modelClasses;

import java.util.List;

/**
 * The hot words of the organization, as read by Helper.
 */
public class HotwordCollection {

    private List<Hotword> hotwords;

    public HotwordCollection() {
    }

    public void setHotwords(List<Hotword> hotwords) {
        this.hotwords = hotwords;
    }
}
