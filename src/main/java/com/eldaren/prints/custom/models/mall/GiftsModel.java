/*
 * Serializable holder for one coupon or gift: sp_type and sp_id codes, a name, float money and
 * extra values, and obj, range, valid and icon strings. Each field has a plain getter and setter
 * with no checks. The three COUPON_TYPE constants are 0, 1 and 2; no method of this class reads
 * them.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class GiftsModel implements Serializable {

    /**
     * An int field defaults to 0, the value of COUPON_TYPE_SERVICE, so an unset code compares
     * equal to that constant.
     */
    public static final int COUPON_TYPE_SERVICE = 0;
    public static final int COUPON_TYPE_MALL = 1;
    public static final int COUPON_TYPE_GENERAL = 2;

    private int sp_type;
    private int sp_id;
    private String name;
    /**
     * Both amounts are floats, so they have about seven significant digits; an amount such as 0.1f
     * is stored as 0.100000001490116.
     */
    private float money;
    private float extra;
    private String obj;
    /**
     * Kept as free text; this class never parses range or valid into numbers or dates.
     */
    private String range;
    private String valid;
    private String icon;
    public float getExtra() {
        return extra;
    }

    public String getIcon() {
        return icon;
    }

    public float getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getObj() {
        return obj;
    }

    public String getRange() {
        return range;
    }

    public int getSp_id() {
        return sp_id;
    }

    public int getSp_type() {
        return sp_type;
    }

    public String getValid() {
        return valid;
    }

    public void setExtra(float extra) {
        this.extra = extra;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setSp_id(int sp_id) {
        this.sp_id = sp_id;
    }

    public void setSp_type(int sp_type) {
        this.sp_type = sp_type;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        // Prints all nine fields, with every string in quotes.
        return "GiftsModel{" +
                "sp_type=" + sp_type +
                ", sp_id=" + sp_id +
                ", name='" + name + '\'' +
                ", money=" + money +
                ", extra=" + extra +
                ", obj='" + obj + '\'' +
                ", range='" + range + '\'' +
                ", valid='" + valid + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
