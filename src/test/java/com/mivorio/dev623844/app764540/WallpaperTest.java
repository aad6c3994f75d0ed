package com.mivorio.dev623844.app764540;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
    private static final int WALLPAPER_GROUP = 1;

    /**
     * MediaStore as Android before 10 kept it, taking the _data path of a file (Robolectric's own
     * refuses that column).
     */
    public static class MediaStoreRows extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            int id = paths.indexOf(args[0]) + 1;
            if (id > 0) {
                cursor.addRow(new Object[]{id});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            return FailingWallpaperManager.<RuntimeException>fail(new IOException("no wallpaper service"));
        }

        // Throws the IOException that the shadowed method declares and this one cannot.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> int fail(Throwable e) throws T {
            throw (T) e;
        }
    }

    private MediaStoreRows mediaStore;
    private File folder;

    @Before
    public void setUp() {
        mediaStore = Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ghetto Wallpaper");
    }

    private static View gridItem(Gallery134427 grid, int position) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static View photoView(Gallery134427_Content viewer) {
        return ViewerTest.page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo);
    }

    /**
     * Checks the ACTION_ATTACH_DATA chooser for a MediaStore row and the copy's bytes.
     */
    private void assertSetAsOffered(Activity activity, long row, String copy, String photo) throws IOException {
        Intent attach = TestSupport.chosenIntent(shadowOf(activity).getNextStartedActivity(),
                R.string.set_as_chooser_title);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
        File file = new File(folder, copy);
        assertEquals(file.getAbsolutePath(), mediaStore.paths.get((int) row - 1));
        assertArrayEquals(TestSupport.asset(photo), TestSupport.read(new FileInputStream(file)));
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantSetsTheWallpaper() throws Exception {
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        assertTrue(TestSupport.selectContextItem(grid, gridItem(grid, 0), WALLPAPER_GROUP));
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE}, shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        shadowOf(grid).getNextStartedActivity(); // the permission dialog

        grid.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsOffered(grid, 1, "wallpaper.jpg", "photo_1.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnlyFromItsPositiveButton() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery134427_Content viewer = ViewerTest.open(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        assertTrue(TestSupport.selectContextItem(viewer, photoView(viewer), WALLPAPER_GROUP));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity(); // the permission dialog
        viewer.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsOffered(viewer, 1, "wallpaper.jpg", "photo_3.jpg");
    }

    @Test
    public void withPermissionTheCopyReusesOrInsertsAMediaStoreRow() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        mediaStore.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        TestSupport.selectContextItem(grid, gridItem(grid, 1), WALLPAPER_GROUP);
        assertSetAsOffered(grid, 1, "wallpaper.jpg", "photo_2.jpg");

        Gallery134427_Content viewer = ViewerTest.open(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsOffered(viewer, 2, "wallpaper1.jpg", "photo_1.jpg");
    }

    @Test
    public void withoutSetAsAppTheWallpaperChooserOrManagerIsUsed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter wallpaperPicker = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        wallpaperPicker.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("picker", "picker.Wallpapers"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new android.content.ComponentName("picker", "picker.Wallpapers"),
                wallpaperPicker);
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        TestSupport.selectContextItem(grid, gridItem(grid, 0), WALLPAPER_GROUP);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutAnyWallpaperAppThePhotoGoesToWallpaperManagerAndOneToastFollows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery134427_Content viewer = ViewerTest.open(1).get();
        TestSupport.selectContextItem(viewer, photoView(viewer), WALLPAPER_GROUP);
        WallpaperManager manager = WallpaperManager.getInstance(viewer);
        assertEquals(480, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aWallpaperManagerFailureIsReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery134427 grid = Robolectric.setupActivity(Gallery134427.class);
        TestSupport.selectContextItem(grid, gridItem(grid, 2), WALLPAPER_GROUP);
        assertEquals(grid.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aDeviceThatCannotSetWallpapersIsOfferedNoWallpaperItem() {
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsWallpaperSupported(false);
        Gallery134427_Content viewer = ViewerTest.open(0).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.share));
        assertFalse(TestSupport.selectContextItem(viewer, photoView(viewer), WALLPAPER_GROUP));
    }
}
