/*
 * Opens the SQLCipher-encrypted database, and when the database is first created makes the single
 * ps table, where every column, pass included, is stored as text.
 */
package com.telnoren.mimamen.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

//建立加密数据库的表
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table ps (account text, name text, pass text, flag text, tel text, email text, ps text, icon text)");
    }
}
