/*
 * Serializable bean for one mall order. It carries status and delivery codes, receiver details,
 * price and freight totals, remaining pay time, package and credit balances with their detail
 * lists, four lists of OrdersSellerModel parcels, and string parameters whose names end in _p.
 * Groups of int constants name the codes for status, delivery_status, list queries and classify.
 * The only logic is getOptBtnTextResId, which derives an R.string resource id from status and
 * delivery_status; every other member reads or writes a single field.
 */
package com.eldaren.prints.custom.models.mall;

import com.eldaren.prints.custom.R;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an order also writes package_detail, credit_detail and the four OrdersSellerModel
 * lists with everything they reference, so each of those classes must be serializable or writing
 * fails with NotSerializableException.
 */
public class OrdersModel implements Serializable {

    /**
     * A fixed value, so data serialized earlier still deserializes after compatible class changes.
     * Changing the number makes that older data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7620435178023928252L;

    /**
     * 订单状态
     */
    public static final int ORDER_STATUS_REFUSED = 1;

    /**
     * Status codes are not a contiguous range: 0, 1, 3 to 6 and 10 to 13 are named, and 2 and 7 to
     * 9 have no constant. A switch on status can therefore meet values with no case, which
     * getOptBtnTextResId covers by keeping a fallback.
     */
    public static final int ORDER_STATUS_WAITING_FOR_PAY = 0;

    public static final int ORDER_STATUS_PAYED = 3;

    public static final int ORDER_STATUS_PREPAYED = 4;

    public static final int ORDER_STATUS_SETTLED = 5;

    public static final int ORDER_STATUS_CANCELED = 6;

    public static final int ORDER_STATUS_BOOKING = 10;

    public static final int ORDER_STATUS_BOOKED = 11;

    public static final int ORDER_STATUS_BOOKING_FINISH = 12;

    public static final int ORDER_STATUS_BOOKING_CANCELED = 13;

    /**
     * 配送状态
     */
    public static final int DELIVERY_STATUS_WAITING_SEND = 0;

    /**
     * Delivery codes run from 0 to 4. getOptBtnTextResId treats 0 and 1 alike and folds 2, 3, 4
     * and any other value into a single case.
     */
    public static final int DELIVERY_STATUS_SENDED = 1;

    public static final int DELIVERY_STATUS_SAVED = 2;

    public static final int DELIVERY_STATUS_REFSUED = 3;

    public static final int DELIVERY_STATUS_SERVING = 4; //服务中

    /**
     * 订单查询类别
     */
    public static final int ORDER_TYPE_ALL = 0;

    /**
     * Query categories for order lists, a separate set from the status codes. For example, 1 here
     * is not ORDER_STATUS_REFUSED, so comparing getStatus() with these gives false matches.
     */
    public static final int ORDER_TYPE_WAITING_FOR_PAY = 1;

    public static final int ORDER_TYPE_WAITING_FOR_RECV = 2;

    public static final int ORDER_TYPE_WAITING_SEND = 3;

    /**
     * 订单分类（1套餐 0订单）
     */
    public static final int ORDER_TYPE_ORDER = 0;

    /**
     * Values 0 and 1 are the same as ORDER_TYPE_ALL and ORDER_TYPE_WAITING_FOR_PAY, so the
     * constant name, not the number, tells which meaning applies. This pair goes with the classify
     * field.
     */
    public static final int ORDER_TYPE_PACKAGE = 1;

    private long seq; //子订单序号

    private String p_order_num; // 父订单号

    private int status; // 订单状态：0待支付、1支付失败、3支付成功、4预支付、5订单结算、6订单取消

    private int delivery_status; // 内部配送状态：0等待发货、1已发货、2已经签收、3拒签

    private String status_text; // 订单状态文字描述

    private String recv_name; // 收货人

    private String recv_phone; // 收货人电话

    private String recv_addr; // 收货地址

    private int recv_addr_type; // 收货地址类型

    private String order_num; // 订单编号

    private String order_name;

    private String order_time; // 订单时间

    private double total_price; // 总价

    private double total_freight; // 总运费

    private int pay_perm; // 支付权限

    private int not_send; // 是否送货上门(等于1表示上门)

    /**
     * Stored as set. Nothing in this class counts it down, so it reflects the moment the value was
     * written.
     */
    private long remain_sec; //剩余支付时间

