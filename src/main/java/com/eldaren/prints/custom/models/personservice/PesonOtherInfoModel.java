/*
 * Holds one person's profile: strings such as name, account, email, companyname, levelname and
 * autograph; int codes such as status, chat, level, edit, is_friend and peer_apptype; and two
 * nested lists, protype of ProtypeBean and svr_scope of SvrScopeBean. Every value passes through
 * setters and getters unchanged, and no method turns the int codes into booleans or checks their
 * ranges. The class has no toString and is not Serializable, unlike several models beside it.
 */
package com.eldaren.prints.custom.models.personservice;

import java.util.List;

public class PesonOtherInfoModel {

    /**
     * The int fields default to 0 until set, so an unset value cannot be told apart from a stored
     * 0.
     */
    private int status;
    private String name;
    private int chat;
    private String av;
    private String department_name;
    private String companyname;
    private int dispatch_qual;
    private int city;
    private int uid;
    private int companyid;
    private String calias;
    private String levelname;
    private String autograph;
    private int level;
    private int edit;
    private int peer_apptype;
    private int is_friend;
    private String account;
    /**
     * skill is a String here, while ProtypeBean.skill is an int, so moving a value between them
     * needs a conversion.
     */
    private String skill;
    private String email;
    /**
     * protype and svr_scope stay null until their setters run, so callers must check for null
     * before iterating.
     */
    private List<ProtypeBean> protype;
    private List<SvrScopeBean> svr_scope;

    public String getAccount() {
        return account;
    }

    public String getAutograph() {
        return autograph;
    }

    public String getAv() {
        return av;
    }

    public String getCalias() {
        return calias;
    }

    public int getChat() {
        return chat;
    }

    public int getCity() {
        return city;
    }

    public int getCompanyid() {
        return companyid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public int getDispatch_qual() {
        return dispatch_qual;
    }

    public int getEdit() {
        return edit;
    }

    public String getEmail() {
        return email;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getName() {
        return name;
    }

    public int getPeer_apptype() {
        return peer_apptype;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * model.
     */
    public List<ProtypeBean> getProtype() {
        return protype;
    }

    public String getSkill() {
        return skill;
    }

    public int getStatus() {
        return status;
    }

    public List<SvrScopeBean> getSvr_scope() {
        return svr_scope;
    }

    public int getUid() {
        return uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setCalias(String calias) {
        this.calias = calias;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public void setDispatch_qual(int dispatch_qual) {
        this.dispatch_qual = dispatch_qual;
    }

    public void setEdit(int edit) {
        this.edit = edit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeer_apptype(int peer_apptype) {
        this.peer_apptype = peer_apptype;
    }

    public void setProtype(List<ProtypeBean> protype) {
        this.protype = protype;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSvr_scope(List<SvrScopeBean> svr_scope) {
        this.svr_scope = svr_scope;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Static nested entry of protype that pairs an int skill code with an int lvl; both start at
     * 0.
     */
    public static class ProtypeBean {
        /**
         * skill : 406000002
         * lvl : 5
         */

        private int skill;
        private int lvl;

        public int getLvl() {
            return lvl;
        }

        public int getSkill() {
            return skill;
        }

        public void setLvl(int lvl) {
            this.lvl = lvl;
        }

        public void setSkill(int skill) {
            this.skill = skill;
        }
    }

    /**
     * Static nested entry of svr_scope with two strings, dev_type and mf_name.
     * PesonGroupInfoModel.SerScopeBean holds the same pair plus icon, but the two types are
     * separate and cannot be assigned to each other.
     */
    public static class SvrScopeBean {
        /**
         * dev_type : 平板电脑
         * mf_name : 三星
         */

        private String dev_type;
        private String mf_name;

        public String getDev_type() {
            return dev_type;
        }

        public String getMf_name() {
            return mf_name;
        }

        public void setDev_type(String dev_type) {
            this.dev_type = dev_type;
        }

        public void setMf_name(String mf_name) {
            this.mf_name = mf_name;
        }
    }
}
