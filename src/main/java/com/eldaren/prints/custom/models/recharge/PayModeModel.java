/*
 * Read-only holder of the receiving account details for a corporate transfer: four strings with
 * getters and no setters.
 */
package com.eldaren.prints.custom.models.recharge;

import java.io.Serializable;

/**
 * 对公转账的收款账户
 */
public class PayModeModel implements Serializable {

    private String fname;    // 收款公司名
    /**
     * The account is a String, so leading zeros and long digit runs are kept exactly as given.
     */
    private String account;    // 账号
    private String bname;    // 开户行
    private String cname;    // 户名

    public String getFname() {
        return fname;
    }

    public String getAccount() {
        return account;
    }

    public String getBname() {
        return bname;
    }

    public String getCname() {
        return cname;
    }
}
