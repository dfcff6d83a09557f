/*
 * Stand-in for the Vungle SDK's VunglePub: nothing is fetched. After init an ad is playable; a
 * played ad is watched to the end, and the next ad becomes playable RELOAD_MILLIS later. Every
 * callback is posted to the main looper.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VunglePub {
    private static final String TAG = "VunglePub";
    public static final long RELOAD_MILLIS = 1000;
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private String appId = null;
    private boolean adPlayable = false;

    public static VunglePub getInstance() {
        return instance;
    }

    /**
     * The context is only received here and never used, while the Vungle SDK uses it to set up the
     * fetching and playing of ads.
     */
    public void init(Context context, String appId) {
        Log.i(TAG, "init: appId=" + appId);
        this.appId = appId;
        adPlayable = false;
        loadAd();
    }

    public void setEventListeners(EventListener... eventListeners) {
        Log.i(TAG, "setEventListeners: count=" + eventListeners.length);
        listeners.clear();
        for (EventListener listener : eventListeners) {
            listeners.add(listener);
        }
    }

    public void clearEventListeners() {
        Log.i(TAG, "clearEventListeners");
        listeners.clear();
    }

    public boolean isAdPlayable() {
        return adPlayable;
    }

    public void playAd() {
        Log.i(TAG, "playAd: playable=" + adPlayable);
        if (!adPlayable) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                        listener.onAdUnavailable("no ad playable");
                    }
                }
            });
            return;
        }
        adPlayable = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Log.i(TAG, "ad played to the end");
                for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                    listener.onAdPlayableChanged(false);
                    listener.onAdStart();
                    listener.onAdEnd(true);
                }
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                loadAd();
            }
        }, RELOAD_MILLIS);
    }

    /**
     * This only logs, as onPause below does. The Vungle SDK expects these activity lifecycle calls
     * and acts on them, and nothing here imitates that.
     */
    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    private void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                adPlayable = true;
                Log.i(TAG, "ad loaded: appId=" + appId);
                for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                    listener.onAdPlayableChanged(true);
                }
            }
        });
    }
}
