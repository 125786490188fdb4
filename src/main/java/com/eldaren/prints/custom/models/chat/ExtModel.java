/*
 * Holds the extra data attached to one message in the chat model package: an integer action code,
 * plus many optional fields that only some codes fill in. Named int constants give readable names
 * to the code values. All other fields are plain properties with getters and setters that store
 * and return values unchanged. The exceptions are isShare, which turns the share number into a
 * boolean, and toString, which prints a chosen subset of the fields. The class is Serializable, so
 * an instance can be passed whole wherever Java serialization is used.
 */
package com.eldaren.prints.custom.models.chat;

import com.eldaren.prints.custom.models.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's structure. Adding,
 * removing or retyping a field changes it, and serialized forms written before the change will
 * then fail to deserialize. Serializing an instance whose engineer_list is non-null also requires
 * the list and its UserModel elements to be serializable.
 */
public class ExtModel implements Serializable {

    /**
     * These constants are plain int values meant for the code field. The numbering has gaps: 5, 18
     * to 20, 23, 27, 30, 32 to 34, 37, 39, 40, 42 and 46 are not defined here. A code with one of
     * those values, or above 52, has no name in this class.
     */
    public static final int MSG_ACT_CODE_TRB_TRACE = 0;
    public static final int MSG_ACT_CODE_TRB_SOLU = 1;
    public static final int MSG_ACT_CODE_TRB_INFO = 2;
    public static final int MSG_ACT_CODE_TRB_REJECT = 3;
    public static final int MSG_ACT_CODE_THIRD_ENGINEER = 4;
    public static final int MSG_ACT_CODE_RECORD_VIDEO = 6;
    public static final int MSG_ACT_CODE_INVITE_NOTICE = 7;
    public static final int MSG_ACT_CODE_OPEN_URL = 8;
    public static final int MSG_ACT_CODE_RECOMMEND_PART = 9;
    public static final int MSG_ACT_CODE_CALL = 10;
    public static final int MSG_ACT_CODE_PAY = 11;
    public static final int MSG_ACT_CODE_ADD_MACHINE = 12;
    public static final int MSG_ACT_CODE_CHECK_JOIN = 13;
    public static final int MSG_ACT_CODE_SHARE_TO_WECHAT = 14;
    public static final int MSG_ACT_CODE_COMPANY_ACCOUNT = 15;
    public static final int MSG_ACT_CODE_AUDIO_MSG = 16;
    public static final int MSG_ACT_CODE_GOODS_DETAIL_MSG = 17;
    public static final int MSG_ACT_CODE_USERINFO_LOCAL = 24;
    public static final int MSG_ACT_CODE_DISPATCH_AGAIN = 25;
    public static final int MSG_ACT_CODE_CHAT_WITH_ONLINE_ENGINEER = 26;
    public static final int MSG_ACT_CODE_AUTH_STATE = 28;
    public static final int MSG_ACT_CODE_ORDER_DETAIL = 29;
    public static final int MSG_ACT_CODE_BOOKING_ORDER_DETAIL = 31;
    public static final int MSG_ACT_CODE_PAY_AUTO = 35;
    public static final int MSG_ACT_CODE_BOOKING_ORDER_PAY = 36;
    public static final int MSG_ACT_CODE_GO_TO_SEARCH = 38;
    public static final int MSG_ACT_CODE_GO_TO_PURCHASE_DETAIL_FROM_CHAT = 41;
    public static final int MSG_ACT_CODE_GO_TO_ORDER_DETAIL = 43;
    public static final int MSG_ACT_CODE_GO_TO_GROUP_CHAT = 44;
    public static final int MSG_ACT_CODE_GO_TO_WORK_INFO = 45;
    public static final int MSG_ACT_CODE_GO_TO_CREDIT_CARD_LIST = 47;
    public static final int MSG_ACT_CODE_CHECK_HOMEPAGE = 48;
    public static final int MSG_ACT_CODE_GO_TO_COMMUNITY_APPLY_LIST = 49;
    public static final int MSG_ACT_CODE_GO_TO_COMMUNITY_APPLY_LIST_1 = 50;
    public static final int MSG_ACT_CODE_GO_TO_MALL_ORDER_DETAIL = 51;
    public static final int MSG_ACT_CODE_IS_IN_COMMUNITY = 52;
    /**
     * These last two are declared after the higher values and out of order (22, then 21). The list
     * is therefore not sorted, so scan all of it before adding a constant, or a new name could
     * reuse a value already taken.
     */
    public static final int MSG_ACT_CODE_ASK_PRICE_PURCHASE_ORDER = 22;
    public static final int MSG_ACT_CODE_ASK_PRICE_DETAIL = 21;

    /**
     * An int field that is never set stays 0, and 0 equals MSG_ACT_CODE_TRB_TRACE. An instance
     * whose code was never assigned therefore looks exactly like that action.
     */
    private int code;
    /**
     * Like every int field here, uid defaults to 0 when it is absent, while String fields default
     * to null. Callers cannot tell "missing" from a real 0 on the int fields.
     */
    private int uid;
    private int trbid;
    private String msg;
    private String img;
    private String link;
    private int flag;
    /**
     * cname and cid sit alongside a separate companyid field further down. Setting one never
     * updates the other, so code reading a company id must pick the field the sender actually
     * filled.
     */
    private String cname;//公司名
    private int cid;//公司id
    private int gid;
    private String btn;
    private String phone;
    /**
     * order_id, order_num and parent_order_number are kept as strings, unlike most ids here. No
     * numeric parsing or format check happens in this class.
     */
    private String order_id;
    /**
     * price is stored as text with no parsing or rounding, so any arithmetic needs the caller to
     * parse it first.
     */
    private String price;
    private String name;
    private int companyid;
    private int res_id;
    private int record_type;
    private int task_business_id;
    private int svr_business_id;
    private String parent_order_number;
    private String svr_name;
    private String stat_part;
    private String av;
    private String svr_desc;
    private String addr;
    /**
     * The list is stored and returned by reference. Changes a caller makes to the returned list
     * show up in this object, and the field may be null when nothing set it.
     */
    private List<UserModel> engineer_list;
    private String order_num;
    private String title;
    private String desc;
    private String sponsor_name;
    private int part_id;
    private int part_recommend_id;
    private String fpart_name;
    private String fpart_model;
    private String fpart_thumbnail;

