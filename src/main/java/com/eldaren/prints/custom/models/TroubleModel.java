/*
 * Carries one fault record between layers as a Serializable bean, and maps its integer codes to
 * Android resource ids for display. The static lookups are pure functions of the code passed in.
 * They read no instance state, so a caller can style a severity, status or category value without
 * building a model. Each lookup starts from a fallback resource and replaces it only for codes it
 * recognises, so unlisted values never throw. isOnline is the only method besides the accessors
 * and toString that reads the instance's own status.
 */
package com.eldaren.prints.custom.models;

import com.eldaren.prints.custom.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 故障Model
 */
public class TroubleModel implements Serializable {

    /** 重大故障 */
    public static final int TROUBLE_IMP_TYPE_IMPORTANT = 1;
    /** 一般故障 */
    public static final int TROUBLE_IMP_TYPE_UNIMPORTANT = 2;

    /** 处理中 */
    public static final int TROUBLE_STATUS_PROGRESSING = 1;
    /** 已解决，在线解决 */
    public static final int TROUBLE_STATUS_SOLVED_ONLINE = 2;
    /** 未解决，在线解决，无需工程师 */
    public static final int TROUBLE_STATUS_UNRESOLVED_ONLINE_NOT_NEED_WORKER = 3;
    /** 已派工程师 */
    public static final int TROUBLE_STATUS_SEND_WORKER = 4;
    /** 已解决 */
    public static final int TROUBLE_STATUS_SOLVED = 5;
    /** 未解决，需要工程师 */
    public static final int TROUBLE_STATUS_UNRESOLVED_NEED_WORKER = 6;
    /** 未解决，在线解决，需要工程师 */
    public static final int TROUBLE_STATUS_UNRESOLVED_ONLINE_NEED_WORKER = 7;
    /** 未解决，无需工程师 */
    public static final int TROUBLE_STATUS_UNRESOLVED_NOT_NEED_WORKER = 8;
    /** 工程师结束工单 */
    public static final int TROUBLE_STATUS_WORKER_FINISHED_WORK = 9;
    /** 在线沟通 */
    public static final int TROUBLE_STATUS_ONLINE_COMMUNICATION = 10;
    /** 重新诊断 */
    public static final int TROUBLE_STATUS_CHANGE_LEVEL = 11;
    /** 待分派工程师 */
    public static final int TROUBLE_STATUS_WAIT_DISPATCH = 12;
    /** 工程师接单待确定 */
    public static final int TROUBLE_STATUS_CHECK_DISPATCH = 13;
    /** 拒绝接单 */
    public static final int TROUBLE_STATUS_REJECT_DISPATCH = 14;
    /** 接受派单 */
    public static final int TROUBLE_STATUS_ACCEPT_DISPATCH = 15;
    /** 重复报修 */
    public static final int TROUBLE_STATUS_REPEAT = 16;
    /** 等待处理 */
    public static final int TROUBLE_STATUS_WAITING = 0;

    /** 机械故障 */
    public static final int TROUBLE_TYPE_MACHINERY = 0;
    /** 电器故障 */
    public static final int TROUBLE_TYPE_ELECTRIC = 1;
    /** 工艺故障 */
    public static final int TROUBLE_TYPE_CRAFTS = 2;


    private int id;
    // 客户姓名
    private String name;
    private String av;
    private String phone;
    // 故障上报时间
    private String dtime;
    // 设备id
    private int devid;
    private String dav;
    // 设备序列号
    private String sn;
    // 设备别名
    private String alias;
    // 1: 重大故障, 2: 一般故障
    private int type;
    // 故障类型(trbtype)： 0:机械, 1:电气, 2:工艺
    private int trbtype;

    // 故障状态，取值见 TROUBLE_STATUS_* 常量
    private int status;
    // 故障描述
    private String desc;
    // 故障图片列表
    private String[] img;
    // 本地图片路径。
    private String[] localPath;
    // 通信序列号
    private String tseq;
    // 故障通信
    private TroubleListSimpleModel trace;
    // 轨迹列表
    private ArrayList<SimpleTraceModel> simpleTraceModels;

    private int recommend_id;

    /**
     * Only statuses 2 (solved online) and 5 (solved) get the solved colour. Every other value,
     * including 0, 16 and codes outside the constants, keeps the unresolved colour. For example,
     * status 7 returns prints_trouble_status_unresolved_color.
     */
    public static int getTroubleStatusColorResId(int status) {
        // This default is what every unmatched status returns, so new solved-like statuses must be
        // added as cases below.
        int troubleStatusColorResId = R.color.prints_trouble_status_unresolved_color;
        switch (status) {
            case TROUBLE_STATUS_SOLVED_ONLINE:
            case TROUBLE_STATUS_SOLVED:
                troubleStatusColorResId = R.color.prints_trouble_status_solved_color;
                break;
        }
        return troubleStatusColorResId;
    }

