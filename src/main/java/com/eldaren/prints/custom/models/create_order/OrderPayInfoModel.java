/*
 * Holds the payment facts of one order: the account and package balances, prepay, order number and
 * status, and the sponsor and provider names. All amounts are long, with long setters, so the full
 * range can be set.
 */
package com.eldaren.prints.custom.models.create_order;

public class OrderPayInfoModel {
    /*
    balance 账户余额
    order_num 订单号，
    order_status 订单状态，
    package_balance  套餐余额，
    prepay  在线支付优惠金额，
    sponsor_name 订单发起人，
    svr_name 服务商名称
     */

    private long balance;
    private String order_num;
    /**
     * An int status with no constants of its own. Nothing in this class ties it to the STATUS_
     * constants of OrderInfoBasic or OrderInfoAssign.
     */
    private int order_status;
    /**
     * Kept apart from balance; nothing here adds the two.
     */
    private long package_balance;
    private long prepay;
    private String sponsor_name;
    private String svr_name;

    public long getBalance() {
        return balance;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getOrder_status() {
        return order_status;
    }

    public long getPackage_balance() {
        return package_balance;
    }

    public long getPrepay() {
        return prepay;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public String getSvr_name() {
        return svr_name;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setPackage_balance(long package_balance) {
        this.package_balance = package_balance;
    }

    public void setPrepay(long prepay) {
        this.prepay = prepay;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public void setSvr_name(String svr_name) {
        this.svr_name = svr_name;
    }
}
