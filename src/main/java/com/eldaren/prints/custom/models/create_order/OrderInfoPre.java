/*
 * Holds an order's details before service: name, pay mode, settle mode, date and time strings,
 * prepaid amount, account balance and two prompt texts. It is not Serializable and defines no
 * constants. Nothing here ties pay_mode to the PAY_MODE_ constants of OrderInfoBasic.
 */
package com.eldaren.prints.custom.models.create_order;

public class OrderInfoPre {
    private String name;
    private int pay_mode;

    private String time;
    private String timestatus;
    /**
     * settle_mode is a String while pay_mode is an int, so the two are not interchangeable codes.
     */
    private String settle_mode;
    private String date;
    private long prepay;
    /**
     * Stored as a long, but setBalance takes an int, so only values in int range can be set
     * through it. The getter returns the long.
     */
    private long balance;
    private String prompt_fat;
    private String prompt_svr;

    public long getBalance() {
        return balance;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public int getPay_mode() {
        return pay_mode;
    }

    public long getPrepay() {
        return prepay;
    }

    public String getPrompt_fat() {
        return prompt_fat;
    }

    public String getPrompt_svr() {
        return prompt_svr;
    }

    public String getSettle_mode() {
        return settle_mode;
    }

    public String getTime() {
        return time;
    }

    public String getTimestatus() {
        return timestatus;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_mode(int pay_mode) {
        this.pay_mode = pay_mode;
    }

    public void setPrepay(long prepay) {
        this.prepay = prepay;
    }

    public void setPrompt_fat(String prompt_fat) {
        this.prompt_fat = prompt_fat;
    }

    public void setPrompt_svr(String prompt_svr) {
        this.prompt_svr = prompt_svr;
    }

    public void setSettle_mode(String settle_mode) {
        this.settle_mode = settle_mode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestatus(String timestatus) {
        this.timestatus = timestatus;
    }
}
