/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. Ads are not
 * rebuilt: this only lets the app's code run.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Interstitial ad: loading makes it loaded; showing reports displayed, then dismissed.
 */
public class e implements a {

    private f listener;
    private boolean loaded;

    public e(Context context, String placementId) {
    }

    public void a(f listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void a() {
        loaded = true;
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void c() {
        loaded = false;
        if (listener != null) {
            listener.d(this);
            listener.e(this);
        }
    }
}
