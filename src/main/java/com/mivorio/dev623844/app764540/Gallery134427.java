/*
 * Shows a scrolling grid of image thumbnails, opens the full-size page for a tapped image, and
 * offers a long-press menu to set an image as wallpaper or share it. onCreate sizes the thumbnails
 * and the column count from the display and hands them to PhotoAdapter, whose view holders send
 * taps to openPhoto and build context menus whose group id names the action and whose item id
 * carries the adapter position. onContextItemSelected dispatches on that group id; the wallpaper
 * path first obtains write-storage permission, keeping the position in pendingPosition until
 * onRequestPermissionsResult can call setAsWallpaper. setAsWallpaper either streams the asset
 * straight to WallpaperManager or copies it into the public Pictures folder, registers it with
 * MediaStore and launches a "set as" chooser. The wallpaperPending flag is shared with
 * WallpaperReceiver so that only wallpaper changes started here produce a confirmation toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class represents an activity that does the following:
 * 1. Defines a "content" view which shows an index of images on screen. The image thumbnail
 *    size is computed from the display size.
 * 2. Optionally shows a content ad in the content view.
 *
 * The selected image index is passed on to Gallery134427_Content which displays the full size
 * images.
 *
 */
public class Gallery134427 extends MivorioActivity implements PhotoClickListener {
    /**
     * Read by the view holder, to decide whether to offer a share item, and by
     * onContextItemSelected, to decide whether to act on it.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads; when false no wallpaper item is added to the menu and
     * setAsWallpaper returns at once.
     */
    private static boolean wallpaperEnabled = !DeviceUtil.isWallpaperUnsupported();

    /**
     * Static, so every instance of this screen asks the same helper in shouldShowAds.
     */
    private static MivorioActivity.AdCheck promoHelper = new MivorioActivity.AdCheck();

    // The ID for this page
    int pageId = -1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * Side length in pixels of each square thumbnail; stays 0 until onCreate computes it from the
     * display.
     */
    private int thumbnailSize = 0;

    /**
     * Number of grid columns, computed in onCreate so that the columns fill the display width
     * exactly.
     */
    private int spanCount = 0;
    /**
     * Chooses the layout manager in onCreate: 0 is a list, 1 is a grid, and any other value falls
     * back to a list; the spacing decoration is added only for 1.
     */
    private int layoutType = 1;

    private int lastIndex = -1;

    /**
     * Set true just before a wallpaper is applied from this screen and cleared on failure or by
     * the receiver, so the receiver toasts only for changes this screen started.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Set to 2 before the rationale dialog, which passes it to requestPermissions;
     * onRequestPermissionsResult handles the wallpaper result under case 2.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen adapter position across the asynchronous permission request, so the
     * wallpaper can be set once the grant arrives.
     */
    private int pendingPosition;

    /**
     * Shows a confirmation once a wallpaper requested from this screen has been changed.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast fires for any wallpaper change, including ones made by other apps; the
            // flag limits the toast to changes made from here, and clearing it stops a second
            // toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * An adapter implementation specifically tailored to support displaying a grid of photo index
     * entries.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter  {
        // The id of the array of thumbnail files
        int photoArrayId;
        /**
         * Thumbnail file names read from the resource array; each adapter position indexes this
         * array, and its length is the item count.
         */
        String[] photoFiles;
        // Listens for clicks on photos so that we can open the full size image
        private PhotoClickListener listener;
        // The layout inflater for constructing views
        private final LayoutInflater inflater;
        // Used for loading the thumbnails into views
        private SettingsStore imageLoader = null;

