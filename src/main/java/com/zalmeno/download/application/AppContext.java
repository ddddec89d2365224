/*
 * Application entry point that initialises settings, the file downloader and a greenDAO database
 * file named "download.db", then exposes itself through a static getter and the session through an
 * instance getter.
 */
package com.zalmeno.download.application;

import android.app.Application;

import com.zalmeno.download.localdb.gen.DaoMaster;
import com.zalmeno.download.localdb.gen.DaoSession;

import org.wlf.filedownloader.FileDownloader;

import zuo.biao.library.util.SettingUtil;

/**
 * 应用入口：初始化设置、下载器和本地数据库
 */
public class AppContext extends Application {

    private static AppContext instance;

    private DaoSession daoSession;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run by the initialisers below can already reach getInstance(); the
        // value stays null until onCreate runs.
        instance = this;
        SettingUtil.init(this);
        FileDownloader.init(this);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "download.db");
        // A single session with session identity scope, shared by every caller of getDaoSession().
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
