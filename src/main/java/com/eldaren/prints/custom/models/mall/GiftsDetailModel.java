/*
 * Serializable record of one income or expense entry in a gift ledger: an id, a type code, a
 * description, a name, a ts string, a float amount, a validity string, an order number and a
 * sponsor. Accessors store and return each field as given, with no checks on type or amount.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class GiftsDetailModel implements Serializable {
    /**
     * Codes for type; T_IN is 0, so an object whose type was never set reads as income.
     */
    public static final int T_IN = 0;       //收支类型  收入
    public static final int T_OUT = 1;      //收支类型  支出
    /**
     * type : 收支类型  0：收入 1：支出
     * desc : 交易描述
     * money : 交易金额
     */

    private int fid;
    /**
     * setType accepts any int, while the constants give names only to 0 and 1.
     */
    private int type;
    private String desc;
    private String name;
    private String ts;
    /**
     * A float keeps about seven significant digits, so an amount of 123456.78 is stored as
     * 123456.78125; Float.toString in toString still shows the shortest form, 123456.78.
     */
    private float money;
    private String valid;
    private String order_num;
    private String sponsor;

    public int getFid() {
        return fid;
    }

    public int getType() {
        return type;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getTs() {
        return ts;
    }

    public float getMoney() {
        return money;
    }

    public String getValid() {
        return valid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        // Prints every field, with each string in quotes.
        return "GiftsDetailModel{" +
                "fid=" + fid +
                ", type=" + type +
                ", desc='" + desc + '\'' +
                ", name='" + name + '\'' +
                ", ts='" + ts + '\'' +
                ", money=" + money +
                ", valid='" + valid + '\'' +
                ", order_num='" + order_num + '\'' +
                ", sponsor='" + sponsor + '\'' +
                '}';
    }
}
