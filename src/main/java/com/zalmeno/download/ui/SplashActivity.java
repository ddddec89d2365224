/*
 * Runs the launch screen. It shows the app version, waits two seconds, then asks for runtime
 * permissions; once that check finishes it loads stored system items, starts an update check and,
 * on a listed device model only, asks the user to pick a package type. The chosen index goes into
 * GlobalParmeters before readHttpFile downloads data.json from SettingUtil.UPDATE_SERVER_ADDRESS
 * and replaces the local FileBean table. Every outcome of that download closes the progress dialog
 * and opens MainActivity2, so the splash never stays open after a type is chosen. The update check
 * runs on its own and does not block this flow.
 */
package com.zalmeno.download.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zalmeno.download.R;
import com.zalmeno.download.application.AppContext;
import com.zalmeno.download.application.GlobalParmeters;
import com.zalmeno.download.localdb.gen.FileBeanDao;
import com.zalmeno.download.localdb.model.FileBean;
import com.zalmeno.download.util.APKVersionCodeUtils;
import com.zalmeno.download.util.CProgressDialogUtils;
import com.zalmeno.download.util.FileUtil;
import com.zalmeno.download.util.OkGoUpdateHttpUtil;
import com.zalmeno.download.util.SystemInitUtil;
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

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONException;
import org.wlf.filedownloader.util.NetworkUtil;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.DownloadUtil;
import zuo.biao.library.util.SettingUtil;

public class SplashActivity extends BaseActivity{

    TextView tv_title,tv_version;


    /**
     * The dialog shows these labels in this order, and the clicked position (0 to 3) is stored as
     * the type, so reordering them changes the meaning of stored values.
     */
    String [] types = {"全部","零售","商超","工具"};


    /**
     * Only an initial value; readHttpFile rebuilds it from SettingUtil.UPDATE_SERVER_ADDRESS
     * before every download.
     */
    private String mFileUrl = "http://203.0.113.10:100/appupdate/t5/download/data.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tv_title = findViewById(R.id.tv_title);
        tv_version = findViewById(R.id.tv_version);

        String verName = APKVersionCodeUtils.getVerName(this);

        tv_title.setText(R.string.app_name_title);
        // The label shows the versionName, not the versionCode that updateDIY compares against.
        tv_version.setText("版本:"+verName);

