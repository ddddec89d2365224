/*
 * Keeps at most one non-cancelable update-check progress dialog per Context, in a weak map so the
 * entry for a finished screen can be collected.
 */
package com.zalmeno.download.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.WeakHashMap;

/**
 * 检查更新时的进度框，每个界面一个
 */
public class CProgressDialogUtils {

    private static final WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void showProgressDialog(Context context) {
        // Showing twice for the same Context reuses the dialog and shows it again.
        ProgressDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("正在检查更新...");
            dialog.setCancelable(false);
            dialogs.put(context, dialog);
        }
        dialog.show();
    }

    public static void cancelProgressDialog(Context context) {
        // Removing the entry means the next show builds a new dialog; cancelling when nothing is
        // stored does nothing.
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
