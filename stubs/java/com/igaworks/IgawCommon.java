/* Stand-in for the IGAWorks SDK's common entry point: nothing is sent; the app and session calls are logged. */
package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IgawCommon {
    private static final String TAG = "IgawCommon";

    public static void startApplication(Context context) {
        Log.d(TAG, "startApplication context=" + context.getClass().getSimpleName());
    }

    public static void startSession(Activity activity) {
        Log.d(TAG, "startSession activity=" + activity.getClass().getSimpleName());
    }

    public static void endSession() {
        Log.d(TAG, "endSession");
    }
}
