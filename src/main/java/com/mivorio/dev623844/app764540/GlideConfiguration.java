package com.mivorio.dev623844.app764540;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Sets global configuration for the Glide image system
 */
public class GlideConfiguration implements GlideModule {

    /**
     * ARGB_8888 keeps full colour and alpha at 4 bytes per pixel, against 2 for RGB_565.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Default to ARGB_8888
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Glide's default components are kept.
    }
}
