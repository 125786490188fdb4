/*
 * Holds one service record as a plain serializable bean: int counters and ids, a name string, and
 * two lists whose element types are the static nested beans below. Every accessor stores or
 * returns the field as is, with no checks or copying. Strings and lists stay null until set, and
 * ints read as zero.
 */
package com.eldaren.prints.custom.models.personservice;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes both lists. The element classes below already
 * implement Serializable, but the List implementation passed to the setters must be serializable
 * too.
 */
public class ServiceInfoModel implements Serializable{
    public static final int WORK_TYPE_ORFER = 1;
    private int added;
    private int applied;
    /**
     * The getter returns this same list reference, so a caller that adds to or removes from it
     * changes the model's contents as well.
     */
    private List<BusinessStatBean> business_stat;
    private String cname;
    private int exclusive;
    private int gid;
    private int gtype;
    private int servicer_id;
    private int sid;
    /**
     * Same sharing rule as business_stat: the setter keeps the caller's list and the getter hands
     * that same list back.
     */
    private List<SteListBean> ste_list;




    public int getAdded() {
        return added;
    }

    public int getApplied() {
        return applied;
    }

    public List<BusinessStatBean> getBusiness_stat() {
        return business_stat;
    }

    public String getCname() {
        return cname;
    }

    public int getExclusive() {
        return exclusive;
    }

    public int getGid() {
        return gid;
    }

    public int getGtype() {
        return gtype;
    }

    public int getServicer_id() {
        return servicer_id;
    }

    public int getSid() {
        return sid;
    }

    public List<SteListBean> getSte_list() {
        return ste_list;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public void setApplied(int applied) {
        this.applied = applied;
    }

    public void setBusiness_stat(List<BusinessStatBean> business_stat) {
        this.business_stat = business_stat;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setServicer_id(int servicer_id) {
        this.servicer_id = servicer_id;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSte_list(List<SteListBean> ste_list) {
        this.ste_list = ste_list;
    }

    /**
     * Pairs an int count num with an int type code. Being static, it can be created without an
     * enclosing ServiceInfoModel, for example by a JSON mapper filling the list.
     */
    public static class BusinessStatBean implements Serializable {
        private int num;
        private int type;

        public int getNum() {
            return num;
        }

        public int getType() {
            return type;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Per-entry record of three strings and an int uid. It is static and Serializable so it
     * travels inside ste_list when the outer model is serialized.
     */
    public static class SteListBean implements Serializable {
        private String av;
        private String levelname;
        private String name;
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
}
