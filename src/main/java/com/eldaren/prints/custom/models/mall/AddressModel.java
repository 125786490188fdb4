/*
 * Serializable holder for one address: a contact name, a phone and an address line, plus two int
 * codes, type and dtype. Both codes start at -1 and change only through their setters, which store
 * any int. The four constants are the named values for these codes.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class AddressModel implements Serializable {
    public static final int T_COMPANY_ADD = 0;   //公司地址
    public static final int T_BILL_REC_ADD = 1;     //发票收件地址
    public static final int T_MYSELF_ADD = 1;   //用户自定义地址

    public static final int T_GOODS_REC_ADD = 0;     //商品收件地址
    /**
     * The -1 start value matches none of the four constants, so a new object is told apart from
     * one whose type or dtype was set through the setters.
     */
    private int type = -1;
    private String name;
    private String phone;
    private String addr;
    private int dtype = -1;

    public String getAddr() {
        return addr;
    }

    public int getDtype() {
        return dtype;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints all five fields, each string in quotes; a null string field appears as null
        // inside the quotes.
        return "AddressModel{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", addr='" + addr + '\'' +
                ", dtype=" + dtype +
                '}';
    }
}