        final List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();

        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.CALL_PHONE, "电话", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "位置", R.drawable.permission_ic_location));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", R.drawable.permission_ic_storage));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "手机状态", R.drawable.permission_ic_phone));
        // The Handler belongs to the main thread that runs onCreate, so the permission request
        // starts on the UI thread 2000 ms after the layout is shown.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HiPermission.create(SplashActivity.this)
                        .permissions(permissionItems)
                        .animStyle(R.style.PermissionAnimFade)
                        .checkMutiPermission(new PermissionCallback() {
                            // Closing the permission prompt only shows a toast; no further step
                            // runs, so the app stays on the splash screen.
                            @Override
                            public void onClose() {
                                ToastUtil.showInfo(SplashActivity.this,getString(R.string.permission_on_close));
                            }

                            // Every later step starts here, after the permission check finishes.
                            @Override
                            public void onFinish() {
                                //读取本地历史码值
                               SystemInitUtil systemInitUtil = new SystemInitUtil(SplashActivity.this);
                               // Stored system items load before the update check and the type
                               // dialog, so later screens can read them.
                               systemInitUtil.loadSysItemInit();
                                //加载升级
                                updateDIY();
                                //仅支持指定机型
                                String model = Build.MODEL;

                                // Model names must match exactly, case included; for example "t5"
                                // or "T5 " fails and only the toast below appears.
                                if(model.equals("T5") ||
                                        model.equals("X4") ||
                                        model.equals("DW-2580") ||
                                        model.equals("X5") ||
                                        model.equals("X6")
                                        || model.equals("eDubDub W1S")
                                        ||model.equals("eDubDub W1")
                                        ||model.equals("T6")
                                        ||model.equals("T9")
                                        ||model.equals("X8")
                                        || model.equals("X3s")
                                        || model.equals("TP50")
                                        ||model.equals("TAS-AL00")
                                        ||model.equals("HD1910")
                                ){
                                    //选择安装包类型
                                    showSelectVersion();
                                }else{
                                    // An unlisted model gets no dialog and never leaves the splash
                                    // screen, except through the back key.
                                    ToastUtil.showInfo(getApplication(), "不支持的机型");
                                }
                            }

                            @Override
                            public void onDeny(String permission, int position) {

                            }

                            @Override
                            public void onGuarantee(String permission, int position) {

                            }
                        });
            }
        }, 2000);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * finish() takes the splash off the back stack, so Back in MainActivity2 does not return to
     * it.
     */
    void openMain(){
        Intent intent = new Intent(this,MainActivity2.class);
        startActivity(intent);
        finish();
    }

    private void showSelectVersion() {
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(this);
        // The dialog cannot be cancelled, because a type must be stored in GlobalParmeters before
        // data loads.
        builder.setCancelable(false);
                builder.setTitle("选择安装包类型")
                .addItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = types[which];
                        tv_version.setText(name);

                        // Stores the position, not the label; picking the third item stores 2.
                        GlobalParmeters.getGlobalParas().setType(which);

                        // The download starts before the dialog closes; its own progress dialog
                        // takes over the screen.
                        readHttpFile();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * the hint.
     */
    long firstTime=0;

    /**
     * 读取下载目录data.json
     */
    void readHttpFile(){

        // The server address is read on each call, so a changed setting applies to the next
        // download.
        mFileUrl = SettingUtil.UPDATE_SERVER_ADDRESS + "/appupdate/t5/download/data.json";
        showProgressDialog("全力加载中...");

        // Network and file work run through runThread; every result posts back through
        // runUiThread, so the dialog and DAO calls run there.
        runThread("getfile", new Runnable() {
            @Override
            public void run() {
                // With no network the stored table is left as it is and the main screen opens with
                // the data already saved.
                if(NetworkUtil.isNetworkAvailable(context)){
                    try{
                        File file = DownloadUtil.downLoadFile(context,"data","json",mFileUrl);

                        if(file!=null){
                            String json = FileUtil.readJsonFile(file);

                            // A body that is not a JSON object, or one without an integer "code"
                            // field, throws here and lands in the catch below.
                            JSONObject jsonObject =  JSONObject.parseObject(json);
                            int code = jsonObject.getInteger("code");

                            String data = jsonObject.getString("data");

                            // The "data" field must be a JSON array of FileBean objects.
                            List<FileBean> list =  JSONArray.parseArray(data,FileBean.class);

                            System.out.println(list.size());

                            // An empty array keeps the old table, since deleteAll runs only when
                            // new rows arrive.
                            if(list.size()>0){
                                runUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FileBeanDao fileBeanDao = AppContext.getInstance().getDaoSession().getFileBeanDao();
                                        // The table is cleared and then refilled, so it always
                                        // holds exactly the latest list; insertInTx writes all
                                        // rows in one transaction.
                                        fileBeanDao.deleteAll();

                                        fileBeanDao.insertInTx(list);


                                        dismissProgressDialog();
                                        openMain();
                                    }
                                });
                            }else{
                                //无数据
                                runUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        ToastUtil.showInfo(context,"无数据...");
                                        openMain();
                                    }
                                });

                            }


                        }else{
                            // A null file is turned into an exception so it takes the same error
                            // path as a parse failure.
                            throw new Exception("下载失败");
                        }
                    }catch (Exception e){
                        // The error path also opens the main screen, with the exception message
                        // added to the toast.
                        runUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                ToastUtil.showError(context,"获取数据异常"+e.getMessage());
                                openMain();

                            }
                        });

                    }


                }else{
                    runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            ToastUtil.showError(context, "网络不可用,本地数据");
                            openMain();
                        }
                    });

                }
            }

        });

    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Only the back key gets the double-press exit; all other keys use the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        } else {
            long secondTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit; for example, presses at t=5000 and t=6500 exit,
            // while a second press at t=7200 only shows the hint again and restarts the window.
            if (secondTime - firstTime > 2000) {
                ToastUtil.showInfo(context, "再按一次退出");
                firstTime = secondTime;
            } else {
                // The task goes to the background first, then System.exit ends the whole process,
                // not just this activity.
                moveTaskToBack(false);
                System.exit(0);//正常退出App
            }
            return true;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    private String mUpdateUrl = "http://203.0.113.10:100/appupdate/t5/download/json.txt";
    private String suffUrl = "/appupdate/t5/download/json.txt";


    public void updateDIY() {
        // Like the data URL, the update URL is rebuilt from the current server address on each
        // call.
        mUpdateUrl = SettingUtil.UPDATE_SERVER_ADDRESS + suffUrl;
        final String appVersion = AppUpdateUtils.getVersionName(this);
        final int versionCode = AppUpdateUtils.getVersionCode(this);

        Map<String, String> params = new HashMap<>();
        // appVersion is the versionName and is sent as a GET parameter, since setPost(false) is
        // used.
        params.put("appVersion", appVersion);

        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl(mUpdateUrl)
                //捕获异常（如果出现异常会定向到此处
                //例如：解析json失败
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                //http请求使用get
                .setPost(false)
                //添加请求参数
                .setParams(params)
                .setTopPic(R.mipmap.top_3)
                //主题颜色
                .setThemeColor(0xff3DADE8)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                        //点击弹出更新框后取消更新触发
                    }
                })
                .build()
                //自定义方式更新
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {

                        // On a JSON error the bean is returned with only the fields set before the
                        // failure.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                            String serviceVersion = jsonObject.optString("new_version");


                            String updateLog = jsonObject.optString("update_log");

                            // compareTo compares the strings character by character, not as
                            // numbers; "1.2.0" against "1.1.9" is positive, so "Yes" is set.
                            if(serviceVersion.compareTo(appVersion)>0){
                                updateAppBean.setUpdate("Yes");
                            }else{
                                updateAppBean.setUpdate("No");
                            }


                            // setUpdate here replaces the value set just above with the server's
                            // "update" field, so that field decides the Yes/No sent back to the
                            // update library.
                            updateAppBean
                                    //（必须）是否更新Yes,No
                                    .setUpdate(jsonObject.optString("update"))
                                    //（必须）新版本号，
                                    .setNewVersion(serviceVersion)
                                    //（必须）下载地址
                                    .setApkFileUrl(jsonObject.optString("apk_file_url"))
                                    //apk文件大小
                                    .setTargetSize(jsonObject.optString("target_size"))
                                    //新特性
                                    .setUpdateLog(updateLog)
                                    //是否强制更新，可以不设置
                                    .setConstraint(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp     新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {

                        // Dots and spaces are removed and the rest is read as a number: "1.0.5"
                        // becomes 105, and with versionCode 104 the dialog is shown. Any other
                        // character makes parseInt throw.
                        if(Integer.parseInt(updateApp.getNewVersion().replace(".", "").replace(" ", ""))>versionCode){
                            updateAppManager.showDialogFragment();
                        } else{
                            ToastUtil.showWarning(context, "已经是最新版本了.");
                        }


                    }

                    // onBefore and onAfter bracket the update request with a separate progress
                    // dialog from CProgressDialogUtils.
                    @Override
                    public void onBefore() {
                        CProgressDialogUtils.showProgressDialog(context);
                    }

                    @Override
                    public void onAfter() {
                        CProgressDialogUtils.cancelProgressDialog(context);
                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    public void noNewApp(String error) {
                        ToastUtil.showInfo(context, "没有新版本");
                    }
                });
    }
}
