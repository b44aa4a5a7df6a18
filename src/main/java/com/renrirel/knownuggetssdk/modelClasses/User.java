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

    /** Same record: lists compare a fresh read with what they show and rebuild only on a change. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        User user = (User) o;
        return createdAt == user.createdAt && java.util.Objects.equals(key, user.key)
                && java.util.Objects.equals(firstName, user.firstName) && java.util.Objects.equals(lastName, user.lastName)
                && java.util.Objects.equals(email, user.email) && java.util.Objects.equals(phone, user.phone)
                && java.util.Objects.equals(avatar, user.avatar) && java.util.Objects.equals(organization, user.organization)
                && score == user.score && java.util.Objects.equals(designation, user.designation);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(key, firstName, lastName, email, phone, avatar, organization, createdAt);
    }
}
