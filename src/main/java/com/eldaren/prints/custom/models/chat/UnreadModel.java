package com.eldaren.prints.custom.models.chat;

import java.io.Serializable;

/**
 * Unread count of one sent message: how many receivers have not read message seq yet.
 */
public class UnreadModel implements Serializable {
    private long seq;           // 消息序列号
    private int number;         // 未读人数

    public long getSeq() {
        return seq;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "UnreadModel{" +
                "seq=" + seq +
                ", number=" + number +
                '}';
    }
}
