/*
 * Holds three bank-account strings as a serializable bean with plain getters and setters.
 * PrepaymentBankModel keeps one as its bank field, and because this class is Serializable it is
 * written along with that model. toString quotes each value and prints null for unset ones.
 */
package com.eldaren.prints.custom.models.recharge;

import java.io.Serializable;

/**
 * 银行信息
 */
public class BankModel implements Serializable {

    private String account;
    private String bname;
    private String cname;

    public String getAccount() {
        return account;
    }

    public String getBname() {
        return bname;
    }

    public String getCname() {
        return cname;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    @Override
    public String toString() {
        return "BankModel{" +
                "account='" + account + '\'' +
                ", bname='" + bname + '\'' +
                ", cname='" + cname + '\'' +
                '}';
    }
}
