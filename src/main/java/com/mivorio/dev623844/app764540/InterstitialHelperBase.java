/*
 * Holds one caller action for interstitial ads and runs it at the point chosen by getAdState: at
 * once, after the ad is shown, on dismissal, or on dismissal or failure. showInterstitial stores
 * the action, subclasses report outcomes through onAdDismissedByUser and onAdFailed, and
 * AdManager.onInterstitialDone is called either at once when no ad can be shown or from those
 * callbacks. Also holds static audio state filled by a nested receiver.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    public final boolean showInterstitial(Runnable r) {
        pendingAction = r;
        // For IMMEDIATELY, the action runs before any ad; runPendingAction clears it, so the later
        // call below does nothing.
        if (getAdState() == AdState.IMMEDIATELY) {
            runPendingAction();
        }
        // When no ad can be shown, the action still runs and the manager is told at once that the
        // interstitial is done.
        boolean shown = canShowAd();
        if (!shown || getAdState() == AdState.AFTER_SHOW) {
            runPendingAction();
            if (!shown) {
                AdManager.onInterstitialDone();
            }
        }
        return shown;
    }

    /*
     * Methods supplied for the concrete class to implement
     */

    protected abstract int getAdState();

    protected abstract boolean canShowAd();

    protected abstract boolean isLoaded();

    protected abstract boolean isAdShowing();

    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    /*
     * Methods available to the concrete class
     */

    protected void onAdClosed() {
    }

    protected final void onAdDismissedByUser() {
        // Both dismissal modes run the action here; failure runs it only for
        // ON_DISMISS_OR_FAILURE.
        if (getAdState() == AdState.ON_DISMISS || getAdState() == AdState.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    protected final void onAdFailed() {
        if (getAdState() == AdState.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    static boolean audioPending;

    static AudioItem currentAudio;

    static Context appContext;

    static AudioServiceReceiver audioReceiver;

    /**
     * Receives info about the audio playback state.  If we're called back with the PAUSED state
     * while `audioPending` is true then the paused audio item is stored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the playback state from an extra; valueOf needs the exact name of a
            // PlaybackState constant.
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                AudioService.PlaybackState playbackState = AudioService.PlaybackState.valueOf(state);
                switch (playbackState) {
                    case Preparing:
                        // Intended fallthrough
                    case Playing:
                        // Intended fallthrough
                    case Stopped:
                        // Suppress
                        break;
                    case Paused:
                        // Only a Paused state seen while audioPending is set stores the item and
                        // clears the flag; the other states are ignored.
                        if (InterstitialHelperBase.audioPending) {
                            InterstitialHelperBase.currentAudio = (AudioItem) intent.getParcelableExtra("");
                            InterstitialHelperBase.audioPending = false;
                        }
                        break;
                }
            }
        }
    }

    boolean enabled = true;

    private Runnable pendingAction;

    /**
     * Clears the action after running it, so each stored action runs at most once.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
}
