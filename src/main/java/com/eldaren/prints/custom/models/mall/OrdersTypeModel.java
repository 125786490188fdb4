/*
 * Serializable bean that groups purchased items under a type code and a trbid/trbname pair, with
 * the items in part_list. OrdersSellerModel.sub_list holds these groups.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;
import java.util.List;

public class OrdersTypeModel implements Serializable {

    private int type;

    private int trbid; //商家编号

    private String trbname; //商家名称

    /**
     * Stored and returned by reference. It is null when unset, so callers iterating it must check
     * for null first.
     */
    private List<OrdersPartModel> part_list;

    public List<OrdersPartModel> getPart_list() {
        return part_list;
    }

    public int getTrbid() {
        return trbid;
    }

    public String getTrbname() {
        return trbname;
    }

    public int getType() {
        return type;
    }

    public void setPart_list(List<OrdersPartModel> part_list) {
        this.part_list = part_list;
    }

    public void setTrbid(int trbid) {
        this.trbid = trbid;
    }

    public void setTrbname(String trbname) {
        this.trbname = trbname;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "OrdersTypeModel{" +
                "type=" + type +
                ", trbid=" + trbid +
                ", trbname='" + trbname + '\'' +
                ", part_list=" + part_list +
                '}';
    }
}
