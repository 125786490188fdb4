/*
 * Holds one order record as a flat serializable bean and maps its numeric status to Android
 * resource IDs for an action button: the background drawable, the text color and the label string.
 * The switch methods test only the ORDER_STATUS_* values, reading status and, for the mall label,
 * delivery_status. There are three label methods, for dispatch, mall and prepayment orders. The
 * class never chooses between them, so the caller must call the one that matches the order. All
 * other getters and setters store and return fields unchanged.
 */
package com.eldaren.prints.custom.models.order;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.mall.OrdersSellerModel;

import java.io.Serializable;
import java.util.List;

public class PrintsOrderModel implements Serializable {
    /**
     * Request-type values -1, 0 and 1 form their own set but overlap numerically with the status
     * codes below (0 equals ORDER_STATUS_PENDING and 1 equals ORDER_STATUS_REFUSED), so passing
     * one where the other is expected would not be caught by the compiler.
     */
    public static final int ORDER_REQUEST_TYPE_ALL = -1;
    public static final int ORDER_REQUEST_TYPE_SETTLED_AND_SEND = 1;
    public static final int ORDER_REQUEST_TYPE_WAITING_FOR_PAY = 0;
    /**
     * Status codes are sparse: 0, 1, 3, 4, 5 and 15. The value 2, and any other value, falls to
     * the default branch of every switch below.
     */
    public static final int ORDER_STATUS_PAYED = 3;
    public static final int ORDER_STATUS_PAYED_BY_CONTRACT = 15;
    public static final int ORDER_STATUS_PENDING = 0;
    public static final int ORDER_STATUS_PREPAYED = 4;
    public static final int ORDER_STATUS_REFUSED = 1;
    public static final int ORDER_STATUS_SETTLED = 5;
    /**
     * Order-type codes 0 to 3; no field of this class holds them and none of the methods here
     * reads them.
     */
    public static final int ORDER_TYPE_BOOKING_SERVER = 3;
    public static final int ORDER_TYPE_DISPATCH = 0;
    public static final int ORDER_TYPE_MALL = 1;
    public static final int ORDER_TYPE_PREPAYMENT = 2;
    private String addr;
    private int addr_id;
    private int bd_id;
    private String ctime;
    private int delivery_status;
    private String dev;
    private int invoice_addr_type;
    private String name;
    private int online_uid;
    private String order_num;
    private String p_order_num;
    /**
     * total_price is float while pay, realpay and package_balance are double, so copying a double
     * amount into total_price narrows it and can lose precision.
     */
    private double package_balance;
    private double pay;
    private int pptype;
    private double realpay;
    private int record_type;
    private String recv_name;
    private String recv_phone;
    private int remain_sec;
    private int res_id;
    private int reservation_number;
    /**
     * Shared by reference: setSeller_list stores the given list and getSeller_list returns that
     * same list, so changes made through either side are visible to the other; null stays null.
     */
    private List<OrdersSellerModel> seller_list;
    private long seq;
    private int servid;
    private String sposor_name;
    private int status;
    private String status_text;
    private String svr_type_name;
    private String title;
    private int title_id;
    private float total_price;
    private int tran_id;
    private int trbid;
    private int trblvl;
    private String url;

    public String getAddr() {
        return this.addr;
    }

    public int getAddr_id() {
        return this.addr_id;
    }

    public int getBd_id() {
        return this.bd_id;
    }

    public String getCtime() {
        return this.ctime;
    }

    public int getDelivery_status() {
        return this.delivery_status;
    }

    public String getDev() {
        return this.dev;
    }

    public int getInvoice_addr_type() {
        return this.invoice_addr_type;
    }

    public String getName() {
        return this.name;
    }

    public int getOnline_uid() {
        return this.online_uid;
    }

    /**
     * Only ORDER_STATUS_PENDING gets the blue theme selector; every other status, unknown ones
     * included, gets the normal selector, e.g. status 3 returns bg_btn_normal_selector. Keep this
     * in step with getOptBtnTextColorResId so that text and background match.
     */
    public int getOptBtnBgResId() {
        switch (this.status) {
            case ORDER_STATUS_PENDING:
                return R.drawable.bg_blue_theme_btn_selector;
            case ORDER_STATUS_REFUSED:
                return R.drawable.bg_btn_normal_selector;
            case ORDER_STATUS_PAYED:
                return R.drawable.bg_btn_normal_selector;
            case ORDER_STATUS_PREPAYED:
                return R.drawable.bg_btn_normal_selector;
            case ORDER_STATUS_SETTLED:
                return R.drawable.bg_btn_normal_selector;
            case ORDER_STATUS_PAYED_BY_CONTRACT:
                return R.drawable.bg_btn_normal_selector;
            default:
                return R.drawable.bg_btn_normal_selector;
        }
    }

