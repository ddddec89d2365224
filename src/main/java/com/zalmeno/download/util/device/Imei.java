/*
 * Reads the device IMEI and returns an empty string instead of null or an exception.
 */
package com.zalmeno.download.util.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备 IMEI
 */
public class Imei {

    /**
     * 读取 IMEI（需 READ_PHONE_STATE 权限），读不到时为空串
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
