/*
 * Serializable holder for a service's icon, name and type, read and written through plain
 * accessors.
 */
package com.eldaren.prints.custom.models.order_create;

import java.io.Serializable;

public class orderCreateModel implements Serializable {
    /**
     * Fields have package access, so classes in this package can read or change them without the
     * setters.
     */
    String svr_icon;
    String svr_name;
    int svr_type;

    public String getSvr_icon() {
        return this.svr_icon;
    }

    public String getSvr_name() {
        return this.svr_name;
    }

    public int getSvr_type() {
        return this.svr_type;
    }

    public void setSvr_icon(String svr_icon) {
        this.svr_icon = svr_icon;
    }

    public void setSvr_name(String svr_name) {
        this.svr_name = svr_name;
    }

    public void setSvr_type(int svr_type) {
        this.svr_type = svr_type;
    }
}
