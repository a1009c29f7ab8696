/*
 * Reads and writes the "ps" table in the encrypted "pass.db" through SQLCipher. The password comes
 * from preferences. Each insert, update, delete or search method opens its own database with getDB
 * and closes it before returning. The getCursor methods take an already open database and leave
 * closing to the caller. Rows are matched by the "flag" column, which the form screens set to
 * account + name.
 */
package com.telnoren.mimamen.db;

import android.content.ContentValues;
import android.content.Context;

import com.telnoren.mimamen.constant.AccountInfo;
import com.telnoren.mimamen.constant.Constant;
import com.telnoren.mimamen.util.MyApplication;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

//存放对数据库进行操作的类
public class DBDao {
    /**
     * Both static fields are set once, when the class loads, so pass_db holds the stored value
     * from that moment and later changes to the preference are not seen here.
     */
    public static Context context = MyApplication.getContext();
    public static String pass_db = Sp.getString(Constant.SharedPreference.User.pass_db);

    //获取可读可写的数据库
    public static SQLiteDatabase getDB() {
        // The SQLCipher native libraries must be loaded before any encrypted database is opened;
        // this runs on every call.
        SQLiteDatabase.loadLibs(context);
        DBHelper dbHelper = new DBHelper(context, "pass.db", null, 1);
        // The password is the key that opens the encrypted file; the caller owns the returned
        // database and must close it.
        return dbHelper.getWritableDatabase(pass_db);
    }

    //按条件搜索
    public static Cursor getCursor(SQLiteDatabase db, String contition, String result) {
        // Only the value is bound; the column name is concatenated, so contition must be a column
        // of ps. For example, ("flag", "qqbob") runs "select * from ps where flag=?" with "qqbob"
        // bound.
        String SEARCH =
                "select * from ps where " + contition + "=?";
        return db.rawQuery(SEARCH, new String[]{String.valueOf(result)});
    }

    //用于搜索的模糊查询
    public static Cursor getCursorForSearch(SQLiteDatabase db, String result) {
        String SEARCH =
                "select * from ps where account like ? or name like ?";
        // A search for "qq" becomes "%qq%", bound to both placeholders, and matches any row whose
        // account or name contains qq; an empty search gives "%%" and matches every non-null
        // value.
        String pattern = "%" + result + "%";
        return db.rawQuery(SEARCH, new String[]{pattern, pattern});
    }

    //用于返回所有的数据
    public static Cursor getCursor(SQLiteDatabase db) {
        String SEARCH =
                "select * from ps";
        // The query has no placeholders, so no arguments are passed.
        return db.rawQuery(SEARCH, null);
    }

    //删除条目
    public static void delete(String contition, String flag) {
        String[] result = {flag};
        SQLiteDatabase db = getDB();
        // Removes every row whose column equals flag; the column name is concatenated as in
        // getCursor.
        db.delete("ps", contition + "=?", result);
        db.close();
    }

    //向数据库插入条目
    public static void insert(AccountInfo accountInfo) {
        SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        values.put("account", accountInfo.getAccount());
        values.put("name", accountInfo.getName());
        values.put("pass", accountInfo.getPass());
        values.put("flag", accountInfo.getFlag());
        values.put("tel", accountInfo.getTel());
        values.put("email", accountInfo.getEmail());
        values.put("ps", accountInfo.getPs());
        values.put("icon", accountInfo.getIcon());
        db.insert("ps", null, values);
        db.close();
    }

    public static void update(AccountInfo accountInfo, String flag) {
        SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        values.put("account", accountInfo.getAccount());
        values.put("name", accountInfo.getName());
        values.put("pass", accountInfo.getPass());
        values.put("flag", accountInfo.getFlag());
        values.put("tel", accountInfo.getTel());
        values.put("email", accountInfo.getEmail());
        values.put("ps", accountInfo.getPs());
        values.put("icon", accountInfo.getIcon());
        // Rows are matched on the old flag passed in, while the values written may carry a new
        // flag, so the row's key can change here.
        db.update("ps", values, "flag=?", new String[]{flag});
        db.close();
    }

    //通过曾向数据库查询的指定列的数据
    public static String search(String contition, String result, String taget) {
        SQLiteDatabase db = getDB();
        Cursor cursor = getCursor(db, contition, result);
        String data = null;
        if (cursor.moveToFirst()) {
            data = cursor.getString(cursor.getColumnIndex(taget));
        }
        cursor.close();
        db.close();
        return data;
    }

    //照条件查询数据
    public static AccountInfo search(String contition, String result) {
        SQLiteDatabase db = getDB();
        Cursor cursor = getCursor(db, contition, result);
        AccountInfo accountInfo = new AccountInfo();
        if (cursor.moveToFirst()) {
            accountInfo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            accountInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            accountInfo.setPass(cursor.getString(cursor.getColumnIndex("pass")));
            accountInfo.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
            accountInfo.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            accountInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            accountInfo.setPs(cursor.getString(cursor.getColumnIndex("ps")));
            accountInfo.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            // The database is closed in each branch, and the cursor is closed afterwards.
            db.close();
        } else {
            db.close();
            accountInfo = null;
        }
        cursor.close();
        return accountInfo;
    }
}
