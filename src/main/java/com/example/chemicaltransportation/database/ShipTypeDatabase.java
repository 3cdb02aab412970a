/*
 * Reads the ship type lookup table in rowid order for lists, reusing LookupDatabase for the query
 * and for the insert, update and exist calls.
 */
package com.example.chemicaltransportation.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.chemicaltransportation.model.ShipTypeMapModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 船舶类型对照表（id -> 名称），由 InitService 从服务端同步。
 */
public class ShipTypeDatabase extends LookupDatabase {

    public ShipTypeDatabase(Context context) {
        super(context, DatabaseHelper.TABLE_SHIP_TYPE);
    }

    /**
     * 全部船舶类型，按存入的顺序。
     */
    public List<ShipTypeMapModel> GetAll() {
        List<ShipTypeMapModel> list = new ArrayList<ShipTypeMapModel>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = queryAll(db, null, null);
        while (cursor.moveToNext()) {
            ShipTypeMapModel model = new ShipTypeMapModel();
            // Only column 1, the name, is copied, so these models carry no id, and a choice from
            // this list cannot be mapped back to its id.
            model.setName(cursor.getString(1));
            list.add(model);
        }
        cursor.close();
        db.close();
        return list;
    }
}
