/*
 * Read-only holder for one technician of a booked service order: four strings exposed through
 * getters, with no setters or other logic.
 */
package com.eldaren.prints.custom.models.booking;

import java.io.Serializable;

/**
 * 预约服务单的技术员
 */
public class BookingServerEngineerModel implements Serializable {

    private String avatar;    // 头像
    private String name;    // 姓名
    /**
     * The level is kept as text, so any ranking or comparison needs parsing first.
     */
    private String level;    // 级别
    private String phone;    // 电话

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getPhone() {
        return phone;
    }
}
