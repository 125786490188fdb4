/*
 * Read-only record of one service provider in a paged list, with getters for each of its four
 * fields.
 */
package com.eldaren.prints.custom.models.service_map;

import java.io.Serializable;

/**
 * 服务商
 */
public class ServerModel implements Serializable {

    private int seq;    // 分页序号
    private String av;    // 头像
    private String cname;    // 公司名
    /**
     * status is a String here, not a numeric code like TaskStatusModel.status.
     */
    private String status;    // 状态

    public int getSeq() {
        return seq;
    }

    public String getAv() {
        return av;
    }

    public String getCname() {
        return cname;
    }

    public String getStatus() {
        return status;
    }
}
