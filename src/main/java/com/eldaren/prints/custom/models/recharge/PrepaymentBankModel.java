/*
 * Holds a bank-transfer prepayment: tid, a cash amount, remark, name, ptypedesc, picture strings
 * and a nested BankModel. Accessors store and return values as given. toString embeds the bank's
 * own toString and expands pic with Arrays.toString.
 */
package com.eldaren.prints.custom.models.recharge;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 预付款(银行汇款) model
 */
public class PrepaymentBankModel implements Serializable {

    private String tid;
    private double cash;
    private String remark;
    private String name;
    private String ptypedesc;
    /**
     * The getter and setter share the caller's array rather than copying it, so later writes into
     * it show through this model.
     */
    private String[] pic;
    /**
     * BankModel is Serializable, so serializing this model also writes the nested bank object. A
     * null bank serializes as null and prints as the text null.
     */
    private BankModel bank;

    public String getTid() {
        return tid;
    }

    public double getCash() {
        return cash;
    }

    public String getName() {
        return name;
    }

    public String[] getPic() {
        return pic;
    }

    public BankModel getBank() {
        return bank;
    }

    public String getPtypedesc() {
        return ptypedesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPtypedesc(String ptypedesc) {
        this.ptypedesc = ptypedesc;
    }

    public void setPic(String[] pic) {
        this.pic = pic;
    }

    public void setBank(BankModel bank) {
        this.bank = bank;
    }

    @Override
    public String toString() {
        return "PrepaymentBankModel{" +
                "tid='" + tid + '\'' +
                ", cash=" + cash +
                ", remark='" + remark + '\'' +
                ", name='" + name + '\'' +
                ", ptypedesc='" + ptypedesc + '\'' +
                ", pic=" + Arrays.toString(pic) +
                ", bank=" + bank +
                '}';
    }
}
