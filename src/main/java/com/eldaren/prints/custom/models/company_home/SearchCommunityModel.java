/*
 * Holds one search hit for a community: its id, name, a count, a membership flag and a list of
 * strings. All five are plain fields set and read through accessors, with no derived values.
 */
package com.eldaren.prints.custom.models.company_home;

import java.io.Serializable;
import java.util.List;

public class SearchCommunityModel implements Serializable {
    private List<String> av_list;
    private int community_id;
    /**
     * Raw int with no boolean helper; a fresh instance has 0.
     */
    private int in_community;
    private String name;
    /**
     * Count kept as received; nothing here ties it to av_list.size().
     */
    private int num;

    public List<String> getAv_list() {
        return av_list;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public int getIn_community() {
        return in_community;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setAv_list(List<String> av_list) {
        this.av_list = av_list;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public void setIn_community(int in_community) {
        this.in_community = in_community;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
