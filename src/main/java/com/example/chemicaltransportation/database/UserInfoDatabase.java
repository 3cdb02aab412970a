/*
 * Keeps rows of user_info keyed by user id and maps them to and from UserInfoModel. toValues turns
 * a model into all nine columns for Insert and the full update, Get reads the same nine columns
 * back in COLUMNS order, and the three-argument update changes one column. Every method opens its
 * own database connection and closes it before returning.
 */
package com.example.chemicaltransportation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.chemicaltransportation.model.UserInfoModel;

/**
 * 登录用户资料的本地存储：登录时写入（或更新）服务端返回的用户，各资料页改动后逐项更新，
 * 头像、昵称、性别、身份从这里读出。
 */
public class UserInfoDatabase {

    /**
     * Order matters: Get reads cursor indexes 0 to 8 in this order, so a new column must be added
     * here, in toValues and in the table creation in DatabaseHelper alike.
     */
    private static final String[] COLUMNS = {"id", "username", "sex", "image_url", "headimgurl",
            "bussiness_type", "unit_name", "unit_address", "unit_fax"};

    private final DatabaseHelper helper;

    public UserInfoDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public boolean Exist(String id) {
        // Runs a full Get, so a null id counts as not existing.
        return Get(id) != null;
    }

    public void Insert(UserInfoModel model) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // An id already stored is rejected by the primary key, so a returning user goes through
        // update(model) instead.
        db.insert(DatabaseHelper.TABLE_USER_INFO, null, toValues(model));
        db.close();
    }

    public void update(UserInfoModel model) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Writes all nine columns, so a field left null in the model clears that column.
        db.update(DatabaseHelper.TABLE_USER_INFO, toValues(model), "id=?", new String[]{model.getId()});
        db.close();
    }

    /**
     * 只改一项资料，column 为表中的列名（如 "username"、"sex"、"image_url"、"unit_fax"）。
     */
    public void update(String column, String value, String id) {
        ContentValues values = new ContentValues();
        // column goes into the SQL as a column name, so it must name a user_info column exactly as
        // spelled there, such as bussiness_type.
        values.put(column, value);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update(DatabaseHelper.TABLE_USER_INFO, values, "id=?", new String[]{id});
        db.close();
    }

    /**
     * 按用户 id 读出，没有时返回 null。
     */
    public UserInfoModel Get(String id) {
        if (id == null) {
            return null;
        }
        UserInfoModel model = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(DatabaseHelper.TABLE_USER_INFO, COLUMNS, "id=?", new String[]{id}, null, null, null);
        // At most one row can match, because id is the primary key.
        if (cursor.moveToFirst()) {
            model = new UserInfoModel();
            model.setId(cursor.getString(0));
            model.setUsername(cursor.getString(1));
            model.setSex(cursor.getString(2));
            model.setImage_url(cursor.getString(3));
            model.setHeadimgurl(cursor.getString(4));
            model.setBussiness_type(cursor.getString(5));
            model.setUnit_name(cursor.getString(6));
            model.setUnit_address(cursor.getString(7));
            model.setUnit_fax(cursor.getString(8));
        }
        cursor.close();
        db.close();
        return model;
    }

    private ContentValues toValues(UserInfoModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("username", model.getUsername());
        values.put("sex", model.getSex());
        values.put("image_url", model.getImage_url());
        values.put("headimgurl", model.getHeadimgurl());
        values.put("bussiness_type", model.getBussiness_type());
        values.put("unit_name", model.getUnit_name());
        values.put("unit_address", model.getUnit_address());
        values.put("unit_fax", model.getUnit_fax());
        return values;
    }
}
