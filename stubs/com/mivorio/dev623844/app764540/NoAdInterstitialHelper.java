package com.mivorio.dev623844.app764540;

import android.app.Activity;

/**
 * STAND-IN for the ad service's interstitial: it never has an ad, so showInterstitial runs the
 * pending action at once.
 */
public final class NoAdInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getAdState() {
        return AdState.AFTER_SHOW;
    }

    @Override
    protected boolean canShowAd() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isAdShowing() {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }
}
