/*
 * 替身（stand-in）：zuo.biao.library 的 TextClearSuit，此处无该库可取。
 */
package zuo.biao.library.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框的清除按钮：有内容时显示，点击清空
 */
public class TextClearSuit {

    public void addClearListener(final EditText et, final View clearView) {
        clearView.setVisibility(et.length() > 0 ? View.VISIBLE : View.GONE);
        clearView.setOnClickListener(v -> et.setText(""));
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
