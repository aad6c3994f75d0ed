/*
 * Static fields with no instance; readers must treat 0 as not known yet.
 */
package com.mivorio.dev623844.app764540;

/**
 * The largest bitmap a hardware canvas draws, as MaxTextureSizeLinearLayout records it; 0 until
 * then.
 */
public final class TextureLimits {
    public static int maxBitmapWidth;
    public static int maxBitmapHeight;

    private TextureLimits() {
    }
}
