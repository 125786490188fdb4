/*
 * Serializable type entry with an id, a name, a namePinyin string and two MachineBrandModel
 * references, a single mf and a list mf_list. The fields mf and mf_list are declared after the
 * accessors but work like the others. The getters return the stored references without copying.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;
import java.util.List;

public class MachineBrandTypeModel implements Serializable {
    private int id;
    private String name;
    private String namePinyin;

    public int getId() {
        return id;
    }

    public MachineBrandModel getMf() {
        return mf;
    }

    public List<MachineBrandModel> getMf_list() {
        return mf_list;
    }

    public String getName() {
        return name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMf(MachineBrandModel mf) {
        this.mf = mf;
    }

    public void setMf_list(List<MachineBrandModel> mf_list) {
        this.mf_list = mf_list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    private MachineBrandModel mf;
    private List<MachineBrandModel> mf_list;

    @Override
    public String toString() {
        // Leaves out namePinyin and prints name without quotes. mf and mf_list are printed through
        // MachineBrandModel.toString.
        return "MachineBrandTypeModel{" +
                "id=" + id +
                ", name=" + name +
                ", mf=" + mf +
                ", mf_list=" + mf_list +
                '}';
    }
}
