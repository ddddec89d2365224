/*
 * Sends the keyboard-switch state as a broadcast within this app, carrying the flag under the
 * "state" extra.
 */
package com.zalmeno.download.util.device;

import android.content.Context;
import android.content.Intent;

/**
 * 手持设备设置
 */
public class DeviceUtil {

    public static final String ACTION_KEYBOARD_CHANGE_STATE = "com.zalmeno.download.KEYBOARD_CHANGE_STATE";
    public static final String EXTRA_STATE = "state";

    private final Context context;

    public DeviceUtil(Context context) {
        this.context = context;
    }

    /**
     * 把键盘切换开关的状态通知设备
     */
    public void SetKeyboardChangeState(boolean state) {
        Intent intent = new Intent(ACTION_KEYBOARD_CHANGE_STATE);
        // Restricting the broadcast to this package means only this app's receivers for the action
        // get it.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STATE, state);
        context.sendBroadcast(intent);
    }
}
