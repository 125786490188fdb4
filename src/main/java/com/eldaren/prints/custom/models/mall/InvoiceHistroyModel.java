/*
 * Holds one invoice-history entry as a Serializable bean: a sequence number, the item text, the
 * amount, and a review status code with its description, each behind a plain getter and setter
 * with no checks.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class InvoiceHistroyModel implements Serializable {
    private int seq;             // 发票历史序号
    private String desc;         // 发票历史项目
    /**
     * A float, so an amount such as 0.1 is kept only approximately.
     */
    private float sum;           // 发票历史价格
    /**
     * An int code; status_desc carries its readable text, and nothing here keeps the two in step.
     */
    private int status;          // 发票审核状态
    private String status_desc; // 发票信息审核状态描述


    public String getDesc() {
        return desc;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public float getSum() {
        return sum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public void setSum(float sum) {
        this.sum = sum;
    }

    @Override
    public String toString() {
        return "InvoiceHistroyModel{" +
                "seq=" + seq +
                ", desc='" + desc + '\'' +
                ", sum=" + sum +
                ", status=" + status +
                ", status_desc='" + status_desc + '\'' +
                '}';
    }
}
