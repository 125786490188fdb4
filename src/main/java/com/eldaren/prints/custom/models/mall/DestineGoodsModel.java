/*
 * Serializable record of one pre-order (destine) entry: a ts string, a note, a seller, a long
 * sequence number, a numeric status with its display text, a total price, a transactor, a phone, a
 * servicer id and a list of OrdersPartModel parts. Each field is set and read through its own
 * accessor with no checks, so status and status_text are kept in step only by whoever sets them.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;
import java.util.List;

public class DestineGoodsModel implements Serializable {

    /**
     * pre_order_desc : 预定的备注信息
     * seller : 售后负责人（安装负责人）
     * status_text : 订单状态描述
     */

    private String ts;
    private String pre_order_desc;
    private String seller;
    /**
     * A long, unlike the int seq fields of the other models in this package, so values above
     * 2147483647 are kept whole.
     */
    private long seq;
    /**
     * Stored apart from status_text; changing one through its setter leaves the other as it was.
     */
    private int status;
    private String status_text;
    /**
     * A double, so a sum of prices can carry binary rounding, for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double total_price;
    private String transactor;
    private String phone;
    private int servicer_id;
    /**
     * Returned and stored as the same list object, and null until setPart_list is called.
     */
    private List<OrdersPartModel> part_list;

    public List<OrdersPartModel> getPart_list() {
        return part_list;
    }

    public String getPhone() {
        return phone;
    }

    public String getPre_order_desc() {
        return pre_order_desc;
    }

    public String getSeller() {
        return seller;
    }

    public long getSeq() {
        return seq;
    }

    public int getServicer_id() {
        return servicer_id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public double getTotal_price() {
        return total_price;
    }

    public String getTransactor() {
        return transactor;
    }

    public String getTs() {
        return ts;
    }

    public void setPart_list(List<OrdersPartModel> part_list) {
        this.part_list = part_list;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPre_order_desc(String pre_order_desc) {
        this.pre_order_desc = pre_order_desc;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setServicer_id(int servicer_id) {
        this.servicer_id = servicer_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public void setTransactor(String transactor) {
        this.transactor = transactor;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        // Prints ts, the note, seller, seq, status, status_text and total_price only; transactor,
        // phone, servicer_id and part_list are not in the string.
        return "DestineGoodsModel{" +
                "ts='" + ts + '\'' +
                ", pre_order_desc='" + pre_order_desc + '\'' +
                ", seller='" + seller + '\'' +
                ", seq=" + seq +
                ", status=" + status +
                ", status_text='" + status_text + '\'' +
                ", total_price=" + total_price +
                '}';
    }
}
