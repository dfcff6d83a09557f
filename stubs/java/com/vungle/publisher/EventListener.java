/*
 * Stand-in for the Vungle SDK's EventListener: the callbacks VunglePub (stand-in) delivers.
 */
package com.vungle.publisher;

public interface EventListener {
    void onAdPlayableChanged(boolean isAdPlayable);
    void onAdStart();
    void onAdEnd(boolean wasSuccessfulView);
    void onAdUnavailable(String reason);
}
