/*
 * Creates the single SQLite file holding the user profile table and three id/name lookup tables,
 * and recreates them all on a version change. The table-name constants are package-private so the
 * table classes in this package share them.
 */
package com.example.chemicaltransportation.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：整个应用一个文件，每张表一个 XxxDatabase 类。
 * user_info 存登录用户的资料；business_type、ship_type、sex 是 InitService 从服务端取来的 id/名称 对照表。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "chemicaltransportation.db";
    /**
     * Raising this makes onUpgrade drop every table, so stored user rows and synced lookups are
     * gone until written again.
     */
    private static final int DB_VERSION = 1;

    static final String TABLE_USER_INFO = "user_info";
    static final String TABLE_BUSINESS_TYPE = "business_type";
    static final String TABLE_SHIP_TYPE = "ship_type";
    static final String TABLE_SEX = "sex";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here, including the spelling bussiness_type, must match COLUMNS and
        // toValues in UserInfoDatabase; id as primary key keeps one row per user.
        db.execSQL("CREATE TABLE " + TABLE_USER_INFO + " (id TEXT PRIMARY KEY, username TEXT, sex TEXT, image_url TEXT,"
                + " headimgurl TEXT, bussiness_type TEXT, unit_name TEXT, unit_address TEXT, unit_fax TEXT)");
        // Each lookup table keys on id, so a second insert of the same id is rejected instead of
        // adding a duplicate row.
        db.execSQL("CREATE TABLE " + TABLE_BUSINESS_TYPE + " (id TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SHIP_TYPE + " (id TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SEX + " (id TEXT PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUSINESS_TYPE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHIP_TYPE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEX);
        onCreate(db);
    }
}
