/*
 * Checks wallpaper intents against the package manager through the application context, and starts
 * the wallpaper chooser.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.content.Intent;

/**
 * Which wallpaper screens the device offers, and opening them.
 */
public final class WallpaperUtil {

    private WallpaperUtil() {
    }

    /**
     * True when an app takes an image to "set as" (ACTION_ATTACH_DATA).
     */
    public static boolean supportsSetAs() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when an app offers to pick a wallpaper (ACTION_SET_WALLPAPER).
     */
    public static boolean canOpenWallpaperChooser() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperChooser(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing handles the intent;
        // canOpenWallpaperChooser tests this same intent.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        // Uses the application context, so it needs MivorioApplication.onCreate to have run.
        return intent.resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }
}
