/*
 * Carries a fault that has not yet been reported: the other party's uid, a long timestamp and the
 * fault id. It also declares four MSG_ACT_CODE constants numbered 0 to 3. No field of this class
 * stores such a code, so they serve callers that tag messages. It has no toString.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

/**
 * 未上报故障Model
 */
public class UnReportTroubleModel implements Serializable {
    
    /** 轨迹 */
    public static final int MSG_ACT_CODE_TRB_TRACE = 0;
    
    /** 解决方案 */
    public static final int MSG_ACT_CODE_TRB_SOLU = 1;
    
    /** 故障信息 */
    public static final int MSG_ACT_CODE_TRB_INFO = 2;
    
    /** 拒绝派工 */
    public static final int MSG_ACT_CODE_TRB_REJECT = 3;
    
    // 对方uid
    private int peeruid;
    // 消息时间
    private long timestamp;
    // 故障id
    private int trbid;

    public int getPeeruid() {
        return peeruid;
    }
    
    /**
     * A long, so it keeps values beyond int range; this class does not fix the unit.
     */
    public long getTimestamp() {
        return timestamp;
    }
    
    public int getTrbid() {
        return trbid;
    }
    
    public void setPeeruid(int peeruid) {
        this.peeruid = peeruid;
    }
    
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setTrbid(int trbid) {
        this.trbid = trbid;
    }
    
}
