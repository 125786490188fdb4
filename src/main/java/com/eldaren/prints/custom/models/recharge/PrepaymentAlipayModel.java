/*
 * Holds eleven string fields describing one prepayment order, including ordernum, subject, body,
 * total_fee, notify_url and a sign with its sign_type. Each field has a plain getter and setter.
 * Nothing here builds, orders or checks these values. They are stored and returned exactly as
 * given, and toString prints all of them in quotes.
 */
package com.eldaren.prints.custom.models.recharge;

import java.io.Serializable;

/**
 * 预付款
 */
public class PrepaymentAlipayModel  implements Serializable{
    private String partner;
    private String seller_id;
    private String ordernum;
    private String subject;
    private String body;
    /**
     * total_fee is a String, so its exact text is kept rather than a rounded double. Any math or
     * comparison on it needs parsing first.
     */
    private String total_fee;
    private String notify_url;
    private String it_b_pay;
    private String url_param;

    private String sign;
    private String sign_type;

    public String getPartner() {
        return partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public String getUrl_param() {
        return url_param;
    }

    /**
     * 获取sign
     */
    public String getSign() {
        return sign;
    }

    /**
     * 获取sign_type
     */
    public String getSign_type() {
        return sign_type;
    }


    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
    }

    public void setUrl_param(String url_param) {
        this.url_param = url_param;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    @Override
    public String toString() {
        // toString includes sign along with every other field, so logging the object writes the
        // full sign text out.
        return "PrepaymentAlipayModel{" +
                "partner='" + partner + '\'' +
                ", seller_id='" + seller_id + '\'' +
                ", ordernum='" + ordernum + '\'' +
                ", subject='" + subject + '\'' +
                ", body='" + body + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", it_b_pay='" + it_b_pay + '\'' +
                ", url_param='" + url_param + '\'' +
                ", sign='" + sign + '\'' +
                ", sign_type='" + sign_type + '\'' +
                '}';
    }
}
