/*
 * 替身（stand-in）：zuo.biao.library 的 BaseActivity，此处无该库可取。
 * 只含本项目用到的成员，按调用方写成。
 */
package zuo.biao.library.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 界面基类：context、进度框与线程工具
 */
public abstract class BaseActivity extends Activity {

    /** 当前界面本身，onCreate 后可用 */
    protected BaseActivity context;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    public abstract Activity getActivity();

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** 在名为 name 的新线程中运行 */
    public Thread runThread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.start();
        return thread;
    }

    /** 在主线程中运行 */
    public void runUiThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
