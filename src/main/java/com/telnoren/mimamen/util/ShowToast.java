/*
 * Shows a short toast with the given text through the application context.
 */
package com.telnoren.mimamen.util;

import android.widget.Toast;

public class ShowToast {

    public static void showTextToast(String s){
        Toast.makeText(MyApplication.getContext(),s, Toast.LENGTH_SHORT).show();
    }
}
