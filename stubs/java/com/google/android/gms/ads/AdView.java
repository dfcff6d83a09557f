/*
 * Stand-in for the Google Mobile Ads SDK's banner view: nothing is fetched. loadAd() shows a plain
 * colored placeholder of the ad size, posted to the main looper like a loaded banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final String TAG = "AdView";

    private AdSize adSize;
    private String adUnitId;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        Log.d(TAG, "setAdSize " + adSize);
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        Log.d(TAG, "setAdUnitId " + adUnitId);
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, "loadAd adUnitId=" + adUnitId + " adSize=" + adSize);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                View ad = new View(getContext());
                ad.setBackgroundColor(Color.LTGRAY);
                float density = getResources().getDisplayMetrics().density;
                addView(ad, new LayoutParams((int) (adSize.getWidth() * density + 0.5f),
                        (int) (adSize.getHeight() * density + 0.5f)));
                loaded = true;
                Log.d(TAG, "onAdLoaded adUnitId=" + adUnitId);
            }
        });
    }
}