    /**
     * Pending gets white text to sit on the blue background chosen above, and statuses 1, 3, 4, 5
     * and 15 get the selector color. The default also returns white, so an unlisted status such as
     * 2 pairs white text with the normal background from getOptBtnBgResId.
     */
    public int getOptBtnTextColorResId() {
        switch (this.status) {
            case ORDER_STATUS_PENDING:
                return R.color.prints_white;
            case ORDER_STATUS_REFUSED:
                return R.color.color_pop_dialog_btn_text_color_selector;
            case ORDER_STATUS_PAYED:
                return R.color.color_pop_dialog_btn_text_color_selector;
            case ORDER_STATUS_PREPAYED:
                return R.color.color_pop_dialog_btn_text_color_selector;
            case ORDER_STATUS_SETTLED:
                return R.color.color_pop_dialog_btn_text_color_selector;
            case ORDER_STATUS_PAYED_BY_CONTRACT:
                return R.color.color_pop_dialog_btn_text_color_selector;
            default:
                return R.color.prints_white;
        }
    }

    /**
     * One label per named status, e.g. status 4 returns text_order_opt_prepayed; any value outside
     * 0, 1, 3, 4, 5 and 15 returns text_order_opt_unknown.
     */
    public int getOptBtnTextResId_Dispatch() {
        switch (this.status) {
            case ORDER_STATUS_PENDING:
                return R.string.text_order_opt_changre;
            case ORDER_STATUS_REFUSED:
                return R.string.text_order_opt_refused;
            case ORDER_STATUS_PAYED:
                return R.string.text_order_opt_payed;
            case ORDER_STATUS_PREPAYED:
                return R.string.text_order_opt_prepayed;
            case ORDER_STATUS_SETTLED:
                return R.string.text_order_opt_settled;
            case ORDER_STATUS_PAYED_BY_CONTRACT:
                return R.string.text_order_opt_payed_by_contract;
            default:
                return R.string.text_order_opt_unknown;
        }
    }

    /**
     * Only pending and paid are told apart; refused, prepaid, settled, contract-paid and unknown
     * statuses all return text_order_opt_view_detail.
     */
    public int getOptBtnTextResId_Mall() {
        switch (this.status) {
            case ORDER_STATUS_PENDING:
                return R.string.text_order_opt_approval;
            case ORDER_STATUS_PAYED:
                // delivery_status 0 keeps view_detail, and any other value, negatives included,
                // returns text_order_opt_saved; e.g. status 3 with delivery_status 2 gives
                // text_order_opt_saved.
                switch (this.delivery_status) {
                    case 0:
                        return R.string.text_order_opt_view_detail;
                    default:
                        return R.string.text_order_opt_saved;
                }
            // Reached directly for every status except 0 and 3. The inner switch returns on every
            // path, so status 3 never falls through to here.
            default:
                return R.string.text_order_opt_view_detail;
        }
    }

    /**
     * Unlike the mall variant, statuses other than 0 and 3 return text_order_opt_unknown here, so
     * a prepaid (4) or settled (5) order shows the unknown label.
     */
    public int getOptBtnTextResId_Prepayment() {
        switch (this.status) {
            case ORDER_STATUS_PENDING:
                return R.string.text_order_opt_view_detail;
            case ORDER_STATUS_PAYED:
                return R.string.text_order_opt_ok;
            default:
                return R.string.text_order_opt_unknown;
        }
    }

    public String getOrder_num() {
        return this.order_num;
    }

    public String getP_order_num() {
        return this.p_order_num;
    }

    public double getPackage_balance() {
        return this.package_balance;
    }

    public double getPay() {
        return this.pay;
    }

    public int getPptype() {
        return this.pptype;
    }

    public double getRealpay() {
        return this.realpay;
    }

    public int getRecord_type() {
        return this.record_type;
    }

    public String getRecv_name() {
        return this.recv_name;
    }

