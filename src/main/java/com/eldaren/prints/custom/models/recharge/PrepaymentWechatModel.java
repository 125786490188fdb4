/*
 * Holds one prepayment order as an int cash amount plus eight string fields: appid, partnerid,
 * prepayid, pkgstr, noncestr, timestamp, sign and ordernum. Each field has a plain getter and
 * setter with no checks. toString prints all nine fields, quoting the strings.
 */
package com.eldaren.prints.custom.models.recharge;

import java.io.Serializable;

/**
 * 预付款
 */
public class PrepaymentWechatModel implements Serializable {

    /**
     * Unlike the double cash in PrepaymentBankModel and PrepaymentSimpleModel, this cash is an
     * int. Only whole numbers fit, so a value such as 0.01 cannot be stored here as is.
     */
    private int cash;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String pkgstr;
    private String noncestr;
    /**
     * timestamp is a String here, so it is passed along as text without being parsed or checked.
     */
    private String timestamp;
    private String sign;
    private String ordernum;

    public int getCash() {
        return cash;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPkgstr() {
        return pkgstr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setPkgstr(String pkgstr) {
        this.pkgstr = pkgstr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    @Override
    public String toString() {
        // toString includes sign and noncestr in full, so logging the object writes both out.
        return "PrepaymentWechatModel{" +
                "cash=" + cash +
                ", appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", pkgstr='" + pkgstr + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", ordernum='" + ordernum + '\'' +
                '}';
    }
}
