package com.mivorio.dev623844.app764540;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Sets global configuration for the Glide image system
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

    /**
     * ARGB_8888 keeps full colour and alpha at 4 bytes per pixel, against 2 for RGB_565.
     */
    @Override
    public final void a(f_2 builder) {
        // Default to ARGB_8888
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
