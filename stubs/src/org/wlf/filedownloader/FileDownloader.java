/*
 * 替身（stand-in）：FileDownloader 文件下载器，此处无该库可取。
 * 每个任务一个后台线程做真实的 HTTP 下载，先写 .temp 文件，完成后改名；
 * 状态在主线程回调；下载记录存于 SharedPreferences，应用重启后仍在。
 */
package org.wlf.filedownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener.DeleteDownloadFileFailReason;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener.DetectBigUrlFileFailReason;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloader {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** 以下集合只在主线程读写 */
    private static final Map<String, DownloadFileInfo> records = new HashMap<>();
    private static final Map<String, Task> tasks = new HashMap<>();
    private static final Map<String, Long> detectedSizes = new HashMap<>();
    private static final List<OnFileDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
    private static SharedPreferences preferences;

    /** 应用启动时调用：读回保存的下载记录 */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("file_downloader", Context.MODE_PRIVATE);
        records.clear();
        tasks.clear();
        listeners.clear();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                JSONObject o = new JSONObject((String) entry.getValue());
                records.put(entry.getKey(), new DownloadFileInfo(entry.getKey(), o.getString("fileName"),
                        o.getString("filePath"), o.getLong("fileSize"), o.getLong("downloadedSize")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        listeners.add(listener);
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        listeners.remove(listener);
    }

    public static DownloadFileInfo getDownloadFile(String url) {
        return records.get(url);
    }

    /** 探测 url：已有记录、新文件（名称、目录、大小）或失败 */
    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        if (records.containsKey(url)) {
            listener.onDetectUrlFileExist(url);
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = open(url, 0);
                long size = connection.getContentLengthLong();
                connection.disconnect();
                String saveDir = new File(Environment.getExternalStorageDirectory(), "FileDownloader").getPath();
                handler.post(() -> {
                    detectedSizes.put(url, size);
                    listener.onDetectNewDownloadFile(url, Uri.parse(url).getLastPathSegment(), saveDir, size);
                });
            } catch (IOException e) {
                handler.post(() -> listener.onDetectUrlFileFailed(url, new DetectBigUrlFileFailReason(e.toString())));
            }
        }).start();
    }

    /** 新建下载任务并开始 */
    public static void createAndStart(String url, String saveDir, String fileName) {
        Long size = detectedSizes.get(url);
        DownloadFileInfo info = new DownloadFileInfo(url, fileName, new File(saveDir, fileName).getPath(),
                size == null ? 0 : size, 0);
        records.put(url, info);
        save(info);
        start(url);
    }

    /** 继续已有记录的下载：从已下载处断点续传；任务仍在进行时不重复开始 */
    public static void start(String url) {
        DownloadFileInfo info = records.get(url);
        if (info == null || tasks.containsKey(url)) {
            return;
        }
        Task task = new Task(info);
        tasks.put(url, task);
        for (OnFileDownloadStatusListener l : listeners) {
            l.onFileDownloadStatusWaiting(info);
        }
        // Every task gets its own thread with no limit, whereas the library runs downloads in a
        // pool of configurable size.
        new Thread(task).start();
    }

    public static void pause(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.paused = true;
        }
    }

    /** 删除下载记录，deleteFile 时连同文件 */
    public static void delete(String url, boolean deleteFile, OnDeleteDownloadFileListener listener) {
        DownloadFileInfo info = records.remove(url);
        if (info == null) {
            listener.onDeleteDownloadFileFailed(null, new DeleteDownloadFileFailReason("没有下载记录：" + url));
            return;
        }
        listener.onDeleteDownloadFilePrepared(info);
        Task task = tasks.remove(url);
        if (task != null) {
            task.paused = true;
        }
        preferences.edit().remove(url).apply();
        if (deleteFile) {
            new File(info.getFilePath()).delete();
            new File(info.getFilePath() + ".temp").delete();
        }
        listener.onDeleteDownloadFileSuccess(info);
    }

    private static void save(DownloadFileInfo info) {
        try {
            JSONObject o = new JSONObject().put("fileName", info.getFileName()).put("filePath", info.getFilePath())
                    .put("fileSize", info.fileSize).put("downloadedSize", info.downloadedSize);
            preferences.edit().putString(info.url, o.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** from > 0 时只请求 from 之后的部分 */
    private static HttpURLConnection open(String url, long from) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (from > 0) {
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        if (connection.getResponseCode() >= 400) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        return connection;
    }

    private interface Event {
        void on(OnFileDownloadStatusListener listener);
    }

    private static class Task implements Runnable {
        private final DownloadFileInfo info;
        volatile boolean paused;

        Task(DownloadFileInfo info) {
            this.info = info;
        }

        /** 回到主线程通知；任务已被删除或取代时不再通知，last 时结束任务并保存记录 */
        private void report(boolean last, Event event) {
            handler.post(() -> {
                if (tasks.get(info.url) != this) {
                    return;
                }
                if (last) {
                    tasks.remove(info.url);
                    save(info);
                }
                for (OnFileDownloadStatusListener l : listeners) {
                    event.on(l);
                }
            });
        }

        @Override
        public void run() {
            report(false, l -> l.onFileDownloadStatusPreparing(info));
            File file = new File(info.getFilePath());
            File temp = new File(info.getFilePath() + ".temp");
            try {
                HttpURLConnection connection = open(info.url, info.downloadedSize);
                // 服务器不支持续传时从头下载
                boolean resume = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
                if (!resume) {
                    info.downloadedSize = 0;
                    if (connection.getContentLengthLong() > 0) {
                        info.fileSize = connection.getContentLengthLong();
                    }
                }
                report(false, l -> l.onFileDownloadStatusPrepared(info));
                temp.getParentFile().mkdirs();
                long start = System.currentTimeMillis();
                long lastReport = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, resume)) {
                    byte[] buffer = new byte[8192];
                    for (int n; !paused && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        info.downloadedSize += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            float speed = info.downloadedSize / 1024f / Math.max(1, now - start) * 1000;
                            long remaining = (long) ((info.fileSize - info.downloadedSize) / 1024f / Math.max(speed, 1));
                            report(false, l -> l.onFileDownloadStatusDownloading(info, speed, remaining));
                        }
                    }
                }
                if (paused) {
                    report(true, l -> l.onFileDownloadStatusPaused(info));
                } else if (temp.renameTo(file)) {
                    report(true, l -> l.onFileDownloadStatusCompleted(info));
                } else {
                    throw new IOException("无法保存文件：" + file);
                }
            } catch (IOException e) {
                report(true, l -> l.onFileDownloadStatusFailed(info.url, info, new FileDownloadStatusFailReason(e.toString())));
            }
        }
    }
}
