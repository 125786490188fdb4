/*
 * Holds the main facts of a service order: status and payment mode codes, names, prepaid amount,
 * address, two sets of date and time strings, a description, a picture list and a list of ordered
 * items. PAY_MODE_ constants name the pay_mode codes and STATUS_ constants name the status codes,
 * but the class never checks a value against them. Each ObjectListBean holds one item's model and
 * name and is Serializable like the outer class.
 */
package com.eldaren.prints.custom.models.create_order;

import java.io.Serializable;
import java.util.List;

public class OrderInfoBasic implements Serializable {
    /**
     * Pay modes start at 0, so an unset pay_mode reads as online payment rather than as no mode.
     */
    public static final int PAY_MODE_ONLINE = 0;//---在线支付
    public static final int PAY_MODE_OFFLINE = 1;//---上门支付
    public static final int PAY_MODE_CONTRACT = 2;//---合同支付
    /**
     * Order status starts at 1, so a default status of 0 matches none of these codes. These reuse
     * the numbers 1 to 8 of OrderInfoAssign's constants with other meanings; only 8, cancel, means
     * the same in both, so the two sets must not be mixed.
     */
    public static final int STATUS_WAIT_OFFER = 1;//--待报价
    public static final int STATUS_WAIT_PAY = 2;//--待支付
    public static final int STATUS_WAIT_CHOOSE = 3;//--待预约
    public static final int STATUS_CHOOSE_OK = 4;//--待服务
    public static final int STATUS_WORK_OVER = 5;//--待结算
    public static final int STATUS_COMMIT_OK = 6;//--待评价
    public static final int STATUS_PAY_OK = 7;//--完结
    public static final int STATUS_DELETE = 8;//--取消订单

    private int status;
    private String name;
    private String calias;
    /**
     * A long amount. OrderInfoPre, OrderInfoQuotations and OrderInfoSettle keep prepay as a long
     * too.
     */
    private long prepay;
    /**
     * The date, time and timestatus strings are separate from the svr_date, svr_time and svr_ampm
     * slot below. Nothing links or checks the two sets against each other.
     */
    private String date;
    private String time;
    private String address;
    private int pay_mode;
    private String service_type;
    private String svr_date;
    private String svr_time;
    private String desc;
    private int is_own;
    /**
     * Picture strings stored as given; null until set.
     */
    private List<String> pic;
    private String timestatus;
    private int initiator;
    private String cname;
    private String svr_ampm;
    private String order_num;
    /**
     * Null until set, so callers should check before iterating it.
     */
    private List<ObjectListBean> object_list;

    public String getAddress() {
        return address;
    }

    public String getCalias() {
        return calias;
    }

    public String getCname() {
        return cname;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public int getInitiator() {
        return initiator;
    }

    public int getIs_own() {
        return is_own;
    }

    public String getName() {
        return name;
    }

    public List<ObjectListBean> getObject_list() {
        return object_list;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getPay_mode() {
        return pay_mode;
    }

    public List<String> getPic() {
        return pic;
    }

    public long getPrepay() {
        return prepay;
    }

    public String getService_type() {
        return service_type;
    }

    public int getStatus() {
        return status;
    }

    public String getSvr_ampm() {
        return svr_ampm;
    }

    public String getSvr_date() {
        return svr_date;
    }

    public String getSvr_time() {
        return svr_time;
    }

    public String getTime() {
        return time;
    }

    public String getTimestatus() {
        return timestatus;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCalias(String calias) {
        this.calias = calias;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setInitiator(int initiator) {
        this.initiator = initiator;
    }

    public void setIs_own(int is_own) {
        this.is_own = is_own;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObject_list(List<ObjectListBean> object_list) {
        this.object_list = object_list;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setPay_mode(int pay_mode) {
        this.pay_mode = pay_mode;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public void setPrepay(long prepay) {
        this.prepay = prepay;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSvr_ampm(String svr_ampm) {
        this.svr_ampm = svr_ampm;
    }

    public void setSvr_date(String svr_date) {
        this.svr_date = svr_date;
    }

    public void setSvr_time(String svr_time) {
        this.svr_time = svr_time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestatus(String timestatus) {
        this.timestatus = timestatus;
    }

    public static class ObjectListBean implements Serializable {
        private String object_model;
        private String object_name;

        public String getObject_model() {
            return object_model;
        }

        public String getObject_name() {
            return object_name;
        }

        public void setObject_model(String object_model) {
            this.object_model = object_model;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
        }
    }
}
