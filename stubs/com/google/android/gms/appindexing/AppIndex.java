// Stand-in for Google's App Indexing API: starting and ending a view does nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Object API = new Object();

    public static final class AppIndexApi {
        public static void start(GoogleApiClient apiClient, Action action) {
        }

        public static void end(GoogleApiClient apiClient, Action action) {
        }
    }
}
