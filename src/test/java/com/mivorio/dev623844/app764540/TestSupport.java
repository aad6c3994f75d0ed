/*
 * Gives the tests shared steps. forgetImages clears the image caches through reflection, and
 * waitFor pumps the main looper until a condition holds. Other helpers count the grid's loaded
 * thumbnails, build and select context menu items, unwrap chooser intents, and read assets and
 * streams into byte arrays. Tests call forgetImages in @Before, before anything asks for
 * SettingsStore or Glide.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What several tests do: reset and wait for Glide, long press, read assets and shared streams.
 */
final class TestSupport {
    /**
     * Asset folder of the photos. Callers append a bare file name, so the trailing slash is
     * needed.
     */
    static final String PHOTOS = "Gallery134427/gallery_764540_623844_134427/";

    private TestSupport() {
    }

    /**
     * Starts a test with no image held or loading. The image store and Glide outlive a test, and
     * a load whose result reaches the main looper as Robolectric clears it between tests would
     * never finish: a later load of the same image would wait on it.
     */
    static void forgetImages() throws ReflectiveOperationException {
        // Reflective writes by field name. A renamed field in SettingsStore or in Glide fails here
        // with NoSuchFieldException.
        setStatic(SettingsStore.class, "instance", null);
        setStatic(Glide.class, "glide", null);
        // The retriever's cached application RequestManager is cleared as well. Otherwise it would
        // keep working against the Glide instance that was just dropped.
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds private fields of this class only, not of its superclasses.
        // setAccessible allows the write, and null is the receiver because the field is static.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 seconds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline 10000 ms ahead, for example now + 10 s.
        long end = System.currentTimeMillis() + 10000;
        // The condition is tested first, so a condition that already holds returns without running
        // the looper at all.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs the tasks posted to the main looper, where image results are delivered.
            // The sleep gives background decoding threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails with "timed out", and a condition
        // met right at the deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * How many of the grid's thumbnails show an image.
     */
    static int loadedThumbnails(RecyclerView grid) {
        int count = 0;
        // Counts the attached children only, not the adapter's items, so off-screen items never
        // count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every child must hold an ImageView with R.id.thumbnail; otherwise the cast or the
            // null lookup throws.
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds the context menu that a long press on the view opens, as the window does.
     */
    static ContextMenuBuilder contextMenu(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // Calls the view's own context menu hooks and those of its parents, filling the menu the
        // way a long press does.
        view.createContextMenu(menu);
        return menu;
    }

    /**
     * Long presses the view and selects the context item of the group; false if there is none.
     */
    static boolean selectContextItem(Activity activity, View view, int group) {
        ContextMenuBuilder menu = contextMenu(view);
        // The first item whose group matches is chosen. The result is whatever the activity's
        // onContextItemSelected returns.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                return activity.onContextItemSelected(item);
            }
        }
        return false;
    }

    /**
     * The intent a chooser offers, after checking the chooser's title.
     */
    static Intent chosenIntent(Intent chooser, int titleId) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(titleId),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // Only the wrapped intent is returned, after the action and the title have been asserted.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] asset(String photo) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + photo));
    }

    /**
     * try-with-resources closes the stream that was passed in, so callers hand over a stream they
     * no longer need.
     */
    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads up to 8192 bytes at a time until read returns -1. Only the n bytes actually
            // read are copied.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
