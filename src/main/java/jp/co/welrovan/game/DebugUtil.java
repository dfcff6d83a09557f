/*
 * Logs the ad id strings from the AdColony and Maio helpers when given an Activity, and only logs
 * a notice for any other Context.
 */
package jp.co.welrovan.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import jp.co.welrovan.ad.AdColonyHelper;
import jp.co.welrovan.ad.MaioHelper;

/**
 * デバッグ用: 広告IDをログに出す
 */
public class DebugUtil {
    private static final String TAG = "DebugUtil";

    public static void init(Context context) {
        // Both getIdStrings calls take an Activity, so any other kind of Context stops here.
        if (!(context instanceof Activity)) {
            Log.d(TAG, "init: not an Activity");
            return;
        }
        Activity activity = (Activity) context;
        Log.d(TAG, AdColonyHelper.getIdStrings(activity));
        Log.d(TAG, MaioHelper.getIdStrings(activity));
    }
}
