/*
 * Serializable bean for one seller's parcel within an order. It holds seller contact and delivery
 * text, a delivery status code, freight and repay freight, a LogisticsModel, parcel naming, and
 * two nested lists: sub_list of OrdersTypeModel groups and part_list of OrdersPartModel items.
 * OrdersModel keeps lists of these in its parcel and seller fields. The accessors read and write
 * fields directly, and toString prints a selection of them.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization writes logistics and both nested lists, so LogisticsModel, OrdersTypeModel and
 * OrdersPartModel must be serializable when those fields are set.
 */
public class OrdersSellerModel implements Serializable {

    private LogisticsModel logistics;

    private String seller; //供应商名称

    private String phone; //商家联系电话

    private String del_mode_desc; //商家配送方式

    /**
     * This parcel's own code, separate from OrdersModel.delivery_status, and never checked against
     * the DELIVERY_STATUS_ constants here.
     */
    private int delivery_status; //配送状态

    /**
     * Held as float, while OrdersModel holds freight as double. A value widened from float carries
     * binary error, for example 0.1f becomes 0.10000000149011612.
     */
    private float repay_freight; // 追加运费

    private float freight; // 运费

    private String prompt; //配送信息提示

    private String last_logdesc; //最近一条物流动态信息

    private String parcel_name; //快递包裹名

    private String order_separate_number; //订单分割编号

    private int servicer_id;

    /**
     * Items can be reached through sub_list groups, each with its own part_list, or through the
     * part_list below. These are separate lists, and filling one does not fill the other.
     */
    private List<OrdersTypeModel> sub_list;

    private List<OrdersPartModel> part_list;

    public String getDel_mode_desc() {
        return del_mode_desc;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public float getFreight() {
        return freight;
    }

    public String getLast_logdesc() {
        return last_logdesc;
    }

    public LogisticsModel getLogistics() {
        return logistics;
    }

    public String getOrder_separate_number() {
        return order_separate_number;
    }

    public String getParcel_name() {
        return parcel_name;
    }

    /**
     * Returns the stored reference, which is null until the field is filled.
     */
    public List<OrdersPartModel> getPart_list() {
        return part_list;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrompt() {
        return prompt;
    }

    public float getRepay_freight() {
        return repay_freight;
    }

    public String getSeller() {
        return seller;
    }

    public int getServicer_id() {
        return servicer_id;
    }

    public List<OrdersTypeModel> getSub_list() {
        return sub_list;
    }

    public void setDel_mode_desc(String del_mode_desc) {
        this.del_mode_desc = del_mode_desc;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }

    public void setLast_logdesc(String last_logdesc) {
        this.last_logdesc = last_logdesc;
    }

    public void setLogistics(LogisticsModel logistics) {
        this.logistics = logistics;
    }

    public void setOrder_separate_number(String order_separate_number) {
        this.order_separate_number = order_separate_number;
    }

    public void setParcel_name(String parcel_name) {
        this.parcel_name = parcel_name;
    }

    public void setPart_list(List<OrdersPartModel> part_list) {
        this.part_list = part_list;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setRepay_freight(float repay_freight) {
        this.repay_freight = repay_freight;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setServicer_id(int servicer_id) {
        this.servicer_id = servicer_id;
    }

    public void setSub_list(List<OrdersTypeModel> sub_list) {
        this.sub_list = sub_list;
    }

    @Override
    public String toString() {
        return "OrdersSellerModel{" +
                "logistics=" + logistics +
                ", seller='" + seller + '\'' +
                ", phone='" + phone + '\'' +
                ", delivery_status=" + delivery_status +
                ", prompt='" + prompt + '\'' +
                ", sub_list=" + sub_list +
                ", part_list=" + part_list +
                '}';
    }
}
