/*
 * Describes one cash-flow history entry: amounts, an int type code, text descriptions, start and
 * end times, and picture strings. Besides plain accessors, getCashTextColor maps the type code to
 * a color resource id for tinting the amount. toString lists every field and uses Arrays.toString
 * so the contents of pic show instead of the array's identity.
 */
package com.eldaren.prints.custom.models.recharge;

import com.eldaren.prints.custom.R;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 金额流转历史model
 */

public class CashFlowModel implements Serializable {
    /**
     * 收入
     */
    public static final int CASH_FLOW_TYPE_INCOME = 0;
    /**
     * 消费支出
     */
    public static final int CASH_FLOW_TYPE_PAY = 1;

    private int seq;
    /**
     * An unset type reads as 0, which equals CASH_FLOW_TYPE_INCOME. An entry never given a type is
     * therefore colored as income.
     */
    private int  type;
    private String typedesc;
    private String ts;
    /**
     * cash and rcash are doubles, so a decimal amount such as 0.1 is held as the nearest binary
     * fraction rather than exactly.
     */
    private double cash;
    private String tid;
    private double rcash;
    private String name;
    private String ptypedesc;
    private String remark;
    /**
     * The getter and setter pass the same array reference, so writing into the array from either
     * side shows on both.
     */
    private String[] pic;
    private String starttime;
    private String endtime;

    public double getCash() {
        return cash;
    }

    /**
     * Returns an Android color resource id, not an ARGB color, so the caller has to resolve it
     * through resources before painting with it. For example, type 1 gives R.color.prints_red and
     * type 5 reaches the default branch and gives grey.
     */
    public int getCashTextColor()
    {
        int color;
        switch (type)
        {
            case CASH_FLOW_TYPE_INCOME:
                //收入
                color  = R.color.prints_income_cash_green;
                break;
            case CASH_FLOW_TYPE_PAY:
                //支出
                color =  R.color.prints_red;
                break;
            // Any type code other than 0 or 1 lands here and gets the grey color.
            default:
                color =  R.color.prints_button_color_grey;
                break;
        }

        return color;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getName() {
        return name;
    }

    public String[] getPic() {
        return pic;
    }

    public String getPtypedesc() {
        return ptypedesc;
    }

    public double getRcash() {
        return rcash;
    }

    public String getRemark() {
        return remark;
    }

    public int getSeq() {
        return seq;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTid() {
        return tid;
    }

    public String getTs() {
        return ts;
    }

    public int getType() {
        return type;
    }

    public String getTypedesc() {
        return typedesc;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String[] pic) {
        this.pic = pic;
    }

    public void setPtypedesc(String ptypedesc) {
        this.ptypedesc = ptypedesc;
    }

    public void setRcash(double rcash) {
        this.rcash = rcash;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypedesc(String typedesc) {
        this.typedesc = typedesc;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements of pic in brackets, or the text null when pic is
        // unset.
        return "CashFlowModel{" +
                "seq=" + seq +
                ", type=" + type +
                ", typedesc='" + typedesc + '\'' +
                ", ts='" + ts + '\'' +
                ", cash=" + cash +
                ", tid='" + tid + '\'' +
                ", rcash=" + rcash +
                ", name='" + name + '\'' +
                ", ptypedesc='" + ptypedesc + '\'' +
                ", remark='" + remark + '\'' +
                ", pic=" + Arrays.toString(pic) +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                '}';
    }
}
