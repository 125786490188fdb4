/*
 * Describes one theme with its name, introduction, speaker names as a single string, three
 * timestamps, an essence count and a progress state. The times are kept as strings exactly as
 * received, so no parsing or ordering check happens here.
 */
package com.eldaren.prints.custom.models.company_home;

import java.io.Serializable;

public class ThemeAllModel implements Serializable {
    private int id;
    private String introduction;
    /**
     * One string, not a list; any splitting into names is left to the reader.
     */
    private String speaker_name_str;//该演讲主题的演讲嘉宾
    private String name;
    /**
     * All three time fields are plain strings, so start_time after end_time is stored without
     * complaint.
     */
    private String create_time;
    private String start_time;
    private String end_time;
    private int essence_num;
    /**
     * A fresh instance has 0, so an unset theme reads as not started.
     */
    private int is_present; //0 未开始 1 进行中 2 已经结束

    public String getCreate_time() {
        return create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getEssence_num() {
        return essence_num;
    }

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIs_present() {
        return is_present;
    }

    public String getName() {
        return name;
    }

    public String getSpeaker_name_str() {
        return speaker_name_str;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEssence_num(int essence_num) {
        this.essence_num = essence_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Stores any int; values other than 0, 1 and 2 match none of the states listed on the field.
     */
    public void setIs_present(int is_present) {
        this.is_present = is_present;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpeaker_name_str(String speaker_name_str) {
        this.speaker_name_str = speaker_name_str;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
