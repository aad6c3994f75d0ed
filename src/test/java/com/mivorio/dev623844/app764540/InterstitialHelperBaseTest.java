/*
 * Checks when InterstitialHelperBase runs the action handed to showInterstitial for each AdState,
 * and what AudioServiceReceiver keeps. ReadyAd writes "check;" to its log whenever the base asks
 * canShowAd and "run;" when the action runs. The order of those entries in the log shows whether
 * the action ran before the ad check, after it, or only on a later callback. CountingAdManager is
 * installed as a Robolectric shadow for the whole class. It counts the onInterstitialDone reports
 * that the base sends to AdManager.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * When the pending action runs for each ad state, and the audio receiver's rule.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = InterstitialHelperBaseTest.CountingAdManager.class)
public class InterstitialHelperBaseTest {

    /**
     * Counts the interstitials that the ad manager is told are done.
     */
    @Implements(AdManager.class)
    public static class CountingAdManager {
        /**
         * Static, so one count is shared by every helper in a test. Tests set it to 0 before they
         * rely on it.
         */
        static int done;

        @Implementation
        protected static void onInterstitialDone() {
            done++;
        }
    }

    /**
     * An ad network with an ad ready, reporting back through the base's callbacks.
     */
    static class ReadyAd extends InterstitialHelperBase {
        /**
         * Fixed per instance and returned by getAdState, so each helper follows a single AdState
         * for its whole life.
         */
        final int state;
        /**
         * Records the order of events. Two entries in the wrong order mean the base ran the action
         * on the wrong side of its ad check.
         */
        final StringBuilder log = new StringBuilder();
        /**
         * One flag answers canShowAd, isLoaded and showAd together. Setting it to false stands for
         * a network with no ad at all.
         */
        boolean hasAd = true;

        ReadyAd(int state) {
            this.state = state;
        }

        /**
         * Each call builds a fresh action that writes to this instance's log only, so the logs of
         * two helpers never mix.
         */
        Runnable action() {
            return () -> log.append("run;");
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean canShowAd() {
            // Logged before the answer is returned, so the log shows whether the action ran before
            // or after this check.
            log.append("check;");
            return hasAd;
        }

        @Override
        protected boolean isLoaded() {
            return hasAd;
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
            return hasAd;
        }
    }

    /**
     * For IMMEDIATELY, "run;check;" shows that the action ran before the check, and a later
     * dismissal does not run it again. For AFTER_SHOW, the action runs after the check, and the
     * failure that follows adds nothing. Each helper reports done exactly once, so the count
     * reaches 2.
     */
    @Test
    public void immediatelyAndAfterShowRunTheActionOnceAtShow() {
        CountingAdManager.done = 0;
        ReadyAd immediately = new ReadyAd(AdState.IMMEDIATELY);
        assertTrue(immediately.showInterstitial(immediately.action()));
        immediately.onAdDismissedByUser();
        assertEquals("run;check;", immediately.log.toString());
        assertEquals(1, CountingAdManager.done);

        ReadyAd afterShow = new ReadyAd(AdState.AFTER_SHOW);
        afterShow.showInterstitial(afterShow.action());
        afterShow.onAdFailed();
        assertEquals("check;run;", afterShow.log.toString());
        // 2 rather than 1, because the count was not reset after the first helper.
        assertEquals(2, CountingAdManager.done);
    }

    @Test
    public void dismissStatesWaitForTheUserOrAFailure() {
        ReadyAd onDismiss = new ReadyAd(AdState.ON_DISMISS);
        onDismiss.showInterstitial(onDismiss.action());
        onDismiss.onAdFailed();
        assertEquals("check;", onDismiss.log.toString());
        onDismiss.onAdDismissedByUser();
        // A second dismissal leaves the log as it was, so the pending action runs at most once.
        onDismiss.onAdDismissedByUser();
        assertEquals("check;run;", onDismiss.log.toString());

        ReadyAd orFailure = new ReadyAd(AdState.ON_DISMISS_OR_FAILURE);
        orFailure.showInterstitial(orFailure.action());
        orFailure.onAdFailed();
        orFailure.onAdDismissedByUser();
        assertEquals("check;run;", orFailure.log.toString());
    }

    @Test
    public void withoutAnAdTheActionRunsAtOnce() {
        ReadyAd none = new ReadyAd(AdState.ON_DISMISS);
        none.hasAd = false;
        assertFalse(none.showInterstitial(none.action()));
        assertEquals("check;run;", none.log.toString());

        CountingAdManager.done = 0;
        ReadyAd immediately = new ReadyAd(AdState.IMMEDIATELY);
        immediately.hasAd = false;
        immediately.showInterstitial(immediately.action());
        assertEquals(1, CountingAdManager.done);
    }

    @Test
    public void audioReceiverKeepsOnlyThePauseItWaitsFor() {
        // Reads an AudioItem from an empty parcel, writes it, rewinds and reads it back. The check
        // is that the item survives a writeParcelable and readParcelable round trip through its
        // CREATOR and class loader.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // Rewinding is needed because readParcelable starts at the current data position, which
        // sits after the written data.
        parcel.setDataPosition(0);
        AudioItem item = parcel.readParcelable(AudioItem.class.getClassLoader());
        assertTrue(item instanceof AudioItem);

        // The hidden state and item names are both "", so a playback intent carries no item and a
        // kept pause stores null over the item held before.
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // With no pause pending, a paused broadcast must leave the held item untouched.
        InterstitialHelperBase.currentAudio = item;
        InterstitialHelperBase.audioPending = false;
        receiver.onReceive(RuntimeEnvironment.getApplication(), playback("Paused"));
        assertSame(item, InterstitialHelperBase.currentAudio);

        InterstitialHelperBase.audioPending = true;
        // A playing broadcast while a pause is pending keeps the pause pending.
        receiver.onReceive(RuntimeEnvironment.getApplication(), playback("Playing"));
        assertTrue(InterstitialHelperBase.audioPending);
        // The awaited pause is consumed: it writes currentAudio and clears audioPending, so a
        // later pause changes nothing.
        receiver.onReceive(RuntimeEnvironment.getApplication(), playback("Paused"));
        assertNull(InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.audioPending);
    }

    // The receiver's action and extra names are kept as the app hides them.
    private static Intent playback(String state) {
        return new Intent("").putExtra("", state);
    }
}
