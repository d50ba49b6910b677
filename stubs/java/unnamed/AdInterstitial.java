/*
 * Stand-in for the interstitial ad SDK, which no registry here serves. Ads are not rebuilt: this
 * only lets the app's code run.
 */
package unnamed;

import android.content.Context;

/**
 * loadAd loads at once; show reports opened, then closed.
 */
public class AdInterstitial {

    private InterstitialListener listener;
    private boolean loaded;

    public AdInterstitial(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
