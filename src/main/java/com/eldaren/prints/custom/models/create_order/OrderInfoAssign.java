/*
 * Describes an order's assignment: an assignee name, date, time and time status strings, and a
 * list of candidate engineers held as EngineerListBean. The STATUS_ constants name the steps from
 * waiting for the engineer's reply through cancelling and review. No code in this class compares
 * any field against them. The date and time strings are kept apart and never parsed.
 */
package com.eldaren.prints.custom.models.create_order;

import java.util.List;

public class OrderInfoAssign {
    /**
     * The codes run from 1 to 9 with no gap. 0 has no constant, so a status left at its default
     * matches none of them.
     */
    public static final int STATUS_WAIT = 1; // ---等待工程师回复
    public static final int STATUS_NOT_WORK = 2;// --不能接（小二另选）
    public static final int STATUS_UPDATE = 3;//---工程师改约时间
    public static final int STATUS_WORK_OK = 4;//---工程师可以接单，并确认时间（待支付）
    public static final int STATUS_WORK_GO = 5;//---已出发（一公里外）
    public static final int STATUS_WORK_START = 6;//---开始服务
    public static final int STATUS_WORK_PAY = 7;//---完成待支付
    public static final int STATUS_DELETE = 8;//---取消订单
    public static final int STATUS_COMMIT = 9;//---计评价

    private String assign_name;
    private String time;
    private String timestatus;
    /**
     * Kept apart from time and timestatus as a raw string; combining them for display is left to
     * callers.
     */
    private String date;
    private List<EngineerListBean> engineer_list;

    public String getAssign_name() {
        return assign_name;
    }

    public String getDate() {
        return date;
    }

    public List<EngineerListBean> getEngineer_list() {
        return engineer_list;
    }

    public String getTime() {
        return time;
    }

    public String getTimestatus() {
        return timestatus;
    }

    public void setAssign_name(String assign_name) {
        this.assign_name = assign_name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEngineer_list(List<EngineerListBean> engineer_list) {
        this.engineer_list = engineer_list;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestatus(String timestatus) {
        this.timestatus = timestatus;
    }

    /**
     * One candidate engineer. status and is_own are plain ints, so unset values read as 0.
     */
    public static class EngineerListBean {
        private String av;
        private int is_own;
        private String name;
        private String phone;
        private int status;
        private int uid;

        public String getAv() {
            return av;
        }

        public int getIs_own() {
            return is_own;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getStatus() {
            return status;
        }

        public int getUid() {
            return uid;
        }

        public void setAv(String av) {
            this.av = av;
        }

        public void setIs_own(int is_own) {
            this.is_own = is_own;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
