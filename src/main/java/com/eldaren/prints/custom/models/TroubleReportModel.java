/*
 * Holds the fields of one fault report as a Serializable bean with plain getters and setters, plus
 * a toString listing every field. No value is checked or converted on the way in or out. Times,
 * type and keywords stay as the strings they were given.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

/**
 * 故障上报Model
 */
public class TroubleReportModel implements Serializable {

    // 客户id
    private int uid;
    // 客户姓名
    private String name;
    private String av;
    // 报修时间
    private String ctime;
    // 故障现象
    private String phenom;
    // 故障原因
    private String reason;
    // 解决方案
    private String solu;
    // 故障类型
    private String rtype;
    // 故障描述关键词
    private String kw;
    // 客户电话
    private String tel;
    // 是否为离线上报
    private int offline;

    public String getAv() {
        return av;
    }

    public String getCtime() {
        return ctime;
    }

    public String getKw() {
        return kw;
    }

    public String getName() {
        return name;
    }

    /**
     * An int rather than a boolean, and this class defines no constants for its values, so callers
     * decide which numbers mean offline.
     */
    public int getOffline() {
        return offline;
    }

    public String getPhenom() {
        return phenom;
    }

    public String getReason() {
        return reason;
    }

    public String getRtype() {
        return rtype;
    }

    public String getSolu() {
        return solu;
    }

    public String getTel() {
        return tel;
    }

    public int getUid() {
        return uid;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setPhenom(String phenom) {
        this.phenom = phenom;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public void setSolu(String solu) {
        this.solu = solu;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Lists all eleven fields, so a logged report includes the customer's name and phone number.
     */
    @Override
    public String toString() {
        return "TroubleReportModel{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", av='" + av + '\'' +
                ", ctime='" + ctime + '\'' +
                ", phenom='" + phenom + '\'' +
                ", reason='" + reason + '\'' +
                ", solu='" + solu + '\'' +
                ", rtype='" + rtype + '\'' +
                ", kw='" + kw + '\'' +
                ", tel='" + tel + '\'' +
                ", offline=" + offline +
                '}';
    }
}
