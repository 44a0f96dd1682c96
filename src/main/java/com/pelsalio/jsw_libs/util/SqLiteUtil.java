package com.pelsalio.jsw_libs.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite工具类
 */

public class SqLiteUtil {

    /**
     * open a SQLiteDataBase
     */
    public static SQLiteDatabase getDatabase(Context context, String dbName) {
        // Creates the database if absent, private to this app.
        SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        return db;
    }

    /**
     * run a raw query; the caller must close the returned Cursor
     */
    public static Cursor queryTheCursor(SQLiteDatabase db, String sql) {
        // The sql runs as given, with no bound arguments.
        Cursor c = db.rawQuery(sql, null);
        return c;
    }
}
