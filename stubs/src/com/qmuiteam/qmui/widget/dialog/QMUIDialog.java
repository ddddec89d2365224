/*
 * 替身（stand-in）：QMUI 的对话框（仓库里只有 androidx 版，需 aapt2）。
 * 只含本项目用到的成员，底层是系统的 AlertDialog。
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class QMUIDialog extends AlertDialog {

    /** 按添加顺序依次占用的按钮位置 */
    private static final int[] BUTTONS = {BUTTON_NEGATIVE, BUTTON_POSITIVE, BUTTON_NEUTRAL};

    public QMUIDialog(Context context) {
        super(context);
    }

    /** 消息框，按钮为 addAction 添加的操作 */
    public static class MessageDialogBuilder {
        private final QMUIDialog dialog;
        private int actions;

        public MessageDialogBuilder(Context context) {
            dialog = new QMUIDialog(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /**
         * Only three actions fit here, and a fourth overflows BUTTONS, while QMUI lays out any
         * number; the AlertDialog also closes on click, while QMUI leaves dismiss to the listener.
         */
        public MessageDialogBuilder addAction(String text, QMUIDialogAction.ActionListener listener) {
            final int index = actions++;
            dialog.setButton(BUTTONS[index], text, (d, which) -> listener.onClick(dialog, index));
            return this;
        }

        public QMUIDialog show() {
            dialog.show();
            return dialog;
        }
    }

    /** 单选列表框 */
    public static class CheckableDialogBuilder {
        private final AlertDialog.Builder builder;

        public CheckableDialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public CheckableDialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public CheckableDialogBuilder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public CheckableDialogBuilder addItems(String[] items, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, -1, listener);
            return this;
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
