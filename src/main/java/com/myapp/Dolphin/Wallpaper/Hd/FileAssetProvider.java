/*
 * Serves files packed in the app's assets to other apps through content URIs, without letting them
 * change anything. A URI's path, minus its leading slash, is the asset path given to
 * AssetManager.openFd, and both open methods return that descriptor. query reports the file's name
 * and size in a one-row cursor, and every URI is typed as JPEG. Insert, update and delete change
 * nothing.
 */
package com.myapp.Dolphin.Wallpaper.Hd;

import android.content.ContentProvider;
import android.content.ContentValues;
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
    /**
     * Set in onCreate, which the platform runs before any other call on the provider, so the open
     * and query methods can rely on it.
     */
    private AssetManager assets;

    private static String getErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For a URI whose path is /Gallery88345/gallery_0/sea.jpg this yields
        // Gallery88345/gallery_0/sea.jpg, the relative form AssetManager expects.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            // Any open failure, such as an asset stored compressed that openFd cannot map, reaches
            // the caller as FileNotFoundException, the only checked exception this method may
            // throw.
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, which drops the _size column below rather than
        // reporting a size of zero.
        long length = 0L;
        try {
            if (path != null) {
                AssetFileDescriptor fd = assets.openFd(path);
                if (fd != null) {
                    length = fd.getLength();
                    try {
                        // Only the length was needed, so the descriptor is closed at once; a
                        // failure to close does not change the answer.
                        fd.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (IOException e) {
        }
        String columns[] =
                length == 0L ? new String[] { "_display_name", "mime_type", "_data"} : new String[] { "_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // The row's values follow the column order chosen above; _data holds just the file name,
        // not a filesystem path.
        cursor.addRow(length == 0L ? new Object[] { uri
                .getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[] {
                uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
        return 0;
    }
}
