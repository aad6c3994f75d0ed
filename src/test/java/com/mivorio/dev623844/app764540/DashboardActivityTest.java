/*
 * Drives a minimal DashboardActivity subclass through Robolectric to check how it finds its page
 * index, sets up the action bar and the content ad slot, and handles the share menu item.
 */
package com.mivorio.dev623844.app764540;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DashboardActivity through the smallest dashboard screen, as its subclasses run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardActivityTest {

    public static class Dashboard extends DashboardActivity {
        /**
         * Static because Robolectric creates the activity; each test sets it before setupActivity.
         */
        static boolean hideActionBar;

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override
        protected boolean showsContentAd() {
            return true;
        }

        @Override
        protected void setupContentView() {
            setContentView(R.layout.photo_index_main);
        }

        @Override
        public String[] getActivityClassNames() {
            // The nested class is listed with $ so that, after the package prefix, it matches
            // getClass().getName(); it sits at position 1.
            return new String[]{"Gallery134427", "DashboardActivityTest$Dashboard"};
        }
    }

    @Test
    public void dashboardFindsItsIndexAndGivesTheAdSlotToTheAdService() {
        Dashboard.hideActionBar = false;
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        assertEquals(1, dashboard.activityIndex);
        assertTrue(dashboard.getSupportActionBar().isShowing());
        // Even with showsContentAd returning true, the ad slot in the layout stays GONE.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void hiddenActionBarLeavesTheIndexUnset() {
        Dashboard.hideActionBar = true;
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        assertFalse(dashboard.getSupportActionBar().isShowing());
        // -1 shows that the index lookup is skipped when the action bar is hidden.
        assertEquals(-1, dashboard.activityIndex);
    }

    @Test
    public void shareItemSharesTheApp() {
        Dashboard.hideActionBar = false;
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        MenuItem share = shadowOf(dashboard).getOptionsMenu().findItem(R.id.share);
        assertNotNull(share.getIcon());
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        // The started intent is a chooser; TestSupport.chosenIntent gets it along with the
        // share_using title and returns the send intent inside.
        Intent send = TestSupport.chosenIntent(shadowOf(dashboard).getNextStartedActivity(), R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text holds the package name, which the store link is built from.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
    }
}
