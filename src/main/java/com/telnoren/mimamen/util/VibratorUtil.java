/*
 * Vibrates the device once for 400 milliseconds, using a Vibrator fetched when the class first
 * loads.
 */
package com.telnoren.mimamen.util;

import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {

    static Vibrator vibrator = ((Vibrator)MyApplication.getContext().getSystemService(Service.VIBRATOR_SERVICE));
    public static void vibrateOnce() { vibrator.vibrate(400);}


}
