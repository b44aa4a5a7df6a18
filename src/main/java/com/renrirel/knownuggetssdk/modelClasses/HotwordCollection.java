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

    /**
     * The value of the hot word with this key, or null when there is none.
     */
    public String getValueByKey(String key) {
        if (hotwords == null) {
            return null;
        }
        for (Hotword hotword : hotwords) {
            if (hotword != null && key.equals(hotword.getKey())) {
                return hotword.getValue();
            }
        }
        return null;
    }
}
