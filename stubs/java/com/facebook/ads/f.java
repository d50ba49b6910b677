/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. Ads are not
 * rebuilt: this only lets the app's code run.
 */
package com.facebook.ads;

/**
 * Interstitial listener. a(ad): loaded; a(ad, error): error; b: clicked; c: impression logged;
 * d: displayed; e: dismissed.
 */
public interface f {
    void a(a ad);

    void a(a ad, b error);

    void b(a ad);

    void c(a ad);

    void d(a ad);

    void e(a ad);
}
