package com.telnoren.mimamen.db;

import android.content.Context;

import com.telnoren.mimamen.constant.Constant;
import com.telnoren.mimamen.util.MyApplication;

//Robolectric keeps static fields from test to test: point Sp and DBDao at this test's fresh application
public class TestState {

    public static void reset() {
        Sp.sharedPreferences = MyApplication.getContext().getSharedPreferences(Constant.SharedPreference.Sp.name, Context.MODE_PRIVATE);
        Sp.editor = Sp.sharedPreferences.edit();
        DBDao.context = MyApplication.getContext();
        DBDao.pass_db = Sp.getString(Constant.SharedPreference.User.pass_db);
    }
}
