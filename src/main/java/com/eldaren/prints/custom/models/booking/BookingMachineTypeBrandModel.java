/*
 * Pairs one device type string with an array of strings under it as a serializable bean.
 */
package com.eldaren.prints.custom.models.booking;

import java.io.Serializable;
import java.util.Arrays;

public class BookingMachineTypeBrandModel implements Serializable{
    private String dev_object;
    private String[] dev_list;

    /**
     * Returns the stored array itself, so element changes a caller makes show up in this object;
     * setDev_list likewise keeps the caller's array rather than a copy.
     */
    public String[] getDev_list() {
        return dev_list;
    }

    public String getDev_object() {

        return dev_object;
    }

    public void setDev_list(String[] dev_list) {
        this.dev_list = dev_list;
    }

    public void setDev_object(String dev_object) {
        this.dev_object = dev_object;
    }

    @Override
    public String toString() {
        return "BookingMachineTypeBrandModel{" +
                "dev_object='" + dev_object + '\'' +
                ", dev_list=" + Arrays.toString(dev_list) +
                '}';
    }
}
