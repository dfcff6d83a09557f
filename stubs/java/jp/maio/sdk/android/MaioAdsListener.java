/*
 * Stand-in for the maio SDK's listener: a class whose callbacks do nothing until overridden.
 */
package jp.maio.sdk.android;

public class MaioAdsListener {
    public void onInitialized() {}
    public void onChangedCanShow(String zoneEid, boolean newValue) {}
    public void onOpenAd(String zoneEid) {}
    public void onStartedAd(String zoneEid) {}
    public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneEid) {}
    public void onClosedAd(String zoneEid) {}
    public void onClickedAd(String zoneEid) {}
    public void onFailed(FailNotificationReason reason, String zoneEid) {}
}
