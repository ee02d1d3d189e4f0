// Stand-in for Google Play games services: a leaderboard submission does nothing.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final Object API = new Object();
    public static final Object SCOPE_GAMES = new Object();

    public static final class Leaderboards {
        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        }
    }
}
