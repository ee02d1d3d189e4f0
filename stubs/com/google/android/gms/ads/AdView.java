// Stand-in for the Google Mobile Ads SDK's banner: a plain, empty View that fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    /** The last request, for tests: null until loadAd is called. */
    public AdRequest getRequest() {
        return request;
    }
}
