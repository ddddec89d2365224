/*
 * Robolectric tests for the util helpers, each standing on its own: SystemInitUtil's startup
 * settings, the built-in catalogue that DataUtil prints to stdout as JSON, MenuUtil's menu lists
 * and icons, which ToastUtil calls vibrate, and KeyboardUtils on MainActivity2's search field.
 * They share only app from AppTestCase and the Robolectric shadows of system services.
 */
package com.zalmeno.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zalmeno.download.application.GlobalParmeters;
import com.zalmeno.download.localdb.model.FileBean;
import com.zalmeno.download.ui.MainActivity2;
import com.zalmeno.download.util.DataUtil;
import com.zalmeno.download.util.KeyboardUtils;
import com.zalmeno.download.util.MenuUtil;
import com.zalmeno.download.util.SystemInitUtil;
import com.zalmeno.download.util.ToastUtil;
import com.zalmeno.download.util.device.DeviceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import zuo.biao.library.model.Menu;
import zuo.biao.library.util.SettingUtil;

public class UtilTest extends AppTestCase {

    @Test
    public void startupSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The shadow returns this fixed id, which the test later expects stored under KEY_AUCODE.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        // Worked example: " 12, 34" yields shop id 12, the first comma-separated value with its
        // space dropped.
        SettingUtil.putString("KEY_SHOP_ID", " 12, 34");
        new SystemInitUtil(app).loadSysItemInit();
        assertEquals("860000000000001", SettingUtil.getConfig("KEY_AUCODE", null));
        assertEquals(12, GlobalParmeters.getGlobalParas().getCurrentShopid());
        // Only get(0) is checked, so the keyboard broadcast must be the first one sent.
        Intent keyboard = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(DeviceUtil.ACTION_KEYBOARD_CHANGE_STATE, keyboard.getAction());
        assertTrue(keyboard.getBooleanExtra(DeviceUtil.EXTRA_STATE, false));
    }

    @Test
    public void builtInCatalogueIsPrintedAsDataJson() {
        // stdout is swapped to capture what getDatas prints and restored in finally, so a failure
        // cannot leave it redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        List<FileBean> list;
        try {
            list = DataUtil.getDatas();
        } finally {
            System.setOut(out);
        }
        // trim drops the trailing line end; the whole output must parse as a single FileBean
        // array.
        List<FileBean> parsed = JSON.parseArray(printed.toString().trim(), FileBean.class);
        assertEquals(11, parsed.size());
        // The eleventh entry carries index 99, not 11.
        assertEquals(99, parsed.get(10).getIndex());
        // The printed JSON and the returned list agree position by position.
        assertEquals(list.get(1).getPackageName(), parsed.get(1).getPackageName());
        assertEquals("万里牛", parsed.get(1).getVendor());
    }

    @Test
    public void menusWithIcons() {
        List<Menu> order = MenuUtil.getMenuList(MenuUtil.ORDER);
        assertEquals(3, order.size());
        assertEquals(MenuUtil.NAME_NEW_ORDER, order.get(0).name);
        assertEquals(MenuUtil.NAME_SCAN_FINISH_BILL, MenuUtil.getMenuList(MenuUtil.SCANFUN).get(0).name);
        for (int type : new int[]{MenuUtil.ORDER, MenuUtil.SYNCDATA, MenuUtil.SCANFUN}) {
            for (Menu menu : MenuUtil.getMenuList(type)) {
                // Every menu of the three types must name an icon that resolves to a drawable.
                assertNotNull(app.getDrawable(menu.icon));
            }
        }
        // A type with no menus gives an empty list, not null.
        assertTrue(MenuUtil.getMenuList(MenuUtil.REQUEST_TO_SEARCH_GOODS).isEmpty());
    }

    @Test
    public void onlyWarningsAndErrorsVibrate() {
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        ToastUtil.showInfo(app, "info");
        ToastUtil.showSuccess(app, "success");
        // Info and success toasts leave the vibrator off.
        assertFalse(shadowOf(vibrator).isVibrating());
        ToastUtil.showWarning(app, "warning");
        assertTrue(shadowOf(vibrator).isVibrating());
        // A warning vibrates for 500 ms; idling one second carries the looper clock past that end,
        // so the vibration has stopped.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());
        ToastUtil.showError(app, "error");
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void keyboardHelpers() {
        // MainActivity2 is built only to get an EditText attached to a window.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        EditText search = main.findViewById(R.id.ed_search);
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        KeyboardUtils.showKeyboard(search);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        KeyboardUtils.hideKeyboard(search);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // After the hide, toggling shows the keyboard again.
        KeyboardUtils.toggleSoftInput(search);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
