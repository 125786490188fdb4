/*
 * Groups cart goods under one trbid and trbname, and is itself a CartViewModel row. Its shplist
 * holds CartGoodsModel entries, and a transient groupId is kept alongside.
 */
package com.eldaren.prints.custom.models.mall;

import java.util.List;

public class CartItemModel extends CartViewModel {
    private int trbid;
    private String trbname;
    private List<CartGoodsModel> shplist;
    /**
     * Transient, so a deserialized object has groupId 0 until setGroupId is called again.
     */
    private transient int groupId;

    public int getGroupId() {
        return groupId;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show in this model; it is null
     * until setShplist is called.
     */
    public List<CartGoodsModel> getShplist() {
        return shplist;
    }

    public int getTrbid() {
        return trbid;
    }

    public String getTrbname() {
        return trbname;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setShplist(List<CartGoodsModel> shplist) {
        this.shplist = shplist;
    }

    public void setTrbid(int trbid) {
        this.trbid = trbid;
    }

    public void setTrbname(String trbname) {
        this.trbname = trbname;
    }

    @Override
    public String toString() {
        return "CartItemModel{" +
                "trbid=" + trbid +
                ", trbname='" + trbname + '\'' +
                ", shplist=" + shplist +
                ", groupId=" + groupId +
                '}';
    }
}
