/*
 * Builds the app-sharing chooser: a plain-text send whose subject is the app name and whose text
 * adds the store page built from this package's name.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.content.Intent;

/**
 * Intents for sharing the app itself.
 */
public final class ShareIntents {

    private ShareIntents() {
    }

    /**
     * A chooser over ACTION_SEND of the app's name and its store page.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser titled by share_using makes the user pick a target each time instead of
        // going to a default app.
        return Intent.createChooser(shareIntent, activity.getString(R.string.share_using));
    }
}
