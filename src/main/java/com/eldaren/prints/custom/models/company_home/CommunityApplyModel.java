/*
 * Describes one request to join a community: the target community, the applicant's name and
 * company details, a free-text desc and a review status. The STATUS_ constants name the three
 * values status takes, and the model only stores them without any transition rules.
 */
package com.eldaren.prints.custom.models.company_home;

import java.io.Serializable;

public class CommunityApplyModel implements Serializable {
    /**
     * Values for status: 0 unhandled, 1 approved, 2 rejected, matching the field's own comment.
     */
    public static final int STATUS_UN_DEAL = 0;
    public static final int STATUS_AGREE = 1;
    public static final int STATUS_REFUSE = 2;

    private int id;
    private int community_id;//申请加入的共同体id
    private String community_name;//共同体名称
    private int uid;
    private String desc;
    /**
     * A fresh instance has 0, which is STATUS_UN_DEAL, so an unset status reads as unhandled.
     */
    private int status;// 0 未处理 1 已通过 2 已拒绝
    private String name;

    private String av;
    private String company_name;//申请人公司名称 显示在公司名称
    private String company_alias;//公司简称
    private String levelname;//公司级别,

    public String getAv() {
        return av;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public String getCompany_alias() {
        return company_alias;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public void setCompany_alias(String company_alias) {
        this.company_alias = company_alias;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No range check is made, so a value outside 0 to 2 is stored as given and matches none of the
     * STATUS_ constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
