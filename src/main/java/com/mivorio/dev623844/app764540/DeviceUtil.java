/*
 * Reports whether wallpaper changes are blocked, using the application context that
 * MivorioApplication stores in its onCreate.
 */
package com.mivorio.dev623844.app764540;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Facts about what the device allows.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * True when the device has no wallpaper, or its user may not change it.
     */
    public static boolean isWallpaperUnsupported() {
        // isSetWallpaperAllowed needs API 24, so older devices always count as supported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
