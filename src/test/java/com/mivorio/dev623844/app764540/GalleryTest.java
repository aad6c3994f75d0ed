/*
 * Starts the launcher grid activity and checks the item count, thumbnail sizing and spacing, the
 * tap that opens the viewer, and long-press sharing through the asset provider.
 */
package com.mivorio.dev623844.app764540;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo grid, started as the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private Gallery134427 activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // Called before the activity starts, so it runs before the grid asks for any thumbnail.
        TestSupport.forgetImages();
        activity = Robolectric.setupActivity(Gallery134427.class);
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void gridShowsOneSizedSpacedThumbnailPerIndexEntry() throws Exception {
        assertEquals(activity.getResources().getStringArray(R.array.Gallery134427_photo_index_files).length,
                grid.getAdapter().getItemCount());
        // Thumbnails load asynchronously, so the test waits until three have loaded.
        TestSupport.waitFor(() -> TestSupport.loadedThumbnails(grid) == 3);
        // 320 px wide: a third is 106, so 4 columns of 80 px.
        View thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        assertEquals(80, thumbnail.getLayoutParams().height);
        assertEquals(4, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 2 px is the half gap ItemSpacingDecoration puts on each side of an item, so neighbours
        // sit 4 px apart.
        assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
    }

    @Test
    public void tappingThumbnailOpensViewerOnThatPhoto() {
        grid.getChildAt(1).performClick();
        // The tap starts the viewer activity instead of opening the photo in place.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery134427_Content.class.getName(), started.getComponent().getClassName());
        // The extra carries the tapped position; -1 as the default would show that the extra is
        // missing.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareSendsPhotoThroughProvider() throws Exception {
        // Long-presses the third cell and picks context menu item 3, the share item.
        assertTrue(TestSupport.selectContextItem(activity, grid.getChildAt(2), 3));
        Intent send = TestSupport.chosenIntent(shadowOf(activity).getNextStartedActivity(), R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The photo travels as a content URI of the asset provider, not as a file path.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev623844.app764540.provider.FileAssetProvider/"
                + TestSupport.PHOTOS + "photo_3.jpg", stream.toString());
        // Reading the stream back through the resolver gives the asset's exact bytes.
        assertArrayEquals(TestSupport.asset("photo_3.jpg"),
                TestSupport.read(activity.getContentResolver().openInputStream(stream)));
    }
}
