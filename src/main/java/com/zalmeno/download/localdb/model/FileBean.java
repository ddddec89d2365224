/*
 * Represents one downloadable package. The persisted part (index, name, url, vendor, filename,
 * package name, type) is stored through FileBeanDao, while status, progress, size, uri and error
 * live only in memory. Beans loaded from the database therefore start at status 0, progress 0,
 * size 0, with null uri and error, and other code must fill these in before the list shows real
 * state. The index is both the database key and what an insert-or-replace matches on.
 */
package com.zalmeno.download.localdb.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 下载条目（data.json 的 data 数组即为其 JSON 格式）
 */
@Entity
public class FileBean {

    /** 条目编号 */
    @Id
    private long index;
    /**
     * Display name shown in the list row.
     */
    private String name;
    /**
     * Address the package is downloaded from.
     */
    private String url;
    /** 厂商/分组名 */
    private String vendor;
    private String filename;
    private String packageName;
    /** 安装包类型：1 零售 2 商超 3 工具 */
    private int type;

    /** 下载状态，仅运行时：0 未下载 1 下载中 2 下载暂停 3 等待下载 4 下载完成 5 下载失败 6 文件不存在 7 准备中 8 准备完成 */
    @Transient
    private int status;
    /**
     * Percent complete, appended to the status line while downloading or paused.
     */
    @Transient
    private int progress;
    /**
     * Size in bytes; zero or less counts as unknown and is left out of the status line.
     */
    @Transient
    private long size;
    @Transient
    private String uri;
    /**
     * Failure text, shown after the status label when the status is 5.
     */
    @Transient
    private String error;

    /**
     * Full constructor used when reading rows; the runtime fields keep their defaults.
     */
    public FileBean(long index, String name, String url, String vendor, String filename,
            String packageName, int type) {
        this.index = index;
        this.name = name;
        this.url = url;
        this.vendor = vendor;
        this.filename = filename;
        this.packageName = packageName;
        this.type = type;
    }

    /**
     * Leaves every field at its default, index 0 included.
     */
    public FileBean() {
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
