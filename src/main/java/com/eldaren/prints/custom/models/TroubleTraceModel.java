/*
 * Describes one entry in a fault's trace: who acted, when, a title and message, and an ExtModel
 * extension. It is a Serializable bean with accessors and a toString. Nothing is derived or
 * checked. Every value is returned exactly as it was set.
 */
package com.eldaren.prints.custom.models;

import com.eldaren.prints.custom.models.chat.ExtModel;

import java.io.Serializable;

/**
 * 故障轨迹Model
 */
public class TroubleTraceModel implements Serializable {

    // 轨迹发起人id
    private int uid;
    // 轨迹发起人头像
    private String avatar;
    // 轨迹发起人姓名
    private String name;
    // 轨迹发起人手机号
    private String tel;
    // 轨迹消息时间
    private String dtime;
    // 轨迹描述
    private String msg;
    // 轨迹标题
    private String title;
    // 轨迹扩展
    private ExtModel ext;
    
    public String getAvatar() {
        return avatar;
    }

    public String getDtime() {
        return dtime;
    }

    /**
     * Returns the stored ExtModel reference, so changes made through it affect this trace entry.
     */
    public ExtModel getExt() {
        return ext;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns 0 when no uid was set, since it is a primitive int.
     */
    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public void setExt(ExtModel ext) {
        this.ext = ext;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Embeds ext through its own toString, printing "null" when no extension was set.
     */
    @Override
    public String toString() {
        return "TroubleTraceModel{" +
                "uid=" + uid +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", dtime='" + dtime + '\'' +
                ", msg='" + msg + '\'' +
                ", title='" + title + '\'' +
                ", ext=" + ext +
                '}';
    }
    
}
