/* Stand-in for the AMoAd SDK's log listener: receives the SDK's log lines while the logger is enabled. */
package com.amoad;

public interface AMoAdLoggerListener {
    void onLog(int level, String tag, String msg, Throwable throwable);
}
