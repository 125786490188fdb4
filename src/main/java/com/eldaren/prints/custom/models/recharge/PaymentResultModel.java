/*
 * Holds the outcome of a payment: an order number, a price string, a paid-status code and an
 * order-type code. Constants name the known values of each code. Values are stored exactly as
 * given, without checks.
 */
package com.eldaren.prints.custom.models.recharge;

import java.io.Serializable;

/**
 * 付款结果
 */
public class PaymentResultModel implements Serializable {
    //充值
    public static final int ORDER_TYPE_RECHARGE = 0;
    //最美商城
    public static final int ORDER_TYPE_MALL = 1;
    //运费
    public static final int ORDER_TYPE_FREIGHT = 2;
    //最美商城充值
    public static final int ORDER_TYPE_MALL_RECHARGE = 3;
    public static final int STATUS_NOT_PAY = 0;
    public static final int STATUS_PAY = 1;
    /**
     * 订单号
     */
    private String ordernum;
    /**
     * Kept as text, so any arithmetic or comparison needs it parsed into a number first.
     */
    private String priceInCents;
    /**
     * 0:未付款 1：已付款
     */
    private int status;

    /**
     * Defaults to 0, which equals ORDER_TYPE_RECHARGE, so an unset type cannot be told apart from
     * a recharge order.
     */
    private int type;



    public String getOrdernum() {
        return ordernum;
    }

    public String getPriceInCents() {
        return priceInCents;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setPriceInCents(String priceInCents) {
        this.priceInCents = priceInCents;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PaymentResultModel{" +
                "ordernum='" + ordernum + '\'' +
                ", priceInCents='" + priceInCents + '\'' +
                ", status=" + status +
                ", type=" + type +
                '}';
    }
}
