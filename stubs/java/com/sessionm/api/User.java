/* Stand-in for the SessionM SDK's user: how many earned achievements are not claimed yet. */
package com.sessionm.api;

public class User {
    int unclaimedAchievementCount;

    public int getUnclaimedAchievementCount() {
        return unclaimedAchievementCount;
    }
}
