/* Stand-in for the Konect notifications SDK: nothing is shown; the calls and their arguments are logged. */
package com.unicon_ltd.konect.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class KonectNotificationsAPI {
    private static final String TAG = "KonectNotificationsAPI";

    public static void processIntent(Intent intent) {
        Log.d(TAG, "processIntent intent=" + intent);
    }

    public static void requestOverlayPermission(Context context, boolean request) {
        Log.d(TAG, "requestOverlayPermission context=" + context.getClass().getSimpleName() + " request=" + request);
    }
}
