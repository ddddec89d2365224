/*
 * 替身（stand-in）：zuo.biao.library 的 DownloadUtil，此处无该库可取。
 */
package zuo.biao.library.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载（请在子线程调用）
 */
public class DownloadUtil {

    /**
     * 把 url 下载到缓存目录的 name.suffix，失败时抛出异常
     */
    public static File downLoadFile(Context context, String name, String suffix, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        File file = new File(context.getCacheDir(), name + "." + suffix);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
