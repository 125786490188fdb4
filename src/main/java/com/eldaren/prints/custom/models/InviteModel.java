/*
 * Serializable record of one invite entry: a vid, a type and a status code, plus nine string
 * fields, all with plain accessors. ctime and uptime are held as strings that nothing here parses
 * or checks. The STATUS and TYPE constants give the values meant for status and type.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class InviteModel implements Serializable {
    /**
     * Values for status. An unset status reads 0, which is INVITE_STATUS_UNKNOW, so an object
     * built without setStatus looks like an unknown status rather than an error.
     */
    public static final int INVITE_STATUS_UNKNOW = 0;
    public static final int INVITE_STATUS_ACCEPTED = 1;
    public static final int INVITE_STATUS_REFUSED = 2;
    public static final int INVITE_STATUS_ADDED = 3;

    /**
     * Values for type, a separate field from status even though both start at 0, so a fresh object
     * reads INVITE_TYPE_INVITE.
     */
    public static final int INVITE_TYPE_INVITE = 0;
    public static final int INVITE_TYPE_INVITED = 1;

    private int vid;
    private int type;
    private String name;
    private int status;
    private String levelname;
    private String phone;
    private String av;
    private String cname;
    private String iname;
    private String ctime;
    private String title;
    private String uptime;

    public String getAv() {
        return av;
    }

    public String getCname() {
        return cname;
    }

    public String getCtime() {
        return ctime;
    }

    public String getIname() {
        return iname;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUptime() {
        return uptime;
    }

    public int getVid() {
        return vid;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setIname(String iname) {
        this.iname = iname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Stores any int as given, including values outside 0 to 3.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // Prints all twelve fields, with strings in quotes and null strings shown as 'null'.
        return "InviteModel{" +
                "vid=" + vid +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", levelname='" + levelname + '\'' +
                ", phone='" + phone + '\'' +
                ", av='" + av + '\'' +
                ", cname='" + cname + '\'' +
                ", iname='" + iname + '\'' +
                ", ctime='" + ctime + '\'' +
                ", title='" + title + '\'' +
                ", uptime='" + uptime + '\'' +
                '}';
    }
}
