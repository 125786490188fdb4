/*
 * Holds one cost entry (amount, date, name and type), with the amount stored as a primitive long.
 */
package com.eldaren.prints.custom.models.paper_credit;

import java.io.Serializable;

public class PaperCreditAmountModel implements Serializable {
    private long cost_amount;
    private String cost_date;
    private String cost_name;
    private int type;

    /**
     * Boxes on every call, so a new instance returns 0, never null.
     */
    public Long getCost_amount() {
        return Long.valueOf(this.cost_amount);
    }

    public String getCost_date() {
        return this.cost_date;
    }

    public String getCost_name() {
        return this.cost_name;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException and leaves the old amount
     * in place.
     */
    public void setCost_amount(Long cost_amount) {
        this.cost_amount = cost_amount.longValue();
    }

    public void setCost_date(String cost_date) {
        this.cost_date = cost_date;
    }

    public void setCost_name(String cost_name) {
        this.cost_name = cost_name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
