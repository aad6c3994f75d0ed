/*
 * Drives Gallery134427_Content, started with an "index_position" extra as the grid starts it. Page
 * views are reached through the pager adapter's fragmentRefs, by position. The tests cover page
 * count and start page, the captions item across pages and recreation, sharing from the long-press
 * menu and from the options menu, and the theme and up navigation.
 */
package com.mivorio.dev623844.app764540;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The swipe viewer, opened on a photo as the grid opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with no images held or loading, so photo loads in one test cannot wait
        // on loads left over from another.
        TestSupport.forgetImages();
    }

    /**
     * setup() brings the activity to resumed, so the pager has already created the pages around
     * the starting position.
     */
    static ActivityController<Gallery134427_Content> open(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery134427_Content.class, intent).setup();
    }

    static View page(Gallery134427_Content activity, int position) {
        // fragmentRefs holds only pages the pager has created. For any other position the lookup
        // gives null and get() throws.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void viewerShowsOnePagePerPhotoWithItsTitleAndCaption() throws Exception {
        Gallery134427_Content activity = open(1).get();
        assertEquals(3, activity.pager.getAdapter().getCount());
        // The viewer opens on the page given by the extra, here 1 of pages 0 to 2.
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A green placeholder photo.",
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        TestSupport.waitFor(() -> photo.getDrawable() != null);
        // 480 is the intrinsic width of the decoded asset.
        assertEquals(480, photo.getDrawable().getIntrinsicWidth());
        // Position 9 is past the last page, and the viewer lands on page 2. With no extra at all,
        // it starts at page 0.
        assertEquals(2, open(9).get().pager.getCurrentItem());
        assertEquals(0, Robolectric.buildActivity(Gallery134427_Content.class).setup().get().pager.getCurrentItem());
    }

    @Test
    public void captionsItemHidesCurrentAndHeldPagesAndSurvivesRecreation() {
        ActivityController<Gallery134427_Content> controller = open(1);
        Gallery134427_Content activity = controller.get();
        // The current page's caption panel is hidden with an animation. The neighbour page the
        // pager holds is hidden at once, without one.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        View current = page(activity, 1).findViewById(R.id.caption_panel);
        View held = page(activity, 0).findViewById(R.id.caption_panel);
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.INVISIBLE, held.getVisibility());
        assertNull(held.getAnimation());

        // After recreation the captions stay hidden, and clicking the item again shows them.
        activity = controller.recreate().get();
        assertEquals(View.INVISIBLE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void swipingCarriesCaptionStateToTheNextPages() {
        Gallery134427_Content activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.captions);
        // Opened on page 0, the pager has not yet built page 2, because a ViewPager holds only one
        // page on each side by default. Page 2 must pick up the hidden state when it is created.
        assertNull(activity.pagerAdapter.fragmentRefs.get(2));
        activity.pager.setCurrentItem(2);
        assertEquals(View.INVISIBLE, page(activity, 2).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void longPressOnPhotoAndShareItemShareTheCurrentPhoto() throws Exception {
        Gallery134427_Content activity = open(1).get();
        View photo = page(activity, 1).findViewById(R.id.photo);
        // The photo's long-press menu has two items. Group 3 is the one that opens the share
        // chooser.
        assertEquals(2, TestSupport.contextMenu(photo).size());
        assertTrue(TestSupport.selectContextItem(activity, photo, 3));
        Intent fromContextMenu = TestSupport.chosenIntent(shadowOf(activity).getNextStartedActivity(), R.string.share_using);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent fromOptions = TestSupport.chosenIntent(shadowOf(activity).getNextStartedActivity(), R.string.share_using);
        // Both ways share the same thing: a JPEG stream whose bytes equal photo_2.jpg, the photo
        // on page 1.
        for (Intent send : new Intent[]{fromContextMenu, fromOptions}) {
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertArrayEquals(TestSupport.asset("photo_2.jpg"),
                    TestSupport.read(activity.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void detailThemeIsPinnedAndUpGoesBackToTheGrid() {
        Gallery134427_Content activity = open(2).get();
        TypedValue overlay = new TypedValue();
        // The overlay attribute resolves to 0, so the action bar does not overlay the viewer's
        // content.
        activity.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
        assertEquals(0, overlay.data);
        // The viewer shows the up arrow and the grid does not.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        assertFalse((grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Home starts the grid activity and finishes the viewer.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery134427.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
