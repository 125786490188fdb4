/*
 * Holds one record of id, av, name, gtype, gid, total_num, mf_id and a list of av strings; each
 * value is set and read through its own setter and getter, with no checks or conversion.
 * Implementing Serializable lets whole instances pass through Java object serialization, which
 * succeeds only when av_list, if set, is itself a serializable list.
 */
package com.eldaren.prints.custom.models.personservice;

import java.io.Serializable;
import java.util.List;

public class CommunicateModel implements Serializable {

    private int id;
    private String av;
    private String name;
    private int gtype;
    private int gid;
    private int total_num;
    private int mf_id;
    /**
     * Kept as a List<String> here, while PesonSearchModel holds a field of the same name as a
     * String array, so moving values between the two needs a conversion.
     */
    private List<String> av_list;

    public String getAv() {
        return av;
    }

    public List<String> getAv_list() {
        return av_list;
    }

    public int getGid() {
        return gid;
    }

    public int getGtype() {
        return gtype;
    }

    public int getId() {
        return id;
    }

    public int getMf_id() {
        return mf_id;
    }

    public String getName() {
        return name;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setAv_list(List<String> av_list) {
        this.av_list = av_list;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMf_id(int mf_id) {
        this.mf_id = mf_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    @Override
    public String toString() {
        // Prints every field except mf_id, with id placed last.
        return "CommunicateModel{" +
                ", av='" + av + '\'' +
                ", name='" + name + '\'' +
                ", gtype='" + gtype + '\'' +
                ", gid='" + gid + '\'' +
                ", total_num='" + total_num + '\'' +
                ", av_list ='" + av_list + '\'' +
                ", id='" + id +
                '}';
    }
}
