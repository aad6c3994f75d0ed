/*
 * Static helpers for the shared options menu: finding a screen's position in its page list, and
 * handling the up button by going to the parent the manifest declares.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

/**
 * Options menu handling shared by the app's screens.
 */
public final class OptionsMenuHandler {

    private OptionsMenuHandler() {
    }

    /**
     * The position of the activity among its activity class names, or -1.
     */
    public static int getPageId(MivorioActivity activity) {
        String[] classes = activity.getActivityClassNames();
        for (int i = 0; i < classes.length; i++) {
            // For package a.b and entry X the expected name is a.b.X, so a match needs the Java
            // package to equal the app's package name.
            if (activity.getClass().getName().equals(activity.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Up goes back to the parent activity that the manifest names. Returns whether the item was
     * handled.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(activity);
            // With no parent declared the method returns false, and the caller's own handling
            // runs.
            if (upIntent != null) {
                // CLEAR_TOP brings a parent already on the back stack forward and removes the
                // screens above it; finish then drops this one.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(upIntent);
                activity.finish();
                return true;
            }
        }
        return false;
    }
}
