/*
 * Injects one key press (down then up) as if typed, on a new thread for each call, because
 * Instrumentation does not allow synchronous injection from the main thread.
 */
package com.zalmeno.download.util;

import android.app.Instrumentation;

public class KeysUtil {
    /**
     * 发送键盘事件
     */
    public static void sendKeyEvent(final int KeyCode) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
