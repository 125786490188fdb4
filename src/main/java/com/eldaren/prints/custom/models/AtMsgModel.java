/*
 * Serializable holder of a long seq and two ints, gType and gId, with plain accessors and a
 * toString that prints all three.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class AtMsgModel implements Serializable {

    private long seq;
    private int gType;
    private int gId;

    public long getSeq() {
        return seq;
    }

    public int getgId() {
        return gId;
    }

    public int getgType() {
        return gType;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * The accessor names keep a lowercase g after get or set, and the parameter gid is stored into
     * gId.
     */
    public void setgId(int gid) {
        this.gId = gid;
    }

    public void setgType(int type) {
        this.gType = type;
    }

    @Override
    public String toString() {
        return "AtMsgModel{" +
                "seq=" + seq +
                ", gType=" + gType +
                ", gId=" + gId +
                '}';
    }
}
