/*
 * 替身（stand-in）：update_app 的异常回调。
 */
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
