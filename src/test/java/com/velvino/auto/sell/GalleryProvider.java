/*
 * Stands in for the device gallery in the sell tests. register keeps the picked file in a static
 * field and installs the provider under AUTHORITY. Every query then answers with a single row
 * holding that file's absolute path in the DATA column, whatever URI or projection is asked for.
 * The write methods change nothing.
 */
package com.velvino.auto.sell;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The phone's gallery for the sell tests: answers the picked photo's content address with its file
 * path in the DATA column, as the media store does.
 */
public class GalleryProvider extends ContentProvider {

    static final String AUTHORITY = "com.velvino.auto.sell.gallery";
    /**
     * The content address of the one picked photo; query does not look at its path.
     */
    static final Uri URI = Uri.parse("content://" + AUTHORITY + "/images/1");

    /**
     * Static because Robolectric makes the provider instance itself; register must run before any
     * query, or query fails on a null file.
     */
    private static File sPicked;

    static void register(File picked) {
        sPicked = picked;
        Robolectric.setupContentProvider(GalleryProvider.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always the one DATA column, whatever projection the caller asks for.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{sPicked.getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
