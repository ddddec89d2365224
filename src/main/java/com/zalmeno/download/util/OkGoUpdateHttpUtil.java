/*
 * Implements the update library's HttpManager with plain HttpURLConnection. Each GET, POST or
 * download starts its own thread and does blocking I/O there. It then posts its result, onResponse
 * or onError, to the main looper through a shared Handler, and downloads also post progress as
 * data arrives. Parameters are percent-encoded into a query string, appended to the URL for GET
 * and sent as the body for POST.
 */
package com.zalmeno.download.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 升级用的网络请求：后台线程请求，结果回到主线程
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever worker finished.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callBack) {
        String query = encode(params);
        // Empty params leave the URL untouched; for example, {"a":"1 2"} gives url + "?a=1%202".
        request(query.isEmpty() ? url : url + "?" + query, null, callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
        request(url, encode(params), callBack);
    }

    private void request(String url, String body, Callback callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = open(url);
                // Only POST carries a body, and it must be written before getInputStream, which
                // sends the request.
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                }
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                // An HTTP error status such as 404 makes getInputStream throw, so it ends in
                // onError with the exception text.
                copy(connection.getInputStream(), result, null);
                // The whole body is buffered before it is decoded as UTF-8.
                String json = result.toString("UTF-8");
                handler.post(() -> callBack.onResponse(json));
            } catch (IOException e) {
                handler.post(() -> callBack.onError(e.toString()));
            }
        }).start();
    }

    @Override
    public void download(String url, String path, String fileName, FileCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = open(url);
                // This is -1 when the server sends no Content-Length.
                long total = connection.getContentLengthLong();
                File file = new File(path, fileName);
                // Creates missing directories; an existing file of the same name is overwritten by
                // the stream below.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(connection.getInputStream(), out, done -> {
                        // A fraction from 0 to 1: for example, 50000 of 200000 bytes gives 0.25,
                        // and with an unknown length it stays 0.
                        float progress = total > 0 ? done / (float) total : 0;
                        // Posted once per chunk read, so the main thread gets about one update per
                        // buffer of up to 8 KB.
                        handler.post(() -> callback.onProgress(progress, total));
                    });
                }
                // Posted only after the output stream is closed, so the file is complete when
                // onResponse receives it.
                handler.post(() -> callback.onResponse(file));
            } catch (IOException e) {
                handler.post(() -> callback.onError(e.toString()));
            }
        }).start();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second limits on connecting and on each wait for data.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    interface Progress {
        void onCopied(long done);
    }

    private static void copy(InputStream input, OutputStream out, Progress progress) throws IOException {
        // Closes the input even on failure; the output stays open for the caller to close.
        try (InputStream in = input) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null) {
                    // Receives the running total, not the size of the chunk.
                    progress.onCopied(done);
                }
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // Keys and values are both percent-encoded, and pairs are joined by '&' in the map's
        // iteration order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
        }
        return query.toString();
    }
}
