/*
 * Carries a community's full details: id, name, introduction, the founding company, speaker and
 * admin lists, counts and a group id for group sending. Two fields describe openness: is_private
 * and gtype, and the TYPE_ constants name gtype's values. The two are set independently, and
 * isPrivate reads only is_private. Lists are stored as the references passed to the setters.
 */
package com.eldaren.prints.custom.models.company_home;

import com.eldaren.prints.custom.models.UserModel;

import java.io.Serializable;
import java.util.List;

public class CommunityInfoModel implements Serializable {
    /**
     * Named values for gtype, following its comment: 1 private, 0 public; isPrivate does not use
     * them.
     */
    public static final int TYPE_PRIVATE = 1;
    public static final int TYPE_PUBLIC = 0;

    private List<UserModel> speaker_list;//演讲嘉宾列表
    private List<UserModel> admin_list;//管理员列表
    private int gid;//群id 用于群发
    private int id;
    private String introduction;
    private int is_private;//0不私密 1私密
    private int gtype;//0公共 1私有
    /**
     * Set independently of the two lists, so it need not equal either list's size.
     */
    private int member_num;//成员数量
    private String name;
    /**
     * Paired with company_name; both must be set separately, since neither is derived from the
     * other.
     */
    private int company_id;//创始公司id
    private String company_name;//创始公司名称
    private int theme_num;

    public List<UserModel> getAdmin_list() {
        return admin_list;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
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

    public String getIntroduction() {
        return introduction;
    }

    public int getIs_private() {
        return is_private;
    }

    public int getMember_num() {
        return member_num;
    }

    public String getName() {
        return name;
    }

    public List<UserModel> getSpeaker_list() {
        return speaker_list;
    }

    public int getTheme_num() {
        return theme_num;
    }

    /**
     * True only when is_private is exactly 1; gtype is not consulted, so gtype 1 with is_private 0
     * still gives false.
     */
    public boolean isPrivate() {
        return is_private == 1;
    }

    public void setAdmin_list(List<UserModel> admin_list) {
        this.admin_list = admin_list;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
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

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpeaker_list(List<UserModel> speaker_list) {
        this.speaker_list = speaker_list;
    }

    public void setTheme_num(int theme_num) {
        this.theme_num = theme_num;
    }
}
