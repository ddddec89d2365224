/*
 * Shows, hides or toggles the Android soft keyboard through the view's InputMethodManager; each
 * method does nothing when that system service returns null.
 */
package com.zalmeno.download.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 开启键盘
     * <p>先让视图获取焦点，再显示软键盘</p>
     * @param view The view.
     */
    public static void showKeyboard(final View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus comes first because the input method only shows the keyboard for the view that
            // currently holds focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 关闭键盘
     *
     * @param view 当前焦点视图
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (inputMethodManager != null) {
            // Hiding goes through the window token, so any view attached to the same window works,
            // not only the focused one.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 切换软键盘的显示状态
     *
     * @param view 当前焦点视图
     */
    public static void toggleSoftInput(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager)view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        //打开关闭软键盘
        if (inputMethodManager != null) {
            // Zero for both flags means neither forced nor implicit mode is requested for showing
            // or hiding.
            inputMethodManager.toggleSoftInput(0,0);
        }
    }
}
