/*
 * Vibrates the device for a given number of seconds, through one shared instance tied to the
 * application context.
 */
package com.zalmeno.download.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提示
 */
public class VibratorUtil {

    private static VibratorUtil instance;

    private final Context context;
    private final Vibrator vibrator;

    private VibratorUtil(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized VibratorUtil getIntance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context, compared by reference, replaces the instance, so it
        // never keeps an older context.
        if (instance == null || instance.context != app) {
            instance = new VibratorUtil(app);
        }
        return instance;
    }

    /**
     * 震动指定秒数
     */
    public void startVibrator(double seconds) {
        if (vibrator != null) {
            // Seconds are converted to milliseconds by truncation, so 1.2345 becomes 1234 ms; with
            // no vibrator service, nothing happens.
            vibrator.vibrate((long) (seconds * 1000));
        }
    }
}
