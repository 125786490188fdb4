/*
 * Holds one tracking step: its description and its time, both as raw text.
 */
package com.eldaren.prints.custom.models.mall;

/**
 * Unlike the other models shown here, it does not implement Serializable.
 */
public class LogisticsTrackModel {
    private String desc;   //描述
    private String ts;     //时间
    public String getDesc() {
        return desc;
    }

    public String getTs() {
        return ts;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "LogisticsTrackModel{" +
                "desc='" + desc + '\'' +
                ", ts='" + ts + '\'' +
                '}';
    }
}
