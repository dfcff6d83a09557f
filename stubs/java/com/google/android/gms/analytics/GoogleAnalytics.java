/*
 * Stand-in for the Google Analytics SDK's entry point: makes trackers. A tracker configured by an
 * xml resource takes its id from <string name="ga_trackingId">.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static final String TAG = "GoogleAnalytics";

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    // 呼び出し側がトラッカーを保持するので、毎回渡された Context で作る
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    public Tracker newTracker(String trackingId) {
        Log.d(TAG, "newTracker tid=" + trackingId);
        return new Tracker(trackingId);
    }

    /**
     * Only the ga_trackingId string is read, so other settings in the xml take no effect here,
     * unlike the SDK; an unreadable file gives a null id.
     */
    public Tracker newTracker(int xmlResId) {
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                    break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.w(TAG, "newTracker: cannot read xml " + xmlResId, e);
        } finally {
            parser.close();
        }
        Log.d(TAG, "newTracker xml=" + xmlResId + " tid=" + trackingId);
        return new Tracker(trackingId);
    }
}
