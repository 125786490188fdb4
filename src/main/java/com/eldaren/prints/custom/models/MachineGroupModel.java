/*
 * Serializable group pairing a dev_type string with a list of MachineModel entries. It has no
 * toString, so printing shows only the class name and hash.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 机器类型
 */
public class MachineGroupModel implements Serializable{
    private String dev_type; //类型
    private List<MachineModel> list;

    public String getDev_type() {
        return dev_type;
    }

    public List<MachineModel> getList() {
        return list;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public void setList(List<MachineModel> list) {
        this.list = list;
    }
}
