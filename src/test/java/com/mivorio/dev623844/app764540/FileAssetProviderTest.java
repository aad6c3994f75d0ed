/*
 * Checks the asset content provider end to end through the application's ContentResolver: the
 * bytes read, the reported type, the query columns, refused writes and the error for a missing
 * asset. Each URI is the provider's authority followed by the asset's path.
 */
package com.mivorio.dev623844.app764540;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileNotFoundException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/**
 * The asset provider, reached as a receiving app reaches it: through a ContentResolver.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev623844.app764540.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri photo = Uri.parse(BASE + TestSupport.PHOTOS + "photo_1.jpg");
    /**
     * A path with no asset behind it, used for the missing-size and error cases.
     */
    private final Uri missing = Uri.parse(BASE + TestSupport.PHOTOS + "missing.jpg");

    @Test
    public void servesTheAssetBytesAsJpegAndIgnoresWrites() throws Exception {
        byte[] bytes = TestSupport.asset("photo_1.jpg");
        // Plain and typed opens must both return exactly the asset's bytes.
        assertArrayEquals(bytes, TestSupport.read(resolver.openAssetFileDescriptor(photo, "r").createInputStream()));
        assertArrayEquals(bytes, TestSupport.read(
                resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(photo));

        // Writes do not fail but change nothing: insert gives null, and update and delete report
        // zero rows.
        assertNull(resolver.insert(photo, new ContentValues()));
        assertEquals(0, resolver.update(photo, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(photo, null, null));
    }

    @Test
    public void queryGivesNameSizeTypeAndDataAndLeavesOutAnUnknownSize() throws Exception {
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            // The columns come in this fixed order, so the checks below read them by index.
            assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"),
                    Arrays.asList(cursor.getColumnNames()));
            cursor.moveToFirst();
            assertEquals("photo_1.jpg", cursor.getString(0));
            assertEquals(TestSupport.asset("photo_1.jpg").length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
            // _data holds the file name, the same as _display_name.
            assertEquals("photo_1.jpg", cursor.getString(3));
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // When the size is unknown the _size column is left out, rather than being filled with
            // null or 0.
            assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        }
    }

    @Test
    public void aMissingAssetThrowsNamingTheUri() {
        // For both plain and typed opens, the message names the full content URI.
        assertEquals("Unable to open file " + missing, assertThrows(FileNotFoundException.class,
                () -> resolver.openAssetFileDescriptor(missing, "r")).getMessage());
        assertEquals("Unable to open file " + missing, assertThrows(FileNotFoundException.class,
                () -> resolver.openTypedAssetFileDescriptor(missing, "image/*", null)).getMessage());
    }
}
