/*
 * Groups a list of users under one level name. The list is kept and returned as the same
 * reference, stays null until set, and nothing here checks its contents.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;
import java.util.List;

/**
 * 管理员组集合&普通用户组集合
 */

public class PowerOwnerModel implements Serializable {

    private List<UserModel> level_list;
    private String levelname;

    public List<UserModel> getLevel_list() {
        return level_list;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevel_list(List<UserModel> level_list) {
        this.level_list = level_list;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }
}
