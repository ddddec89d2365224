/*
 * 替身（stand-in）：update_app 的网络接口，由调用方实现。
 */
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** 下载到 path/fileName */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    /**
     * Lacks the onBefore() callback that update_app's FileCallback declares.
     */
    interface FileCallback {
        /** progress 为 0~1 */
        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
