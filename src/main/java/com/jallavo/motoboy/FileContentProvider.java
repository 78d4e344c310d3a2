package com.jallavo.motoboy;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
/** Compile skeleton: to be written. */
public class FileContentProvider extends android.content.ContentProvider {
    public Uri getCONTENT_URI() { return null; }
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
