/*
 * Holds one leaderboard row as plain state: a user, an integer score and a Badge, each read and
 * replaced through its own getter and setter, with nothing checked or derived.
 */
package com.renrirel.knownuggetssdk.modelClasses;

/**
 * One row of a badge leaderboard.
 */
public class LeaderboardItem {

    private int score;
    private User user;
    private Badge _badge;

    public LeaderboardItem() {
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Badge get_badge() {
        return _badge;
    }

    public void set_badge(Badge badge) {
        this._badge = badge;
    }
}
