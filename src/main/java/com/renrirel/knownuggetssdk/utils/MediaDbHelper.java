package com.renrirel.knownuggetssdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device database of nuggets saved offline: one row per nugget in "media" (its id, the URL
 * its media was downloaded from and the path of the saved file) and one row per saved image in
 * "images" (the nugget id and the path of the saved image).
 */
public class MediaDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kn_media.db";
    private static final int DB_VERSION = 1;

    public MediaDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE media (nugget_id TEXT PRIMARY KEY, url TEXT, path TEXT)");
        db.execSQL("CREATE TABLE images (nugget_id TEXT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS media");
        db.execSQL("DROP TABLE IF EXISTS images");
        onCreate(db);
    }

    /**
     * Ids of all nuggets saved offline, in the order they were saved.
     */
    /** Opens the database, creating it on first use. */
    public void open() {
        getWritableDatabase();
    }

    public List<String> getAllNuggetIds() {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT nugget_id FROM media ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }

    /**
     * Records the saved media file of a nugget; a nugget saved again replaces its row.
     */
    public void insertMedia(String url, String nuggetId, String path) {
        ContentValues values = new ContentValues();
        values.put("nugget_id", nuggetId);
        values.put("url", url);
        values.put("path", path);
        getWritableDatabase().insertWithOnConflict("media", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Whether media downloaded from this URL is saved.
     */
    public boolean hasMedia(String url) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM media WHERE url = ?", new String[]{url})) {
            return cursor.moveToFirst();
        }
    }

    /**
     * The saved file of a nugget's media, or null when none is saved.
     */
    public String getMediaPath(String nuggetId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT path FROM media WHERE nugget_id = ?", new String[]{nuggetId})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Forgets the media saved from this URL (the file itself is deleted by the caller).
     */
    public void deleteMedia(String url) {
        getWritableDatabase().delete("media", "url = ?", new String[]{url});
    }

    public void insertImage(String nuggetId, String path) {
        ContentValues values = new ContentValues();
        values.put("nugget_id", nuggetId);
        values.put("path", path);
        getWritableDatabase().insert("images", null, values);
    }

    public boolean hasImages(String nuggetId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM images WHERE nugget_id = ?", new String[]{nuggetId})) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Paths of a nugget's saved images, in the order they were saved.
     */
    public List<String> getImageUrls(String nuggetId) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT path FROM images WHERE nugget_id = ? ORDER BY rowid", new String[]{nuggetId})) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    public void deleteImages(String nuggetId) {
        getWritableDatabase().delete("images", "nugget_id = ?", new String[]{nuggetId});
    }
}
