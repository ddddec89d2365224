/*
 * Builds the fixed list of downloadable installer entries as FileBean objects, prints it as JSON
 * and returns it. Each call creates a new list, so a caller may change it without affecting other
 * callers.
 */
package com.zalmeno.download.util;

import com.alibaba.fastjson.JSON;
import com.zalmeno.download.localdb.model.FileBean;

import java.util.ArrayList;
import java.util.List;

public class DataUtil {
  /**
   * Ids run 0 to 8 and then jump to 88 and 99, so an entry's id is not its list index; for example
   * the entry with id 99 sits at index 10.
   */
  public static List<FileBean> getDatas() {
    List<FileBean> dataList = new ArrayList<>();
    dataList.add(new FileBean(0,"聚水潭", "https://static2.sursung.com/1694395730002_2.8.7_1692354805367_2.8.7_2.8.7_legu_sign%20%281%29.apk",
        "聚水潭", "聚水潭.apk", "com.zalmeno.JustErp",0));
    // This entry and the next share the same sixth argument but have different names and file
    // names, as do the entries with ids 6 and 7 below.
    dataList.add(new FileBean(1,"万里牛ERP仓储助手", "http://android.hupun.com/apps/resources/uxzoz72/wms.apk",
        "万里牛","万里牛ERP仓储助手.apk","com.zalmeno.wms",0));
    dataList.add(new FileBean(2,"万里牛WMS","https://hupun-app.oss-cn-zhangjiakou.aliyuncs.com/wms/wms-hupun","万里牛","万里牛WMS.apk","com.zalmeno.wms",0));
    dataList.add(new FileBean(3,"旺店通WMS","http://dl.wangdian.cn/update/pda/wms/wms2.6.7.apk","旺店通","旺店通WMS1.apk","com.zalmeno.wdt1",0));
    dataList.add(
        new FileBean(4,
            "旺店通旗舰版",
            "https://gwcdn.wangdian.cn/static/apk/flagship/%E6%97%97%E8%88%B0%E7%89%88PDA_V6.9.apk","旺店通","旺店通旗舰版.apk","com.zalmeno.wdt2",0));
    dataList.add(
        new FileBean(5,"旺店通企业版",
            "https://gwcdn.wangdian.cn/static/apk/enterprise/%E6%97%BA%E5%BA%97%E9%80%9A%E4%BC%81%E4%B8%9A%E7%89%88PDA_V2.11.4.apk",
            "旺店通","旺店通企业版.apk","com.zalmeno.wdt3",0));
    dataList.add(new FileBean(6,"吉客云PDA端", "https://oss.jackyun.com/resource/pda/jackyun.apk","网店管家&吉客云",
        "吉客云PDA端.apk","com.zalmeno.jky",0));
    dataList.add(new FileBean(7,"网店管家云端版","http://update.es86.com/PDA/wdgj-pda.apk","网店管家&吉客云",
        "吉客云网店管家.apk","com.zalmeno.jky",0));
    dataList.add(new FileBean(8,"讯飞语音3.0引擎","http://a.dxiazaicc.com/anzhuoyy/kdxfyyyq_downcc.apk","讯飞输入法",
        "讯飞语音3.0引擎.apk","com.zalmeno.xf",0));
  dataList.add(new FileBean(88,"QQ","https://qd.myapp.com/myapp/qqteam/AndroidQQ/mobileqq_android.apk",
      "QQ安装包","qq.apk","com.zalmeno.qq",0));
    dataList.add(new FileBean(99,"商锐APP","http://203.0.113.10:100/appupdate/siss/shangrui/app-release.apk",
        "商锐移动客户端","商锐APP.apk","com.zalmeno.shangrui",0));
    //转换成JSON
    String jsonData = JSON.toJSONString(dataList);
    // The list is serialized with fastjson and written to standard output on every call, so each
    // lookup repeats the full dump.
    System.out.println(jsonData);

    return dataList;
  }
}
