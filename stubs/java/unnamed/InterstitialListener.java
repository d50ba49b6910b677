/*
 * Stand-in for the interstitial ad SDK, which no registry here serves. Ads are not rebuilt: this
 * only lets the app's code run.
 */
package unnamed;

public interface InterstitialListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();
}
