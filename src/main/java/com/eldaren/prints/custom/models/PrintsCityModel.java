/*
 * Builds a region tree in which each node has an id, a name, a parent id in pid and a level code
 * in cType, and holds its children in childList. Nodes point upward by id through pid and downward
 * by object through childList, and this class keeps neither link in step with the other.
 */
package com.eldaren.prints.custom.models;

import java.util.List;

public class PrintsCityModel {
    public final static int C_TYPE_PROVINCE = 1;//省
    public final static int C_TYPE_CITY = 2;//市
    public final static int C_TYPE_DISTRICT = 3;//区

    private int id;

    private String name;
    private int pid;
    private int cType;//1:省 2：市 3：区

    private List<PrintsCityModel> childList;

    public List<PrintsCityModel> getChileList() {
        return childList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public int getcType() {
        return cType;
    }

    public void setChileList(List<PrintsCityModel> childList) {
        this.childList = childList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setcType(int cType) {
        this.cType = cType;
    }

    @Override
    public String toString() {
        // Includes childList, so printing one province also prints every city and district under
        // it through their own toString calls.
        return "PrintsCityModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pid=" + pid +
                ", cType=" + cType +
                ", childList=" + childList +
                '}';
    }
}
