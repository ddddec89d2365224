/*
 * Reads the running app's version name by delegating to the update library's AppUpdateUtils.
 */
package com.zalmeno.download.util;

import android.content.Context;

import com.vector.update_app.utils.AppUpdateUtils;

/**
 * 当前应用版本
 */
public class APKVersionCodeUtils {

    /**
     * 版本名，如 1.0.0
     */
    public static String getVerName(Context context) {
        return AppUpdateUtils.getVersionName(context);
    }
}
