/*
 * Stand-in for the Chartboost SDK's delegate: the callbacks Chartboost (stand-in) delivers.
 */
package com.chartboost.sdk;

public interface ChartboostDelegate {
    void didCacheRewardedVideo(String location);
    void didFailToLoadRewardedVideo(String location, String error);
    /**
     * The SDK's version also passes the reward amount.
     */
    void didCompleteRewardedVideo(String location);
    void didCloseRewardedVideo(String location);
    void didCacheInterstitial(String location);
    void didFailToLoadInterstitial(String location, String error);
    void didCloseInterstitial(String location);
}
