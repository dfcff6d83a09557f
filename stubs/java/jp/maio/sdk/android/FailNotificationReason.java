/*
 * Stand-in for the maio SDK's failure reasons: RESPONSE for a media the network does not know,
 * AD_STOCK_OUT for a zone with nothing to show.
 */
package jp.maio.sdk.android;

public enum FailNotificationReason {
    RESPONSE,
    AD_STOCK_OUT
}
