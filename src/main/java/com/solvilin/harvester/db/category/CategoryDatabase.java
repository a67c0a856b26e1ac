/*
 * Holds a local copy of the category list in SQLite behind one shared helper and searches it in
 * the device language. addCategories replaces the whole table with a fetched response.
 * searchCategories reads rows back with each category's group name looked up from the same table,
 * and getCategoriesCount reports how many rows are stored. Two in-memory flags, isDone and
 * isReady, sit on the shared instance so that separate callers can coordinate around the load;
 * they are not stored in the database.
 */
package com.solvilin.harvester.db.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.solvilin.harvester.model.category.CategoriesResponse;
import com.solvilin.harvester.model.category.CategoryResponse;

import java.util.List;
import java.util.Locale;

public class CategoryDatabase extends SQLiteOpenHelper {

    /**
     * Built by getInstance on first use from the application context; later ctx arguments are
     * ignored, and all callers share this instance and its flags.
     */
    private static CategoryDatabase mInstance = null;

    public static CategoryDatabase getInstance(Context ctx) {
        if(mInstance == null){
            mInstance = new CategoryDatabase(ctx.getApplicationContext());
        }
        return mInstance;
    }

    private static final String TABLE_CATEGORY = "category";

    private static final String KEY_ID = "id";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_NAME_THAI = "name_thai";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_ANCESTRY_DEPTH = "ancestry_depth";

    private static final String DATABASE_NAME = "HarvesterCategoryDatabase.db";
    /**
     * Raising this drops and rebuilds the table in onUpgrade, so the categories have to be loaded
     * again.
     */
    private static final int DATABASE_VERSION = 7;

    private CategoryDatabase(Context ctx){
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // category_id and group_id have TEXT affinity, so the ints put by addCategories are stored
        // as text; the group lookup in searchCategories compares these two text columns.
        String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORY + "("
                + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_CATEGORY_ID + " TEXT, "  + KEY_NAME + " TEXT, "
                + KEY_NAME_THAI + " TEXT, " + KEY_GROUP_ID + " TEXT, "
                + KEY_ANCESTRY_DEPTH + " INTEGER " 
                + ")";
        db.execSQL(CREATE_CATEGORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        // Create tables again
        onCreate(db);
    }


    /**
     * In-memory flags, not stored in the database. InsertCategoryQuery sets isDone after its
     * insert finishes; CategoryChecker spins on it from another thread, so it is volatile.
     */
    private volatile boolean isDone;
    /**
     * This plain field has no database backing; both flags start false each time the singleton is
     * created.
     */
    private boolean isReady;

    // Adding new categories
    public void addCategories(CategoriesResponse response) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clearing every row first leaves the table holding only this response. Each delete and
        // insert commits on its own because no transaction wraps them.
        db.delete(TABLE_CATEGORY, null, null); //Delete All Rows in TABLE CATEGORY
        // Reused for every row: all five keys are overwritten on each pass, and id is never put,
        // so each insert gets a new row id.
        ContentValues values = new ContentValues();
        List<CategoryResponse> list = response.getCategories();
        for (CategoryResponse categoryResponse : list){
            int ancestry_depth = categoryResponse.getAncestryDepth();
            int category_id = categoryResponse.getCategoryId();
            String category_name = categoryResponse.getCategoryName();
            String category_name_thai = categoryResponse.getCategoryNameThai();
            int group_id = categoryResponse.getCategoryGroupId();
            values.put(CategoryDatabase.KEY_CATEGORY_ID, category_id);
            values.put(CategoryDatabase.KEY_NAME, category_name);
            values.put(CategoryDatabase.KEY_NAME_THAI, category_name_thai);
            values.put(CategoryDatabase.KEY_GROUP_ID, group_id);
            values.put(CategoryDatabase.KEY_ANCESTRY_DEPTH, ancestry_depth);
            db.insert(TABLE_CATEGORY, null, values);
        }
    }

    // Search categories
    public CategoriesResponse searchCategories(String query) {
        CategoriesResponse categoriesList = new CategoriesResponse();
        String selectQuery;
        String[] selectionArgs = null;
        String langStr;
        // Picks which name column to read, filter and sort on: name_thai when the device language
        // is Thai, name otherwise. The chosen name is the one passed to setCategoryName.
        if (Locale.getDefault().getLanguage().equals("th"))
            langStr = KEY_NAME_THAI;
        else
            langStr = KEY_NAME;
        // TextUtils.isEmpty is true for null as well as "", so both of them list categories
        // instead of filtering by name.
        if (TextUtils.isEmpty(query))
            selectQuery = "SELECT " + KEY_CATEGORY_ID + ", " + langStr + ", " + KEY_GROUP_ID
                    + ", (SELECT " + langStr + " FROM " + TABLE_CATEGORY + " C WHERE  CC." + KEY_GROUP_ID
                    + " = C." + KEY_CATEGORY_ID + " ) AS groupName FROM " + TABLE_CATEGORY + " CC" +
                    " WHERE " + KEY_GROUP_ID + "  != \"\" AND " + KEY_GROUP_ID + " != \""+ "367/397\" ORDER BY groupName, " + langStr;
        else {
            // Text search keeps only rows with ancestry_depth other than 0 whose chosen name
            // contains the query, e.g. "fru" matches both "Fruit" and "Grapefruit". SQLite's LIKE
            // ignores case only for ASCII letters.
            selectQuery = "SELECT " + KEY_CATEGORY_ID + ", " +  langStr + ", " + KEY_GROUP_ID
                    + ", (SELECT " + langStr + " FROM " + TABLE_CATEGORY +
                    " C WHERE  CC." + KEY_GROUP_ID + " = C." + KEY_CATEGORY_ID +
                    " ) AS groupName FROM " + TABLE_CATEGORY + " CC WHERE " + langStr +
                    " LIKE ? AND " + KEY_ANCESTRY_DEPTH + " != 0 ORDER BY groupName, " + langStr;
            // The query is bound as an argument, not joined into the SQL, but any % or _ it
            // contains still acts as a LIKE wildcard.
            selectionArgs = new String[]{ "%" + query + "%" };
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        try{
            if (cursor.moveToFirst()) {
                do {
                    CategoryResponse categoryResponse = new CategoryResponse();
                    // Indexes follow the select: 0 id, 1 name in the chosen language, 2 group id,
                    // 3 group name.
                    categoryResponse.setCategoryId(cursor.getInt(0));
                    categoryResponse.setCategoryName(cursor.getString(1));
                    categoryResponse.setCategoryGroupId(cursor.getInt(2));
                    categoryResponse.setCategoryGroupName(cursor.getString(3));
                    categoriesList.addCategory(categoryResponse);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return categoriesList;
    }

    // Getting categories Count
    public int getCategoriesCount() {
        String countQuery = "SELECT  * FROM " + TABLE_CATEGORY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        try {
            // Counted from the cursor of a full select; it is 0 before the first load and right
            // after the delete in addCategories.
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }
}
