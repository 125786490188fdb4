/*
 * Holds one group entry whose av values can be kept either as a list or as a single comma-joined
 * string in strAv. getAv builds the list from strAv when the list is null or empty, and getStrAv
 * builds the string from the list when the string is empty. Each built value is stored in its
 * field, so later calls return it without rebuilding. isBrand reports whether is_brand equals
 * PROPER_SERVICE.
 */
package com.eldaren.prints.custom.models.personservice;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseKeeperGroupModel implements Serializable {

    public static final int PROPER_SERVICE = 1;
    public static final int UN_PROPER_SERVICE = 0;
    private int gid;
    private String name;
    private List<String> av;
    private String strAv;
    private String cname;
    private int sap;
    private int gtype;
    private int is_brand;
    private int in_community;
    private int fac_id;
    private int sid;

    public List<String> getAv() {
        // The list is built from strAv only when none is present; once it is built, later changes
        // through setStrAv do not reach it.
        if (av == null || av.size() == 0) {
            if (TextUtils.isEmpty(strAv))
                strAv = "";
            // split(",") drops trailing empty pieces, so the comma count below gives the real slot
            // count: "a,," yields arr ["a"] but two commas, so len is 3 and av becomes ["a", "",
            // ""]. An empty strAv gives one empty entry.
            String[] arr = strAv.split(",");
            // split("") breaks the string into single characters, so the loop can count the commas
            // one by one.
            String[] arr1 = strAv.split("");
            int len = 1;
            for (String arr2 : arr1) {
                if (arr2.equals(","))
                    len++;
            }
            av = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                if (i < arr.length)
                    av.add(arr[i]); //需要让av的长度等于名字数组的长度
                else
                    av.add("");
            }
        }
        return av;
    }

    public String getCname() {
        return cname;
    }

    public int getFac_id() {
        return fac_id;
    }

    public int getGid() {
        return gid;
    }

    public int getGtype() {
        return gtype;
    }

    public int getIn_community() {
        return in_community;
    }

    public int getIs_brand() {
        return is_brand;
    }

    public String getName() {
        return name;
    }

    public int getSap() {
        return sap;
    }

    public int getSid() {
        return sid;
    }

    /**
     * Joins av with commas when strAv is empty; for example, ["a","",""] becomes "a,,", which
     * getAv splits back into three entries.
     */
    public String getStrAv() {
        if (TextUtils.isEmpty(strAv) && av != null && av.size() != 0) {
            //进行拼接
            strAv = TextUtils.join(",", av.toArray(new String[av.size()]));
        }
        return strAv;
    }

    public boolean isBrand() {
        return is_brand == PROPER_SERVICE;
    }

    public void setAv(List<String> av) {
        this.av = av;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setFac_id(int fac_id) {
        this.fac_id = fac_id;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setIn_community(int in_community) {
        this.in_community = in_community;
    }

    public void setIs_brand(int is_brand) {
        this.is_brand = is_brand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSap(int sap) {
        this.sap = sap;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setStrAv(String strAv) {
        this.strAv = strAv;
    }

    @Override
    public String toString() {
        return "HouseKeeperGroupModel{" +
                "gid=" + gid +
                ", sid='" + sid + '\'' +
                ", name='" + name + '\'' +
                ", av='" + av + '\'' +
                ", cname=" + cname + '\'' +
                ", sap='" + sap + '\'' +
                ", gtype='" + gtype + '\'' +
                ", is_brand='" + is_brand + '\'' +
                ", fac_id='" + fac_id +
                '}';
    }
}
