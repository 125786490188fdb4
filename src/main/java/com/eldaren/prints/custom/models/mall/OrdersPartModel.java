/*
 * Serializable pair of a GoodsModel and a purchase count, used as the items in the part lists of
 * OrdersSellerModel and OrdersTypeModel. Serializing it also writes part_info, so GoodsModel must
 * be serializable.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class OrdersPartModel implements Serializable {

    private GoodsModel part_info; //商品信息

    private int num; //商品购买数量

    public int getNum() {
        return num;
    }

    public GoodsModel getPart_info() {
        return part_info;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPart_info(GoodsModel part_info) {
        this.part_info = part_info;
    }

    @Override
    public String toString() {
        return "OrdersPartModel{" +
                "part_info=" + part_info +
                ", num=" + num +
                '}';
    }
}
