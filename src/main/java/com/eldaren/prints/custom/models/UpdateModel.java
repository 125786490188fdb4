/*
 * Holds the result of an update check as a Serializable bean: whether an update exists, its link,
 * notes, version number and whether it is mandatory. The CODE_ constants give the values for code
 * and the UPDATE_TYPE_ constants those for update_type. No method here compares them, so callers
 * test the fields against these constants themselves.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

/**
 * 更新Model
 */
public class UpdateModel implements Serializable {

    /**
     * 更新状态
     */
    // 没有更新
    public static final int CODE_NO_UPDATE = 0;
    // 有更新
    public static final int CODE_HAVE_UPDATE = 1;

    /**
     * 更新类型
     */
    // 不强制更新
    public static final int UPDATE_TYPE_NOT_FORCIBLY = 0;
    // 强制更新
    public static final int UPDATE_TYPE_FORCIBLY = 1;

    // 更新状态
    private int code;
    // 应用类型
    private int app_type;
    // 更新链接
    private String url;
    // 发布时间
    private String datatime;
    // 更新内容
    private String content;
    // 平台类型
    private int platform;
    // 版本号
    private int version;
    // 强制升级(0-不强制,1-强制升级)
    private int update_type;

    public int getApp_type() {
        return app_type;
    }

    /**
     * Meant to be compared with CODE_NO_UPDATE (0) or CODE_HAVE_UPDATE (1). An unset model reads
     * as 0, which means no update.
     */
    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getDatatime() {
        return datatime;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * Meant to be compared with UPDATE_TYPE_NOT_FORCIBLY (0) or UPDATE_TYPE_FORCIBLY (1). An unset
     * value of 0 means the update is optional.
     */
    public int getUpdate_type() {
        return update_type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * An int, so callers can compare it numerically with an installed version number without
     * parsing.
     */
    public int getVersion() {
        return version;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Lists all eight fields, so one log line shows both the update link and whether the update is
     * mandatory.
     */
    @Override
    public String toString() {
        return "UpdateModel{" +
                "code=" + code +
                ", app_type=" + app_type +
                ", url='" + url + '\'' +
                ", datatime='" + datatime + '\'' +
                ", content='" + content + '\'' +
                ", platform=" + platform +
                ", version=" + version +
                ", update_type=" + update_type +
                '}';
    }

}
