/*
 * Stand-in for the Chartboost SDK: nothing is fetched. Once started, a cache request caches an ad
 * for the location; a shown rewarded video is watched to the end and closed, a shown interstitial
 * is closed. A shown ad leaves the cache. Every delegate callback is posted to the main looper.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";

    private static boolean started = false;
    private static ChartboostDelegate delegate = null;
    private static final Set<String> cachedRewardedVideos = new HashSet<String>();
    private static final Set<String> cachedInterstitials = new HashSet<String>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "startWithAppId: appId=" + appId + " appSignature=" + appSignature);
        started = true;
        cachedRewardedVideos.clear();
        cachedInterstitials.clear();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate: " + activity);
    }
    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart: " + activity);
    }
    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume: " + activity);
    }
    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause: " + activity);
    }
    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop: " + activity);
    }
    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy: " + activity);
    }

    public static void cacheRewardedVideo(final String location) {
        Log.i(TAG, "cacheRewardedVideo: location=" + location);
        post(new Runnable() {
            public void run() {
                if (!started) {
                    // Errors are plain strings here, while the SDK's delegate receives a
                    // CBImpressionError.
                    delegate.didFailToLoadRewardedVideo(location, "not started");
                    return;
                }
                cachedRewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void cacheInterstitial(final String location) {
        Log.i(TAG, "cacheInterstitial: location=" + location);
        post(new Runnable() {
            public void run() {
                if (!started) {
                    delegate.didFailToLoadInterstitial(location, "not started");
                    return;
                }
                cachedInterstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        final boolean cached = cachedRewardedVideos.remove(location);
        Log.i(TAG, "showRewardedVideo: location=" + location + " cached=" + cached);
        post(new Runnable() {
            public void run() {
                if (!cached) {
                    delegate.didFailToLoadRewardedVideo(location, "no cached ad");
                    return;
                }
                Log.i(TAG, "rewarded video watched to the end and closed: location=" + location);
                delegate.didCompleteRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }

    public static void showInterstitial(final String location) {
        final boolean cached = cachedInterstitials.remove(location);
        Log.i(TAG, "showInterstitial: location=" + location + " cached=" + cached);
        post(new Runnable() {
            public void run() {
                if (!cached) {
                    delegate.didFailToLoadInterstitial(location, "no cached ad");
                    return;
                }
                Log.i(TAG, "interstitial closed: location=" + location);
                delegate.didCloseInterstitial(location);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
