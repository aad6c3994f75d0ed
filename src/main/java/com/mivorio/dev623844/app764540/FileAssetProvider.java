/*
 * A read-only content provider that serves files packaged in the app's assets, addressed by the
 * URI path. Each open or query strips the leading slash from the path and looks the asset up
 * through the AssetManager obtained in onCreate. Write operations are accepted but change nothing,
 * and every file is reported as image/jpeg whatever its name.
 */
package com.mivorio.dev623844.app764540;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assets;

	/**
	 * Builds the FileNotFoundException message from the app-wide context, with the URI filled in.
	 */
	private static String buildErrorMessage(Uri uri) {
		Context context = MivorioApplication.getAppContext();
		return context.getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// ignore writes/modifications
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// ignore writes/modifications
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath();
		// Example: the URI path /img/a.jpg becomes the asset path img/a.jpg; an empty or missing
		// path leads straight to FileNotFoundException.
		path = (path == null || path.isEmpty()) ? null : path.substring(1);

		if (path != null) {
			try {
				// openFd works only on assets stored uncompressed in the package; an IOException
				// falls through to the FileNotFoundException below.
				return assets.openFd(path);
			} catch (IOException e) {
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// files must be added to assets
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath();
		path = (path == null || path.isEmpty()) ? null : path.substring(1);

		if (path != null) {
			try {
				return assets.openFd(path);
			} catch (IOException e) {
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();
		path = (path == null || path.isEmpty()) ? null : path.substring(1);

		// Size stays 0 when the asset cannot be opened, so a missing file still produces a row.
		long size = 0;
		if (path != null) {
			try {
				AssetFileDescriptor afd = assets.openFd(path);
				if (afd != null) {
					size = afd.getLength();
					try {
						afd.close();
					} catch (IOException e) {
					}
				}
			} catch (IOException e) {
			}
		}

		// the size column is only reported when the size is known
		String columns[] = (size == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"});
		MatrixCursor cursor = new MatrixCursor(columns);

		// Both the display name and _data hold the last path segment, not a filesystem path.
		cursor.addRow(size == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// ignore writes/modifications
		return 0;
	}

}
