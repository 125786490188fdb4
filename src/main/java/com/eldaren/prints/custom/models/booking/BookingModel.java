/*
 * Holds one service booking order as a Java-serializable bean: its number, requester, dispatcher,
 * engineers, device list, prices and an integer order_status. Three display helpers read
 * order_status to choose a status string, a button background and a text color. The latter two
 * together set only status 0 apart, with a blue button and white text. Lists and arrays are stored
 * and returned by reference through plain setters and getters. toString prints the order, price
 * and device details but leaves out the dispatcher fields, reservation company and number, res_id,
 * dev_object, trace and simpleTraceModels.
 */
package com.eldaren.prints.custom.models.booking;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.SimpleTraceModel;
import com.eldaren.prints.custom.models.TroubleListSimpleModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements Serializable with no transient fields, so every instance field, including the nested
 * lists and trace, takes part in Java serialization.
 */
public class BookingModel implements Serializable {
    private int seq;
    private String orders_number;
    private String order_name;
    private String svr_type;
    /**
     * 预约时间
     */
    private String reservation_time;
    private String sposor_name;
    /**
     * 0待支付，3已支付去派单，10已派单，12服务完成，13预约取消 11加单中
     */
    private int order_status;
    private String sposor_phone;
    private String sposor_avatar;
    /**
     * 备注，预约时客户自填
     */
    private String remark;
    /**
     * 备注，派单时打印商自填
     */
    private String s_remark;
    /**
     * price and real_price are separate doubles; nothing in this class derives one from the other
     * or from package_balance.
     */
    private double price;
    private double real_price;//实际支出
    /**
     * 套餐包余额，计算加单的时候用
     */
    private double package_balance;
    private String create_time;
    /**
     * Kept as the caller's array; toString prints its contents through Arrays.toString, or null
     * when unset.
     */
    private String[] pic;
    /**
     * engineer_list and dev_mf_list are stored as given, without copying; toString prints them
     * through the list's own toString, so each device entry appears in its own brace form.
     */
    private List<BookingServerEngineerModel> engineer_list;
    private int dis_uid;
    private String dis_name;
    private String dis_av;
    private String dis_level;
    private String dis_cpname;
    private String dis_phone;
    private String reservation_cpname;
    private String reservation_number;
    /**
     * 设备数量
     */
    private int dev_number;
    private int res_id;
    /**
     * 设备数组
     */
    private List<BookingMachineTypeBrandModel> dev_mf_list;
    /**
     * 设备类型
     */
    private String dev_object;
    /**
     * trace and simpleTraceModels are reachable only through their accessors and are not printed
     * by toString.
     */
    private TroubleListSimpleModel trace;
    private ArrayList<SimpleTraceModel> simpleTraceModels;

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getReservation_cpname() {
        return reservation_cpname;
    }

    public void setReservation_cpname(String reservation_cpname) {
        this.reservation_cpname = reservation_cpname;
    }

    public String getReservation_number() {
        return reservation_number;
    }

    public void setReservation_number(String reservation_number) {
        this.reservation_number = reservation_number;
    }

    public String getDev_object() {
        return dev_object;
    }

    public void setDev_object(String dev_object) {
        this.dev_object = dev_object;
    }

    public ArrayList<SimpleTraceModel> getSimpleTraceModels() {
        return simpleTraceModels;
    }

    public void setSimpleTraceModels(ArrayList<SimpleTraceModel> simpleTraceModels) {
        this.simpleTraceModels = simpleTraceModels;
    }

    /**
     * Starts from the trouble-status unknown string and replaces it for codes 0, 3, 5, 10, 11, 12
     * and 13; any other code, such as 1 or 4, keeps the unknown string. Code 5, absent from the
     * field's comment, maps to the settled text, and 11 maps to the has-booking text.
     */
    public int getStatusTextId() {
        int resId = R.string.text_trouble_status_unknown;
        switch (order_status) {
            case 10://已派单
                resId = R.string.text_booking_status_booking;
                break;
            case 11:
                resId = R.string.text_booking_status_has_booking;
                break;
            case 12://服务完成
                resId = R.string.text_booking_status_finished;
                break;
            case 13://预约取消
                resId = R.string.text_booking_status_canceled;
                break;
            case 0://待支付，去支付
                resId = R.string.text_booking_status_waiting_for_pay;
                break;
            case 3://已支付去派单
                resId = R.string.text_booking_status_payed;
                break;
            case 5:
                resId = R.string.text_booking_status_settled;
                break;
        }
        return resId;
    }

    /**
     * Only status 0 switches to the blue theme selector; every other status, including unknown
     * ones, uses the normal selector. Keep this in step with getTextColorResId, which whitens the
     * text for the same status, so white text always lands on the blue background.
     */
    public int getBackgroundResId() {
        int resId = R.drawable.bg_btn_normal_selector;
        switch (order_status) {
            case 0://待支付，去支付
                resId = R.drawable.bg_blue_theme_btn_selector;
                break;
        }
        return resId;
    }

