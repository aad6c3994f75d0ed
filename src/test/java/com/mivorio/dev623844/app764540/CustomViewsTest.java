/*
 * Robolectric tests that inflate the app's layouts or build the custom views directly, then
 * measure or draw them and check sizes and recorded state. Native graphics mode gives real Bitmap
 * and Canvas behaviour, which drawable sizes and texture limits depend on. TextureLimits is static
 * and shared across tests.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's custom views and layout manager, in the layouts where they are used.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {
    /**
     * JUnit builds a new test instance for each test, so each test has its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * The bitmap's size becomes the drawable's intrinsic size, which sets the view's aspect ratio;
     * 600 by 300 is 2:1.
     */
    private AspectRatioImageView imageOf(int width, int height, AspectRatioImageView view) {
        view.setImageDrawable(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        return view;
    }

    @Test
    public void photoPageImageFitsTheDrawableInsideBothSides() {
        View page = LayoutInflater.from(activity).inflate(R.layout.photo_page, null);
        AspectRatioImageView photo = imageOf(600, 300, (AspectRatioImageView) page.findViewById(R.id.photo));
        photo.setPadding(5, 5, 5, 5);
        // 310 less 10 of padding leaves 300; at 2:1 the height is 150, plus 10 of padding gives
        // 160, within the 410 allowed.
        photo.measure(exactly(310), exactly(410));
        assertEquals(310, photo.getMeasuredWidth());
        assertEquals(160, photo.getMeasuredHeight());
    }

    @Test
    public void widthOrHeightFollowsTheSpecAndAnAnchorOnlyShrinksIt() {
        AttributeSet widthFromRatio = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fromRatio, "width")
                .addAttribute(R.attr.anchor, "@+id/contentAdLayout")
                .addAttribute(R.attr.anchorWidthRatio, "0.5").build();
        FrameLayout anchor = new FrameLayout(activity);
        anchor.setId(R.id.contentAdLayout);
        AspectRatioImageView view = imageOf(200, 100, new AspectRatioImageView(activity, widthFromRatio));
        view.setPadding(10, 0, 10, 0);
        anchor.addView(view);
        anchor.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        // Anchor 1000 wide at 0.5 less padding 20: 480. The spec's 600 is capped, its 400 stays.
        view.measure(exactly(600), exactly(900));
        // The measured width keeps the spec's 600, but the height uses the capped inner width: 480
        // / 2 = 240.
        assertEquals(600, view.getMeasuredWidth());
        assertEquals(240, view.getMeasuredHeight());
        view.measure(exactly(400), exactly(900));
        // 400 less 20 of padding is 380, under the 480 cap, so the height is 380 / 2 = 190.
        assertEquals(190, view.getMeasuredHeight());
        // No ancestor carries the anchor id: the walk ends at the window's root.
        AspectRatioImageView unanchored = imageOf(200, 100, new AspectRatioImageView(activity, widthFromRatio));
        activity.setContentView(unanchored);
        unanchored.measure(exactly(400), exactly(900));
        // With no anchor and no padding, 400 at 2:1 gives 200.
        assertEquals(200, unanchored.getMeasuredHeight());

        AttributeSet heightFromRatio = Robolectric.buildAttributeSet().addAttribute(R.attr.fromRatio, "height").build();
        AspectRatioImageView tall = imageOf(200, 100, new AspectRatioImageView(activity, heightFromRatio));
        tall.measure(exactly(50), exactly(300));
        // Height 300 times the 2:1 ratio gives a width of 600, past the spec's 50.
        assertEquals(600, tall.getMeasuredWidth());
    }

    @Test
    @Config(qualifiers = "w1200dp-h1920dp-mdpi")
    public void columnGridPicksColumnsNearestTheTargetWidthOnATablet() {
        // On the tablet-sized 1200 by 1920 dp screen the span count follows the width: 3 at 1000
        // px and 6 at 2400 px.
        assertEquals(3, spanCountAtWidth(1000));
        assertEquals(6, spanCountAtWidth(2400));
        // At a 400 dp width the count stays at the constructed 3, even for 2400 px.
        RuntimeEnvironment.setQualifiers("w400dp-h700dp");
        assertEquals(3, spanCountAtWidth(2400));
    }

    private int spanCountAtWidth(int width) {
        // A bare RecyclerView laid out to the given width; the manager reads that width when
        // onAttachedToWindow is called directly.
        RecyclerView recycler = new RecyclerView(activity);
        recycler.layout(0, 0, width, 100);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        manager.onAttachedToWindow(recycler);
        return manager.getSpanCount();
    }

    @Test
    public void gridRecyclerDropsItsAdapterWhenDetached() {
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the view from its parent detaches it from the window, and the adapter is
        // dropped at that point.
        assertNull(recycler.getAdapter());
    }

    @Test
    public void textureLayoutRecordsLimitsOnceAndOnlyFromAHardwareCanvas() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.photo_main, null);
        assertTrue(layout instanceof MaxTextureSizeLinearLayout);
        layout.layout(0, 0, 10, 10);
        // Only the width is reset, because only the width is asserted to be zero after the
        // software draw.
        TextureLimits.maxBitmapWidth = 0;
        layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // The first draw, even in software, turns drawing off, so the check is made only once.
        assertTrue(layout.willNotDraw());
        assertEquals(0, TextureLimits.maxBitmapWidth);

        // A second, freshly inflated layout is used because the first one no longer draws.
        View fresh = LayoutInflater.from(activity).inflate(R.layout.photo_index_main, null);
        fresh.layout(0, 0, 10, 10);
        // This canvas reports hardware acceleration, and the layout copies its maximum bitmap
        // sizes.
        Canvas hardware = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }
        };
        assertFalse(fresh.willNotDraw());
        fresh.draw(hardware);
        assertEquals(hardware.getMaximumBitmapWidth(), TextureLimits.maxBitmapWidth);
        assertEquals(hardware.getMaximumBitmapHeight(), TextureLimits.maxBitmapHeight);
        assertTrue(fresh.willNotDraw());
    }
}
