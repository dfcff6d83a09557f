/*
 * Stand-in for the AdColony SDK's rewarded (V4VC) ad: shows the zone's ad if it is available,
 * reporting start and finish to its listener (posted to the main looper).
 */
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColonyV4VCAd extends AdColonyAd {
    private static final String TAG = "AdColonyV4VCAd";

    private final String zoneId;
    private AdColonyAdListener listener = null;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    // 設定したゾーンには視聴回数が残っている
    public int getAvailableViews() {
        // Fixed at 1 for any configured zone, even while it is unavailable, whereas the SDK
        // reports the zone's remaining views.
        return AdColony.zoneAvailable.containsKey(zoneId) ? 1 : 0;
    }

    public boolean isReady() {
        return Boolean.TRUE.equals(AdColony.zoneAvailable.get(zoneId));
    }

    public void show() {
        final boolean ready = isReady();
        Log.i(TAG, "show: zoneId=" + zoneId + " ready=" + ready);
        final AdColonyV4VCAd ad = this;
        if (ready) {
            AdColony.zoneAvailable.put(zoneId, false);
            AdColony.setAvailable(zoneId, false, 0);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (ready && listener != null) {
                    listener.onAdColonyAdStarted(ad);
                }
                shown = ready;
                Log.i(TAG, "attempt finished: zoneId=" + zoneId + " shown=" + shown);
                if (listener != null) {
                    listener.onAdColonyAdAttemptFinished(ad);
                }
            }
        });
        if (ready) {
            AdColony.setAvailable(zoneId, true, AdColony.RELOAD_MILLIS);
        }
    }
}
