/*
 * Stand-in for the SMAAD video ad SDK: nothing is fetched. load() gets an ad for the zone; a
 * shown ad is watched to the end, then its end card is closed. Every callback is posted to the
 * main looper.
 */
package jp.gmotech.smaad.video.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SmaAdVideo {
    private static final String TAG = "SmaAdVideo";

    private final String zoneId;
    private SmaAdVideoListener listener = null;
    private boolean loaded = false;

    public SmaAdVideo(Activity activity, String zoneId) {
        Log.i(TAG, "SmaAdVideo: zoneId=" + zoneId);
        this.zoneId = zoneId;
    }

    public void setListener(SmaAdVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i(TAG, "load: zoneId=" + zoneId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                Log.i(TAG, "loaded: zoneId=" + zoneId);
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(TAG, "show: zoneId=" + zoneId + " loaded=" + loaded);
        final boolean wasLoaded = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!wasLoaded) {
                    listener.onFailed("no ad loaded");
                    return;
                }
                Log.i(TAG, "video watched to the end, end card closed: zoneId=" + zoneId);
                listener.onVideoFinished(true);
                listener.onEndCardClosed();
            }
        });
    }
}
