/*
 * Keeps a per-user queue of pending pictures in one SQLite table, behind a single shared helper.
 * Callers get the helper through getInstance, which reloads userId from default preferences. Each
 * insert stamps rows with that id, and each select and count filters on it, while deletes match
 * the row id alone. Rows go in from PictureResult lists and come back as new PictureResult objects
 * that carry their row id, so a caller can later delete exactly that row. Changing
 * DATABASE_VERSION empties the queue, since onUpgrade rebuilds the table.
 */
package com.solvilin.harvester.db.camera;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.solvilin.harvester.model.camera.PictureResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Pending pictures stored in SQLite. Every read and count is limited to the signed-in user's id,
 * read again each time the instance is asked for.
 */
public class PendingPictureDatabase extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance; all callers share this one helper, its open database and its
     * userId.
     */
    private static PendingPictureDatabase mInstance = null;

    /**
     * Builds one shared helper on first call from the application context, so no activity is held.
     * Later calls ignore ctx, but read the signed-in user's id again, so a user who signs in after
     * another one sees only their own pictures.
     */
    public static PendingPictureDatabase getInstance(Context ctx) {
        if(mInstance == null){
            mInstance = new PendingPictureDatabase(ctx.getApplicationContext());
        }
        mInstance.userId = mInstance.prefs.getInt("ID", 0);
        return mInstance;
    }

    private static final String TABLE_PICTURE = "picture";

    private static final String KEY_ID = "id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LISTING_ID  = "listing_id";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_LOCAL_PATH = "local_path";
    private static final String KEY_IS_LOGO = "is_logo";
    private static final String KEY_MARKET_NAME = "market_name";

    private static final String DATABASE_NAME = "HarvesterPendingPictureDatabase.db";
    /**
     * Changing this number on an installed app runs onUpgrade, which discards every pending
     * picture.
     */
    private static final int DATABASE_VERSION = 4;

    private SharedPreferences prefs;
    /**
     * Used by every insert, select and count; it holds whatever the last getInstance call loaded,
     * so a caller that keeps the instance across a sign-in change uses the old id until
     * getInstance runs again.
     */
    private int userId;

    private PendingPictureDatabase(Context ctx){
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Read from default preferences under key "ID", defaulting to 0. getInstance reads it
        // again on every call.
        userId = prefs.getInt("ID", 0);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it as the rowid when an insert leaves it
        // out; every other column has TEXT affinity, so the numbers and booleans put in are stored
        // as text.
        String CREATE_PICTURE_TABLE = "CREATE TABLE " + TABLE_PICTURE + "("
                + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_USER_ID + " TEXT, "  + KEY_LISTING_ID + " TEXT, "
                + KEY_FILE_NAME + " TEXT, " +  KEY_LOCAL_PATH + " TEXT, " + KEY_MARKET_NAME + " TEXT, "
                + KEY_IS_LOGO + " TEXT " 
                + ")";
        db.execSQL(CREATE_PICTURE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: the old table and all its rows are dropped before the current
        // schema is created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PICTURE);
        onCreate(db);
    }


    // Adding new pending pictures
    public void addPendingPictures(List<PictureResult> list) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Reusing one ContentValues works because each pass overwrites all six keys, so nothing
        // carries over from the previous picture; id is never put, so each insert gets a new row.
        ContentValues values = new ContentValues();
        for (PictureResult pictureResult : list){
            // The file name is the last segment of the parsed path, e.g. "/storage/pics/IMG_7.jpg"
            // gives "IMG_7.jpg".
            Uri myUri = Uri.parse(pictureResult.getPath());
            values.put(PendingPictureDatabase.KEY_USER_ID, userId);
            values.put(PendingPictureDatabase.KEY_LISTING_ID, pictureResult.getListingId());
            values.put(PendingPictureDatabase.KEY_FILE_NAME, myUri.getLastPathSegment());
            values.put(PendingPictureDatabase.KEY_LOCAL_PATH, pictureResult.getPath());
            values.put(PendingPictureDatabase.KEY_MARKET_NAME, pictureResult.getMarketName());
            // The boolean lands in a TEXT column as "1" or "0", which is the text the readers
            // compare against.
            values.put(PendingPictureDatabase.KEY_IS_LOGO, pictureResult.isLogofied());
            // Each insert commits on its own because no transaction wraps the loop; an empty list
            // inserts nothing.
            db.insert(TABLE_PICTURE, null, values);
        }
    }

    // Getting All Pending Pictures
    public List<PictureResult> getPendingPictures() {
        List<PictureResult> list = new ArrayList<PictureResult>();
        // The column order here fixes the cursor indexes read below: 0 file name, 1 path, 2 logo
        // flag, 4 row id, 5 market name, 6 listing id. Rows are sorted by file name as text.
        String selectQuery = "SELECT " + KEY_FILE_NAME + ", " + KEY_LOCAL_PATH + ", "
                + KEY_IS_LOGO + ", "
                + KEY_USER_ID + ", " + KEY_ID + ", "  + KEY_MARKET_NAME + ", " + KEY_LISTING_ID
                + " FROM " + TABLE_PICTURE + " CC WHERE " + KEY_USER_ID + " == " + userId +
                " ORDER BY " + KEY_FILE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try{
            // moveToFirst is false on an empty result, so the method then returns an empty list
            // rather than null.
            if (cursor.moveToFirst()) {
                do {
                    PictureResult pictureResult = new PictureResult();
                    pictureResult.setFileName(cursor.getString(0));
                    pictureResult.setPath(cursor.getString(1));
                    // Only the text "1" sets the flag; "0" or any other text gives false.
                    if (cursor.getString(2).equals("1"))
                        pictureResult.setLogofied(true);
                    else
                        pictureResult.setLogofied(false);
                    // The row id lets deletePendingPicture remove this exact row later.
                    pictureResult.setDatabaseId(cursor.getInt(4));
                    pictureResult.setMarketName(cursor.getString(5));
                    // listing_id is stored as text, and getInt turns it back into a number.
                    pictureResult.setListingId(cursor.getInt(6));
                    list.add(pictureResult);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even if mapping a row throws.
            cursor.close();
        }
        return list;
    }

    // Getting All Pending Pictures Per Listing
    public List<PictureResult> getPendingPicturesForListing(int listingId) {
        List<PictureResult> list = new ArrayList<PictureResult>();
        // Uses the same columns and index order as getPendingPictures, with rows further limited
        // to one listing of the current user.
        String selectQuery = "SELECT " + KEY_FILE_NAME + ", " + KEY_LOCAL_PATH + ", "
                + KEY_IS_LOGO + ", "
                + KEY_USER_ID + ", " + KEY_ID + ", "  + KEY_MARKET_NAME + ", " + KEY_LISTING_ID
                + " FROM " + TABLE_PICTURE + " CC WHERE " + KEY_USER_ID + " == " + userId
                + " AND " + KEY_LISTING_ID + " == " + listingId + " ORDER BY " + KEY_FILE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try{
            if (cursor.moveToFirst()) {
                do {
                    PictureResult pictureResult = new PictureResult();
                    pictureResult.setFileName(cursor.getString(0));
                    pictureResult.setPath(cursor.getString(1));
                    if (cursor.getString(2).equals("1"))
                        pictureResult.setLogofied(true);
                    else
                        pictureResult.setLogofied(false);
                    pictureResult.setDatabaseId(cursor.getInt(4));
                    pictureResult.setMarketName(cursor.getString(5));
                    pictureResult.setListingId(cursor.getInt(6));
                    list.add(pictureResult);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // Deleting single pending picture
    public void deletePendingPicture(PictureResult pictureResult) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on the row id alone, not on userId; an id with no row deletes nothing. A
        // PictureResult whose databaseId was never set holds 0.
        db.delete(TABLE_PICTURE, KEY_ID + " = ?",
                new String[]{ String.valueOf(pictureResult.getDatabaseId()) });
    }

    // Deleting single pending picture by database id
    public void deletePendingPicture(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same as the other overload, for callers that kept only the row id.
        db.delete(TABLE_PICTURE, KEY_ID + " = ?",
                new String[]{ String.valueOf(id) });
    }


    // Getting Pending Pictures Counter
    public int getPicturesCounter() {
        // The count is the cursor's row count for this select. When preferences have no "ID",
        // userId is 0 and only rows stored under 0 are counted.
        String countQuery = "SELECT  * FROM " + TABLE_PICTURE + " WHERE " + KEY_USER_ID + " == " + userId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    // Getting Pending Pictures Counter Per Listing
    public int getPicturesCounterForListing(int listingId) {
        // Same as getPicturesCounter, narrowed to one listing; it equals the size of
        // getPendingPicturesForListing for the same id.
        String countQuery = "SELECT  * FROM " + TABLE_PICTURE + " WHERE " + KEY_USER_ID + " == " + userId
                + " AND " + KEY_LISTING_ID + " == " + listingId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

}
