/*
 * 替身（stand-in）：update_app 的检查更新回调。
 */
package com.vector.update_app;

/**
 * hasNewApp is abstract here, whereas update_app's default shows the update dialog.
 */
public abstract class UpdateCallback {

    /** 把服务器返回的 json 解析为新版本信息 */
    protected abstract UpdateAppBean parseJson(String json);

    /** 有新版本 */
    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    /** 请求之前 */
    public void onBefore() {
    }

    /** 请求结束 */
    public void onAfter() {
    }

    /** 没有新版本，或请求失败 */
    public void noNewApp(String error) {
    }
}
