/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. Ads are not
 * rebuilt: this only lets the app's code run.
 */
package com.facebook.ads;

public interface Ad {
}
