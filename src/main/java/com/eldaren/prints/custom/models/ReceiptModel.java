/*
 * Holds one payment record: a sequence number, an order number, a time kept as text, a company, a
 * fee name, an amount and a payment type code. Accessors copy single fields with no checks or
 * conversion, and toString prints all seven values for logging.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class ReceiptModel implements Serializable {
    /**
     * 支付方式
     */
    public static final int PAY_TYPE_TRANSFERS = 0;//转账、
    /**
     * pay_type is expected to hold one of these four codes, 0 to 3. Unset ints read 0, so a record
     * whose type was never set looks the same as PAY_TYPE_TRANSFERS.
     */
    public static final int PAY_TYPE_CHECK = 1;//支票
    public static final int PAY_TYPE_CASH = 2;//现金
    public static final int PAY_TYPE_POS = 3;//POS

    private int seq;//序号
    private String order_num;//订单号
    /**
     * The time is stored as raw text; no parsing or format check happens here.
     */
    private String ts;//输款时间
    private String companyname;//公司
    private String recv;//费用名称
    /**
     * Stored as a double, so adding amounts can carry binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;//输款金额
    private int pay_type;

    public double getAmount() {
        return amount;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getRecv() {
        return recv;
    }

    public int getSeq() {
        return seq;
    }

    public String getTs() {
        return ts;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setRecv(String recv) {
        this.recv = recv;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "ReceiptModel{" +
                "seq=" + seq +
                ", order_num='" + order_num + '\'' +
                ", ts='" + ts + '\'' +
                ", companyname='" + companyname + '\'' +
                ", recv='" + recv + '\'' +
                ", amount=" + amount +
                ", pay_type=" + pay_type +
                '}';
    }
}
