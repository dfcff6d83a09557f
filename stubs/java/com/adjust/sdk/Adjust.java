/* Stand-in for the Adjust SDK: nothing is sent; the session calls and tracked events are logged. */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent token=" + event.getEventToken()
                + " revenue=" + event.getRevenue() + " currency=" + event.getCurrency());
    }
}
