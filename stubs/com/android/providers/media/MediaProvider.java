/*
 * Stand-in for the device's MediaStore, which Robolectric lacks. Registered by the host (the
 * launch and the tests) under MediaStore.AUTHORITY, it answers every query with the DATA path of
 * each video file found under external storage.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;

public class MediaProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // This stub ignores the uri, projection, selection, arguments and sort order, unlike the
        // platform MediaProvider, which applies them.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
        addVideos(cursor, Environment.getExternalStorageDirectory());
        return cursor;
    }

    private void addVideos(MatrixCursor cursor, File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
            if (file.isDirectory()) {
                addVideos(cursor, file);
            } else if (type != null && type.startsWith("video/")) {
                cursor.addRow(new Object[]{file.getPath()});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
