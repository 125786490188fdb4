/*
 * Holds one group listing: brand_name, svr_abs, cname and name; the int codes gtype, sid, added
 * and subid; a list of av strings; an untyped svr_list; and a list of EngineerBean entries. Fields
 * are set and read one by one without checks. There is no toString, and the class is not
 * Serializable.
 */
package com.eldaren.prints.custom.models.personservice;

import java.util.List;

public class PesonGroupModel {

    private String brand_name;
    private String svr_abs;
    private int gtype;
    private int sid;
    private String cname;
    private String name;
    private int added;
    private int subid;
    private List<String> av;
    /**
     * Declared as List<?>, so elements come back with no known type, and a caller must check and
     * cast each one before use.
     */
    private List<?> svr_list;
    /**
     * The getter returns this same list, so changes a caller makes to it show up in this model.
     */
    private List<EngineerBean> engineer;

    public int getAdded() {
        return added;
    }

    public List<String> getAv() {
        return av;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCname() {
        return cname;
    }

    public List<EngineerBean> getEngineer() {
        return engineer;
    }

    public int getGtype() {
        return gtype;
    }

    public String getName() {
        return name;
    }

    public int getSid() {
        return sid;
    }

    public int getSubid() {
        return subid;
    }

    public String getSvr_abs() {
        return svr_abs;
    }

    public List<?> getSvr_list() {
        return svr_list;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public void setAv(List<String> av) {
        this.av = av;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setEngineer(List<EngineerBean> engineer) {
        this.engineer = engineer;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSubid(int subid) {
        this.subid = subid;
    }

    public void setSvr_abs(String svr_abs) {
        this.svr_abs = svr_abs;
    }

    public void setSvr_list(List<?> svr_list) {
        this.svr_list = svr_list;
    }

    /**
     * One element of engineer, holding name, levelname and av strings. Because it is static, it
     * can be created without an outer PesonGroupModel.
     */
    public static class EngineerBean {

        private String name;
        private String levelname;
        private String av;

        public String getAv() {
            return av;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getName() {
            return name;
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
    }
}
