/* Stand-in for the Facebook Audience Network SDK's AdChoices mark: a small plain label. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    private static final String TAG = "AdChoicesView";

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        Log.d(TAG, "AdChoicesView title=" + nativeAd.getAdTitle() + " expandable=" + expandable);
        // A tap opens nothing here, unlike the SDK's AdChoices icon.
        setText("i");
    }
}
