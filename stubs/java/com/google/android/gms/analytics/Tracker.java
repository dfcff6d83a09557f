/*
 * Stand-in for the Google Analytics SDK's tracker: nothing is sent over a network. send() logs the
 * hit: "send tid=<tracking id> cd=<screen name> <hit params key=value ...>".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    private final String trackingId;
    private String screenName;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.d(TAG, "enableAdvertisingIdCollection " + enabled + " tid=" + trackingId);
        this.advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        Log.d(TAG, "setScreenName " + screenName + " tid=" + trackingId);
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("send tid=").append(trackingId).append(" cd=").append(screenName);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
        }
        // Only logged, where the SDK queues the hit for dispatch; advertisingIdCollection changes
        // nothing here.
        Log.d(TAG, sb.toString());
    }
}
