/*
 * Holds one entry of an order's history: a description, sequence number, service type, status
 * code, a time string and a business id. It has no logic beyond get and set.
 */
package com.eldaren.prints.custom.models.create_order;

import java.io.Serializable;

public class OrderHistoryModel implements Serializable {

    private String desc;
    /**
     * Nothing here sorts by seq, so any ordering of entries is up to the caller.
     */
    private int seq;
    private String service_type;
    private int status;
    private String create_time;
    private int svr_business_id;

    public String getDesc() {
        return desc;
    }

    public int getSeq() {
        return seq;
    }

    public String getService_type() {
        return service_type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The status update time accessors are backed by the create_time field, so both names refer to
     * one value.
     */
    public String getStatus_update_time() {
        return create_time;
    }

    public int getSvr_business_id() {
        return svr_business_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_update_time(String create_time) {
        this.create_time = create_time;
    }

    public void setSvr_business_id(int svr_business_id) {
        this.svr_business_id = svr_business_id;
    }
}