    /**
     * Uses the same split as getTroubleStatusColorResId: 2 and 5 get the solved background and all
     * else the unresolved one. Keep the two case lists in step so text colour and background
     * agree.
     */
    public static int getTroubleStatusBgResId(int status) {
        int troubleStatusBgResId = R.drawable.bg_trouble_status_unresolved;
        switch (status) {
            case TROUBLE_STATUS_SOLVED_ONLINE:
            case TROUBLE_STATUS_SOLVED:
                troubleStatusBgResId = R.drawable.bg_trouble_status_solved;
                break;
        }
        return troubleStatusBgResId;
    }

    /**
     * Maps each status constant from 0 to 15 to its own label. TROUBLE_STATUS_REPEAT (16) has no
     * case, so it falls through to the unknown label like any undefined code. For example, 16 or
     * -1 returns text_trouble_status_unknown, while 11 returns text_trouble_status_diagnosis.
     */
    public static int getTroubleStatusStringId(int status) {
        int troubleStatusStringId = R.string.text_trouble_status_unknown;
        switch (status) {
            case TROUBLE_STATUS_WAITING:
                troubleStatusStringId = R.string.text_trouble_status_waiting;
                break;
            case TROUBLE_STATUS_PROGRESSING:
                troubleStatusStringId = R.string.text_trouble_status_progressing;
                break;
            case TROUBLE_STATUS_SOLVED_ONLINE:
                troubleStatusStringId = R.string.text_trouble_status_solved_online;
                break;
            case TROUBLE_STATUS_UNRESOLVED_ONLINE_NOT_NEED_WORKER:
                troubleStatusStringId = R.string.text_trouble_status_unresolved_online_not_need_worker;
                break;
            case TROUBLE_STATUS_SEND_WORKER:
                troubleStatusStringId = R.string.text_trouble_status_send_worker;
                break;
            case TROUBLE_STATUS_SOLVED:
                troubleStatusStringId = R.string.text_trouble_status_solved;
                break;
            case TROUBLE_STATUS_UNRESOLVED_ONLINE_NEED_WORKER:
                troubleStatusStringId = R.string.text_trouble_status_unresolved_online_need_worker;
                break;
            case TROUBLE_STATUS_UNRESOLVED_NEED_WORKER:
                troubleStatusStringId = R.string.text_trouble_status_unresolved_need_worker;
                break;
            case TROUBLE_STATUS_UNRESOLVED_NOT_NEED_WORKER:
                troubleStatusStringId = R.string.text_trouble_status_unresolved_not_need_worker;
                break;
            case TROUBLE_STATUS_WORKER_FINISHED_WORK:
                troubleStatusStringId = R.string.text_trouble_status_engineer_finish_work;
                break;
            case TROUBLE_STATUS_ONLINE_COMMUNICATION:
                troubleStatusStringId = R.string.text_trouble_status_online_communication;
                break;
            case TROUBLE_STATUS_CHANGE_LEVEL:
                troubleStatusStringId = R.string.text_trouble_status_diagnosis;
                break;
            case TROUBLE_STATUS_WAIT_DISPATCH:
                troubleStatusStringId = R.string.text_trouble_status_wait_dispatch;
                break;
            case TROUBLE_STATUS_CHECK_DISPATCH:
                troubleStatusStringId = R.string.text_trouble_status_check_dispatch;
                break;
            case TROUBLE_STATUS_REJECT_DISPATCH:
                troubleStatusStringId = R.string.text_trouble_status_reject_dispatch;
                break;
            case TROUBLE_STATUS_ACCEPT_DISPATCH:
                troubleStatusStringId = R.string.text_trouble_status_accept_dispatch;
                break;
        }
        return troubleStatusStringId;
    }

    /**
     * Only type 1 (important) picks the important colour. Type 2 and any other value, including 0
     * from a model whose type was never set, get the unimportant colour.
     */
    public static int getTroubleTypeColorResId(int type) {
        int troubleTypeColorResId = R.color.prints_trouble_type_unimportant_color;
        if (type == TROUBLE_IMP_TYPE_IMPORTANT) {
            troubleTypeColorResId = R.color.prints_trouble_type_important_color;
        }
        return troubleTypeColorResId;
    }

    /**
     * Uses the same one-value test as getTroubleTypeColorResId: 1 gives the important drawable and
     * anything else the unimportant one.
     */
    public static int getTroubleTypeBgResId(int type) {
        int troubleTypeBgResId = R.drawable.bg_trouble_type_unimportant;
        if (type == TROUBLE_IMP_TYPE_IMPORTANT) {
            troubleTypeBgResId = R.drawable.bg_trouble_type_important;
        }
        return troubleTypeBgResId;
    }

