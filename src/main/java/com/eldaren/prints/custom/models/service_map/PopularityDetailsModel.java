/*
 * One row of a popularity ranking, exposed through getters only and serializable for passing
 * between screens.
 */
package com.eldaren.prints.custom.models.service_map;

import java.io.Serializable;

/**
 * 人气排行的一行
 */
public class PopularityDetailsModel implements Serializable {

    private int seq;    // 排名
    private String av;    // 头像
    private String name;    // 姓名
    private String cname;    // 公司名
    /**
     * point is a String while seq is an int, so any sum or sort by points must parse it first.
     */
    private String point;    // 人气点数

    public int getSeq() {
        return seq;
    }

    public String getAv() {
        return av;
    }

    public String getName() {
        return name;
    }

    public String getCname() {
        return cname;
    }

    public String getPoint() {
        return point;
    }
}
