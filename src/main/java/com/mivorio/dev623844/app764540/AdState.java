/*
 * Int constants rather than an enum, giving the four moments at which an interstitial's pending
 * action may run.
 */
package com.mivorio.dev623844.app764540;

/**
 * When an interstitial's pending action runs: see InterstitialHelperBase.showInterstitial.
 */
public final class AdState {
    public static final int IMMEDIATELY = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_DISMISS = 2;
    public static final int ON_DISMISS_OR_FAILURE = 3;

    private AdState() {
    }
}
