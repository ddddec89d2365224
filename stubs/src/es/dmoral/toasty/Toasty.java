/*
 * 替身（stand-in）：Toasty，此处无该库可取。
 * 四种提示都是系统 Toast（没有图标与底色），由调用方 show()。
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Each returns a plain Toast, ignoring withIcon; Toasty adds color and an icon.
 */
public class Toasty {

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
