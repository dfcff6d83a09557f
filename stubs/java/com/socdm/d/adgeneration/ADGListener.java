/* Stand-in for the AdGeneration SDK's listener: a class whose callbacks do nothing until overridden. */
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public void onReceiveAd() {
    }

    /** メディエーション先のネイティブ広告(例: Facebook の NativeAd)を受け取ったとき */
    public void onReceiveAd(Object mediationNativeAd) {
    }

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }

    public void onOpenUrl() {
    }
}
