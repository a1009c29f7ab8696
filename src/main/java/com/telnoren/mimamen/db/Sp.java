/*
 * Wraps one private preference file in static helpers. A single shared Editor commits each put
 * with apply right away. Each get returns a default when the key is absent: either one given by
 * the caller or fixed by the overload.
 */
package com.telnoren.mimamen.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnoren.mimamen.constant.Constant;
import com.telnoren.mimamen.util.MyApplication;

//sp存储的相关操作
public class Sp {

    /**
     * Opened when the class loads, through the application context, so MyApplication must already
     * hold its context before Sp is first touched; DBDao reaches Sp while its own statics load.
     */
    static SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(Constant.SharedPreference.Sp.name, Context.MODE_PRIVATE);

    //编辑器对象
    static SharedPreferences.Editor editor = sharedPreferences.edit();

    // 重载的put方法
    public static void put(String key, String value) {
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, without returning a
        // result.
        editor.apply();
    }

    public static void put(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public static void put(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null would throw a NullPointerException.
     */
    public static void put(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    // 重载的get方法
    public static Boolean getBoolean(String name) {
        return sharedPreferences.getBoolean(name, false);
    }

    public static Boolean getBoolean(String name, Boolean result) {
        return sharedPreferences.getBoolean(name, result);
    }

    /**
     * An absent key yields defult_result_string rather than null.
     */
    public static String getString(String name) {
        return sharedPreferences.getString(name, Constant.SharedPreference.Sp.defult_result_string);
    }

    public static String getString(String name, String result) {
        return sharedPreferences.getString(name, result);
    }

    public static int getInt(String name,int result) {
        return sharedPreferences.getInt(name,result);
    }

    public static long getLong(String name,long result) {
        return sharedPreferences.getLong(name,result);
    }
}
