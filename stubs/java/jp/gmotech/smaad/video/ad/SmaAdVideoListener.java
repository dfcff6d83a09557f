/*
 * Stand-in for the SMAAD video ad SDK's listener: the callbacks SmaAdVideo (stand-in) delivers.
 */
package jp.gmotech.smaad.video.ad;

public interface SmaAdVideoListener {
    void onLoaded();
    void onFailed(String reason);
    void onVideoFinished(boolean completed);
    void onEndCardClosed();
}
