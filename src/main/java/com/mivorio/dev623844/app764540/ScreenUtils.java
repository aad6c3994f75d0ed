/*
 * Reads screen facts from resources: a tablet check on the smallest width in dp, and the current
 * width in pixels.
 */
package com.mivorio.dev623844.app764540;

import android.content.Context;

/**
 * Facts about the device's screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * A tablet's smallest screen side is at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        // This is in pixels, not dp, and it follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
