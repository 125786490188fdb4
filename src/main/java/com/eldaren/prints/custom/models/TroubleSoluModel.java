package com.eldaren.prints.custom.models;

import java.io.Serializable;

/**
 * 故障解决方案: the engineer who confirmed the solution and its status.
 */
public class TroubleSoluModel implements Serializable {

    private int uid;    // 用户id
    private String av;    // 头像
    private String name;    // 姓名
    private String tel;    // 电话
    private String ctime;    // 时间
    private String status;    // 状态描述

    public int getUid() {
        return uid;
    }

    public String getAv() {
        return av;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getCtime() {
        return ctime;
    }

    public String getStatus() {
        return status;
    }
}