    private double repay_freight; // 追加运费

    /**
     * A double, matching the double balance of the MallOrderCouponModel entries in package_detail.
     */
    private double package_balance; // 剩余时长

    /**
     * A long, matching the long balance of the MallOrderCreditPaperModel entries in credit_detail,
     * so a value such as 2.5 cannot be held.
     */
    private long credit_balance; // 剩余面额

    /**
     * The list getters return the field's reference and the setters store the caller's list, so
     * edits on either side are shared. Each list is null until set.
     */
    private List<MallOrderCouponModel> package_detail; // 有效套餐

    private List<MallOrderCreditPaperModel> credit_detail; // 有效套餐

    /**
     * The four OrdersSellerModel lists share one element type and are told apart only by the field
     * that holds them. Each is independent of the others.
     */
    private List<OrdersSellerModel> parcel_list; // 包裹列表（所有商家）

    /**
     * Stored without checks. A new order reads 0, which equals ORDER_TYPE_ORDER.
     */
    private int classify; //订单分类（1套餐 0订单）

    private List<OrdersSellerModel> wait_parcel_list; //待支付包裹（所有商家）

    private List<OrdersSellerModel> seller_list; // 拥有货物的商家列表

    private List<OrdersSellerModel> repay_parcel_list; //二次付款包裹（所有商家）

    /********************* url分割符 **********************/

    private String recv_prom; //收货提示

    private String cancel_p; //取消订单参数

    private String destine_p; //送货上门参数

    private String pay_p; //支付参数

    private String seller_p; //商家平台参数

    private String submit_p; //订单提交参数

    private String notdel_desc; //没有配送信息

    private String order_separate_number;

    public String getCancel_p() {
        return cancel_p;
    }

    public int getClassify() {
        return classify;
    }

    public long getCredit_balance() {
        return credit_balance;
    }

