/*
 * Pairs an operation code from the OP_ constants with a description id. The constructor needs both
 * values, so no instance exists without them, but the setters can replace either one later.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

/**
 * 聊天界面--选择长按消息时，显示的操作列表
 */

public class MessageOperationModel implements Serializable {

    /**
     * operation 常量定义
     */
    public static final int OP_COPY = 1;
    /**
     * The codes run from 1 to 5 with no gaps; the constructor and setter accept any int, so range
     * checks are left to the caller.
     */
    public static final int OP_FORWARD = 2;
    public static final int OP_WITHDRAW = 3;
    public static final int OP_COLLECT = 4; //收藏
    public static final int OP_COLLECT_QUXIAO = 5; //取消收藏

    /**
     * operation : 取值范围在 1~5 之间
     * descId : 对应的 string ID,对应的文字描述
     */
    private int operation;

    /**
     * Kept as a plain int and never turned into text here; the caller looks up the description.
     */
    private int descId;

    public MessageOperationModel(int operation, int descId) {
        this.operation = operation;
        this.descId = descId;
    }

    public int getDescId() {
        return descId;
    }

    public int getOperation() {
        return operation;
    }

    public void setDescId(int descId) {
        this.descId = descId;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        return "MessageOperationModel{" +
                "operation=" + operation +
                ", descId=" + descId +
                '}';
    }
}
