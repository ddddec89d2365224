/*
 * Robolectric tests that drive SplashActivity from launch through its title and version labels,
 * the permission request, the refusal of an unsupported model, the first back press and the
 * package-type dialog that leads to the catalogue download and opens MainActivity2. start and
 * chooseType share one sequence: set up the activity, idle the main looper two seconds so the
 * delayed check runs, then act on the dialog or intent it leaves.
 */
package com.zalmeno.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalmeno.download.application.GlobalParmeters;
import com.zalmeno.download.localdb.model.FileBean;
import com.zalmeno.download.ui.MainActivity2;
import com.zalmeno.download.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import me.weyye.hipermission.PermissionActivity;

public class SplashActivityTest extends AppTestCase {

    /**
     * Granting all five lets start() skip the permission screen; the permission test checks only
     * that the request includes them, so the request may ask for more.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** 启动页，2 秒后的权限检查 */
    private SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The paused main looper does not advance its clock by itself, so the step after the
        // two-second delay runs only when the test idles it here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /** 权限齐全的 T5 上启动并选择类型，直到打开列表 */
    private Intent chooseType(int which) throws Exception {
        // The catalogue paths served below all sit under /appupdate/t5/; any other model gets the
        // "不支持的机型" toast instead.
        ShadowBuild.setModel("T5");
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = start();
        // Read before the wait because ProgressDialog is an AlertDialog too, so asking later could
        // return the update check's progress dialog instead of the type dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // 先等检查更新结束，免得它的提示盖过后面的
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertEquals("选择安装包类型", shadowOf(dialog).getTitle().toString());
        // The argument is the row index: in typeChoiceStoresCatalogueAndOpensList, row 1 leaves
        // type 1 in GlobalParmeters and only the type-1 entry listed.
        shadowOf(dialog).clickOnItem(which);
        // The list may open after clickOnItem returns, so the test polls; peek leaves the intent
        // queued and get then removes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashShowsTitleAndVersion() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name_title), ((TextView) splash.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("版本:1.0.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void permissionsAskedThenGrantedOrRefused() {
        ShadowBuild.setModel("T5");
        // Each pass starts a fresh SplashActivity with nothing granted, so its first started
        // intent is the permission request, answered all granted on the first pass and all denied
        // on the second.
        for (int result : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            Intent ask = shadowOf(start()).getNextStartedActivity();
            PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(PERMISSIONS)));
            // Robolectric shows no system dialog, so the test answers the request itself with one
            // result per requested permission.
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, result);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            if (result == PackageManager.PERMISSION_GRANTED) {
                assertEquals("选择安装包类型", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            } else {
                assertTrue(ShadowToast.showedToast(app.getString(R.string.permission_on_close)));
            }
        }
    }

    @Test
    public void unsupportedModelIsRefused() {
        ShadowBuild.setModel("Pixel 7");
        shadowOf(app).grantPermissions(PERMISSIONS);
        start();
        assertTrue(ShadowToast.showedToast("不支持的机型"));
    }

    @Test
    public void backOnceAsksForSecondPress() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // true means the activity consumed the key; the prompt toast is the only effect this test
        // checks.
        assertTrue(splash.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeChoiceStoresCatalogueAndOpensList() throws Exception {
        serve("/appupdate/t5/download/data.json", "{\"code\":0,\"data\":["
                + "{\"index\":1,\"name\":\"零售收银\",\"url\":\"u1\",\"vendor\":\"零售\",\"filename\":\"a.apk\",\"packageName\":\"p1\",\"type\":1},"
                + "{\"index\":2,\"name\":\"商超收货\",\"url\":\"u2\",\"vendor\":\"商超\",\"filename\":\"b.apk\",\"packageName\":\"p2\",\"type\":2}]}");
        Intent open = chooseType(1);
        assertEquals(MainActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals(1, GlobalParmeters.getGlobalParas().getType());
        // Both rows are stored although only the chosen type is listed: 2 in the dao, 1 on screen.
        assertEquals(2, app.getDaoSession().getFileBeanDao().count());
        // Robolectric only records the started intent, so the test builds MainActivity2 from it to
        // read the list.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, open).setup().get();
        List<FileBean> rows = MainActivity2Test.rows(main);
        assertEquals(1, rows.size());
        assertEquals("零售收银", rows.get(0).getName());
    }

    @Test
    public void typeChoiceFailuresStillOpenList() throws Exception {
        // Three failing fetches in a row, each still ending in an opened list: empty data, a body
        // that is not JSON, and no network.
        serve("/appupdate/t5/download/data.json", "{\"code\":0,\"data\":[]}");
        chooseType(0);
        assertEquals("无数据...", ShadowToast.getTextOfLatestToast());

        serve("/appupdate/t5/download/data.json", "<html>");
        chooseType(0);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("获取数据异常"));

        // Kept last because the null network stays set for the rest of this test.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        chooseType(0);
        assertEquals("网络不可用,本地数据", ShadowToast.getTextOfLatestToast());
    }
}