    public List<MallOrderCreditPaperModel> getCredit_detail() {
        return credit_detail;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public String getDestine_p() {
        return destine_p;
    }

    public int getNot_send() {
        return not_send;
    }

    public String getNotdel_desc() {
        return notdel_desc;
    }

    /**
     * Starts from the view-detail text and overrides it by status. Status 0 gives
     * text_order_opt_approval, and 3 defers to delivery_status. Every other status, such as 1, 5
     * or 12, keeps the view-detail id. Only status and delivery_status are read, so changing
     * either one changes the next result. The returned int is a resource id that must be resolved
     * through Android resources before it can be shown.
     */
    public int getOptBtnTextResId() {
        int resId = R.string.text_order_opt_view_detail;

        switch (status) {
            case ORDER_STATUS_WAITING_FOR_PAY:
                resId = R.string.text_order_opt_approval;
                break;
            case ORDER_STATUS_PAYED:
                // For example, status 3 with delivery 1 gives text_mall_goods_check_logistics.
                // Delivery 2, 4 or any unlisted code falls to default and gives
                // text_order_opt_saved.
                switch (delivery_status) {
                    case DELIVERY_STATUS_WAITING_SEND:
                    case DELIVERY_STATUS_SENDED:
                        resId = R.string.text_mall_goods_check_logistics;
                        break;
                    default:
                        resId = R.string.text_order_opt_saved;
                        break;
                }
                break;
        }
        return resId;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getOrder_separate_number() {
        return order_separate_number;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getP_order_num() {
        return p_order_num;
    }

    public double getPackage_balance() {
        return package_balance;
    }

    public List<MallOrderCouponModel> getPackage_detail() {
        return package_detail;
    }

    public List<OrdersSellerModel> getParcel_list() {
        return parcel_list;
    }

    public String getPay_p() {
        return pay_p;
    }

    public int getPay_perm() {
        return pay_perm;
    }

    public String getRecv_addr() {
        return recv_addr;
    }

    public int getRecv_addr_type() {
        return recv_addr_type;
    }

    public String getRecv_name() {
        return recv_name;
    }

    public String getRecv_phone() {
        return recv_phone;
    }

    public String getRecv_prom() {
        return recv_prom;
    }

    public long getRemain_sec() {
        return remain_sec;
    }

    public double getRepay_freight() {
        return repay_freight;
    }

    public List<OrdersSellerModel> getRepay_parcel_list() {
        return repay_parcel_list;
    }

    public List<OrdersSellerModel> getSeller_list() {
        return seller_list;
    }

    public String getSeller_p() {
        return seller_p;
    }

    public long getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getSubmit_p() {
        return submit_p;
    }

    public double getTotal_freight() {
        return total_freight;
    }

    public double getTotal_price() {
        return total_price;
    }

    public List<OrdersSellerModel> getWait_parcel_list() {
        return wait_parcel_list;
    }

    public void setCancel_p(String cancel_p) {
        this.cancel_p = cancel_p;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setCredit_balance(long credit_balance) {
        this.credit_balance = credit_balance;
    }

    public void setCredit_detail(List<MallOrderCreditPaperModel> credit_detail) {
        this.credit_detail = credit_detail;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public void setDestine_p(String destine_p) {
        this.destine_p = destine_p;
    }

    public void setNot_send(int not_send) {
        this.not_send = not_send;
    }

    public void setNotdel_desc(String notdel_desc) {
        this.notdel_desc = notdel_desc;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setOrder_separate_number(String order_separate_number) {
        this.order_separate_number = order_separate_number;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public void setP_order_num(String p_order_num) {
        this.p_order_num = p_order_num;
    }

    public void setPackage_balance(double package_balance) {
        this.package_balance = package_balance;
    }

    public void setPackage_detail(List<MallOrderCouponModel> package_detail) {
        this.package_detail = package_detail;
    }

    public void setParcel_list(List<OrdersSellerModel> parcel_list) {
        this.parcel_list = parcel_list;
    }

    public void setPay_p(String pay_p) {
        this.pay_p = pay_p;
    }

    public void setPay_perm(int pay_perm) {
        this.pay_perm = pay_perm;
    }

    public void setRecv_addr(String recv_addr) {
        this.recv_addr = recv_addr;
    }

    public void setRecv_addr_type(int recv_addr_type) {
        this.recv_addr_type = recv_addr_type;
    }

    public void setRecv_name(String recv_name) {
        this.recv_name = recv_name;
    }

    public void setRecv_phone(String recv_phone) {
        this.recv_phone = recv_phone;
    }

    public void setRecv_prom(String recv_prom) {
        this.recv_prom = recv_prom;
    }

    public void setRemain_sec(long remain_sec) {
        this.remain_sec = remain_sec;
    }

    public void setRepay_freight(double repay_freight) {
        this.repay_freight = repay_freight;
    }

    public void setRepay_parcel_list(List<OrdersSellerModel> repay_parcel_list) {
        this.repay_parcel_list = repay_parcel_list;
    }

    public void setSeller_list(List<OrdersSellerModel> seller_list) {
        this.seller_list = seller_list;
    }

    public void setSeller_p(String seller_p) {
        this.seller_p = seller_p;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setSubmit_p(String submit_p) {
        this.submit_p = submit_p;
    }

    public void setTotal_freight(double total_freight) {
        this.total_freight = total_freight;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public void setWait_parcel_list(List<OrdersSellerModel> wait_parcel_list) {
        this.wait_parcel_list = wait_parcel_list;
    }

    @Override
    public String toString() {
        // package_detail, parcel_list and seller_list print through their elements' toString, so
        // the string grows with every parcel and nested item.
        return "OrdersModel{" +
                "seq=" + seq +
                ", p_order_num='" + p_order_num + '\'' +
                ", status=" + status +
                ", delivery_status=" + delivery_status +
                ", status_text='" + status_text + '\'' +
                ", recv_name='" + recv_name + '\'' +
                ", recv_phone='" + recv_phone + '\'' +
                ", recv_addr='" + recv_addr + '\'' +
                ", recv_addr_type=" + recv_addr_type +
                ", order_num='" + order_num + '\'' +
                ", order_time='" + order_time + '\'' +
                ", total_price=" + total_price +
                ", pay_perm=" + pay_perm +
                ", not_send=" + not_send +
                ", recv_prom='" + recv_prom + '\'' +
                ", package_balance=" + package_balance +
                ", package_detail=" + package_detail +
                ", remain_sec=" + remain_sec +
                ", parcel_list=" + parcel_list +
                ", seller_list=" + seller_list +
                '}';
    }
}
