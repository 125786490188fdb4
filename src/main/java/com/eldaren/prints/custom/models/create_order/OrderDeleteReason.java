/*
 * Records a cancellation: the reason text, two name strings and the deletion time, all stored as
 * given.
 */
package com.eldaren.prints.custom.models.create_order;

import java.io.Serializable;

public class OrderDeleteReason implements Serializable {
    private String cancle_reason;
    private String name;
    private String cname;
    private String delete_time;

    public String getCancle_reason() {
        return cancle_reason;
    }

    public String getCname() {
        return cname;
    }

    public String getName() {
        return name;
    }

    /**
     * getTime and setTime read and write the delete_time field, so the accessor name differs from
     * the stored field name.
     */
    public String getTime() {
        return delete_time;
    }

    public void setCancle_reason(String cancle_reason) {
        this.cancle_reason = cancle_reason;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String delete_time) {
        this.delete_time = delete_time;
    }
}
