/*
 * A holder for ad settings kept as nested types; AdPlacement has only CONTENT.
 */
package com.mivorio.dev623844.app764540;

/**
 * Ad settings.
 */
public final class AdConfig {

    private AdConfig() {
    }

    /**
     * Where on a screen an ad goes.
     */
    public enum AdPlacement {
        CONTENT
    }
}
