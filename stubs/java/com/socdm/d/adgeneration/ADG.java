/*
 * Stand-in for the AdGeneration SDK's ad view: nothing is fetched. start() "loads" an ad: a plain
 * colored placeholder child is shown and listener.onReceiveAd() is posted to the main looper.
 * A load still pending when stop()/pause() is called is dropped. A location listed in
 * mediation.properties (beside this class on the class path) is served through Facebook mediation:
 * its native ad goes to listener.onReceiveAd(Object) instead.
 */
package com.socdm.d.adgeneration;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAd;
import com.socdm.d.adgeneration.utils.DisplayUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ADG extends FrameLayout {
    private static final String TAG = "ADG";

    public enum AdFrameSize {
        FREE;

        private int width;
        private int height;

        public AdFrameSize setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    private String locationId;
    private int frameWidth;
    private int frameHeight;
    private ADGListener adListener;
    /**
     * reloadWithVisibilityChanged and fillerRetry are stored but never read, so this stub neither
     * reloads on visibility changes nor retries fillers as the SDK does when they are set.
     */
    private boolean reloadWithVisibilityChanged = true;
    private boolean fillerRetry;
    private boolean started;
    private int loadCount;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        Log.d(TAG, "setLocationId " + locationId);
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize size) {
        // FREE は共有の enum 定数なので、呼ばれた時点の値を写しておく
        frameWidth = size.width;
        frameHeight = size.height;
        Log.d(TAG, "setAdFrameSize " + size + " " + frameWidth + "x" + frameHeight + " locationId=" + locationId);
    }

    public void setAdListener(ADGListener listener) {
        Log.d(TAG, "setAdListener locationId=" + locationId);
        this.adListener = listener;
    }

    public void setReloadWithVisibilityChanged(boolean reload) {
        Log.d(TAG, "setReloadWithVisibilityChanged " + reload + " locationId=" + locationId);
        this.reloadWithVisibilityChanged = reload;
    }

    public void setFillerRetry(boolean retry) {
        Log.d(TAG, "setFillerRetry " + retry + " locationId=" + locationId);
        this.fillerRetry = retry;
    }

    public void setAdBackGroundColor(int color) {
        Log.d(TAG, "setAdBackGroundColor " + String.format("#%08X", color) + " locationId=" + locationId);
        setBackgroundColor(color);
    }

    /** 広告の読み込み開始。結果はメインルーパーで通知する */
    public void start() {
        started = true;
        final int load = ++loadCount;
        Log.d(TAG, "start locationId=" + locationId + " load=" + load);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started || load != loadCount) {
                    Log.d(TAG, "load dropped locationId=" + locationId + " load=" + load);
                    return;
                }
                // Mediated locations come from a local file read on every load, not from the ad
                // server; a value such as a|b|c|d splits into title a, body b, social context c
                // and call to action d.
                String fan = mediation().getProperty(locationId);
                if (fan != null) {
                    String[] f = fan.split("\\|");
                    Log.d(TAG, "onReceiveAd(NativeAd) locationId=" + locationId + " load=" + load);
                    adListener.onReceiveAd(new NativeAd(f[0], f[1], f[2], f[3],
                            new NativeAd.Image("icon:" + locationId, 128, 128),
                            new NativeAd.Image("cover:" + locationId, 1200, 628)));
                    return;
                }
                // Other loads always succeed with the placeholder; no failure callback is ever
                // made here.
                showPlaceholder();
                Log.d(TAG, "onReceiveAd locationId=" + locationId + " load=" + load);
                if (adListener != null) {
                    adListener.onReceiveAd();
                }
            }
        });
    }

    private static Properties mediation() {
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(
                ADG.class.getResourceAsStream("mediation.properties"), StandardCharsets.UTF_8)) {
            p.load(in);
        } catch (Exception e) {
            Log.e(TAG, "mediation.properties: " + e);
        }
        return p;
    }

    public void stop() {
        Log.d(TAG, "stop locationId=" + locationId);
        started = false;
    }

    public void pause() {
        Log.d(TAG, "pause locationId=" + locationId);
        started = false;
    }

    public void addMediationNativeAdView(View view) {
        Log.d(TAG, "addMediationNativeAdView locationId=" + locationId + " view=" + view.getClass().getSimpleName());
        removeAllViews();
        addView(view);
    }

    // 広告の代わりに枠サイズの無地のビューを置く。タップで onOpenUrl
    private void showPlaceholder() {
        removeAllViews();
        View ad = new View(getContext());
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onOpenUrl locationId=" + locationId);
                if (adListener != null) {
                    adListener.onOpenUrl();
                }
            }
        });
        addView(ad, new LayoutParams(DisplayUtils.getPixels(getResources(), frameWidth),
                DisplayUtils.getPixels(getResources(), frameHeight)));
    }
}
