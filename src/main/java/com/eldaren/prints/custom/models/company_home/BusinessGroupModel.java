/*
 * Holds one group's joined flag, its engineer list and two ids: group_id for group sending and
 * team_id for the group itself. There is no boolean helper, so added is exposed only as the raw
 * 0/1 int.
 */
package com.eldaren.prints.custom.models.company_home;

import com.eldaren.prints.custom.models.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 医师组
 */
public class BusinessGroupModel implements Serializable {
    /**
     * Defaults to 0, so an instance built without setAdded reads as not joined.
     */
    private int added;//是否已加入 0否 1是
    private List<UserModel> engineer_list;//工程师列表
    private int group_id;//群id，用于群发用的
    private int team_id;//医师组id

    public int getAdded() {
        return added;
    }

    public List<UserModel> getEngineer_list() {
        return engineer_list;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getTeam_id() {
        return team_id;
    }

    public void setAdded(int added) {
        this.added = added;
    }

    public void setEngineer_list(List<UserModel> engineer_list) {
        this.engineer_list = engineer_list;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }
}
