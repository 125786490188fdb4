/*
 * Serializable bean for one purchase order. It holds receiver name, phone, av and time, a server
 * seq, a type meant for the T_ codes, an ArrayList of GoodsModel parts, devname and title text,
 * trbid, uid, recommend_id, company_name, status and a nested OrderMumber. The accessors only read
 * and write fields, and part_list has two accessor pairs under different spellings. toString
 * prints the identifying and receiver fields plus the parts.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization writes each GoodsModel in part_list along with this object. No serialVersionUID is
 * declared, so adding or removing fields changes the computed default.
 */
public class PurchaseOrderModel implements Serializable {

    private String name; //收货人

    private String phone; //联系电话

    private String av; //收货地址

    private String time; //时间

    private int seq; // 服务端的id

    /**
     * Codes 0 to 3 for the type field. A new instance holds 0, so an unset type reads the same as
     * T_TROUBLE.
     */
    public static final int T_TROUBLE = 0; //详细分类：故障维修

    public static final int T_ASK_PRICE = 1; //详细分类：耗材询价

    public static final int T_SERVICE = 2; //详细分类：服务

    public static final int T_SELLER = 3; //详细分类：产品采购（商家）

    private int type;  //待定字段

    /**
     * Declared as ArrayList rather than List, so both setters accept only an ArrayList and callers
     * can use ArrayList methods on the result.
     */
    private ArrayList<GoodsModel> part_list;

    private String devname; //商户名称

    private String title; //标题

    private int trbid;

    private String uid; //下单人的id

    private int recommend_id; //下单商家的id

    /**
     * Public, unlike the other fields, so code can read or write it directly as well as through
     * its accessors.
     */
    public String company_name; //商家名

    private int status; //状态

    /**
     * OrderMumber is Serializable, so this field is written along with this object.
     */
    private OrderMumber order_number_desc;

    public String getAv() {
        return av;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getDevname() {
        return devname;
    }

    public String getName() {
        return name;
    }

    public OrderMumber getOrder_number_desc() {
        return order_number_desc;
    }

    /**
     * Returns the same field as getPart_list, so the two getters are interchangeable.
     */
    public ArrayList<GoodsModel> getPartList() {
        return part_list;
    }

    public ArrayList<GoodsModel> getPart_list() {
        return part_list;
    }

    public String getPhone() {
        return phone;
    }

    public int getRecommend_id() {
        return recommend_id;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getTrbid() {
        return trbid;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_number_desc(OrderMumber order_number_desc) {
        this.order_number_desc = order_number_desc;
    }

    /**
     * Writes the same field as setPart_list, so whichever setter runs last decides the value.
     */
    public void setPartList(ArrayList<GoodsModel> part_list) {
        this.part_list = part_list;
    }

    public void setPart_list(ArrayList<GoodsModel> part_list) {
        this.part_list = part_list;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecommend_id(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrbid(int trbid) {
        this.trbid = trbid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // part_list prints through ArrayList.toString as a bracketed list of each GoodsModel's
        // toString; a null list prints as null.
        return "PurchaseOrderModel{" +
                "trbid=" + trbid +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", av='" + av + '\'' +
                ", time='" + time + '\'' +
                ", devname='" + devname + '\'' +
                ", part_list=" + part_list +
                ", seq=" + seq +
                ", type=" + type +
                '}';
    }

    /**
     * A static nested class, so it holds no reference to an enclosing PurchaseOrderModel and
     * serializes on its own. It pairs an order_number string with an int type.
     */
    public static class OrderMumber implements Serializable {
        private String order_number;
        /**
         * Separate from the outer class's type field; nothing here keeps the two in step.
         */
        private int type;

        public String getOrder_number() {
            return order_number;
        }

        public int getType() {
            return type;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
