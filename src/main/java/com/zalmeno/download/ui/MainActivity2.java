/*
 * Shows a searchable list of downloadable files read from the local database, drives each file's
 * download through FileDownloader, offers to install finished packages and checks a server for app
 * updates. onCreate builds the views, loads the rows into fileBeanList (every row) and resultList
 * (the rows shown), matches each row against FileDownloader's stored record, then wires the
 * listeners and starts a one-second redraw timer. Rows that the downloader knows about are kept in
 * mDownloadIds, keyed by filename. The status listener finds rows through that map, so a row only
 * gets status and progress changes once it is in it. A FileBean's integer status moves between 0
 * and 8 through clicks, detect callbacks and status callbacks, and the adapter redraws through
 * refresh().
 */
package com.zalmeno.download.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zalmeno.download.R;
import com.zalmeno.download.adapter.ListViewAdapter2;
import com.zalmeno.download.application.AppContext;
import com.zalmeno.download.application.GlobalParmeters;
import com.zalmeno.download.localdb.gen.FileBeanDao;
import com.zalmeno.download.localdb.model.FileBean;
import com.zalmeno.download.util.CProgressDialogUtils;
import com.zalmeno.download.util.KeyboardUtils;
import com.zalmeno.download.util.OkGoUpdateHttpUtil;
import com.zalmeno.download.util.ToastUtil;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.vector.update_app.utils.AppUpdateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.TextClearSuit;
import zuo.biao.library.util.SettingUtil;
import zuo.biao.library.util.StringUtil;

public class MainActivity2 extends BaseActivity {
    private ListView listView;
    private EditText ed_search;
    private Button btn_search;
    private TextView tv_version;
    private TextView tv_setting;
    /**
     * The adapter is built over this exact list instance, so it is always cleared and refilled,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<FileBean> resultList = new ArrayList<>();
    /**
     * Full query result from initData; search filters from here into resultList, and an empty
     * search copies all of it back.
     */
    private List<FileBean> fileBeanList = new ArrayList<>();
    int type=2;
    private ListViewAdapter2 listViewAdapter;
    /**
     * Rows with a live download task, keyed by filename. A click on a row that is not in the map
     * asks to start a download, and a click on a row in the map acts on its status. Status
     * callbacks look rows up by DownloadFileInfo.getFileName(), which matches because downLoadFile
     * saves each file under node.getFilename().
     */
    private HashMap<String, FileBean> mDownloadIds = new HashMap<>();
    /**
     * Runs mTimerTask; shutdownNow in onDestroy stops it.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2);
    /**
     * Used both to build the receiver's filter and to tell the two broadcasts apart in onReceive.
     */
    private final String ADD_APP = Intent.ACTION_PACKAGE_ADDED;
    private final String REMOVE_APP = Intent.ACTION_PACKAGE_REMOVED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initEvent();
        // First run at once, then one second between the end of one run and the start of the next.
        // This periodic redraw is what makes download progress visible, because
        // onFileDownloadStatusDownloading updates rows without calling refresh().
        executorService.scheduleWithFixedDelay(mTimerTask, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Sets each row's state from FileDownloader's saved record for its URL; rows with no record
     * keep their database values. The code treats an existing file as finished, a 100% record
     * whose file is gone as status 6, and anything else as paused with its progress.
     */
    private void initRefresh() {
        for (FileBean m : resultList) {
            DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(m.getUrl());
            if (downloadFileInfo != null) {
                m.setSize(downloadFileInfo.getFileSizeLong());
                File file = new File(downloadFileInfo.getFilePath());
                // Integer percent, rounded down; for example 30 of 120 bytes gives 3000 / 120 =
                // 25.
                long percent = (downloadFileInfo.getDownloadedSizeLong() * 100) / downloadFileInfo.getFileSizeLong();
                // Existence is tested first, so a present file gives status 4 whatever the percent
                // is. A status 6 row is not put into mDownloadIds, so clicking it goes through the
                // "confirm download" dialog branch.
                if (file.exists()) {
                    m.setStatus(4);
                    m.setUri(downloadFileInfo.getFilePath());
                    mDownloadIds.put(m.getFilename(), m);
                } else if (percent == 100) {
                    //本地没有相应的文件
                    m.setStatus(6);
                } else {
                    // Restored tasks come up as paused (2) with their saved progress; a click on
                    // status 2 resumes them with FileDownloader.start.
                    m.setProgress((int) percent);
                    m.setStatus(2);
                    mDownloadIds.put(m.getFilename(), m);
                }
            }
        }
        refresh();
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.listView);
        btn_search = findViewById(R.id.btn_search);
        tv_version = findViewById(R.id.tv_version);
        tv_setting = findViewById(R.id.tv_setting);
        ed_search = findViewById(R.id.ed_search);
        // The adapter shares resultList, so later changes to that list only need a notify call.
        listViewAdapter = new ListViewAdapter2(this, resultList);
        listView.setAdapter(listViewAdapter);
    }

