/*
 * Tracks playback progress for video items in the VOD_ITEM table, one row per model_id holding its
 * name, duration and current position. init builds and opens the handler. Callers then insert a
 * row, move its current_pos with update, read it back with get and remove it with delete, and each
 * of these matches rows on model_id.
 */
package com.calletro.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 *         <p>This class contains the implementation of DB related actions</p>
 */
public class APVodItemDBHandler extends APDBHandler {

    protected static final String TABLE = "VOD_ITEM";

    protected static final String CURRENT_POSITION = "current_pos";

    protected static final String DURATION = "duration";

    public APVodItemDBHandler(Context context) {
        super(context);
    }

    public APVodItemDBHandler(Context context, SQLiteDatabase.CursorFactory cursorFactory) {
        super(context, cursorFactory);
    }


    //***** --- Public API ---

    public static APVodItemDBHandler init(Context context) {
        APVodItemDBHandler dbHandler = new APVodItemDBHandler(context);
        dbHandler.open();
        return dbHandler;
    }


    /**
     * Returns true when at least one row with this model_id was removed.
     */
    public boolean delete(String modelId){

        int numberOfRowAffected = db.delete(TABLE, "model_id" + "=?", new String[]{String.valueOf(modelId)});
        return numberOfRowAffected > 0;
    }

    /**
     * The cursor is returned unpositioned, so the caller must move it before reading; its columns
     * come in the order model_id, name, current_pos, duration.
     */
    public Cursor get(String modelId){

        Cursor cursor = db.query(
                false,
                TABLE,
                new String[]{
                        "model_id",
                        "name",
                        CURRENT_POSITION,
                        DURATION
                },
                "model_id" + "=?",
                new String[]{String.valueOf(modelId)}, null, null, null, null
        );

        return cursor;
    }


    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insert(String modelId, String name, long duration, long currentPos){

        ContentValues entryValues = new ContentValues();

        entryValues.put("model_id", modelId);
        entryValues.put("name", name);
        entryValues.put(DURATION, duration);
        entryValues.put(CURRENT_POSITION, currentPos);

        long id = db.insert(TABLE, null, entryValues);

        return id;
    }


    /**
     * Updates only current_pos; a false result means no row has this model_id.
     */
    public boolean update(String modelId, long currentPos){

        ContentValues entryValues = new ContentValues();
        entryValues.put(CURRENT_POSITION, currentPos);

        int numberOfRowsAffected = db.update(TABLE, entryValues, "model_id" + "=?", new String[]{String.valueOf(modelId)});

        return numberOfRowsAffected > 0;
    }
}
