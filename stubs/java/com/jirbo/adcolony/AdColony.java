/*
 * Stand-in for the AdColony SDK: nothing is fetched. Each configured zone becomes available; a
 * shown ad (AdColonyV4VCAd) is watched to the end, its zone turns unavailable and is available
 * again RELOAD_MILLIS later. Availability changes are posted to the main looper.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony {
    private static final String TAG = "AdColony";
    /**
     * Stub-only constant: the delay before a watched zone is available again.
     */
    public static final long RELOAD_MILLIS = 1000;

    private static boolean configured = false;
    // ゾーンID -> 表示できる広告があるか
    static final Map<String, Boolean> zoneAvailable = new HashMap<String, Boolean>();
    private static final List<AdColonyAdAvailabilityListener> availabilityListeners =
            new ArrayList<AdColonyAdAvailabilityListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        Log.i(TAG, "configure: clientOptions=" + clientOptions + " appId=" + appId
                + " zoneIds=" + Arrays.toString(zoneIds));
        configured = true;
        zoneAvailable.clear();
        availabilityListeners.clear();
        for (String zoneId : zoneIds) {
            zoneAvailable.put(zoneId, false);
            // Each zone turns available on the next main-looper turn with no fetch, unlike the
            // SDK; a listener added right after configure still hears it.
            setAvailable(zoneId, true, 0);
        }
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static boolean isConfigured() {
        return configured;
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "resume: " + activity);
    }

    public static void pause() {
        Log.i(TAG, "pause");
    }

    // ゾーンの表示可否を変えて、リスナーに通知する (delayMillis後)
    static void setAvailable(final String zoneId, final boolean available, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                zoneAvailable.put(zoneId, available);
                Log.i(TAG, "availability: zoneId=" + zoneId + " available=" + available);
                for (AdColonyAdAvailabilityListener listener
                        : new ArrayList<AdColonyAdAvailabilityListener>(availabilityListeners)) {
                    listener.onAdColonyAdAvailabilityChange(available, zoneId);
                }
            }
        }, delayMillis);
    }
}
