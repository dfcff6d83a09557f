/* Stand-in for the Google Mobile Ads SDK's ad listener: a class whose callbacks do nothing until overridden. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
