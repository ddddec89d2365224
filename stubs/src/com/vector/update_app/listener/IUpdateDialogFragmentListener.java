/*
 * 替身（stand-in）：update_app 的更新框回调。
 */
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    /** 在更新框中点了取消 */
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
