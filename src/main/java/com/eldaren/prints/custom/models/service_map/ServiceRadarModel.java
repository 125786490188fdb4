package com.eldaren.prints.custom.models.service_map;

import java.io.Serializable;

/**
 * 服务雷达: a company serving nearby, with its service type and range.
 */
public class ServiceRadarModel implements Serializable {

    private int seq;    // 分页序号
    private String cname;    // 公司名
    private String svr_type;    // 服务类型
    private String svr_scope;    // 服务范围

    public int getSeq() {
        return seq;
    }

    public String getCname() {
        return cname;
    }

    public String getSvr_type() {
        return svr_type;
    }

    public String getSvr_scope() {
        return svr_scope;
    }
}
