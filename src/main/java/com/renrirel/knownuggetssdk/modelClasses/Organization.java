/*
 * Holds an organization's name, city, country, creation time and an AndroidUserPreferences object.
 * Only androidPreferences and createdAt have initial values, so city, country and name are null
 * until set. There is no equals or hashCode override, so instances compare by identity.
 */
package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

public class Organization implements Serializable{
    private AndroidUserPreferences androidPreferences = new AndroidUserPreferences();
    private String city;
    private String country;
    /**
     * Stays 0 unless set; nothing in this class interprets its unit.
     */
    private long createdAt = 0;
    private String name;

    public Organization() {
    }

    /**
     * Assigns arguments as given, so passing null for androidPreferences replaces the default
     * object and getAndroidPreferences then returns null.
     */
    public Organization(AndroidUserPreferences androidPreferences, String city, String country, long createdAt, String name) {
        this.androidPreferences = androidPreferences;
        this.city = city;
        this.country = country;
        this.createdAt = createdAt;
        this.name = name;
    }

    public AndroidUserPreferences getAndroidPreferences() {
        return androidPreferences;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getName() {
        return name;
    }

    public void setAndroidPreferences(AndroidUserPreferences androidPreferences) {
        this.androidPreferences = androidPreferences;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setName(String name) {
        this.name = name;
    }
}
