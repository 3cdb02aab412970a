/*
 * Reads the business type lookup table as models, on top of the shared insert, update and exist
 * calls of LookupDatabase. Both lookups go through read, which opens the database, maps column 0
 * to id and column 1 to name, and closes the cursor and database before returning.
 */
package com.example.chemicaltransportation.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.chemicaltransportation.model.BusinessTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份（业务类型）对照表（id -> 名称），由 InitService 从服务端同步。
 */
public class BusinessTypeDatabase extends LookupDatabase {

    public BusinessTypeDatabase(Context context) {
        super(context, DatabaseHelper.TABLE_BUSINESS_TYPE);
    }

    /**
     * 按 id 取一个身份，没有时返回 null。
     */
    public BusinessTypeModel Get(String id) {
        // A null id returns before any query is made.
        if (id == null) {
            return null;
        }
        List<BusinessTypeModel> list = read("id=?", new String[]{id});
        // id is the table's primary key, so the list holds at most one row.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 全部身份，按存入的顺序。
     */
    public List<BusinessTypeModel> GetAll() {
        return read(null, null);
    }

    private List<BusinessTypeModel> read(String selection, String[] args) {
        List<BusinessTypeModel> list = new ArrayList<BusinessTypeModel>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = queryAll(db, selection, args);
        while (cursor.moveToNext()) {
            BusinessTypeModel model = new BusinessTypeModel();
            model.setId(cursor.getString(0));
            model.setName(cursor.getString(1));
            list.add(model);
        }
        cursor.close();
        db.close();
        return list;
    }
}
