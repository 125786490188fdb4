/*
 * Holds a short prepayment record: a sequence number, a transtype code, a description, timestamp
 * text and a cash amount. Its shape matches the sample object in the comment below, and each field
 * has a plain getter and setter.
 */
package com.eldaren.prints.custom.models.recharge;

import java.io.Serializable;

/**
 * 预付款
 */
public class PrepaymentSimpleModel implements Serializable {

    /**
     * {
     * "cash": 0.01,
     * "desc": "最美商城采购",
     * "seq": 10253,
     * "timestamp": "2016-05-23 11:23:15",
     * "transtype": 2
     * }
     */

    private int seq;
    private int transtype;
    private String desc;
    /**
     * Kept as text and never parsed into a date type here, so any date comparison or arithmetic
     * must parse it first.
     */
    private String timestamp;
    /**
     * cash is a double, so the sample's 0.01 is stored as the closest binary value, not exactly
     * one hundredth.
     */
    private double cash;

    public double getCash() {
        return cash;
    }

    public String getDesc() {
        return desc;
    }

    public int getSeq() {
        return seq;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getTranstype() {
        return transtype;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTranstype(int transtype) {
        this.transtype = transtype;
    }

    @Override
    public String toString() {
        return "PrepaymentSimpleModel{" +
                "seq=" + seq +
                ", transtype=" + transtype +
                ", timestamp=" + timestamp +
                ", cash=" + cash +
                '}';
    }
}
