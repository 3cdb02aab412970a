/*
 * Base for the id/name lookup tables. Each instance owns a DatabaseHelper and a table name, and
 * every call opens the database, does one query, insert or update, and closes it again. Inserting
 * an existing id is rejected by the primary key, so callers check Exist first and then choose
 * Insert or Update.
 */
package com.example.chemicaltransportation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * id/名称 对照表（身份、船舶类型、性别）的共用读写：按 id 判断是否存在、插入、更新名称。
 */
public abstract class LookupDatabase {

    protected final DatabaseHelper helper;
    protected final String table;

    protected LookupDatabase(Context context, String table) {
        this.helper = new DatabaseHelper(context);
        this.table = table;
    }

    public boolean Exist(String id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(table, new String[]{"id"}, "id=?", new String[]{id}, null, null, null);
        try {
            // moveToFirst is true only when a row with this id exists.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            db.close();
        }
    }

    public void Insert(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        SQLiteDatabase db = helper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 rather than throwing on a duplicate id, and that result
        // is ignored here.
        db.insert(table, null, values);
        db.close();
    }

    public void Update(String id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        SQLiteDatabase db = helper.getWritableDatabase();
        // An id that is not in the table updates no row.
        db.update(table, values, "id=?", new String[]{id});
        db.close();
    }

    /**
     * 按存入的顺序读出全部行，每行 (id, name)。
     */
    protected Cursor queryAll(SQLiteDatabase db, String selection, String[] args) {
        // Ordering by rowid returns the rows in the order they were inserted.
        return db.query(table, new String[]{"id", "name"}, selection, args, null, null, "rowid");
    }
}
