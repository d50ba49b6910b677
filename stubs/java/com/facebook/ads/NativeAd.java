/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. Ads are not
 * rebuilt: this only lets the app's code run.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Loading reports loaded at once, with plain placeholder texts.
 */
public class NativeAd implements Ad {

    public static class Image {
    }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void c() {
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Title. */
    public String g() {
        return "Sample ad";
    }

    /** Body. */
    public String h() {
        return "Ad stand-in: no ad network here.";
    }

    /** Call to action. */
    public String i() {
        return "Open";
    }

    /** Social context. */
    public String j() {
        return "Sponsored";
    }

    /** Icon. */
    public Image e() {
        return new Image();
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setBackgroundColor(Color.LTGRAY);
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
