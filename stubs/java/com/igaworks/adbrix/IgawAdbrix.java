/* Stand-in for the IGAWorks adbrix SDK: nothing is sent; a purchase is logged. */
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {
    private static final String TAG = "IgawAdbrix";

    public static void buy(String productId) {
        Log.d(TAG, "buy " + productId);
    }
}
