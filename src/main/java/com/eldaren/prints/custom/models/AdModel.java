/*
 * Serializable bean for one ad entry, made of plain getters and setters over five stored fields
 * plus a position, with no validation or logic between them. The T_ constants are the values meant
 * for adtype, and getImageUrl is a second way to read adpicurl.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class AdModel implements Serializable {
    /**
     * Values 0 to 3 for adtype. An unset adtype reads 0, which equals T_ACTION, and nothing here
     * rejects other numbers.
     */
    public static final int T_ACTION = 0;
    public static final int T_ADGOODS = 1;
    public static final int T_URL = 2;
    public static final int T_LOCAL = 3;

    private int adid;
    private int adtype;
    private String adname;
    private String admark;
    private String adpicurl;

    private int position;

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getAdmark() {
        return admark;
    }

    public void setAdmark(String admark) {
        this.admark = admark;
    }

    public String getAdpicurl() {
        return adpicurl;
    }

    public void setAdpicurl(String adpicurl) {
        this.adpicurl = adpicurl;
    }

    /**
     * Returns the same adpicurl field as getAdpicurl, so setAdpicurl changes what both return.
     */
    public String getImageUrl(){
        return adpicurl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // Leaves out position, so two ads that differ only in position print the same text.
        return "AdModel{" +
                "adid=" + adid +
                ", adname='" + adname + '\'' +
                ", adpicurl='" + adpicurl + '\'' +
                ", adtype=" + adtype +
                ", admark='" + admark + '\'' +
                '}';
    }
}
