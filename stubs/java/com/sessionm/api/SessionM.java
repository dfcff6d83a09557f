/*
 * Stand-in for the SessionM SDK: nothing is sent. Each logAction earns the user one unclaimed
 * achievement; presentActivity(PORTAL) presents the portal (logged) and claims them all (count 0).
 */
package com.sessionm.api;

import android.app.Activity;
import android.util.Log;

public class SessionM {
    private static final String TAG = "SessionM";

    public static final String SERVER_TYPE_JAPAN = "japan";

    public enum ActivityType {
        PORTAL
    }

    private static final SessionM instance = new SessionM();

    private String serverType;
    private final User user = new User();

    public static SessionM getInstance() {
        return instance;
    }

    public void setServerType(String serverType) {
        Log.d(TAG, "setServerType " + serverType);
        this.serverType = serverType;
    }

    public void onActivityStart(Activity activity) {
        Log.d(TAG, "onActivityStart " + activity.getClass().getSimpleName());
    }

    public void onActivityResume(Activity activity) {
        Log.d(TAG, "onActivityResume " + activity.getClass().getSimpleName());
    }

    public void onActivityPause(Activity activity) {
        Log.d(TAG, "onActivityPause " + activity.getClass().getSimpleName());
    }

    public void onActivityStop(Activity activity) {
        Log.d(TAG, "onActivityStop " + activity.getClass().getSimpleName());
    }

    public boolean presentActivity(ActivityType type) {
        int claimed = user.unclaimedAchievementCount;
        // ポータルで未獲得の実績をすべて受け取る
        user.unclaimedAchievementCount = 0;
        Log.d(TAG, "presentActivity " + type + " claimed=" + claimed);
        // Always true here; the SDK returns false when it cannot present the activity.
        return true;
    }

    public void logAction(String action) {
        // Each action earns one achievement whatever its name; the SDK awards them per server
        // configuration.
        user.unclaimedAchievementCount++;
        Log.d(TAG, "logAction " + action + " unclaimed=" + user.unclaimedAchievementCount);
    }

    public User getUser() {
        return user;
    }
}
