/*
 * Holds a shipment's carrier code, tracking number and a note as a Serializable bean with plain
 * string accessors.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

/**
 * 物流信息model
 */
public class LogisticsModel implements Serializable {
    /**
     * Carrier code as text; nothing here checks it against a known list.
     */
    private String code;     // 物流公司代码
    /**
     * A String, not a number, so tracking numbers with letters or leading zeros are kept exactly.
     */
    private String num;      // 物流单号
    private String info;     // 物流信息备注
    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "LogisticsModel{" +
                "code='" + code + '\'' +
                ", num='" + num + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
