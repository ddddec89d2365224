/*
 * Runs start-up setup for the stored context: keyboard state, the device IMEI saved as KEY_AUCODE,
 * creation of the vibrator instance, and the current shop id read from settings.
 */
package com.zalmeno.download.util;

import android.content.Context;
import android.os.Build;

import com.zalmeno.download.application.GlobalParmeters;
import com.zalmeno.download.util.device.DeviceUtil;
import com.zalmeno.download.util.device.Imei;

import zuo.biao.library.util.SettingUtil;
import zuo.biao.library.util.StringUtil;

/**
 * 系统初始化加载
 */
public class SystemInitUtil {
    Context context;
    public SystemInitUtil(Context context){
        this.context = context;
    }
    public void loadSysItemInit(){
        DeviceUtil device = new DeviceUtil(context);
        device.SetKeyboardChangeState(true);
        //数据存贮
        String imei = Imei.getImei(context);//设置IMEI为AUCODE
        SettingUtil.putString("KEY_AUCODE",imei);
        VibratorUtil.getIntance(context);//初始化震动
        if (Build.MODEL.equalsIgnoreCase("Android TD")){
        }
        String shopid = SettingUtil.getConfig("KEY_SHOP_ID", SettingUtil.SHOP_ID);
        shopid = StringUtil.getNoBlankString(shopid);

        // 多个店铺ID以逗号分隔时，取第一个作为当前店铺
        if (StringUtil.isNotEmpty(shopid,true) && shopid.contains(",")){
            GlobalParmeters.getGlobalParas().setCurrentShopid(Integer.parseInt(shopid.split(",")[0].trim()));
        }
    }

}
