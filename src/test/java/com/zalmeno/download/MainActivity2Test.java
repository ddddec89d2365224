/*
 * Drives MainActivity2 end to end against the local update server. It seeds FileBeans in the
 * database, sets the type filter and builds the activity, then clicks row buttons and confirms
 * dialogs while waiting on each bean's runtime status. Downloads are expected under GameDownloader
 * in external storage. Install and update intents must use content URIs from the app's
 * FileProvider.
 */
package com.zalmeno.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmeno.download.application.GlobalParmeters;
import com.zalmeno.download.localdb.model.FileBean;
import com.zalmeno.download.ui.MainActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.wlf.filedownloader.FileDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MainActivity2Test extends AppTestCase {

    /** 列表当前的行 */
    static List<FileBean> rows(MainActivity2 main) {
        ListView listView = main.findViewById(R.id.listView);
        List<FileBean> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            rows.add((FileBean) listView.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Inserts or replaces the beans by index, so they persist for later open calls in the same
     * test. It then sets the global type filter and creates and resumes the activity.
     */
    private MainActivity2 open(int type, FileBean... beans) {
        app.getDaoSession().getFileBeanDao().insertOrReplaceInTx(beans);
        GlobalParmeters.getGlobalParas().setType(type);
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    private FileBean bean(long index, String name, String path, int type) {
        // Each bean downloads from the local server, and its package name gets the index appended
        // so it stays distinct.
        return new FileBean(index, name, url(path), "厂商", name + ".apk", "com.zalmeno.app" + index, type);
    }

    /** 点某行的下载按钮 */
    private void tap(MainActivity2 main, FileBean node) {
        ListView listView = main.findViewById(R.id.listView);
        // Binds a new row with no recycled view instead of relying on laid-out children. indexOf
        // compares by identity because FileBean does not override equals, so node must be an
        // object from the current list.
        View row = listView.getAdapter().getView(rows(main).indexOf(node), null, listView);
        row.findViewById(R.id.btn_download).performClick();
    }

    /** 在最新的对话框上点“确定”，返回其消息 */
    private String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the dialog's looper runs the work the click posted before the caller checks
        // state.
        shadowOf(dialog.getContext().getMainLooper()).idle();
        return message;
    }

    private static File saved(String name) {
        // Where finished downloads are expected to land.
        return new File(Environment.getExternalStorageDirectory(), "GameDownloader/" + name);
    }

    @Test
    public void listShowsChosenTypeHighestIndexFirst() {
        // Type 1 keeps only A and C, index 3 before 1. The second open inserts nothing, and type 0
        // then shows all three stored beans as indexes 5, 3, 1.
        MainActivity2 main = open(1, bean(1, "A", "/a", 1), bean(5, "B", "/b", 2), bean(3, "C", "/c", 1));
        assertEquals("[C, A]", names(rows(main)));
        assertEquals("[B, C, A]", names(rows(open(0))));
    }

    private static String names(List<FileBean> rows) {
        List<String> names = new ArrayList<>();
        for (FileBean bean : rows) {
            names.add(bean.getName());
        }
        return names.toString();
    }

    @Test
    public void searchFiltersByName() {
        MainActivity2 main = open(0, bean(1, "零售收银", "/a", 1), bean(2, "商超收货", "/b", 2), bean(3, "扫码工具", "/c", 3));
        EditText search = main.findViewById(R.id.ed_search);
        View clear = main.findViewById(R.id.btn_clear);
        // "收" matches two names, and typing alone already reveals the clear button.
        search.setText("收");
        assertEquals(View.VISIBLE, clear.getVisibility());
        main.findViewById(R.id.btn_search).performClick();
        assertEquals("[商超收货, 零售收银]", names(rows(main)));
        // A second search right after the first is expected to be ignored, so the rows stay as
        // they were.
        search.setText("扫码");
        search.onEditorAction(0);
        assertEquals("搜索过快时忽略", "[商超收货, 零售收银]", names(rows(main)));
        // Clearing empties the box and hides the button; searching with empty text then shows all
        // three rows again.
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        main.findViewById(R.id.btn_search).performClick();
        assertEquals(3, rows(main).size());
    }

    @Test
    public void downloadInstallAndDownloadAgain() throws Exception {
        serve("/files/pos.apk", "apk-1");
        MainActivity2 main = open(0, bean(1, "收银", "/files/pos.apk", 1));
        FileBean node = rows(main).get(0);
        tap(main, node);
        assertEquals("确认要下载文件吗？", confirm());
        // Status 4 marks a completed download, and the server's bytes must be saved unchanged.
        waitFor(() -> node.getStatus() == 4);
        assertEquals("apk-1", new String(Files.readAllBytes(saved("收银.apk").toPath()), "UTF-8"));

        tap(main, node);
        assertEquals("安装文件吗？", confirm());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The saved file name appears percent-encoded in UTF-8 inside the content URI, under the
        // "download" path.
        assertEquals("content://com.zalmeno.download.fileprovider/download/%E6%94%B6%E9%93%B6.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // 重新打开列表（下载记录从保存处读回）
        FileDownloader.init(app);
        // Clearing the identity cache makes open rebuild beans from the database, so status 4 must
        // be restored from the downloader's records rather than from old objects.
        app.getDaoSession().clear();
        assertEquals(4, rows(open(0)).get(0).getStatus());
        // With the file gone, the reloaded row must show 6, and tapping it offers a fresh
        // download.
        saved("收银.apk").delete();
        app.getDaoSession().clear();
        MainActivity2 reopened = open(0);
        FileBean gone = rows(reopened).get(0);
        assertEquals(6, gone.getStatus());
        tap(reopened, gone);
        assertEquals("确认要下载文件吗？", confirm());
        waitFor(() -> gone.getStatus() == 4 && saved("收银.apk").exists());
    }

    @Test
    public void pauseThenRestart() throws Exception {
        List<String> ranges = new ArrayList<>();
        // Records every Range header so the test can tell whether the final request resumed.
        server.createContext("/slow.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            if (range != null) {
                // 断点续传：只发剩下的部分
                int from = Integer.parseInt(range.replaceAll("\\D", ""));
                // from is the header's digits, so "bytes=100000-" gives 100000, and exactly the
                // missing bytes follow with 206.
                exchange.sendResponseHeaders(206, 200000 - from);
                exchange.getResponseBody().write(new byte[200000 - from]);
                exchange.close();
                return;
            }
            // A full response sends half, waits a second, then sends the rest, which leaves time
            // to pause mid-download.
            exchange.sendResponseHeaders(200, 200000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[100000]);
                out.flush();
                Thread.sleep(1000);
                out.write(new byte[100000]);
            } catch (Exception e) {
                // 探测请求读完响应头即断开
            }
        });
        MainActivity2 main = open(0, bean(1, "慢速", "/slow.apk", 1));
        FileBean node = rows(main).get(0);
        tap(main, node);
        confirm();
        // Waits until the download has really started before pausing.
        waitFor(() -> node.getStatus() == 1);
        tap(main, node);
        // The pause takes effect at once, without running the looper.
        assertEquals(2, node.getStatus());
        // Waiting past the server's one-second gap checks that a paused download stays paused and
        // that nothing appears at the final path.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(2, node.getStatus());
        assertFalse(saved("慢速.apk").exists());
        tap(main, node);
        waitFor(() -> node.getStatus() == 4);
        assertEquals(200000, saved("慢速.apk").length());
        // The last request must carry a Range header that starts past zero, which shows a resume
        // rather than a restart.
        String resumed = ranges.get(ranges.size() - 1);
        assertTrue("从暂停处继续，而不是从头下载：" + ranges, resumed != null && !resumed.equals("bytes=0-"));
    }

    @Test
    public void failedDownloadIsRetried() throws Exception {
        // The file is not served yet, so the first attempt fails with a 404.
        MainActivity2 main = open(0, bean(1, "失败", "/files/late.apk", 1));
        FileBean node = rows(main).get(0);
        tap(main, node);
        confirm();
        waitFor(() -> node.getStatus() == 5);
        assertTrue(node.getError(), node.getError().contains("404"));
        serve("/files/late.apk", "apk");
        tap(main, node);
        // A failed row asks to download again rather than offering a plain download.
        assertEquals("要重新下载文件吗？", confirm());
        waitFor(() -> node.getStatus() == 4);
    }

    @Test
    public void packageBroadcastLongPressAndBack() {
        MainActivity2 main = open(0, bean(1, "A", "/a", 1), bean(2, "B", "/b", 1));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output because the activity is expected to print package-install
        // events.
        System.setOut(new PrintStream(printed));
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.zalmeno.pos")));
            shadowOf(main.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("安装了:package:com.zalmeno.pos"));

        ListView listView = main.findViewById(R.id.listView);
        // Long-pressing position 1 is expected to show a toast naming that position.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 1);
        assertEquals("长按事件1", ShadowToast.getTextOfLatestToast());

        // Back is consumed without finishing the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }

    /**
     * Location of the update descriptor on the local server.
     */
    private static final String UPDATE = "/appupdate/t5/download/json.txt";

    private void checkUpdate(MainActivity2 main) throws Exception {
        // The settings entry starts an update check and shows the progress dialog at once; the
        // helper then waits until the check ends and hides it.
        main.findViewById(R.id.tv_setting).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void updateCheck() throws Exception {
        MainActivity2 main = open(0);
        // "update" Yes with new_version 1.0.0 must report that the app is already current.
        serve(UPDATE, "{\"update\":\"Yes\",\"new_version\":\"1.0.0\"}");
        checkUpdate(main);
        assertEquals("已经是最新版本了.", ShadowToast.getTextOfLatestToast());

        // "update" No reports no new version, whatever new_version says.
        serve(UPDATE, "{\"update\":\"No\",\"new_version\":\"1.0.1\"}");
        checkUpdate(main);
        assertEquals("没有新版本", ShadowToast.getTextOfLatestToast());

        // A missing descriptor gives the same no-new-version toast; resetting toasts first ensures
        // the toast checked is a new one.
        new File(root, UPDATE).delete();
        ShadowToast.reset();
        checkUpdate(main);
        assertEquals("没有新版本", ShadowToast.getTextOfLatestToast());

        serve("/files/new.apk", "new-apk");
        // A complete descriptor offers the upgrade. Confirming downloads the package and must
        // start an install through the "update" FileProvider path, whose content must open.
        serve(UPDATE, "{\"update\":\"Yes\",\"new_version\":\"1.0.1\",\"target_size\":\"1M\",\"update_log\":\"修复\","
                + "\"apk_file_url\":\"" + url("/files/new.apk") + "\"}");
        checkUpdate(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到1.0.1版本？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("content://com.zalmeno.download.fileprovider/update/new.apk", install.getData().toString());
        assertNotNull(app.getContentResolver().openInputStream(install.getData()));
    }
}
