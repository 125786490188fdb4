/*
 * Holds a device_type number, its display name and an isChoose flag, all three supplied by the
 * single constructor, since no no-argument constructor exists.
 */
package com.eldaren.prints.custom.models.personservice;

public class DevicePpwModel {
    private int device_type;
    private String device_type_name;
    private boolean isChoose;

    public DevicePpwModel(int device_type, String device_type_name,boolean isChoose) {
        this.device_type = device_type;
        this.device_type_name = device_type_name;
        this.isChoose = isChoose;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getDevice_type_name() {
        return device_type_name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Writes the flag read by isChoose(), so this boolean's accessor pair is isChoose/setChoose
     * rather than get/set.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setDevice_type_name(String device_type_name) {
        this.device_type_name = device_type_name;
    }
}
