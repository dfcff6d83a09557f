/*
 * Stand-in for the AdColony SDK's ad: tells whether it was shown.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
    boolean shown = false;

    public boolean shown() {
        return shown;
    }
}