    /**
     * Theme color for every status except 0, which gets white to stand out on the blue button from
     * getBackgroundResId; for example status 12 gives the normal selector with theme-colored text.
     */
    public int getTextColorResId() {
        int colorResId = R.color.prints_theme;
        switch (order_status) {
            case 0://待支付，去支付
                colorResId = R.color.prints_white;
                break;
        }
        return colorResId;
    }

    public int getDis_uid() {
        return dis_uid;
    }

    public void setDis_uid(int dis_uid) {
        this.dis_uid = dis_uid;
    }

    public String getDis_name() {
        return dis_name;
    }

    public void setDis_name(String dis_name) {
        this.dis_name = dis_name;
    }

    public String getDis_av() {
        return dis_av;
    }

    public void setDis_av(String dis_av) {
        this.dis_av = dis_av;
    }

    public String getDis_level() {
        return dis_level;
    }

    public void setDis_level(String dis_level) {
        this.dis_level = dis_level;
    }

    public String getDis_cpname() {
        return dis_cpname;
    }

    public void setDis_cpname(String dis_cpname) {
        this.dis_cpname = dis_cpname;
    }

    public String getDis_phone() {
        return dis_phone;
    }

    public void setDis_phone(String dis_phone) {
        this.dis_phone = dis_phone;
    }

    public TroubleListSimpleModel getTrace() {
        return trace;
    }

    public void setTrace(TroubleListSimpleModel trace) {
        this.trace = trace;
    }

    public List<BookingServerEngineerModel> getEngineer_list() {
        return engineer_list;
    }

    public void setEngineer_list(List<BookingServerEngineerModel> engineer_list) {
        this.engineer_list = engineer_list;
    }

    public int getRes_id() {
        return res_id;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }

    public List<BookingMachineTypeBrandModel> getDev_mf_list() {
        return dev_mf_list;
    }

    public void setDev_mf_list(List<BookingMachineTypeBrandModel> dev_mf_list) {
        this.dev_mf_list = dev_mf_list;
    }

    public int getSeq() {
        return seq;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public double getPrice() {
        return price;
    }

    public double getPackage_balance() {
        return package_balance;
    }

    public void setPackage_balance(double package_balance) {
        this.package_balance = package_balance;
    }

    public double getReal_price() {
        return real_price;
    }

    public void setReal_price(double real_price) {
        this.real_price = real_price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getDev_number() {
        return dev_number;
    }

    public void setDev_number(int dev_number) {
        this.dev_number = dev_number;
    }

    public String getSposor_avatar() {
        return sposor_avatar;
    }

    public void setSposor_avatar(String sposor_avatar) {
        this.sposor_avatar = sposor_avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrders_number() {
        return orders_number;
    }

    public void setOrders_number(String orders_number) {
        this.orders_number = orders_number;
    }

    public String getSvr_type() {
        return svr_type;
    }

    public void setSvr_type(String svr_type) {
        this.svr_type = svr_type;
    }

    public String getReservation_time() {
        return reservation_time;
    }

    public void setReservation_time(String reservation_time) {
        this.reservation_time = reservation_time;
    }

    public String getSposor_name() {
        return sposor_name;
    }

    public void setSposor_name(String sposor_name) {
        this.sposor_name = sposor_name;
    }

    public String getSposor_phone() {
        return sposor_phone;
    }

    public void setSposor_phone(String sposor_phone) {
        this.sposor_phone = sposor_phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getS_remark() {
        return s_remark;
    }

    public void setS_remark(String s_remark) {
        this.s_remark = s_remark;
    }

    public String[] getPic() {
        return pic;
    }

    public void setPic(String[] pic) {
        this.pic = pic;
    }

    @Override
    public String toString() {
        // Reads fields directly, so a null pic prints as pic=null and an empty dev_mf_list as
        // dev_mf_list=[].
        return "BookingModel{" +
                "seq=" + seq +
                ", orders_number='" + orders_number + '\'' +
                ", order_name='" + order_name + '\'' +
                ", svr_type='" + svr_type + '\'' +
                ", reservation_time='" + reservation_time + '\'' +
                ", sposor_name='" + sposor_name + '\'' +
                ", order_status=" + order_status +
                ", sposor_phone='" + sposor_phone + '\'' +
                ", sposor_avatar='" + sposor_avatar + '\'' +
                ", remark='" + remark + '\'' +
                ", s_remark='" + s_remark + '\'' +
                ", price=" + price +
                ", real_price=" + real_price +
                ", package_balance=" + package_balance +
                ", create_time='" + create_time + '\'' +
                ", pic=" + Arrays.toString(pic) +
                ", dev_number=" + dev_number +
                ", dev_mf_list=" + dev_mf_list +
                ", engineer_list=" + engineer_list +
                '}';
    }
}
