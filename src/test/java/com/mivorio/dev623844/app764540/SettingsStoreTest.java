/*
 * Checks SettingsStore.loadThumbnail with a ThumbnailCallback against asset JPEGs. The first
 * request returns null and decodes in the background. The drawable reaches the ImageView on the
 * main looper only while the view's tag still equals the requested path, and the tag is then
 * cleared. A later request for the same path returns the held drawable at once.
 */
package com.mivorio.dev623844.app764540;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Loading asset images through Glide, as the grid and the viewer do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsStoreTest {
    /**
     * Fetched again in every test, after forgetImages has cleared the singleton, so no drawable is
     * carried over from an earlier test.
     */
    private SettingsStore store;

    @Before
    public void setUp() throws Exception {
        // Must come before getInstance, or getInstance would hand back the store of the previous
        // test together with its held images.
        TestSupport.forgetImages();
        store = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The tag marks the path this view still waits for. The callback compares the tag with its own
     * path before it sets the image.
     */
    private ImageView waitingFor(String path) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(path);
        return view;
    }

    @Test
    public void aJpegLoadsLaterInFullColourAndIsThenHeld() throws Exception {
        String path = TestSupport.PHOTOS + "thumb_1.jpg";
        ImageView view = waitingFor(path);
        // null means nothing is held yet. waitFor then pumps the main looper until Glide delivers
        // the image.
        assertNull(store.loadThumbnail(path, new ThumbnailCallback(view, path)));
        TestSupport.waitFor(() -> view.getDrawable() != null);
        assertNull(view.getTag());
        // Glide's own default decodes a JPEG as RGB_565; GlideConfiguration asks for ARGB_8888.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // The same drawable object comes back directly, with no callback needed, which shows that
        // the store kept it.
        assertSame(view.getDrawable(), store.loadThumbnail(path, new ThumbnailCallback(waitingFor(path), path)));
    }

    @Test
    public void aViewBoundToAnotherPathMeanwhileIsLeftAlone() throws Exception {
        String path = TestSupport.PHOTOS + "thumb_2.jpg";
        ImageView rebound = waitingFor(path);
        ImageView control = waitingFor(path);
        store.loadThumbnail(path, new ThumbnailCallback(rebound, path));
        store.loadThumbnail(path, new ThumbnailCallback(control, path));
        rebound.setTag(TestSupport.PHOTOS + "thumb_3.jpg");
        TestSupport.waitFor(() -> control.getDrawable() != null);
        assertNull(rebound.getDrawable());
    }
}
