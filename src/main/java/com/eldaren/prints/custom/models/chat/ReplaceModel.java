package com.eldaren.prints.custom.models.chat;

import java.io.Serializable;

/**
 * The member a message was sent for (MessageModel.replace): shown as the sender instead of from.
 */
public class ReplaceModel implements Serializable {
    private int uid;            // 用户id
    private String name;        // 名称
    private String av;          // 头像

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAv() {
        return av;
    }

    @Override
    public String toString() {
        return "ReplaceModel{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", av='" + av + '\'' +
                '}';
    }
}
