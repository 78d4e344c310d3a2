/*
 * Hands out one fixed file, novaImage.jpg in the app's files directory, to whoever opens a URI of
 * this provider. openFile ignores the URI's path, so every URI maps to that file, opened in the
 * mode the caller asks for. query, insert, delete and update return null or 0 and change nothing.
 */
package com.jallavo.motoboy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write the photo it takes to novaImage.jpg in this app's files folder,
 * where the screens that asked for it read it.
 */
public class FileContentProvider extends ContentProvider {

    /**
     * FotoProfissional and FotoProtocolo give this URI to the camera as its output target.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.jallavo.motoboy.FileContentProvider/novaImage.jpg");

    public Uri getCONTENT_URI() {
        return CONTENT_URI;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A "w" mode from the camera parses to create and truncate, so the file is made when
        // absent and an older one is overwritten.
        File arquivo = new File(getContext().getFilesDir(), "novaImage.jpg");
        return ParcelFileDescriptor.open(arquivo, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
