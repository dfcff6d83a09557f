/*
 * Stand-in for the Google Mobile Ads SDK's interstitial: nothing is fetched. loadAd() loads on the
 * main looper (isLoaded() turns true, then onAdLoaded); with no ad unit id it fails instead
 * (onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST)). show() shows the ad (logged), uses it up
 * (isLoaded() false) and posts onAdClosed as the user closing it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        Log.d(TAG, "setAdUnitId " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        Log.d(TAG, "setAdListener adUnitId=" + adUnitId);
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, "loadAd adUnitId=" + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a null or empty ad unit id fails here; any other id loads with no request,
                // where the SDK may also report no fill.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    Log.d(TAG, "onAdFailedToLoad adUnitId=" + adUnitId + " errorCode=" + AdRequest.ERROR_CODE_INVALID_REQUEST);
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                loaded = true;
                Log.d(TAG, "onAdLoaded adUnitId=" + adUnitId);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.d(TAG, "show: not loaded adUnitId=" + adUnitId);
            return;
        }
        // 表示した広告は使い切り
        loaded = false;
        Log.d(TAG, "show adUnitId=" + adUnitId);
        // Nothing is displayed; onAdClosed follows at once as if the ad were closed immediately.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onAdClosed adUnitId=" + adUnitId);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
