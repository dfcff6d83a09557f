/*
 * Stand-in for the AMoAd SDK's web ad support: nothing is fetched. shouldOverrideUrlLoading treats
 * an http(s) link to another host than the page the WebView shows (view.getUrl(); any http(s) link
 * when it shows none) as an ad click: it opens the link in the browser (ACTION_VIEW) and returns
 * true. Links on the same host and other schemes load in the WebView (false).
 * Log lines go to android.util.Log and, when enabled, to AMoAdLogger's listener.
 */
package com.amoad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

public class AMoAdWeb {
    private static final String TAG = "AMoAdWeb";

    public static void prepareAd(Context context) {
        log("prepareAd context=" + context.getClass().getSimpleName());
    }

    public static boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            log("shouldOverrideUrlLoading url=" + url + " click=false");
            return false;
        }
        String page = view.getUrl();
        String pageHost = page != null ? Uri.parse(page).getHost() : null;
        if (pageHost != null && pageHost.equals(uri.getHost())) {
            log("shouldOverrideUrlLoading url=" + url + " click=false");
            return false;
        }
        log("shouldOverrideUrlLoading url=" + url + " click=true");
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static void log(String msg) {
        Log.d(TAG, msg);
        AMoAdLogger.getInstance().log(Log.DEBUG, TAG, msg);
    }
}
