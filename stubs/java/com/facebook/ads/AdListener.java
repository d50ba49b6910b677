/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. Ads are not
 * rebuilt: this only lets the app's code run.
 */
package com.facebook.ads;

/**
 * a: loaded; b: clicked; c: impression logged.
 */
public interface AdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);
}
