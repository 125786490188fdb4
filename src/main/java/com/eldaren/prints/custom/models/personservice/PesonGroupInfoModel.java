/*
 * Holds one service group's details: text for service name, description, price and location; int
 * codes such as added, applied, gtype and is_brand; and two nested lists, ste_list of SteListBean
 * and ser_scope of SerScopeBean. Values come in through setters without checks and are read back
 * through getters, and only is_brand is turned into a boolean, by isBrand. Both nested classes are
 * Serializable like the outer one, so a whole instance and its lists can go through Java object
 * serialization.
 */
package com.eldaren.prints.custom.models.personservice;

import java.io.Serializable;
import java.util.List;

public class PesonGroupInfoModel implements Serializable {

    private String ser_desc;
    private int added;
    private String ser_name;
    private String addrec_desc;
    /**
     * ser_price is held as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String ser_price;
    private int gtype;
    /**
     * The getters for ste_list and ser_scope return the stored list objects themselves, so edits
     * by a caller change this model.
     */
    private List<SteListBean> ste_list;
    private List<SerScopeBean> ser_scope;
    private String cname;
    private int gid;
    private String location_desc;
    private int is_brand;
    private String sl_desc;
    private String sl_name;
    private String location_name;
    private int company_id;
    private int applied;
    private String icon;
    private int exclusive;

    public int getAdded() {
        return added;
    }

    public String getAddrec_desc() {
        return addrec_desc;
    }

    public int getApplied() {
        return applied;
    }

    public String getCname() {
        return cname;
    }

    public int getCompany_id() {
        return company_id;
    }

    public int getGid() {
        return gid;
    }

    public int getGtype() {
        return gtype;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_brand() {
        return is_brand;
    }

    public String getLocation_desc() {
        return location_desc;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getSer_desc() {
        return ser_desc;
    }

    public String getSer_name() {
        return ser_name;
    }

    public String getSer_price() {
        return ser_price;
    }

    public List<SerScopeBean> getSer_scope() {
        return ser_scope;
    }

    public String getSl_desc() {
        return sl_desc;
    }

    public String getSl_name() {
        return sl_name;
    }

    public List<SteListBean> getSte_list() {
        return ste_list;
    }

    /**
     * True only when is_brand equals 1; any other value, including 2, gives false.
     */
    public boolean isBrand() {
        return is_brand == 1;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public void setAddrec_desc(String addrec_desc) {
        this.addrec_desc = addrec_desc;
    }

    public void setApplied(int applied) {
        this.applied = applied;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_brand(int is_brand) {
        this.is_brand = is_brand;
    }

    public void setLocation_desc(String location_desc) {
        this.location_desc = location_desc;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public void setSer_desc(String ser_desc) {
        this.ser_desc = ser_desc;
    }

    public void setSer_name(String ser_name) {
        this.ser_name = ser_name;
    }

    public void setSer_price(String ser_price) {
        this.ser_price = ser_price;
    }

    public void setSer_scope(List<SerScopeBean> ser_scope) {
        this.ser_scope = ser_scope;
    }

    public void setSl_desc(String sl_desc) {
        this.sl_desc = sl_desc;
    }

    public void setSl_name(String sl_name) {
        this.sl_name = sl_name;
    }

    public void setSte_list(List<SteListBean> ste_list) {
        this.ste_list = ste_list;
    }

    /**
     * Reads exclusive; its accessors are named geteExclusive and setgeteExclusive, so callers must
     * use those exact names.
     */
    public int geteExclusive() {
        return exclusive;
    }

    public void setgeteExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    @Override
    public String toString() {
        // Prints only the eight fields from ser_desc to ser_scope; cname, gid, the sl_ and
        // location_ fields, is_brand, company_id, applied, icon and exclusive do not appear. List
        // entries print through their own toString.
        return "PesonGroupInfoModel{" +
                "ser_desc='" + ser_desc + '\'' +
                ", added=" + added +
                ", ser_name='" + ser_name + '\'' +
                ", addrec_desc='" + addrec_desc + '\'' +
                ", ser_price='" + ser_price + '\'' +
                ", gtype=" + gtype +
                ", ste_list=" + ste_list +
                ", ser_scope=" + ser_scope +
                '}';
    }

    /**
     * One entry of ste_list: levelname, name and av as strings plus an int uid. It has no toString
     * of its own, so inside the outer toString each entry prints in Object's default
     * class-name-and-hash form.
     */
    public static class SteListBean implements Serializable {
        private String levelname;
        private String name;
        private String av;
        private int uid;

        public String getAv() {
            return av;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getName() {
            return name;
        }

        public int getUid() {
            return uid;
        }

        public void setAv(String av) {
            this.av = av;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * One entry of ser_scope, holding mf_name, dev_type and icon as strings; like SteListBean it
     * relies on Object's default toString.
     */
    public static class SerScopeBean implements Serializable {
        private String mf_name;
        private String dev_type;
        private String icon;

        public String getDev_type() {
            return dev_type;
        }

        public String getIcon() {
            return icon;
        }

        public String getMf_name() {
            return mf_name;
        }

        public void setDev_type(String dev_type) {
            this.dev_type = dev_type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMf_name(String mf_name) {
            this.mf_name = mf_name;
        }
    }
}
