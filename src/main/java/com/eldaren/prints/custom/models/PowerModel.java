/*
 * Holds one permission entry as a mutable bean with an id, name, description and count. Each value
 * passes in and out through a plain getter and setter with no checks; unset ints read 0 and unset
 * strings read null.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

/**
 * 权限列表Model
 */
public class PowerModel implements Serializable {

    private int role_acc_id;
    private String role_acc_name;  //权限名称
    private String role_acc_desc; //权限描述
    private int num;

    public int getNum() {
        return num;
    }

    public String getRole_acc_desc() {
        return role_acc_desc;
    }

    public int getRole_acc_id() {
        return role_acc_id;
    }

    public String getRole_acc_name() {
        return role_acc_name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRole_acc_desc(String role_acc_desc) {
        this.role_acc_desc = role_acc_desc;
    }

    public void setRole_acc_id(int role_acc_id) {
        this.role_acc_id = role_acc_id;
    }

    public void setRole_acc_name(String role_acc_name) {
        this.role_acc_name = role_acc_name;
    }

    @Override
    public String toString() {
        // Prints each string between single quotes, so a null name or description shows as 'null'
        // rather than as an empty value.
        return "PowerModel{" +
                "role_acc_id=" + role_acc_id +
                ", role_acc_name='" + role_acc_name + '\'' +
                ", role_acc_desc='" + role_acc_desc + '\'' +
                ", num=" + num +
                '}';
    }
}
