package com.eldaren.prints.custom.models.create_order;

import java.util.List;

/**
 * Holds an order's settlement: status, name, date-time, pay mode, balance, supplement, prepay and
 * actual amount, plus payment parts. Each part is a PayModeListBean with a type code and a cash
 * amount. The amounts are long fields, but their setters take int, so values set through them stay
 * in int range while the getters return long. Nothing here checks that the parts add up to
 * actual_amount.
 */
public class OrderInfoSettle {

    private int status;
    private String name;
    private String date_time;
    private int pay_mode;
    private long balance;
    private long supplement;
    private long prepay;
    private long actual_amount;
    /**
     * Each part's cash is an int, unlike the long totals. Summing parts in int arithmetic can
     * overflow before the result reaches a long.
     */
    private List<PayModeListBean> pay_mode_list;

    public long getActual_amount() {
        return actual_amount;
    }

    public long getBalance() {
        return balance;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getName() {
        return name;
    }

    public int getPay_mode() {
        return pay_mode;
    }

    public List<PayModeListBean> getPay_mode_list() {
        return pay_mode_list;
    }

    public long getPrepay() {
        return prepay;
    }

    public int getStatus() {
        return status;
    }

    public long getSupplement() {
        return supplement;
    }

    public void setActual_amount(int actual_amount) {
        this.actual_amount = actual_amount;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_mode(int pay_mode) {
        this.pay_mode = pay_mode;
    }

    public void setPay_mode_list(List<PayModeListBean> pay_mode_list) {
        this.pay_mode_list = pay_mode_list;
    }

    public void setPrepay(int prepay) {
        this.prepay = prepay;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupplement(int supplement) {
        this.supplement = supplement;
    }

    public static class PayModeListBean {
        private int type;
        private int cash;

        public int getCash() {
            return cash;
        }

        public int getType() {
            return type;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
