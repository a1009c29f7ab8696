/*
 * Keeps the application Context in a static field set in onCreate, so both static methods depend
 * on the Application having been created first.
 */
package com.telnoren.mimamen.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

//应用的Application，提供全局的Context和版本号
public class MyApplication extends Application {

    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    //清单中的versionName
    public static String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