        /**
         * Pixel size applied to every thumbnail view as both width and height.
         */
        private int thumbSize;
        Resources resources;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            // Listens for clicks on photos so that we can open the full size image
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View v, int thumbSize, PhotoClickListener listener) {
                super(v);
                clickListener = listener;
                // Taps are always handled; the long-press menu is attached only when at least one
                // of its actions is enabled, so otherwise a long press shows nothing.
                v.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                // If the inflated entry has no thumbnail view, no size is applied and
                // onBindViewHolder skips the entry.
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has
                    // no current position; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item id and the action as the group id
                // (Menu.NONE is 0, so wallpaper is group 1 and share is group 3);
                // onContextItemSelected reads both back and forwards a position of -1 to the
                // superclass.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(Menu.NONE + 1, position, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(Menu.NONE + 3, position, Menu.NONE,
                            R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context ctx, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(ctx);
            imageLoader = SettingsStore.getInstance(ctx);
            // This array lists the thumbnail files; getAssetPath reads a separate array of
            // full-size files, and both are indexed by the same position.
            photoArrayId = R.array.Gallery134427_photo_index_files;
            resources = ctx.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbSize = size;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) viewHolder;
            if (vh == null || vh.thumbnail == null)
                return;

            // Builds a path relative to the assets folder, e.g. entry "a.jpg" gives
            // "Gallery134427/gallery_764540_623844_134427/a.jpg"; the same string is the view tag
            // and the key passed to the loader.
            final String imagePath = "Gallery134427/gallery_764540_623844_134427/" + photoFiles[position];

            ThumbnailCallback imageLoadCallback = new ThumbnailCallback(vh.thumbnail, imagePath);

            // The tag records which path the view currently expects, and the callback is given
            // that same view and path; when the loader returns a drawable at once it is shown and
            // the tag cleared, since no later result is awaited.
            vh.thumbnail.setTag(imagePath);
            BitmapDrawable imgResult = imageLoader.loadThumbnail(imagePath, imageLoadCallback);
            if (imgResult != null) {
                vh.thumbnail.setImageDrawable(imgResult);
                vh.thumbnail.setTag(null);
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater =
                    LayoutInflater.from(parent.getContext());

            // attachToRoot is false because the RecyclerView adds the view to the parent itself.
            View v = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbSize, listener);
        }
    }

    private Uri copyAssetToPictures(int position, boolean useOriginalName) {
        String assetPath = getAssetPath(position);

        if (assetPath == "") {
            return null;
        }

        Uri source = Uri.parse(assetPath);
        if (source != null) {
            String assetName = source.getLastPathSegment();
            // The extension keeps its leading dot; asset names must contain a '.', because
            // lastIndexOf returns -1 otherwise and substring(-1) throws.
            String assetExt = assetName.substring(assetName.lastIndexOf("."));

            String prefix = assetName;
            String sourceExt = assetExt;
            if (useOriginalName) {
                if (assetName != null && !"".equals(assetName)) {
                    prefix = "wallpaper";
                    sourceExt = assetName.substring(assetName.lastIndexOf("."));
                } else {
                    prefix = "wallpaper";
                    sourceExt = ".jpg";
                }
            } else if (assetName == null || "".equals(assetName)) {
                prefix = "image";
                sourceExt = ".jpg";
            }

            File targetDir;

            // From API 8 the public Pictures directory comes from the platform; older versions
            // build the same folder by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                targetDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Ghetto Wallpaper");
            } else {
                targetDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                        "Pictures" + File.separator + "Ghetto Wallpaper");
            }

            // If the folder cannot be created, opening the output file throws IOException, which
            // the catch below handles by deleting the file.
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            // assetName is reused, first for the folder path and then for the full file Uri string
            // returned by uniqueFileUri.
            assetName = targetDir.getAbsolutePath();

            if (assetName != null) {
                assetName = uniqueFileUri(assetName, prefix, sourceExt);
            }

            source = null;
            File resultFile = null;
            if (assetName != null) {
                source = Uri.parse(assetName);
                if (source != null) {
                    resultFile = new File(source.getPath());
                }
            }

            if (resultFile != null) {
                try {
                    // openFd works only for assets stored uncompressed in the APK; for a
                    // compressed one it throws FileNotFoundException, an IOException, and the
                    // catch below runs.
                    copyAssetToFile(getResources().getAssets().openFd(assetPath), resultFile);
                    // Asks the media scanner to index the new file; setAsWallpaper also queries
                    // and inserts into MediaStore itself, so the next step does not depend on when
                    // the scan finishes.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, source));
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                    // The Uri is still returned after a failed copy; setAsWallpaper detects this
                    // because the file no longer exists.
                    resultFile.delete();
                }
            }

            return source;
        }

        return null;
    }

    private static String uniqueFileUri(final String dir, final String name,
                                        final String ext) {

        String fileName = name + ext;
        // If a file with this name already exists in the directory, append an increasing
        // counter until the name is unique
        File tmpFile = new File(dir, fileName);
        int count = 0;
        while (tmpFile.exists()) {
            count++;
            fileName = name + count + ext;
            tmpFile = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Streams the asset in 8 KB chunks until read returns -1. Any IOException from reading,
     * writing or closing is printed and rethrown, so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceAsset, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(sourceAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    /**
     * Maps a position to the full-size asset path, or "" when that array entry is empty. The
     * position must be within the array, else an ArrayIndexOutOfBoundsException is thrown.
     */
    private String getAssetPath(int position) {
        Resources res = getResources();
        String assetPath = "";

        String[] files = res.getStringArray(R.array.Gallery134427_photo_files);
        if (files[position] != "")
            assetPath = "Gallery134427" + "/" + "gallery_764540_623844_134427" + "/" + files[position];

        return assetPath;
    }

    /**
     * Uses one of two routes: on versions before Gingerbread, without "set as" support, it streams
     * the asset straight to WallpaperManager; otherwise it copies the asset to a public file and
     * lets the user pick an app through an ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtil.supportsSetAs()) {
            // Set the wallpaper directly from the asset
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast finds it true;
                    // an IOException resets it and shows a failure toast instead.
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(stream);
                    stream.close();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            // Ends here so the copy-and-chooser route below never runs on the direct route.
            return;
        }

        if (wallpaperEnabled) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // Passes wallpaperEnabled, which is true at this point, so the copy is named
                // "wallpaper" plus the asset's extension.
                Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);

                File newImage = new File(fileUri.getPath());
                String imagePath = newImage.getAbsolutePath();

                // Query gallery for current file.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{imagePath}, null);

                // When MediaStore already has a row for this file path, its content Uri is built
                // from the row id, e.g. id 57 gives EXTERNAL_CONTENT_URI + "/57"; otherwise the
                // file is inserted, or the attempt ends if the copy left no file.
                if (c != null && c.moveToFirst()) {
                    // The file is already in the gallery, use its content uri
                    int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                    fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id) );
                } else if (newImage.exists()) {
                    // File exists, add it to the gallery
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, imagePath);
                    fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }  else {
                    // Failed to create the image file, return without sending the wallpaper intent
                    fileUri = null;
                }
                // The cursor is closed whichever branch ran above, before the intent is built.
                if (c != null) {
                    c.close();
                }

                if (fileUri != null) {
                    // ACTION_ATTACH_DATA is the platform's "set as" request; the grant flags let
                    // the chosen app open the content Uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(fileUri,"image/*");
                    intent.putExtra("mimeType","image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Create the chooser
                    Intent intentChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chosen app in its own task rather than in this
                    // activity's task.
                    intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(intentChooser);
                    } catch (ActivityNotFoundException e) {
                        // No app handles the chooser, fall back to the wallpaper picker or
                        // set the wallpaper directly from the asset
                        if (WallpaperUtil.canOpenWallpaperChooser()) {
                            WallpaperUtil.openWallpaperChooser(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        // As on the direct route, the flag is set before setStream
                                        // so the receiver will toast, and reset if the stream
                                        // cannot be opened.
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Nothing was set
                                wallpaperPending = false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the photo at the specified position in the full size view
     * @param position The position of the adapter that should be used to
     *                 retrieve the image.
     */
    @Override
    public final void openPhoto(int position) {

        // The full-size page class is looked up by name at run time; if it is not found, the tap
        // does nothing. CLEAR_TOP brings an existing instance forward instead of stacking another,
        // and "index_position" carries the tapped position.
        Class<?> pageClass = null;
        try {
            pageClass = Class.forName("com.mivorio.dev623844.app764540.Gallery134427_Content");
            Intent intent = new Intent(this, pageClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }

    @Override
    protected final boolean shouldShowBanner() {
        // No banner on this screen; ads go into the content layout through loadContentAd and
        // onCreate.
        return false;
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();

        // Add the ad view to the content layout container
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Places the content ad in the container that onCreate also fills when the activity
        // starts.
        AdManager.loadAd(this, adLayout, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public final String[] getActivityClassNames() {
        Resources res = getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery134427_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final void setupContentView() {
        // The layout is expected to hold the views onCreate looks up, R.id.recycler and
        // R.id.contentAdLayout; a missing recycler only skips the grid setup.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean shouldShowAds() {
        // Ad display is decided by the shared static helper, with "none" passed as its key.
        return promoHelper.isAllowed(this, "none");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;

        // The item id holds the adapter position set by PhotoViewHolder; -1 means no position and
        // goes to the superclass.
        int position = item.getItemId();
        if (position == -1)
            return super.onContextItemSelected(item);

        switch (item.getGroupId())
        {
            case Menu.NONE + 1: // Wallpaper
            {
                if (wallpaperEnabled) {
                    // The dialog path uses this field as the request code and the direct request
                    // uses the literal 2; both results arrive under case 2 in
                    // onRequestPermissionsResult.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    // Write access to external storage is checked because the wallpaper route
                    // copies the asset into the public Pictures folder.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an expanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                // The permission is only requested when the user accepts the explanation
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    switch(i){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery134427.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };

                            // Both buttons share the listener, but only the positive button
                            // requests the permission; cancel dismisses the dialog and the stored
                            // position is never used.
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                            // Returns at once because the permission result arrives later through
                            // onRequestPermissionsResult, which sets the wallpaper.
                            return true;
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                            return true;
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set immediately for the
                        // stored position.
                        setAsWallpaper(pendingPosition);
                    }
                }

                break;
            }
            // PhotoViewHolder never adds group 2; the case is consumed without action and the
            // method returns true.
            case Menu.NONE + 2: // Copy
            {
                break;
            }
            case Menu.NONE + 3: // Share
            {
                if (shareEnabled) {
                    // Shares by content Uri, built from the app's provider authority plus the
                    // asset path, e.g.
                    // ".../FileAssetProvider/Gallery134427/gallery_764540_623844_134427/beach.jpg",
                    // so no file is copied and no storage permission is needed.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev623844.app764540.provider.FileAssetProvider/"
                                        + assetPath));
                        intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    // With an empty asset path no chooser is made; the case falls through to break
                    // and the method still returns true.
                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }

                break;
            }
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the wallpaper receiver
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // -1 marks the id as not yet known, so it is fetched only once.
        if (pageId == -1) {
            pageId = OptionsMenuHandler.getPageId(this);
        }

        setUpNavigation();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager win = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = win.getDefaultDisplay();

            // Get and compute thumbnail size based on display size
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Compute number of columns to show, rounding up
            spanCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up and then shrinks thumbnails to fill the width exactly.
            // For 1080x1920: min(360, 640) = 360, 1080 / 360 = 3, no round-up, size 360. For
            // 1920x1080: min(640, 360) = 360, 1920 / 360 = 5, 5 < 5.33 so 6 columns, size 1920 / 6
            // = 320.
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }

            // Resize the thumbnails
            thumbnailSize = display.getWidth() / spanCount;

            // The item count comes from a fixed resource array, so the content size does not
            // change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType)
            {
                case 0:    // Linear layout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:    // Grid layout
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:    // Default is linear
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the final thumbnail size and this activity as its click listener,
            // so taps reach openPhoto.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing between cells is added only in grid mode.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0f));

            recyclerView.setAdapter(adapter);
        }

        // Add the content ad
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadAd(this, adLayout, AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Both the dialog request and the direct request use 2, so every wallpaper permission
            // result ends up here.
            case 2: // This case is for when the user attempts to set a wallpaper
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored before the request, since the result carries no
                    // position of its own.
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default:
            {
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
