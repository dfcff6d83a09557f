/* Stand-in for the Google App Indexing API's entry point: its API key for GoogleApiClient and the view calls. */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
