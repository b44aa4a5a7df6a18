package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;

/**
 * A user record (users/<id>). The key is the user id; the organization is the id of the
 * organization the user belongs to.
 */
public class User implements Serializable {

    private String key;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String avatar;
    private String organization;
    private long createdAt;
    private String designation;
    private int score;

    public User() {
    }

    public String getKey() {
        return key;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrganization() {
        return organization;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesignation() {
        return designation;
    }

    /** The user's leaderboard score, as the leaderboard request answers it. */
    public int getScore() {
        return score;
    }
}
