/*
 * Base for the app tests. Before each test it starts a local update server that serves a fresh
 * temporary "www" folder, points the update-server setting at it and clears FileProvider's cached
 * roots. After each test it stops the server. Subclasses place files with serve, build addresses
 * with url, and wait on background work with waitFor, which pumps the main looper so posted
 * callbacks run.
 */
package com.zalmeno.download;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.zalmeno.download.application.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.UpdateServer;
import zuo.biao.library.util.SettingUtil;

/**
 * 测试基类：本机的升级服务器（stubs/server），设置指向它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected AppContext app;
    protected HttpServer server;
    protected File root;

    @Before
    public void startServer() throws Exception {
        // Robolectric has already created the application, so onCreate has set the instance and
        // opened its database.
        app = AppContext.getInstance();
        root = tmp.newFolder("www");
        // Port 0 lets the system choose a free port; url() reads the bound port back.
        server = UpdateServer.start(0, root);
        SettingUtil.putString(SettingUtil.KEY_UPDATE_SERVER, url(""));
        SettingUtil.init(app);
        // FileProvider 按授权缓存目录，而每个测试的存储目录不同
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** 在服务器上放一个文件 */
    protected void serve(String path, String content) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** 跑主线程消息直到条件成立 */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling plus a 20 ms sleep, about 10 s, before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs queued main-thread messages, so callbacks posted by worker threads are
            // delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("等待超时");
    }
}
