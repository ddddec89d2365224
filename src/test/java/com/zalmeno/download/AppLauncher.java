/*
 * Starts the app under Robolectric as a host rather than testing it. It grants permissions, points
 * the update-server setting at a system property or a local default, launches SplashActivity and
 * lets it run for about three seconds. It then prints the splash title and version, every
 * AlertDialog still showing with its title, message and list items, and the latest toast. Nothing
 * is asserted, so a run fails only if startup throws.
 */
package com.zalmeno.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zalmeno.download.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import zuo.biao.library.util.SettingUtil;

/**
 * 启动器（不属测试）：Robolectric 作宿主，像 Android 一样启动应用，只做宿主的事，
 * 等启动页弹出类型选择后打印界面内容。见 README。
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Fixes the reported device model for everything that reads Build.MODEL during startup.
        ShadowBuild.setModel("T5");
        shadowOf(app).grantPermissions(SplashActivityTest.PERMISSIONS);
        // Written before SettingUtil.init, the same order AppTestCase uses; passing
        // -Dupdate.server points the run at another server.
        SettingUtil.putString(SettingUtil.KEY_UPDATE_SERVER, System.getProperty("update.server", "http://127.0.0.1:8100"));
        SettingUtil.init(app);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each round advances the main looper by 100 ms and then sleeps 100 ms of real time, which
        // gives background threads about 3 s in all to post their results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("标题: " + ((TextView) splash.findViewById(R.id.tv_title)).getText());
        System.out.println("版本: " + ((TextView) splash.findViewById(R.id.tv_version)).getText());
        // ShadowDialog keeps every dialog ever shown, so dismissed ones are filtered out with
        // isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
                // List items are printed only for list dialogs; a plain message dialog has no list
                // view.
                System.out.println("对话框: " + shown.getTitle() + " " + shown.getMessage()
                        + (((AlertDialog) dialog).getListView() == null ? "" : " " + Arrays.toString(shown.getItems())));
            }
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("提示: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
