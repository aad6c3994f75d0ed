/*
 * Hands the start to AdManager's interstitial helper as a Runnable, so the captured activity and
 * intent are used whenever the helper calls run, not when start is called.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities behind an interstitial ad: the start is the helper's pending action.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        AdManager.getInterstitialHelper().showInterstitial(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
