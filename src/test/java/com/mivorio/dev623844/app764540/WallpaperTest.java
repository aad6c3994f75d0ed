/*
 * Drives "set as wallpaper" from the grid's long-press item and from the viewer's option and
 * long-press items. Without WRITE_EXTERNAL_STORAGE, the app asks for it under request code 2,
 * behind a rationale dialog when one is due. With the permission, the photo is copied into the
 * "Ghetto Wallpaper" folder under Pictures and the copy is given a MediaStore row. The row is
 * offered through an ACTION_ATTACH_DATA chooser. Without an app for that, ACTION_SET_WALLPAPER is
 * started. Without either, the photo goes straight to WallpaperManager, and a toast follows.
 */
package com.mivorio.dev623844.app764540;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set as wallpaper, from the grid's long press and the viewer's items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The context menu group of the wallpaper item, which selectContextItem matches.
     */
    private static final int WALLPAPER_GROUP = 1;
    private final Application app = RuntimeEnvironment.getApplication();

    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // The RuntimeException type argument makes the compiler treat the throw as unchecked.
            // The int result is never reached.
            return FailingWallpaperManager.<RuntimeException>fail(new IOException());
        }

        // Throws the IOException that the real method declares and this override cannot.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> int fail(Throwable e) throws T {
            throw (T) e;
        }
    }

    private File folder;

    // Robolectric's MediaStore refuses the _data path that Android before 10 took: without it, a
    // query finds no row unless a test sets one, and an insert gives the next row.
    @Before
    public void setUp() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // The folder the copies are written to. assertSetAsOffered reads each copy back from here
        // by name.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ghetto Wallpaper");
    }

    private static View gridItem(Gallery134427 grid, int position) {
        // A child index equals an adapter position only while the grid is unscrolled, which holds
        // for a freshly set-up grid.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static View photoView(Gallery134427_Content viewer) {
        // The photo on the page the viewer currently shows.
        return ViewerTest.page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo);
    }

    // The ACTION_ATTACH_DATA chooser for a MediaStore row, and the copy's bytes.
    private void assertSetAsOffered(Activity activity, long row, String copy, String photo) throws IOException {
        Intent attach = TestSupport.chosenIntent(shadowOf(activity).getNextStartedActivity(),
                R.string.set_as_chooser_title);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser's data is the MediaStore images URI with the row id appended: 1 for an
        // inserted row, 7 for the row found in the test's cursor.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
        assertArrayEquals(TestSupport.asset(photo), TestSupport.read(new FileInputStream(new File(folder, copy))));
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantSetsTheWallpaper() throws Exception {
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        assertTrue(TestSupport.selectContextItem(grid, gridItem(grid, 0), WALLPAPER_GROUP));
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE}, shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        // Takes out the activity that the permission request started, so later checks see only
        // what the app itself starts.
        shadowOf(grid).getNextStartedActivity(); // the permission dialog

        // A denial for request 2 starts nothing. A later grant goes on with the copy: grid item 0
        // is photo_1.jpg, copied to wallpaper.jpg in row 1.
        grid.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsOffered(grid, 1, "wallpaper.jpg", "photo_1.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnlyFromItsPositiveButton() throws Exception {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery134427_Content viewer = ViewerTest.open(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        // The long-press path brings up the rationale dialog again, and its positive button makes
        // the request under code 2.
        assertTrue(TestSupport.selectContextItem(viewer, photoView(viewer), WALLPAPER_GROUP));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity(); // the permission dialog
        viewer.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The viewer was opened on page 2, so the photo copied is photo_3.jpg.
        assertSetAsOffered(viewer, 1, "wallpaper.jpg", "photo_3.jpg");
    }

    @Test
    public void withPermissionTheCopyInsertsOrReusesAMediaStoreRow() throws Exception {
        // With the permission held, nothing is requested and the copy happens right away.
        shadowOf(app).grantPermissions(WRITE);
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        TestSupport.selectContextItem(grid, gridItem(grid, 1), WALLPAPER_GROUP);
        assertSetAsOffered(grid, 1, "wallpaper.jpg", "photo_2.jpg");
        // The inserted row's DATA value is the copy's absolute path.
        assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(), shadowOf(app.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));

        // A cursor with an _id of 7 makes the query find an existing row, so that row is reused
        // and no insert is needed. wallpaper.jpg is still in the folder from the first copy, and
        // the second copy is wallpaper1.jpg.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][]{{7}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Gallery134427_Content viewer = ViewerTest.open(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsOffered(viewer, 7, "wallpaper1.jpg", "photo_1.jpg");
    }

    @Test
    public void withoutSetAsAppTheWallpaperChooserOpens() {
        shadowOf(app).grantPermissions(WRITE);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the app falls back. Here only the registered picker
        // resolves, through ACTION_SET_WALLPAPER with the default category.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("picker", "picker.Wallpapers");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        TestSupport.selectContextItem(grid, gridItem(grid, 0), WALLPAPER_GROUP);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutAnyWallpaperAppThePhotoGoesToWallpaperManagerAndOneToastFollows() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // No activity resolves either ACTION_ATTACH_DATA or ACTION_SET_WALLPAPER, so the photo's
        // 480 px bitmap is set through WallpaperManager.
        shadowOf(app).checkActivities(true);
        Gallery134427_Content viewer = ViewerTest.open(1).get();
        TestSupport.selectContextItem(viewer, photoView(viewer), WALLPAPER_GROUP);
        WallpaperManager manager = WallpaperManager.getInstance(viewer);
        assertEquals(480, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // Two change broadcasts still give one success toast. idle delivers the broadcasts on the
        // main looper.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aWallpaperManagerFailureIsReported() {
        shadowOf(app).grantPermissions(WRITE);
        shadowOf(app).checkActivities(true);
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        TestSupport.selectContextItem(grid, gridItem(grid, 2), WALLPAPER_GROUP);
        // The failure toast is shown, and a later change broadcast adds no success toast, so the
        // count stays at 1.
        assertEquals(grid.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aDeviceThatCannotSetWallpapersIsOfferedNoWallpaperItem() {
        // With wallpapers unsupported, the options menu has no wallpaper item but still has share.
        // The long-press menu has no group 1 item, so selectContextItem returns false.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery134427_Content viewer = ViewerTest.open(0).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.share));
        assertFalse(TestSupport.selectContextItem(viewer, photoView(viewer), WALLPAPER_GROUP));
    }
}
