/*
 * One seller's part of the cart: seller id and name, free-shipping fields, freight, total, and two
 * nested lists, trblist of CartItemModel and shplist of CartGoodsModel. As a CartViewModel it can
 * also stand as a row in the cart list. Every field except isSelect is written by Java
 * serialization, including the nested lists and the linked freeshpCartModel.
 */
package com.eldaren.prints.custom.models.mall;

import java.util.List;

public class CartModel extends CartViewModel {
    private int slid;
    private String slname;
    private String freeshp;
    /**
     * Transient, so the selection flag is false again after Java deserialization.
     */
    private transient boolean isSelect;
    private double freeshp_cd;       //商家满多少元包邮
    /**
     * Not transient, so Java serialization writes the linked CartModel along with this one; if the
     * link points back, Java serialization writes a back-reference instead of looping.
     */
    private CartModel freeshpCartModel; //包邮按商家
    private double com_freight;     //产品邮费
    private double total;           //实际总价
    private List<CartItemModel> trblist;
    private List<CartGoodsModel> shplist;

    public double getCom_freight() {
        return com_freight;
    }

    public String getFreeshp() {
        return freeshp;
    }

    public CartModel getFreeshpCartModel() {
        return freeshpCartModel;
    }

    public double getFreeshp_cd() {
        return freeshp_cd;
    }

    public List<CartGoodsModel> getShplist() {
        return shplist;
    }

    public int getSlid() {
        return slid;
    }

    public String getSlname() {
        return slname;
    }

    public double getTotal() {
        return total;
    }

    public List<CartItemModel> getTrblist() {
        return trblist;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCom_freight(double com_freight) {
        this.com_freight = com_freight;
    }

    public void setFreeshp(String freeshp) {
        this.freeshp = freeshp;
    }

    public void setFreeshpCartModel(CartModel freeshpCartModel) {
        this.freeshpCartModel = freeshpCartModel;
    }

    public void setFreeshp_cd(double freeshp_cd) {
        this.freeshp_cd = freeshp_cd;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setShplist(List<CartGoodsModel> shplist) {
        this.shplist = shplist;
    }

    public void setSlid(int slid) {
        this.slid = slid;
    }

    public void setSlname(String slname) {
        this.slname = slname;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTrblist(List<CartItemModel> trblist) {
        this.trblist = trblist;
    }

    @Override
    public String toString() {
        // Prints the ids, freeshp, both lists and isSelect; freeshp_cd, com_freight, total and
        // freeshpCartModel are left out, so a model that links to itself cannot make this method
        // recurse.
        return "CartModel{" +
                "slid=" + slid +
                ", slname='" + slname + '\'' +
                ", freeshp='" + freeshp + '\'' +
                ", trblist=" + trblist +
                ", shplist=" + shplist +
                ", isSelect=" + isSelect +
                '}';
    }
}