    /**
     * Uses the same one-value test as the colour and background lookups, so an unrecognised
     * severity reads as an ordinary fault rather than unknown.
     */
    public static int getTroubleTypeStringId(int type) {
        int troubleTypeResId = R.string.text_trouble_type_unimportant;
        if (type == TROUBLE_IMP_TYPE_IMPORTANT) {
            troubleTypeResId = R.string.text_trouble_type_important;
        }
        return troubleTypeResId;
    }

    /**
     * Unlike the severity lookups, this one has a distinct unknown fallback for values outside 0
     * to 2. Because an unset int field is 0, a model whose trbtype was never assigned displays as
     * a mechanical fault, not as unknown.
     */
    public static int getTroubleTrbTypeStringId(int trbType) {
        int troubleTypeResId = R.string.text_trouble_type_unknown;
        switch (trbType) {
            case TROUBLE_TYPE_MACHINERY:
                troubleTypeResId = R.string.text_trouble_type_0_machinery;
                break;
            case TROUBLE_TYPE_ELECTRIC:
                troubleTypeResId = R.string.text_trouble_type_1_electric;
                break;
            case TROUBLE_TYPE_CRAFTS:
                troubleTypeResId = R.string.text_trouble_type_2_crafts;
                break;
        }
        return troubleTypeResId;
    }

    public String getAlias() {
        return alias;
    }

    public String getAv() {
        return av;
    }

    public String getDav() {
        return dav;
    }

    public String getDesc() {
        return desc;
    }

    public int getDevid() {
        return devid;
    }

    public String getDtime() {
        return dtime;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored array itself, so writes into it by a caller change this model.
     */
    public String[] getImg() {
        return img;
    }

    /**
     * Like getImg, hands out the stored array reference rather than a copy.
     */
    public String[] getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getRecommend_id() {
        return recommend_id;
    }

    /**
     * Returns the stored list, possibly null if never set. Adding to it changes this model's trace
     * list.
     */
    public ArrayList<SimpleTraceModel> getSimpleTraceModels() {
        return simpleTraceModels;
    }

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }

    public TroubleListSimpleModel getTrace() {
        return trace;
    }

    public int getTrbtype() {
        return trbtype;
    }

    public String getTseq() {
        return tseq;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns true for statuses 0, 1, 2, 3, 7 and 10 to 15. It returns false for 4, 5, 6, 8, 9, 16
     * and any unknown code. For example, status 4 (engineer sent) gives false and status 12
     * (waiting for dispatch) gives true. The grouped cases fall through to a single assignment,
     * and since nothing follows it inside the switch, no break is needed.
     */
    public boolean isOnline() {
        boolean isOnLine = false;
        switch (status) {
            case TROUBLE_STATUS_WAITING:
            case TROUBLE_STATUS_PROGRESSING:
            case TROUBLE_STATUS_SOLVED_ONLINE:
            case TROUBLE_STATUS_UNRESOLVED_ONLINE_NOT_NEED_WORKER:
            case TROUBLE_STATUS_UNRESOLVED_ONLINE_NEED_WORKER:
            case TROUBLE_STATUS_ONLINE_COMMUNICATION:
            case TROUBLE_STATUS_CHANGE_LEVEL:
            case TROUBLE_STATUS_WAIT_DISPATCH:
            case TROUBLE_STATUS_CHECK_DISPATCH:
            case TROUBLE_STATUS_REJECT_DISPATCH:
            case TROUBLE_STATUS_ACCEPT_DISPATCH:
                isOnLine = true;
        }
        return isOnLine;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setDav(String dav) {
        this.dav = dav;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String[] img) {
        this.img = img;
    }

    public void setLocalPath(String[] localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecommend_id(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    public void setSimpleTraceModels(ArrayList<SimpleTraceModel> simpleTraceModels) {
        this.simpleTraceModels = simpleTraceModels;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrace(TroubleListSimpleModel trace) {
        this.trace = trace;
    }

    public void setTrbtype(int trbtype) {
        this.trbtype = trbtype;
    }

    public void setTseq(String tseq) {
        this.tseq = tseq;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the array fields through Arrays.toString, so element values appear rather than
        // array identities. trace and simpleTraceModels rely on their own toString. recommend_id
        // is not included in the output.
        return "TroubleModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", av='" + av + '\'' +
                ", phone='" + phone + '\'' +
                ", dtime='" + dtime + '\'' +
                ", devid=" + devid +
                ", dav='" + dav + '\'' +
                ", sn='" + sn + '\'' +
                ", alias='" + alias + '\'' +
                ", type=" + type +
                ", trbtype=" + trbtype +
                ", status=" + status +
                ", desc='" + desc + '\'' +
                ", img=" + Arrays.toString(img) +
                ", localPath=" + Arrays.toString(localPath) +
                ", tseq='" + tseq + '\'' +
                ", trace=" + trace +
                ", simpleTraceModels=" + simpleTraceModels +
                '}';
    }

}
