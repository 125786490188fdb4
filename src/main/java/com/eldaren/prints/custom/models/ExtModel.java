/*
 * Holds one extended message payload as plain mutable fields, with a getter and setter for each
 * field and a toString that prints them all. The public int constants are action codes meant to be
 * compared with code. Their values skip some numbers and are not declared in numeric order, so a
 * new code must be checked against every existing value rather than given the next number. Fields
 * are grouped by the feature that fills them, and most are set only for one kind of message.
 * Because the class implements Serializable, renaming a field or changing its type affects data
 * that was serialized before the change.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and are
 * filled through the setters, for example by a reflection-based JSON mapper.
 */
public class ExtModel implements Serializable {

    /**
     * 故障排除
     */
    public static final int MSG_ACT_CODE_TRB_TRACE = 0;

    /**
     * 解决方案
     */
    public static final int MSG_ACT_CODE_TRB_SOLU = 1;

    /**
     * 返回故障报告
     */
    public static final int MSG_ACT_CODE_TRB_INFO = 2;

    /**
     * 工程师拒绝
     */
    public static final int MSG_ACT_CODE_TRB_REJECT = 3;      // 工程师拒绝

    /**
     * 第三方工程师
     */
    public static final int MSG_ACT_CODE_THIRD_ENGINEER = 4;

    /**
     * 邀请通知
     */
    public static final int MSG_ACT_CODE_INVITE_NOTICE = 7;


    /**
     * 录制小视频
     */
    public static final int MSG_ACT_CODE_RECORD_VIDEO = 6;

    /**
     * 打开URL
     */
    public static final int MSG_ACT_CODE_OPEN_URL = 8;


    /**
     * 推荐工程师
     */
    public static final int MSG_ACT_CODE_RECOMMEND_PART = 9;

    /**
     * 通话
     */
    public static final int MSG_ACT_CODE_CALL = 10;

    /**
     * 确认支付
     */
    public static final int MSG_ACT_CODE_PAY = 11;


    /**
     * 加装机器
     */
    public static final int MSG_ACT_CODE_ADD_MACHINE = 12;

    /**
     * 审核加入
     */
    public static final int MSG_ACT_CODE_CHECK_JOIN = 13;

    /**
     * 在微信中分享
     */
    public static final int MSG_ACT_CODE_SHARE_TO_WECHAT = 14;

    /**
     * 分享提现到企业账户
     */
    public static final int MSG_ACT_CODE_COMPANY_ACCOUNT = 15;


    /**
     * 语音消息
     */
    public static final int MSG_ACT_CODE_AUDIO_MSG = 16;

    /**
     * 查看商品详情
     */
    public static final int MSG_ACT_CODE_GOODS_DETAIL_MSG = 17;

    /**
     * 跳转至预约下单支付页面
     */
    public static final int MSG_ACT_CODE_GO_TO_BOOKING_ORDER_PAY = 19;


    /**
     * Compare this with the MSG_ACT_CODE constants to decide which field group below carries data;
     * nothing in this class checks that the matching group is filled.
     */
    private int code;                           //必须
    /**
     * Every int field defaults to 0 when it is never set, so 0 here, or in any int field below,
     * cannot be told apart from a missing value.
     */
    private int uid;
    private int trbid;                          //有就必须，单号

    /**
     * 最后推送的消息
     */
    private String msg;                          //有就必须，最后推送的消息

    /**
     * String fields default to null when they are unset, and toString prints such a field as the
     * text null inside quotes.
     */
    private String img;                         //上面的Uid报修者时有，报修者头像
    private String link;                        //url
    /**
     * flag and btn are stored as given, with no checks or derived logic, so callers decide what
     * their values mean.
     */
    private int flag;
    private String btn;

    //报修模块
    private String phone;
    private int record_type;

    //服务确认模块
    private String order_num;                   //订单号
    private String name;
    private int companyid;

    //分享模块
    private String title;                       //分享的标题
    private String desc;                        //描述

    //拉人入队模块
    private int apply_id;                       //申请记录id，

    //提升等级模块
    private int levelid;                        //用来提升等级
    private String levelname;                   //用来提升等级而展示的等级名


    //小队分享提现模块
    private int share;

    // 语音消息
    private int time;                           //语音时长

    //邀请工程师维修指定服务完成之后，返回的part_id
    private int part_id;

    /**
     * mbid's getter and setter sit after the part_id setter rather than with the others, but mbid
     * is still printed last by toString.
     */
    private int mbid;

    /**
     * @return true  分享成功
     */
    public boolean isShare() {
        // Returns true when share is 0, which is also the value of a fresh instance, so an object
        // whose share was never set reports true. For example, after setShare(1) this returns
        // false while getShare returns 1.
        return share == 0;
    }

    public int getApply_id() {
        return apply_id;
    }

    public String getBtn() {
        return btn;
    }

    public int getCode() {
        return code;
    }

    public int getCompanyid() {
        return companyid;
    }

    public String getDesc() {
        return desc;
    }

    public int getFlag() {
        return flag;
    }

    public String getImg() {
        return img;
    }

    public int getLevelid() {
        return levelid;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getLink() {
        return link;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getPhone() {
        return phone;
    }

    public int getRecord_type() {
        return record_type;
    }

    /**
     * This is the raw counterpart of isShare. Use it when nonzero values must be told apart, since
     * isShare turns every nonzero value into false.
     */
    public int getShare() {
        return share;
    }

    public int getTrbid() {
        return trbid;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public int getTime() {
        return time;
    }

    public int getPart_id() {
        return part_id;
    }

    /**
     * All setters store their argument unchanged, with no range, null or format checks, so any
     * validation has to happen in the caller.
     */
    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLevelid(int levelid) {
        this.levelid = levelid;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setTrbid(int trbid) {
        this.trbid = trbid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setPart_id(int part_id) {
        this.part_id = part_id;
    }

    public int getMbid() {
        return mbid;
    }

    public void setMbid(int mbid) {
        this.mbid = mbid;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, printing int fields bare and string fields
        // inside single quotes. A null string therefore appears as 'null', so the output cannot
        // show the difference between null and the literal text null.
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
                '}';
    }
}
