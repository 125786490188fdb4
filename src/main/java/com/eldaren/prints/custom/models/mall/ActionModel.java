/*
 * Serializable holder for one action record: an int type code, a price, a description and an int
 * icon value, each read and written through plain getters and setters that apply no checks.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class ActionModel implements Serializable {
    /**
     * Two code values, 0 and 1; setAct_type stores any int it is given, so nothing in this class
     * ties act_type to these two.
     */
    public static final int T_CHUXIAO = 0;
    public static final int T_ZHEKOU = 1;
    private int act_type;
    private double act_price;
    private String act_desc;
    private int act_icon;

    public String getAct_desc() {
        return act_desc;
    }

    public int getAct_icon() {
        return act_icon;
    }

    public double getAct_price() {
        return act_price;
    }

    public int getAct_type() {
        return act_type;
    }

    public void setAct_desc(String act_desc) {
        this.act_desc = act_desc;
    }

    public void setAct_icon(int act_icon) {
        this.act_icon = act_icon;
    }

    public void setAct_price(double act_price) {
        this.act_price = act_price;
    }

    public void setAct_type(int act_type) {
        this.act_type = act_type;
    }

    @Override
    public String toString() {
        // Builds a debug string from all four fields; a null act_desc prints as the text null
        // between the quotes.
        return "ActionModel{" +
                "act_type=" + act_type +
                ", act_price=" + act_price +
                ", act_desc='" + act_desc + '\'' +
                ", act_icon=" + act_icon +
                '}';
    }
}
