/*
 * Binds LookupDatabase to the sex table; it adds no methods of its own.
 */
package com.example.chemicaltransportation.database;

import android.content.Context;

/**
 * 性别对照表（id -> 名称），由 InitService 从服务端同步。
 */
public class SexDatabase extends LookupDatabase {

    public SexDatabase(Context context) {
        super(context, DatabaseHelper.TABLE_SEX);
    }
}
