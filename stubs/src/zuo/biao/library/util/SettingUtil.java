/*
 * 替身（stand-in）：zuo.biao.library 的 SettingUtil，此处无该库可取。
 * 设置存于应用的 SharedPreferences；升级服务器地址可由设置 KEY_UPDATE_SERVER 改写。
 */
package zuo.biao.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置
 */
public class SettingUtil {

    public static final String KEY_UPDATE_SERVER = "KEY_UPDATE_SERVER";

    /** 升级服务器地址 */
    public static String UPDATE_SERVER_ADDRESS = "http://203.0.113.10:100";

    /** 默认店铺 */
    public static final String SHOP_ID = "0";

    private static SharedPreferences preferences;

    /** 应用启动时调用 */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        UPDATE_SERVER_ADDRESS = getConfig(KEY_UPDATE_SERVER, UPDATE_SERVER_ADDRESS);
    }

    public static String getConfig(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
