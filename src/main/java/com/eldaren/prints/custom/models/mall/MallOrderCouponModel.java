/*
 * Serializable bean for one package entry, holding package_name, servicer_alias and a double
 * balance, with plain accessors and a toString for logs.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class MallOrderCouponModel implements Serializable {
    private String package_name; //套餐名
    private String servicer_alias; //商家平台服务别名
    /**
     * A double, matching OrdersModel.package_balance, so a fractional amount such as 1.5 keeps its
     * fraction.
     */
    private double balance; //剩余时长

    public double getBalance() {
        return balance;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getServicer_alias() {
        return servicer_alias;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setServicer_alias(String servicer_alias) {
        this.servicer_alias = servicer_alias;
    }

    @Override
    public String toString() {
        return "MallOrderCouponModel{" +
                "package_name='" + package_name + '\'' +
                ", servicer_alias='" + servicer_alias + '\'' +
                ", balance=" + balance +
                '}';
    }
}
