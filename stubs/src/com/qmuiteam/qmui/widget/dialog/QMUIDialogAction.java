/*
 * 替身（stand-in）：QMUI 的对话框操作。
 */
package com.qmuiteam.qmui.widget.dialog;

/**
 * Only the listener interface is kept; QMUI's class also holds the action's text and click
 * listener.
 */
public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
