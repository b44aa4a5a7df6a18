package com.renrirel.knownuggetssdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device database of nuggets saved offline: one row per nugget in "media" (its id and the
 * path of its saved media file).
 */
public class MediaDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kn_media.db";
    private static final int DB_VERSION = 1;

    public MediaDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE media (nugget_id TEXT PRIMARY KEY, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS media");
        onCreate(db);
    }

    /**
     * Ids of all nuggets saved offline, in the order they were saved.
     */
    public List<String> getAllNuggetIds() {
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT nugget_id FROM media ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids;
    }
}
