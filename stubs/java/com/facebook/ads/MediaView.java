/* Stand-in for the Facebook Audience Network SDK's media view: shows a placeholder for the ad's cover image. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class MediaView extends ImageView {
    private static final String TAG = "MediaView";

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        Log.d(TAG, "setNativeAd title=" + nativeAd.getAdTitle());
        // Unlike the SDK's MediaView, which can play video, only an image shows.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
    }
}
