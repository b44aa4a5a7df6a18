package com.renrirel.knownuggetssdk.modelClasses;

/**
 * One row of a badge leaderboard.
 */
public class LeaderboardItem {

    public LeaderboardItem() {
    }
}
