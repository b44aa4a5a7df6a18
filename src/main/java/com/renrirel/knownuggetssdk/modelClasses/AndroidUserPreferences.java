package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * Preferences stored under users/<id>/androidPreferences or organizations/<id>/androidPreferences;
 * Helper.setPreferredLanguage writes preferredLanguage.
 */
public class AndroidUserPreferences implements Serializable {

    private String preferredLanguage;

    public AndroidUserPreferences() {
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }
}
