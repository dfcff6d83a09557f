/*
 * Stand-in for the Google App Indexing API's view calls: nothing is reported to a server. start/end
 * log the view ("start name=... url=... type=... status=... connected=...") and return whether the
 * client was connected.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexApi {
    private static final String TAG = "AppIndexApi";

    /**
     * Returns the client's connected flag, not the SDK's PendingResult of a status; nothing is
     * reported.
     */
    public boolean start(GoogleApiClient client, Action action) {
        return log("start", client, action);
    }

    public boolean end(GoogleApiClient client, Action action) {
        return log("end", client, action);
    }

    private boolean log(String call, GoogleApiClient client, Action action) {
        Thing thing = action.getObject();
        boolean connected = client.isConnected();
        Log.d(TAG, call + " name=" + thing.getName() + " url=" + thing.getUrl()
                + " type=" + action.getType() + " status=" + action.getActionStatus()
                + " connected=" + connected);
        return connected;
    }
}