    private int community_id;
    private int apply_id;
    private int levelid;
    private String levelname;
    /**
     * share is interpreted by isShare, where 0 means true. Because an unset int is 0, a fresh
     * instance reports isShare() as true until a non-zero value is set.
     */
    private int share;
    private int time;
    private int gtype;
    private int id;
    private String bottom;

    private int mbid;
    private int ask_id;

    public int getMbid() {
        return mbid;
    }

    public void setMbid(int mbid) {
        this.mbid = mbid;
    }

    public String getParent_order_number() {
        return parent_order_number;
    }

    public void setParent_order_number(String parent_order_number) {
        this.parent_order_number = parent_order_number;
    }

    public String getStat_part() {
        return stat_part;
    }

    public void setStat_part(String stat_part) {
        this.stat_part = stat_part;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSvr_desc() {
        return svr_desc;
    }

    public void setSvr_desc(String svr_desc) {
        this.svr_desc = svr_desc;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public List<UserModel> getEngineer_list() {
        return engineer_list;
    }

    public void setEngineer_list(List<UserModel> engineer_list) {
        this.engineer_list = engineer_list;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The stored code is returned as is. Match it against the MSG_ACT_CODE constants, keeping in
     * mind that values without a constant can occur.
     */
    public int getCode() {
        return code;
    }


    /**
     * No range check is made, so any int is accepted, including values that no constant names,
     * such as 5 or 60.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public int getTrbid() {
        return trbid;
    }

    public void setTrbid(int trbid) {
        this.trbid = trbid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    /**
     * The test is inverted relative to the raw number: share 0 gives true, and any other value,
     * for example 1 or -1, gives false.
     */
    public boolean isShare() {
        return share == 0;
    }

    /**
     * Returns the raw stored number, unlike isShare. Use this when the exact value matters rather
     * than only whether it is zero.
     */
    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes_id() {
        return res_id;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }

    public int getRecord_type() {
        return record_type;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getTask_business_id() {
        return task_business_id;
    }

    public void setTask_business_id(int task_business_id) {
        this.task_business_id = task_business_id;
    }

    public int getSvr_business_id() {
        return svr_business_id;
    }

    public void setSvr_business_id(int svr_business_id) {
        this.svr_business_id = svr_business_id;
    }

    public String getSvr_name() {
        return svr_name;
    }

    public void setSvr_name(String svr_name) {
        this.svr_name = svr_name;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public int getPart_id() {
        return part_id;
    }

    public void setPart_id(int part_id) {
        this.part_id = part_id;
    }

    public String getFpart_name() {
        return fpart_name;
    }

    public void setFpart_name(String fpart_name) {
        this.fpart_name = fpart_name;
    }

    public String getFpart_model() {
        return fpart_model;
    }

    public void setFpart_model(String fpart_model) {
        this.fpart_model = fpart_model;
    }

    public String getFpart_thumbnail() {
        return fpart_thumbnail;
    }

    public void setFpart_thumbnail(String fpart_thumbnail) {
        this.fpart_thumbnail = fpart_thumbnail;
    }

    public int getPart_recommend_id() {
        return part_recommend_id;
    }

    public void setPart_recommend_id(int part_recommend_id) {
        this.part_recommend_id = part_recommend_id;
    }

    public int getCompanyid() {
        return companyid;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public int getLevelid() {
        return levelid;
    }

    public void setLevelid(int levelid) {
        this.levelid = levelid;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public int getApply_id() {
        return apply_id;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getGtype() {
        return gtype;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public int getAsk_id() {
        return ask_id;
    }

    public void setAsk_id(int ask_id) {
        this.ask_id = ask_id;
    }

    @Override
    public String toString() {
        // Only part of the state is printed: fields such as cname, cid, gid, order_id, price,
        // engineer_list, svr_name and the fpart fields are left out. A new field must be added
        // here by hand to appear. String values are wrapped in single quotes, so a null msg prints
        // as msg='null', the same as the literal text "null".
        return "ExtModel{" +
                "code=" + code +
                ", uid=" + uid +
                ", trbid=" + trbid +
                ", msg='" + msg + '\'' +
                ", img='" + img + '\'' +
                ", link='" + link + '\'' +
                ", flag=" + flag +
                ", btn='" + btn + '\'' +
                ", phone='" + phone + '\'' +
                ", record_type=" + record_type +
                ", order_num='" + order_num + '\'' +
                ", name='" + name + '\'' +
                ", companyid=" + companyid +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", apply_id=" + apply_id +
                ", levelid=" + levelid +
                ", levelname='" + levelname + '\'' +
                ", share=" + share +
                ", time=" + time +
                ", part_id=" + part_id +
                ", mbid=" + mbid +
                ", ask_id=" + ask_id +
                '}';
    }
}
