/*
 * Hands every caller one shared helper. loadAd only hides the slot it is given, and the other
 * hooks do nothing.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * STAND-IN for the ad service, which can't be had here: no ad ever loads or shows. A content ad
 * slot is hidden, and interstitials go through NoAdInterstitialHelper.
 */
public final class AdManager {
    private static final InterstitialHelperBase interstitialHelper = new NoAdInterstitialHelper();

    private AdManager() {
    }

    public static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    public static void loadAd(Activity activity, LinearLayout layout, AdConfig.AdPlacement placement) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public static void onActivityCreate() {
    }

    public static void onInterstitialDone() {
    }
}
