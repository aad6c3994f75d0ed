/*
 * Holds the view and the path it was made for; onThumbnailLoaded compares that path with the
 * view's tag.
 */
package com.mivorio.dev623844.app764540;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a drawable that SettingsStore loaded later into its view, unless the view has been bound to
 * another path meanwhile: the view's tag names the path it waits for.
 */
public class ThumbnailCallback {
    private final ImageView view;
    private final String path;

    public ThumbnailCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onThumbnailLoaded(BitmapDrawable drawable) {
        // A view bound again carries another path or a null tag, so the late drawable is dropped;
        // clearing the tag afterwards ends the wait.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
