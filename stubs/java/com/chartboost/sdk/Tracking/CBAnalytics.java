/*
 * Stand-in for the Chartboost SDK's purchase tracking: it only logs what it is given.
 */
package com.chartboost.sdk.Tracking;

import android.util.Log;

public class CBAnalytics {
    private static final String TAG = "CBAnalytics";

    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
            String currency, String productId, String purchaseData, String purchaseSignature) {
        Log.i(TAG, "trackInAppGooglePlayPurchaseEvent: title=" + title + " description=" + description
                + " price=" + price + " currency=" + currency + " productId=" + productId
                + " purchaseData=" + purchaseData + " purchaseSignature=" + purchaseSignature);
    }
}
