package com.renrirel.knownuggetssdk.modelClasses;

import java.util.List;

/**
 * Response written under leaderboardRequest/response/<request id> for the organization-wide
 * leaderboard: the users in rank order.
 */
public class OverallLeaderboardResponse {

    private List<User> results;

    public OverallLeaderboardResponse() {
    }

    public List<User> getResults() {
        return results;
    }
}
