/*
 * Holds an order's report: date, time and time status strings, a posted flag with its time, and a
 * list of reason names.
 */
package com.eldaren.prints.custom.models.create_order;

import java.util.List;

public class OrderInfoReport {
    private String date;
    private String timestatus;
    private String time;
    /**
     * An int flag, not a boolean. post_time is stored on its own, so it can be set while is_post
     * is 0.
     */
    private int is_post;
    private String post_time;
    /**
     * Null until set; each entry is one reason name string.
     */
    private List<String> reason_name;

    public String getDate() {
        return date;
    }

    public int getIs_post() {
        return is_post;
    }

    public String getPost_time() {
        return post_time;
    }

    public List<String> getReason_name() {
        return reason_name;
    }

    public String getTime() {
        return time;
    }

    public String getTimestatus() {
        return timestatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIs_post(int is_post) {
        this.is_post = is_post;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public void setReason_name(List<String> reason_name) {
        this.reason_name = reason_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestatus(String timestatus) {
        this.timestatus = timestatus;
    }
}
