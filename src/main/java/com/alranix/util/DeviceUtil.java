package com.alranix.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Device helpers for the game; vibrating needs the VIBRATE permission.
 */
public class DeviceUtil {
    public static void vibrate(Context context, int ms) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(ms);
        }
    }
}
