/*
 * Carries one mall part's data as a Serializable bean: id, model, price, name, pictures, sales
 * count, seller, text descriptions, weight, warranty, promotion, shipping, contact, stock and
 * sale, lead-time and recommendation fields. Every field is read and written through a plain
 * getter and setter with no checks, so callers must keep values within the ranges the fields
 * expect. MallHomeGoodModel carries lists of these models for the home page recommended-goods
 * block, and toString renders a readable summary for logging.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 商品model
 */
public class GoodsModel implements Serializable {

    /**
     * The two values meant for sale_status; setSale_status does not compare against them, so any
     * int can still be stored.
     */
    public static final int ON_SALES = 0; // 在售状态
    public static final int OFF_SALES = 1; // 下架状态


    /**
     * Like every int field here, defaults to 0 until a setter runs, so 0 cannot be told apart from
     * an unset id.
     */
    private int part_id;          //  商品id
    private String model;         //  商品型号
    /**
     * Stored as a double; buildData passes the int 100, which is widened to 100.0.
     */
    private double price;         //  商品价格
    private String part_name;     //  商品名称
    /**
     * A single small-picture string, kept apart from the pic array; null until set.
     */
    private String av;            //  商品小图
    /**
     * May be null, and nothing here guarantees a length, so callers that index it must check
     * first.
     */
    private String[] pic;         //  商品图片
    private int num;              //  销量
    private String seller;        //  商家名称
    private String intro;         //  商品简介
    private String dev;           //  适应设备
    private String spec;          //  规格参数
    private float weight;         //  重量
    /**
     * An int count, though toString wraps it in quotes like the string fields.
     */
    private int warranty;         //  保修
    private String replace;       //  耗材更换
    private String install;       //  安装
    /**
     * Null unless a promotion object is set; toString prints it through that object's own
     * toString.
     */
    private ActionModel act_info; //  活动
    private String post_free;     //  包邮信息
    private String delivery_time; //  送货时间
    private String urgent;
    private String phone;
    /**
     * Starts at 0, which equals ON_SALES, so a newly built model reads as on sale until
     * setSale_status changes it.
     */
    private int sale_status = 0;   // 销售状态 0 上架 1 下架
    private int stock;              // 库存
    /**
     * Kept as text; nothing here parses or checks the colour value.
     */
    private String font_color;      // 十六进制字体颜色
    /**
     * Per its comment, 0 means no lead time and 1 means one is set; purchase_num holds the amount,
     * and no code here links the two.
     */
    private int purchase_status;    // 货期状态 0无货期 1有货期
    private int purchase_num;    // 货期
    private int status;
    private String part_model;

    private int servicer_id;
    private int recommend_id;

    public int getPurchase_status() {
        return purchase_status;
    }

    public void setPurchase_status(int purchase_status) {
        this.purchase_status = purchase_status;
    }

    public int getPurchase_num() {
        return purchase_num;
    }

    public void setPurchase_num(int purchase_num) {
        this.purchase_num = purchase_num;
    }

    public int getSale_status() {
        return sale_status;
    }

    public void setSale_status(int sale_status) {
        this.sale_status = sale_status;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getUrgent() {
        return urgent;
    }

    public void setUrgent(String urgent) {
        this.urgent = urgent;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPart_id() {
        return part_id;
    }

    public void setPart_id(int part_id) {
        this.part_id = part_id;
    }

    public ActionModel getAct_info() {
        return act_info;
    }

    public void setAct_info(ActionModel act_info) {
        this.act_info = act_info;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getInstall() {
        return install;
    }

    public void setInstall(String install) {
        this.install = install;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


    public String getPost_free() {
        return post_free;
    }

    public void setPost_free(String post_free) {
        this.post_free = post_free;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    /**
     * Returns the stored array itself, so a caller that changes an element also changes this
     * model.
     */
    public String[] getPic() {
        return pic;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later edits by the caller show
     * here.
     */
    public void setPic(String[] pic) {
        this.pic = pic;
    }

    public String getReplace() {
        return replace;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getWarranty() {
        return warranty;
    }

    public void setWarranty(int warranty) {
        this.warranty = warranty;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getServicer_id() {
        return servicer_id;
    }

    public void setServicer_id(int servicer_id) {
        this.servicer_id = servicer_id;
    }

    public int getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    public String getPart_model() {
        return part_model;
    }

    public void setPart_model(String part_model) {
        this.part_model = part_model;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString for pic so the picture strings print rather than the array
        // identity, and a null array prints as null; null string fields print as the text null
        // inside their quotes.
        return "GoodsModel{" +
                "part_id=" + part_id +
                ", model='" + model + '\'' +
                ", price=" + price +
                ", part_name='" + part_name + '\'' +
                ", av='" + av + '\'' +
                ", pic=" + Arrays.toString(pic) +
                ", num=" + num +
                ", seller='" + seller + '\'' +
                ", intro='" + intro + '\'' +
                ", dev='" + dev + '\'' +
                ", spec='" + spec + '\'' +
                ", weight=" + weight +
                ", warranty='" + warranty + '\'' +
                ", replace='" + replace + '\'' +
                ", install='" + install + '\'' +
                ", act_info=" + act_info +
                ", post_free='" + post_free + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                ", urgent='" + urgent + '\'' +
                ", phone='" + phone + '\'' +
                ", sale_status=" + sale_status +
                ", font_color=" + font_color +
                '}';
    }
}
