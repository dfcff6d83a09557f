/*
 * Stand-in for the AMoAd SDK's logger: while enabled, the SDK's own log lines (from AMoAdWeb) are
 * handed to the listener as they happen.
 */
package com.amoad;

import android.util.Log;

public class AMoAdLogger {
    private static final String TAG = "AMoAdLogger";

    private static final AMoAdLogger instance = new AMoAdLogger();

    private boolean enabled;
    private AMoAdLoggerListener listener;

    public static AMoAdLogger getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        Log.d(TAG, "setEnabled " + enabled);
        this.enabled = enabled;
    }

    public void setAMoAdLoggerListener(AMoAdLoggerListener listener) {
        Log.d(TAG, "setAMoAdLoggerListener");
        this.listener = listener;
    }

    // SDK 内部のログ。有効時のみリスナーへ渡す
    void log(int level, String tag, String msg) {
        if (enabled && listener != null) {
            listener.onLog(level, tag, msg, null);
        }
    }
}
