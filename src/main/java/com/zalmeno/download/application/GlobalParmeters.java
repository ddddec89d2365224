/*
 * Process-wide holder for the chosen package type filter and the current shop id, reached through
 * one instance.
 */
package com.zalmeno.download.application;

/**
 * 全局参数
 */
public class GlobalParmeters {

    /**
     * Created when the class loads, so getGlobalParas() never returns null and every caller sees
     * the values last set.
     */
    private static final GlobalParmeters globalParas = new GlobalParmeters();

    /** 安装包类型，0 为全部 */
    private int type = 0;

    /** 当前店铺 */
    private int currentShopid;

    public static GlobalParmeters getGlobalParas() {
        return globalParas;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentShopid() {
        return currentShopid;
    }

    public void setCurrentShopid(int currentShopid) {
        this.currentShopid = currentShopid;
    }
}
