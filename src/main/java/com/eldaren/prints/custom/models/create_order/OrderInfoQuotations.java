/*
 * Holds the quote for an order: name, pay mode, company alias, date, time and time status strings,
 * a prepaid amount and a prompt text. Its fields overlap with OrderInfoPre, but the two classes
 * stand alone, so shared fields are not kept in sync.
 */
package com.eldaren.prints.custom.models.create_order;

public class OrderInfoQuotations {
    private String name;
    private int pay_mode;
    private String calias;
    private String date;
    private String time;
    /**
     * A long, like prepay in OrderInfoBasic. Its setter also takes a long, so the full range can
     * be set.
     */
    private long prepay;
    private String prompt_fat;
    private String timestatus;

    public String getCalias() {
        return calias;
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

    public String getTime() {
        return time;
    }

    public String getTimestatus() {
        return timestatus;
    }

    public void setCalias(String calias) {
        this.calias = calias;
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

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestatus(String timestatus) {
        this.timestatus = timestatus;
    }
}
