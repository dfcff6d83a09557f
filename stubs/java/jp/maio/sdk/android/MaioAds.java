/*
 * Stand-in for the maio SDK: nothing is fetched. The zones the network holds for each media id
 * (what the real SDK learns from its server) are listed in media-zones.properties beside this
 * class. init makes each of them showable; a shown ad is watched to the end and closed, and its
 * zone is showable again RELOAD_MILLIS later. Every callback is posted to the main looper.
 */
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MaioAds {
    private static final String TAG = "MaioAds";
    public static final long RELOAD_MILLIS = 1000;
    public static final int AD_DURATION = 30;  // 広告動画の長さ(秒)

    private static String mediaId = null;
    private static MaioAdsListener listener = null;
    // ゾーンID -> 表示できるか
    private static final Map<String, Boolean> canShow = new HashMap<String, Boolean>();

    public static void init(Activity activity, final String mediaId, MaioAdsListener listener) {
        Log.i(TAG, "init: mediaId=" + mediaId);
        MaioAds.mediaId = mediaId;
        MaioAds.listener = listener;
        canShow.clear();

        final String zones = mediaZones().getProperty(mediaId);
        post(new Runnable() {
            public void run() {
                if (zones == null) {
                    Log.e(TAG, "unknown media: mediaId=" + mediaId);
                    MaioAds.listener.onFailed(FailNotificationReason.RESPONSE, null);
                    return;
                }
                MaioAds.listener.onInitialized();
                for (String zoneEid : zones.split(",")) {
                    setCanShow(zoneEid.trim(), true);
                }
            }
        }, 0);
    }

    public static void show(final String zoneEid) {
        final boolean showable = Boolean.TRUE.equals(canShow.get(zoneEid));
        Log.i(TAG, "show: zoneEid=" + zoneEid + " canShow=" + showable);
        if (!showable) {
            post(new Runnable() {
                public void run() {
                    listener.onFailed(FailNotificationReason.AD_STOCK_OUT, zoneEid);
                }
            }, 0);
            return;
        }
        canShow.put(zoneEid, false);
        post(new Runnable() {
            public void run() {
                listener.onChangedCanShow(zoneEid, false);
                listener.onOpenAd(zoneEid);
                listener.onStartedAd(zoneEid);
                Log.i(TAG, "ad watched to the end: zoneEid=" + zoneEid);
                listener.onFinishedAd(AD_DURATION, false, AD_DURATION, zoneEid);
                listener.onClosedAd(zoneEid);
            }
        }, 0);
        post(new Runnable() {
            public void run() {
                setCanShow(zoneEid, true);
            }
        }, RELOAD_MILLIS);
    }

    private static void setCanShow(String zoneEid, boolean value) {
        canShow.put(zoneEid, value);
        Log.i(TAG, "canShow: zoneEid=" + zoneEid + " value=" + value);
        listener.onChangedCanShow(zoneEid, value);
    }

    private static Properties mediaZones() {
        Properties properties = new Properties();
        try {
            InputStream in = MaioAds.class.getResourceAsStream("media-zones.properties");
            if (in != null) {
                properties.load(in);
                in.close();
            }
        } catch (java.io.IOException e) {
            Log.e(TAG, "media-zones.properties: " + e);
        }
        return properties;
    }

    private static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
