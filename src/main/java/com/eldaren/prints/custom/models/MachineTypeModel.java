/*
 * Holds one type entry with an id, display text, a selection flag and its list of subtypes, which
 * makes a two-level type and subtype tree. The list is stored and returned as the same reference,
 * so changes made through getSubTypeList reach this object; it is null until setSubTypeList is
 * called.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;
import java.util.List;

public class MachineTypeModel implements Serializable {

    private boolean isSelected;
    private int tid;

    private String text;

    private List<MachineSubTypeModel> subTypeList;

    public List<MachineSubTypeModel> getSubTypeList() {
        return subTypeList;
    }

    public String getText() {
        return text;
    }

    public int getTid() {
        return tid;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSubTypeList(List<MachineSubTypeModel> subTypeList) {
        this.subTypeList = subTypeList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    /**
     * Prints the subtype list through each element's own toString, so one call dumps the whole
     * tree.
     */
    @Override
    public String toString() {
        return "MachineTypeModel{" +
                "tid=" + tid +
                ", text='" + text + '\'' +
                ", isSelected=" + isSelected +
                ", subTypeList=" + subTypeList +
                '}';
    }
}
