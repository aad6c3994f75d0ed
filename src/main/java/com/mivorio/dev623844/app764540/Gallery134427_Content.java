/*
 * Shows a swipeable pager of photos whose file names, titles and captions come from three parallel
 * string arrays, with each file read from a fixed assets folder. The caption flag lives in the
 * activity, is saved under "CaptionState", and is pushed into page fragments either through
 * instantiateItem or through the adapter's weak-reference map. Setting a wallpaper first checks
 * the external-storage write permission, which may detour through onRequestPermissionsResult. It
 * then copies the asset to public Pictures, registers it with MediaStore and offers it to a "set
 * as" chooser; when that chooser cannot be opened it falls back to the system wallpaper chooser or
 * streams the asset into WallpaperManager. The wallpaperPending flag links that direct path to the
 * wallpaper-changed receiver, which shows the success toast. Sharing sends a content URI built
 * from the same asset path.
 */
package com.mivorio.dev623844.app764540;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Activity that holds the photos and swipe navigation */
public class Gallery134427_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Holds the current page index used by every menu action; onPageSelected resets its
     * activeView.
     */
    PhotoViewPager pager;

    /**
     * Its fragmentRefs map lets the caption toggle reach pages that already exist without creating
     * new fragments.
     */
    PhotoPagerAdapter pagerAdapter;

    int pendingPosition = -1;

    /**
     * When true, onCreate jumps to the page given by the "index_position" extra.
     */
    private boolean restoreIndexFromIntent = true;

    /**
     * Evaluated once when the activity object is built; it gates the context-menu entry, the
     * options item and setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !DeviceUtil.isWallpaperUnsupported();

    /**
     * Fixed true in the shown code, so the share entries are always added and createShareIntent
     * builds an intent whenever a path exists.
     */
    private boolean shareEnabled = true;

    private boolean captionsEnabled = true;

    /**
     * Static, so one instance is shared by every instance of this activity; shouldShowAds asks it.
     */
    private static MivorioActivity.AdCheck helper = new MivorioActivity.AdCheck();

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is active for the whole activity
     * lifetime.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    /**
     * Set to 2 before any request so that the rationale dialog's request uses the same code that
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    /**
     * Set while a wallpaper is being applied directly, so that the next wallpaper-changed
     * broadcast can report success.
     */
    private boolean wallpaperPending = false;

    /**
     * Starts from captionsEnabled, is then replaced by the saved "CaptionState" in onCreate or
     * onRestoreInstanceState, and is passed to each fragment that getItem creates.
     */
    private boolean captionsShown = captionsEnabled;

    /**
     * Filled in onCreate before the adapter exists, so getItem always hands fragments a loaded
     * store.
     */
    private SettingsStore settings = null;

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery134427_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean shouldShowAds() {
        return helper.isAllowed(this, "none");
    }

    @Override
    protected final boolean shouldShowBanner() {
        return true;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final int getThemeResId() {
        // Swaps each unpinned detail theme for its pinned counterpart; any other theme id passes
        // through unchanged.
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();
        // Loads the content ad into the layout already present in photo_main, the same call
        // onCreate makes.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadAd(this, adLayout, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group ids here match the groups added in onCreateContextMenu: 1 starts the wallpaper
        // flow, 3 shares, and 2 is consumed with no action; anything else goes to the superclass.
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestWallpaperPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpNavigation();

        // A missing key in the bundle defaults to showing captions, the same default used in
        // onRestoreInstanceState.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState",
                                                                                   true)
                                                   : captionsEnabled;
        settings = SettingsStore.getInstance(this);

        // Listens for every wallpaper change, including ones made by other apps; the receiver
        // ignores them unless wallpaperPending is set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        // Create an adapter for the ViewPager
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; for example, at density 2.0 this
        // gives 32 px, and the cast drops any fraction.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                    16,
                                                    getResources().getDisplayMetrics());

        pager.setPageMargin(space);
        pager.setAdapter(pagerAdapter);

        // Listener to catch page changes so the caption state is applied to each page
        pager.setOnPageChangeListener(this);

        // An absent extra, or a value of -1, leaves the pager on its first page; otherwise it
        // jumps straight to the page without animating.
        if (restoreIndexFromIntent) {
            // Restore the position from the intent
            int position = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                pager.setCurrentPage(position, false);
            }
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadAd(this, adLayout, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu,
                                    View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        // Entries appear only for features that are enabled, so the menu may hold only a title.
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removing items from the inflated menu keeps the visible options in step with the feature
        // flags.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code with the R.id.share id that onOptionsItemSelected
            // switches on, and it is kept visible in the action bar.
            MenuItem item = menu.add(Menu.NONE,
                                     R.id.share,
                                     Menu.NONE,
                                     R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the shared flag; only the visible page animates the change.
                captionsShown = !captionsShown;
                // Update self
                int position = pager.getCurrentItem();
                updateFragmentAt(position, captionsShown, true);
                // Update the other pages that are still held
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment existing = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        existing = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) existing;
                    if (i != position && fragment != null) {
                        fragment.showCaptions(captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestWallpaperPermission();
                return true;
            case R.id.share:
                // Uses the current page index; the flow matches share from the context menu.
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Apply any caption change to adjacent pages so that they are already
        // updated when swiping
        updateFragmentAt(position, captionsShown, false);
        // The pager reports the left-hand page while a drag is in progress, so this also updates
        // the page coming in from the right; updateFragmentAt's range check ignores position + 1
        // on the last page.
        updateFragmentAt(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's active view whenever a new page settles, then reapplies the caption
        // state to it.
        pager.activeView = null;
        updateFragmentAt(position, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate has already read the same key, so both places agree on the
            // restored flag.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the request code that requestWallpaperPermission uses; an empty grantResults,
        // as for an interrupted request, counts as a denial.
        switch (requestCode) {
            case 2: {
                // If user grants permission do the action.  If they deny it nothing will happen
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Persists the caption toggle so that a recreated activity shows the same state.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks the device to set the current image as a wallpaper
     */
    private void setAsWallpaper(int position) {
        // Does nothing when wallpapers are unsupported; every path below reads the photo from
        // assets by its position in the pager.
        if (wallpaperEnabled) {
            // From SDK 9, or when WallpaperUtil.supportsSetAs() is true, the asset is copied to
            // public Pictures, given a MediaStore row and offered to an ACTION_ATTACH_DATA
            // chooser. Older builds stream the asset straight to WallpaperManager below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtil.supportsSetAs()) {
                if (wallpaperEnabled) {
                    // getPhotoPath returns an empty path for positions outside the files array,
                    // and such positions are skipped here.
                    String filePath = getPhotoPath(position);
                    if (filePath != "") {
                        Uri fileUri = copyPhotoToPictures(position, wallpaperEnabled);
                        File file = new File(fileUri.getPath());
                        // Make sure there is a URI for this file in the MediaStore
                        Uri mediaStoreUri = null;
                        String filePathName = file.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the copy's
                        // path, so that repeated use of the same file reuses its row.
                        Cursor cursor = getContentResolver()
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                       new String[] { MediaStore.Images.Media._ID },
                                       MediaStore.Images.Media.DATA + "=? ",
                                       new String[] { filePathName },
                                       null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                                           .getColumnIndex(MediaStore.MediaColumns._ID));
                            // Appends the row id as the last path segment of the external images
                            // URI, which gives the receiving app a content URI instead of a file
                            // path.
                            mediaStoreUri =
                                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                         String.valueOf(id));
                        }
                        else if (file.exists()) {
                            // A row is inserted only when the copy really exists, because a failed
                            // copy deletes the partial file but still returns its URI.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePathName);
                            mediaStoreUri = getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (mediaStoreUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets apps that can use a
                            // picture as a wallpaper or contact photo offer themselves; the read
                            // and write grants let the chosen app open the MediaStore URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaStoreUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent =
                                    Intent.createChooser(intent,
                                                         getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            }
                            catch (ActivityNotFoundException e) {
                                // Reached only when no activity can handle the chooser; it tries
                                // the system wallpaper chooser first and then sets the wallpaper
                                // directly.
                                if (WallpaperUtil.canOpenWallpaperChooser()) {
                                    WallpaperUtil.openWallpaperChooser(this);
                                }
                                else {
                                    try {
                                        if (filePath != "") {
                                            try {
                                                // Set before setStream so the WALLPAPER_CHANGED
                                                // broadcast it triggers shows the success toast.
                                                // Cleared on failure so a later unrelated change
                                                // shows nothing.
                                                wallpaperPending = true;
                                                // Streams the original asset, not the copy in
                                                // Pictures, into WallpaperManager.
                                                InputStream inputStream =
                                                        getResources().getAssets().open(filePath);
                                                WallpaperManager
                                                        .getInstance(this)
                                                        .setStream(inputStream);
                                                inputStream.close();
                                            }
                                            catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast
                                                        .makeText(this,
                                                                  R.string.failed_to_set_wallpaper,
                                                                  Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException e2) {
                                        // No wallpaper provider found: nothing was set
                                        wallpaperPending = false;
                                    }
                                }
                            }
                        }
                    }
                }
                // Stops here so that the direct-stream path below runs only on builds that take
                // neither branch of the check above.
                return;
            }
            // Builds that cannot take the chooser route stream the asset straight into the
            // wallpaper; a successful change is reported by the receiver through wallpaperPending.
            String filePath = getPhotoPath(position);
            if (filePath != "") {
                try {
                    wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(filePath);
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    inputStream.close();
                }
                catch (IOException e2) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void requestWallpaperPermission() {
        // The chooser route writes a copy to public storage, so write access is checked before any
        // wallpaper work starts.
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the system says to explain the request, a dialog is shown first; only its
            // positive button requests the permission, and cancel simply closes it, since the
            // shared listener ignores every other button.
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(this,
                                                          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Request the permission...
                                ActivityCompat
                                        .requestPermissions(Gallery134427_Content.this,
                                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                            permissionRequestCode);
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            }
            else {
                // Request the permission...
                ActivityCompat
                        .requestPermissions(this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            2 /*Request code*/);
            }
        }
        else {
            // Already got the permission
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Range-checks the index, then asks the adapter for the fragment; instantiateItem returns the
     * existing fragment or builds one through getItem, and it records a weak reference either way.
     */
    private void updateFragmentAt(int index, boolean captionsOn, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
                    .instantiateItem(pager, index);
            if (fragment != null) {
                fragment.showCaptions(captionsOn, animate);
            }
        }
    }

    /**
     * Keeps fragment state across pages and tracks each live fragment by position, so the activity
     * can update captions without forcing new pages to be built.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references keep the map from holding fragments alive after the pager destroys them.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map with a cleared reference, and the caption loop reads that
            // as null and skips it.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // Re-reads the files array on each call; getItem and getPhotoPath index the same
            // array.
            return getResources().getStringArray(R.array.Gallery134427_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment frag = null;
            String photoPath = "";
            Resources resources = getResources();
            if (resources != null) {
                // The three arrays are read in parallel by position, so titles and captions need
                // at least as many entries as files.
                String[] files = resources.getStringArray(R.array.Gallery134427_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery134427_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery134427_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // Uses the same assets prefix as getPhotoPath, so the fragment, wallpaper and
                    // share paths all refer to one file.
                    photoPath = "Gallery134427/gallery_764540_623844_134427/" + files[position];
                    frag = PhotoViewerFragment.newInstance(photoPath,
                                                           titles[position],
                                                           captions[position],
                                                           captionsShown,
                                                           settings);
                }
            }
            // Returns null only when resources are unavailable or an array is missing.
            return frag;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Any earlier reference for this position is cleared before the new fragment is
            // recorded, so each position maps to at most one fragment.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return obj;
        }
    }

    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        Uri fileUri = null;

        String filePath = getPhotoPath(position);
        String filePathName = filePath;
        if (filePathName != "") {
            Uri uri = Uri.parse(filePathName);
            if (uri != null) {
                String fileExtension = "";
                String fileName = uri.getLastPathSegment();
                // The extension includes the dot: for "beach.png" it is ".png".
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies are named "wallpaper" with the original extension, so
                // "beach.png" becomes "wallpaper.png" before buildUniqueFilePath adds any number.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }


                File writableDir = null;
                // Both branches point at the same subfolder of Pictures; the older branch builds
                // that path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    writableDir = new File(Environment
                                                   .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                           File.separator + "Ghetto Wallpaper");
                }
                else {
                    writableDir = new File(Environment.getExternalStorageDirectory() +
                                                   File.separator +
                                                   "Pictures" +
                                                   File.separator +
                                                   "Ghetto Wallpaper");
                }
                // Creates the folder and any missing parents on first use.
                if (!writableDir.exists()) {
                    writableDir.mkdirs();
                }

                filePathName = writableDir.getAbsolutePath();
                if (filePathName != null) {
                    filePathName = buildUniqueFilePath(filePathName, fileName, fileExtension);
                }

                if (filePathName != null) {
                    fileUri = Uri.parse(filePathName);
                    File file = null;
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                    if (file != null) {
                        try {
                            // On IOException the trace is printed, a partial copy is deleted and
                            // the URI is still returned. setAsWallpaper checks file.exists()
                            // before inserting a MediaStore row.
                            copyAssetToFile(getResources().getAssets().openFd(filePath), file);
                            // Asks the media scanner to index the new file so that gallery apps
                            // can see it.
                            Intent mediaScanIntent =
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                            sendBroadcast(mediaScanIntent);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            file.delete();
                        }
                    }
                }
            }
        }
        return fileUri;
    }

    private static String buildUniqueFilePath(String filePath,
                                              String fileName,
                                              String fileExtension) {
        String uniqueFileName = fileName + fileExtension;
        File candidate = new File(filePath, uniqueFileName);
        int fileNo = 0;
        while (candidate.exists()) {
            fileNo += 1;
            uniqueFileName = fileName + fileNo + fileExtension;
            candidate = new File(filePath, uniqueFileName);
        }
        return "file://" + filePath + File.separator + uniqueFileName;
    }

    /**
     * Copies the asset in 8 KB chunks and closes both streams in finally; errors from reading,
     * writing or closing are printed and rethrown so that the caller deletes the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File outFile) throws IOException {
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        int read;
        byte[] buffers = new byte[8192];
        try {
            // createInputStream reads only the asset's own range within its descriptor.
            inputStream = new BufferedInputStream(fd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
        }
        catch (IOException e) {
            // Rethrow
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException e) {
                // Rethrow
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Receives the broadcast intent that will be sent by the OS if the user has just set the wallpaper
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change that this activity started directly produces the toast; clearing the
            // flag keeps later wallpaper changes silent.
            if (wallpaperPending) {
                Toast
                        .makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds a JPEG send intent whose stream is a content URI for the asset's path under the app's
     * file provider, wrapped in a chooser. It returns null when sharing is disabled or the
     * position has no photo.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String filePath = getPhotoPath(position);
            if (filePath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                     Uri
                                             .parse("content://com.mivorio.dev623844.app764540.provider.FileAssetProvider/" +
                                                            filePath));
            }
            else {
                // Dropping the intent here lets the context-menu caller skip startActivity.
                shareIntent = null;
            }
        }
        if (shareIntent != null) {
            // Show an Android app chooser
            shareIntent = Intent
                    .createChooser(shareIntent, getString(R.string.share_using));
        }
        return shareIntent;
    }

    /**
     * Returns the assets-relative path for a position in the files array, or an empty string when
     * the position is out of range or the entry is empty.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] photoFiles = getResources()
                .getStringArray(R.array.Gallery134427_photo_files);
        // Sanity check
        if (position >= 0 && position < photoFiles.length) {
            if (photoFiles[position] != "") {
                photoPath = "Gallery134427/gallery_764540_623844_134427/" + photoFiles[position];
            }
        }
        return photoPath;
    }
}
