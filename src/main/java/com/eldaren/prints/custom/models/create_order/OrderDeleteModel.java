/*
 * Holds one cancellation reason, an int need_fill flag and a selected state that only setChoose
 * changes. Nothing here keeps the selection exclusive across a list of reasons.
 */
package com.eldaren.prints.custom.models.create_order;

import java.io.Serializable;

public class OrderDeleteModel implements Serializable {
    private String cancel_reason;
    private int need_fill;
    //---记录选中
    private boolean isChoose;

    public String getCancel_reason() {
        return cancel_reason;
    }

    public int getNeed_fill() {
        return need_fill;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setNeed_fill(int need_fill) {
        this.need_fill = need_fill;
    }
}