    /**
     * Type 0 from GlobalParmeters loads every row; any other value keeps only rows whose Type
     * column equals it. Both queries sort by Index, descending. fileBeanList takes the query list
     * itself, while resultList gets a copy of its elements, so filtering resultList never loses
     * rows from fileBeanList.
     */
    @Override
    public void initData() {
        // 获取数据库中的数据并展示
        FileBeanDao fileBeanDao = AppContext.getInstance().getDaoSession().getFileBeanDao();
        List<FileBean> list;
        if (GlobalParmeters.getGlobalParas().getType() == 0) {
            list = fileBeanDao.queryBuilder().orderDesc(FileBeanDao.Properties.Index).list();
        } else {
            list = fileBeanDao.queryBuilder().where(FileBeanDao.Properties.Type.eq(GlobalParmeters.getGlobalParas().getType())).orderDesc(FileBeanDao.Properties.Index).list();
        }
        fileBeanList = list;
        resultList.clear();
        resultList.addAll(list);
        // Must run after resultList is filled, since it walks that list.
        initRefresh();
    }

    @Override
    public void initEvent() {
        // Package install and remove broadcasts carry a package: data URI, and an IntentFilter
        // with no data scheme does not match intents that carry data, so the scheme is needed for
        // the receiver to get them.
        IntentFilter intentFilter = new IntentFilter();
        // 接收安装广播
        intentFilter.addAction(ADD_APP);
        // 接收卸载广播
        intentFilter.addAction(REMOVE_APP);
        intentFilter.addDataScheme("package");
        registerReceiver(broadcastReceiver, intentFilter);
        // Registered for the activity's lifetime and unregistered in onDestroy.
        FileDownloader.registerDownloadStatusListener(downloadStatusListener);
        // Any editor action, not only the search key, runs search() and is consumed.
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search();
                return true;
            }
        });
        new TextClearSuit().addClearListener(ed_search, findViewById(R.id.btn_clear));
        btn_search.setOnClickListener(v -> {
            search();
        });

        tv_setting.setOnClickListener(v -> {
            updateDIY();
        });

        // Shows the row position and returns false, so the long press is not consumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showInfo(context,"长按事件"+position);
                return false;
            }
        });

        // Only the download button is handled. A row outside mDownloadIds gets a "confirm
        // download" dialog; a row inside it acts on its current status.
        listViewAdapter.setOnTreeNodeClickListener((node, position, view) -> {
            switch (view.getId()) {
                case R.id.btn_download:
                    if (mDownloadIds.containsKey(node.getFilename())) {
                        // Statuses 0, 7 and 8 do nothing on click, so a tap while the task is
                        // preparing is ignored.
                        switch (node.getStatus()) {
                            case 0://未下载
                                break;
                            case 1://下载中
                                pauseFile(node);
                                break;
                            case 2://下载暂停
                                // Resumes by URL; the row's status then follows the listener
                                // callbacks.
                                FileDownloader.start(node.getUrl());
                                break;
                            case 3://等待下载
                                // Confirming calls delete(node, false). On success the row leaves
                                // mDownloadIds and drops to status 0, so the next click asks to
                                // download again.
                                new QMUIDialog.MessageDialogBuilder(MainActivity2.this)
                                        .setMessage("文件等待下载中...\n要取消并删除等待下载的任务吗？")
                                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                                delete(node, false);
                                            }
                                        }).show();
                                break;
                            case 4://下载完成
                                // getUri holds the local path stored on completion or by
                                // initRefresh.
                                File file = new File(node.getUri());
                                if (file.exists()) {
                                    new QMUIDialog.MessageDialogBuilder(MainActivity2.this)
                                            .setMessage("安装文件吗？")
                                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    dialog.dismiss();
                                                    install(file);
                                                }
                                            }).show();
                                } else {
                                    new QMUIDialog.MessageDialogBuilder(MainActivity2.this)
                                            .setMessage("文件已不存在，是否重新下载吗？")
                                            .addAction("取消", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .addAction("确定", new QMUIDialogAction.ActionListener() {
                                                @Override
                                                public void onClick(QMUIDialog dialog, int index) {
                                                    dialog.dismiss();
                                                    // downLoadFile sets status 7 right away. Its detect
                                                    // call then finds the existing record, so
                                                    // onDetectUrlFileExist deletes it and downloads the
                                                    // file again.
                                                    node.setStatus(6);
                                                    downLoadFile(node);
                                                }
                                            }).show();

                                }
                                break;
                            case 5://下载失败
                                new QMUIDialog.MessageDialogBuilder(MainActivity2.this)
                                        .setMessage("要重新下载文件吗？")
                                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                                            @Override
                                            public void onClick(QMUIDialog dialog, int index) {
                                                dialog.dismiss();
                                                // Retry follows the same detect path as a fresh
                                                // download; a record left over from the failed task
                                                // sends it through delete-and-redownload.
                                                downLoadFile(node);
                                            }
                                        }).show();
                                break;
                            case 6:
                                // Status 6 downloads at once, with no dialog.
                                downLoadFile(node);
                                break;
                            case 7://准备中
                                break;
                            case 8://准备完成
                                break;
                        }
                    } else {
                        // Rows not yet in mDownloadIds, including the status 6 rows from
                        // initRefresh, start a download only after confirmation.
                        new QMUIDialog.MessageDialogBuilder(MainActivity2.this)
                                .setMessage("确认要下载文件吗？")
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        downLoadFile(node);
                                    }
                                }).show();

                    }
                    break;
            }
        });
    }

    /**
     * Filters fileBeanList by name into resultList. A search with the same text as the last
     * accepted one is ignored, and so is one within 1000 ms of the last accepted search. For
     * example, an accepted search at t=5000 followed by new text at t=5600 (600 ≤ 1000) is
     * ignored; lastSearch stays unchanged, so pressing search again after t=6000 works. Empty text
     * shows the full list again.
     */
    private void search() {
        KeyboardUtils.hideKeyboard(ed_search);
        String content = ed_search.getText().toString();
        if (StringUtil.isNotEmpty(content, true)) {
            if (!content.equals(lastSearch)) {//重复搜索没有意义
                long currentTime = System.currentTimeMillis();
                if (currentTime - searchTime > 1000) {//限制搜索频率
                    lastSearch = content;
                    final ArrayList<FileBean> list = new ArrayList<>();
                    for (FileBean item : fileBeanList) {
                        // Case-sensitive substring match on the display name.
                        if (item.getName().startsWith(lastSearch) || item.getName().contains(lastSearch)) {
                            list.add(item);
                        }
                    }
                    resultList.clear();
                    resultList.addAll(list);
                    listViewAdapter.notifyDataSetInvalidated();
                    searchTime = currentTime;
                }
            }
        } else {
            // Clearing lastSearch lets the same term be searched again after the box is emptied;
            // searchTime is left as it was.
            lastSearch = "";
            resultList.clear();
            resultList.addAll(fileBeanList);
            listViewAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * State for search(): the last accepted query and the time it was accepted, in milliseconds.
     */
    String lastSearch = "";
    long searchTime = 0;

    /**
     * Sets status 2 right away so the row shows paused before the downloader's paused callback,
     * which sets the same value.
     */
    private void pauseFile(FileBean node) {
        FileDownloader.pause(node.getUrl());
        node.setStatus(2);
    }

    /**
     * Marks the row as preparing and puts it into mDownloadIds before detect, so status callbacks
     * fired by the new task can find it. Detect has three outcomes: a new URL starts the download,
     * a known URL is deleted and downloaded again, and a failure sets status 5.
     */
    final void downLoadFile(final FileBean node) {
        node.setStatus(7);
        mDownloadIds.put(node.getFilename(), node);
        refresh();
        FileDownloader.detect(node.getUrl(), new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
                // Saves under a "GameDownloader" folder in external storage, using the row's
                // filename. That makes the downloader's file name equal to the mDownloadIds key.
                FileDownloader.createAndStart(url, Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "GameDownloader", node.getFilename());
                // Set after createAndStart returns; the status callbacks then overwrite it as the
                // task moves on.
                node.setStatus(3);
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                // redown=true makes delete() call downLoadFile again after a successful delete;
                // detect then sees a new URL.
                delete(node, true);
            }

            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                // No refresh here; the one-second timer redraws the row.
                node.setStatus(5);
                node.setError(failReason.getMessage());
            }
        });
    }


    /**
     * Removes the downloader's record for the row's URL. Only success changes the row: it leaves
     * mDownloadIds and either downloads again or resets to status 0.
     */
    public void delete(FileBean node, final boolean redown) {
        FileDownloader.delete(node.getUrl(), true, new OnDeleteDownloadFileListener() {
            @Override
            public void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileInfoModel) {
                Log.e("wnp", "onDeleteDownloadFilePrepared");
            }

            @Override
            public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfoModel) {
                Log.e("wnp", "onDeleteDownloadFileSuccess");
                refresh();
                // With the row gone from the map, callbacks from the deleted task find no row and
                // are ignored; downLoadFile puts it back when redown is true.
                mDownloadIds.remove(node.getFilename());
                if (redown) {
                    downLoadFile(node);
                } else {
                    node.setStatus(0);
                }
            }

            @Override
            public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfoModel, DeleteDownloadFileFailReason failReason) {
                // A failed delete only logs, so the row keeps its status and its map entry.
                Log.e("wnp", "onDeleteDownloadFileFailed");
            }
        });
    }

    /**
     * Every callback maps the downloader's file name back to a row through mDownloadIds; a null
     * lookup means no row is tracking that task, and the callback does nothing.
     */
    OnFileDownloadStatusListener downloadStatusListener = new OnFileDownloadStatusListener() {
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            FileBean node = mDownloadIds.get(downloadFileInfo.getFileName());
            if (node != null) {
                node.setStatus(3);
                refresh();
            }
        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
            FileBean node = mDownloadIds.get(downloadFileInfo.getFileName());
            if (node != null) {
                node.setStatus(7);
                refresh();
            }
        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
            FileBean node = mDownloadIds.get(downloadFileInfo.getFileName());
            if (node != null) {
                node.setStatus(8);
                refresh();
            }
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            FileBean node = mDownloadIds.get(downloadFileInfo.getFileName());
            // Computed before the null check, with the same rounding down as initRefresh. This
            // callback does not call refresh(); the timer redraws progress.
            long percent = (downloadFileInfo.getDownloadedSizeLong() * 100) / downloadFileInfo.getFileSizeLong();
            if (node != null) {
                node.setProgress((int) percent);
                node.setSize(downloadFileInfo.getFileSizeLong());
                node.setStatus(1);
            }
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            FileBean node = mDownloadIds.get(downloadFileInfo.getFileName());
            if (node != null) {
                node.setStatus(2);
                refresh();
            }
        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            FileBean node = mDownloadIds.get(downloadFileInfo.getFileName());
            if (node != null) {
                node.setStatus(4);
                node.setUri(downloadFileInfo.getFilePath());
                refresh();
            }
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
            FileBean node = mDownloadIds.get(downloadFileInfo.getFileName());
            if (node != null) {
                node.setError(failReason.getMessage());
                node.setStatus(5);
                refresh();
            }
        }

    };

    /**
     * All UI updates go through here; it is called from the main-thread handler and from the
     * downloader callbacks.
     */
    void refresh() {
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * Only prints the package data string of install and remove broadcasts; no row state changes.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ADD_APP.equals(action)) {
                String packageName = intent.getDataString();
                System.out.println("安装了:" + packageName);
            }
            if (REMOVE_APP.equals(action)) {
                String packageName = intent.getDataString();
                System.out.println("卸载了:" + packageName);
            }
        }
    };

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * leaves packageInfo null and returns false.
     */
    private boolean isAppInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    final void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.zalmeno.download.fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The executor is stopped before the handler queue is cleared, so no timer run can post a
        // new refresh after the pending messages are dropped. The receiver and listener are then
        // unregistered so neither calls back into the destroyed activity.
        super.onDestroy();
        if (executorService != null) {
            executorService.shutdownNow();
        }
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(broadcastReceiver);
        FileDownloader.unregisterDownloadStatusListener(downloadStatusListener);
    }

    /**
     * Runs on an executor thread, so instead of touching views it posts a message, and the handler
     * runs refresh() on the main thread. The "type" extra in the Bundle is never read by the
     * handler.
     */
    private Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            Message message = Message.obtain();

            Bundle b = new Bundle();
            b.putInt("type", 2);
            message.setData(b);
            handler.sendMessage(message);
        }
    };

    /**
     * The no-argument Handler constructor binds to the looper of the thread creating it. This
     * field is initialised while the activity is constructed on the main thread, so handleMessage
     * runs there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refresh();
        }

    };

    private String mUpdateUrl = "http://203.0.113.10:100/appupdate/t5/download/json.txt";
    private String suffUrl = "/appupdate/t5/download/json.txt";
    long firstTime = 0;

    /**
     * Returns true for every key, so back and all other key-down events are consumed and get no
     * default handling; both branches give the same result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键及其他按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return true;
    }

    /**
     * Replaces the field's default URL with SettingUtil.UPDATE_SERVER_ADDRESS plus the fixed
     * suffix, then sends the current versionName as the GET parameter "appVersion". The server's
     * JSON is turned into an UpdateAppBean, and the dialog shows only if the stripped version
     * number beats versionCode.
     */
    public void updateDIY() {

        mUpdateUrl = SettingUtil.UPDATE_SERVER_ADDRESS + suffUrl;

        //获取当前app version
        final String appVersion = AppUpdateUtils.getVersionName(this);
        final int versionCode = AppUpdateUtils.getVersionCode(this);

        Map mParams = new HashMap();
        mParams.put("appVersion", appVersion);

        //配置更新参数并检查更新
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(MainActivity2.this)
                //网络请求
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl(mUpdateUrl)
                //捕获异常
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setPost(false)
                .setParams(mParams)
                .setTopPic(R.mipmap.top_3)
                .setThemeColor(0xff3dade8)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {

                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateAppBean) {
                        //用户点击取消回调
                    }

                })
                .build()
                .checkNewApp(new UpdateCallback() {
            @Override
            protected UpdateAppBean parseJson(String json) {
                UpdateAppBean updateAppBean = new UpdateAppBean();
                //拿到服务端返回的数据
                try {
                    JSONObject jobj = new JSONObject(json);
                    String new_version = jobj.optString("new_version");
                    String content = jobj.optString("update_log");
                    boolean ifUpdate = false;
                    // String comparison is lexicographic: "1.10" against "1.9" compares '1' with
                    // '9' at index 2 and comes out lower.
                    if (new_version.compareTo(appVersion) > 0) {
                        ifUpdate = true;
                    }
                    updateAppBean.setUpdate(ifUpdate ? "Yes" : "No");

                    // setUpdate here replaces the value set just above with the server's "update"
                    // field.
                    updateAppBean
                            //（必须）是否更新Yes,No
                            .setUpdate(jobj.optString("update"))
                            //（必须）新版本号，
                            .setNewVersion(new_version)
                            //（必须）下载地址
                            .setApkFileUrl(jobj.optString("apk_file_url"))
                            //（必须）更新内容
                            .setUpdateLog(content)
                            //大小
                            .setTargetSize(jobj.optString("target_size"))
                            //是否强制更新
                            .setConstraint(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return updateAppBean;
            }

            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {

                // Strips dots and spaces and reads the rest as one integer; for example "1.2.3"
                // becomes 123, which is compared with the integer versionCode. Any other non-digit
                // character makes parseInt throw NumberFormatException.
                if (Integer.parseInt(updateApp.getNewVersion().replace(".","").replace(" ","")) > versionCode) {
                    updateAppManager.showDialogFragment();
                } else {
                    // 弹出一个Toast提示：
                    ToastUtil.showWarning(context, "已经是最新版本了.");
                }
            }

            @Override
            public void onBefore() {
                // A progress dialog covers the request and is closed in onAfter.
                CProgressDialogUtils.showProgressDialog(context);
            }

            @Override
            public void onAfter() {
                CProgressDialogUtils.cancelProgressDialog(context);
            }

            @Override
            public void noNewApp(String error) {
                ToastUtil.showInfo(context, "没有新版本");
            }
        });
    }

    /**
     * Returns this activity for BaseActivity, which asks for it through getActivity().
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
