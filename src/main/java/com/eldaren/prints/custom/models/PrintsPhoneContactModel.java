/*
 * Holds one contact as an id, a name and a list of phone numbers, plus a flag for an entry that
 * stands for a failed read rather than a real contact. The flag starts at 0, and
 * FLAG_PERMISSION_ERROR (-1) is the only other value defined. A reader can test getFlag against
 * that value to tell an error marker from a contact before using the other fields.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;
import java.util.List;

public class PrintsPhoneContactModel implements Serializable {
    public final static int FLAG_PERMISSION_ERROR = -1;//获取通讯录权限失败
    private  int c_id;//联系人在通讯录中的id
    private  String  name; //联系人姓名
    private List<String> phoneList;//联系人电话集合
    private int flag = 0;//-1:获取通讯录权限失败

    public int getC_id() {
        return c_id;
    }

    public int getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    @Override
    public String toString() {
        return "PrintsPhoneContactModel{" +
                "c_id=" + c_id +
                ", name='" + name + '\'' +
                ", phoneList=" + phoneList +
                ", flag=" + flag +
                '}';
    }
}
