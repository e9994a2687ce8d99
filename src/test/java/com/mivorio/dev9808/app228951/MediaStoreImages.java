package com.mivorio.dev9808.app228951;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test stand-in for the platform's MediaStore images table, registered under the "media"
 * authority: it keeps the _data path that the app inserts, which Robolectric's own
 * FakeMediaProvider refuses ("Mutation of _data is not allowed").
 */
public class MediaStoreImages extends ContentProvider {
    private SQLiteDatabase images;

    @Override
    public boolean onCreate() {
        // An in-memory database: its rows last only as long as this provider.
        images = SQLiteDatabase.create(null);
        // Only _id and _data, the column the tests read back.
        images.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored, so every query reads the one table, with no groupBy or having.
        return images.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Appends the new row's _id to the given URI, as MediaStore does.
        return ContentUris.withAppendedId(uri, images.insert("images", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Every row is reported as an image.
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
