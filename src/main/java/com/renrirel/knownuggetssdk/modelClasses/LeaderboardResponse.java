package com.renrirel.knownuggetssdk.modelClasses;

import java.util.List;

/**
 * Response written under leaderboardRequest/response/<request id> for a badge leaderboard.
 */
public class LeaderboardResponse {

    private List<LeaderboardItem> results;

    public LeaderboardResponse() {
    }

    public List<LeaderboardItem> getResults() {
        return results;
    }
}
