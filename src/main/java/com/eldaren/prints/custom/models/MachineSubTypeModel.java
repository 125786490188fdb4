/*
 * Holds one selectable subtype entry: two int ids, a display text and a selection flag that starts
 * false. Each accessor copies a single field, and toString prints all four values for logging.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class MachineSubTypeModel implements Serializable {

    private boolean isSelected;//添加区分当前是否选中

    private int tid;

    private int nid;

    private String text;

    public int getNid() {
        return nid;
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

    /**
     * Changes the flag on this object in place, so any list that holds it sees the new state
     * without the entry being re-added.
     */
    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        return "MachineSubTypeModel{" +
                "tid=" + tid +
                ", nid=" + nid +
                ", text='" + text + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
