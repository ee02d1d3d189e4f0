// Stand-in for Google Play services' GoogleApiClient: there is no sign-in here, so it never
// connects and isConnected() answers false.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public void connect() {
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
