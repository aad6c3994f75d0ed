/*
 * A process-wide singleton that loads asset images by URI through Glide and keeps them in an LRU
 * cache keyed by asset path. loadThumbnail returns a cached drawable directly; on a miss it starts
 * a load whose bitmap is wrapped, cached and then handed to the ThumbnailCallback.
 */
package com.mivorio.dev623844.app764540;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the app's asset images through Glide and holds the loaded drawables in memory.
 */
public class SettingsStore {
    private static SettingsStore instance;

    private final Context context;
    // Holds at most an eighth of the heap, counted in bitmap bytes.
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // With 4 bytes per pixel, a 100 by 100 ARGB_8888 bitmap counts 40000; a 256 MB
                    // heap gives a cap of 33554432, room for about 838 of them.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private SettingsStore(Context context) {
        this.context = context;
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            // The store keeps the application context, so a store first made from an activity does
            // not hold on to that activity.
            instance = new SettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the drawable for an asset path at once when it is held. Otherwise starts loading it,
     * returns null and hands the drawable to the callback once loaded.
     */
    public BitmapDrawable loadThumbnail(final String path, final ThumbnailCallback callback) {
        BitmapDrawable held = drawables.get(path);
        if (held != null) {
            return held;
        }
        // Paths are relative to the assets folder; the asset URI prefix turns them into a URI that
        // Glide can load.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // The drawable is cached before the callback runs, so a view bound again
                        // inside the callback finds it already held.
                        drawables.put(path, drawable);
                        callback.onThumbnailLoaded(drawable);
                    }
                });
        return null;
    }
}
