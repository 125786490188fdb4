/*
 * Holds a community chat room's summary: its name, member and admin lists, separate counts, and
 * three flags. Each flag is stored as a 0/1 int and can be read raw through its getter or as a
 * boolean through isAdmin, isImportant or isPrivate. The setters store the given list references
 * as they are, and nothing keeps member_num in step with member_list, so callers must set both.
 */
package com.eldaren.prints.custom.models.company_home;

import com.eldaren.prints.custom.models.UserModel;

import java.io.Serializable;
import java.util.List;

public class BBSChatInfoModel implements Serializable {
    private int important;//是否有重要消息 0否 1是
    private List<UserModel> member_list;//成员列表
    private List<UserModel> admin_list;//管理员列表
    /**
     * Set on its own, so it can differ from member_list.size(), for example when the list holds
     * only part of the members.
     */
    private int member_num;//成员数量
    private String name;//名称
    private int community_admin;//是否是该共同体管理员 0否 1是
    private int is_private;//是否私密 0 不私密 1私密
    /**
     * Count kept as received; no method here derives or checks it.
     */
    private int theme_num;

    public List<UserModel> getAdmin_list() {
        return admin_list;
    }

    public int getCommunity_admin() {
        return community_admin;
    }

    public int getImportant() {
        return important;
    }

    public int getIs_private() {
        return is_private;
    }

    public List<UserModel> getMember_list() {
        return member_list;
    }

    public int getMember_num() {
        return member_num;
    }

    public String getName() {
        return name;
    }

    public int getTheme_num() {
        return theme_num;
    }

    /**
     * True only when community_admin is exactly 1; 0 or any other value, such as 2, gives false.
     */
    public boolean isAdmin() {
        return community_admin == 1;
    }

    /**
     * Same test as isAdmin: only the value 1 counts as having an important message.
     */
    public boolean isImportant() {
        return important == 1;
    }

    /**
     * Only is_private == 1 means private; a fresh instance has 0, so it reads as not private until
     * set.
     */
    public boolean isPrivate() {
        return is_private == 1;
    }

    public void setAdmin_list(List<UserModel> admin_list) {
        this.admin_list = admin_list;
    }

    public void setCommunity_admin(int community_admin) {
        this.community_admin = community_admin;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public void setMember_list(List<UserModel> member_list) {
        this.member_list = member_list;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTheme_num(int theme_num) {
        this.theme_num = theme_num;
    }
}
