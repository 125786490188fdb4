/*
 * Serializable bean for one list entry, with money and counts held as numbers and dates held as
 * Strings. Every getter returns its field as last set, and every setter stores its argument with
 * no check or conversion.
 */
package com.eldaren.prints.custom.models.paper_credit;

import java.io.Serializable;

public class PaperCreditListModel implements Serializable {
    /**
     * balance, pay_amount and total are long, while cid, days, status and ticket_id are int.
     * Nothing here links these values, so balance, for example, is not derived from total minus
     * pay_amount.
     */
    private long balance;
    private int cid;
    private String cname;
    private int days;
    private String icon;
    private String mark;
    private long pay_amount;
    /**
     * Dates are kept as raw Strings; no parsing or format check happens here, so any date
     * comparison or arithmetic must parse them first.
     */
    private String repay_date;
    private String start_date;
    /**
     * status is a bare int with no mapping in this class, unlike the ORDER_STATUS_* codes of the
     * order model, and its values are not checked.
     */
    private int status;
    private int ticket_id;
    private long total;

    public long getBalance() {
        return this.balance;
    }

    public int getCid() {
        return this.cid;
    }

    public String getCname() {
        return this.cname;
    }

    public int getDays() {
        return this.days;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getMark() {
        return this.mark;
    }

    public long getPay_amount() {
        return this.pay_amount;
    }

    public String getRepay_date() {
        return this.repay_date;
    }

    public String getStart_date() {
        return this.start_date;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTicket_id() {
        return this.ticket_id;
    }

    public long getTotal() {
        return this.total;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setPay_amount(long pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setRepay_date(String repay_date) {
        this.repay_date = repay_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTicket_id(int ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