    public String getRecv_phone() {
        return this.recv_phone;
    }

    /**
     * Returned as stored; this class does not count it down, so it keeps its value until
     * setRemain_sec is called again.
     */
    public int getRemain_sec() {
        return this.remain_sec;
    }

    public int getRes_id() {
        return this.res_id;
    }

    public int getReservation_number() {
        return this.reservation_number;
    }

    public List<OrdersSellerModel> getSeller_list() {
        return this.seller_list;
    }

    public long getSeq() {
        return this.seq;
    }

    public int getServid() {
        return this.servid;
    }

    public String getSposor_name() {
        return this.sposor_name;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatus_text() {
        return this.status_text;
    }

    public String getSvr_type_name() {
        return this.svr_type_name;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTitle_id() {
        return this.title_id;
    }

    /**
     * float, unlike the double amounts; see the note on the amount fields.
     */
    public float getTotal_price() {
        return this.total_price;
    }

    public int getTran_id() {
        return this.tran_id;
    }

    public int getTrbid() {
        return this.trbid;
    }

    public int getTrblvl() {
        return this.trblvl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddr_id(int addr_id) {
        this.addr_id = addr_id;
    }

    public void setBd_id(int bd_id) {
        this.bd_id = bd_id;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * delivery_status changes the result only in getOptBtnTextResId_Mall when status is
     * ORDER_STATUS_PAYED, where 0 and non-zero give different labels.
     */
    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setInvoice_addr_type(int invoice_addr_type) {
        this.invoice_addr_type = invoice_addr_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline_uid(int online_uid) {
        this.online_uid = online_uid;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setP_order_num(String p_order_num) {
        this.p_order_num = p_order_num;
    }

    public void setPackage_balance(double package_balance) {
        this.package_balance = package_balance;
    }

    public void setPay(double pay) {
        this.pay = pay;
    }

    public void setPptype(int pptype) {
        this.pptype = pptype;
    }

    public void setRealpay(double realpay) {
        this.realpay = realpay;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }

    public void setRecv_name(String recv_name) {
        this.recv_name = recv_name;
    }

    public void setRecv_phone(String recv_phone) {
        this.recv_phone = recv_phone;
    }

    public void setRemain_sec(int remain_sec) {
        this.remain_sec = remain_sec;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }

    public void setReservation_number(int reservation_number) {
        this.reservation_number = reservation_number;
    }

    public void setSeller_list(List<OrdersSellerModel> seller_list) {
        this.seller_list = seller_list;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setServid(int servid) {
        this.servid = servid;
    }

    public void setSposor_name(String sposor_name) {
        this.sposor_name = sposor_name;
    }

    /**
     * No range check: any int is accepted, and values outside the ORDER_STATUS_* set reach only
     * the default branches of the switch methods.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setSvr_type_name(String svr_type_name) {
        this.svr_type_name = svr_type_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public void setTran_id(int tran_id) {
        this.tran_id = tran_id;
    }

    public void setTrbid(int trbid) {
        this.trbid = trbid;
    }

    public void setTrblvl(int trblvl) {
        this.trblvl = trblvl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null strings print as null and seller_list prints
        // through the list's own toString.
        return "PrintsOrderModel{seq=" + this.seq + ", record_type=" + this.record_type + ", status=" + this.status + ", status_text='" + this.status_text + '\'' + ", order_num='" + this.order_num + '\'' + ", name='" + this.name + '\'' + ", dev='" + this.dev + '\'' + ", ctime='" + this.ctime + '\'' + ", pay=" + this.pay + ", package_balance=" + this.package_balance + ", trbid=" + this.trbid + ", pptype=" + this.pptype + ", trblvl=" + this.trblvl + ", servid=" + this.servid + ", invoice_addr_type=" + this.invoice_addr_type + ", title='" + this.title + '\'' + ", addr='" + this.addr + '\'' + ", recv_name='" + this.recv_name + '\'' + ", recv_phone='" + this.recv_phone + '\'' + ", realpay=" + this.realpay + ", title_id=" + this.title_id + ", addr_id=" + this.addr_id + ", p_order_num='" + this.p_order_num + '\'' + ", delivery_status=" + this.delivery_status + ", seller_list=" + this.seller_list + ", total_price=" + this.total_price + ", svr_type_name=" + this.svr_type_name + '}';
    }
}
