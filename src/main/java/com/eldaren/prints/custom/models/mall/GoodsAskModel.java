/*
 * Serializable record of one goods request (ask) work order: server fields such as seq, num,
 * status code st, name, type, description, a picture array and ct, plus client-side data, a chosen
 * MachineModel and the local image paths in selectPath. getAskPriceStatusTextId turns st into an
 * Android string resource id for display. The other members are plain accessors that store values
 * as given.
 */
package com.eldaren.prints.custom.models.mall;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.MachineModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class GoodsAskModel implements Serializable {
    public static final int ST_WAIT = 0;            //"等待审核",
    public static final int ST_RECOMMEND = 1;       //"等待配机", 已初步确认
    public static final int ST_ALLOT_NO_INSERTED = 2;  // "已配机，待插入客户机UBI";
    public static final int ST_REJECT_ALLOT = 3;    //"配机失败，待完善"
    public static final int ST_INVOLVED = 4;        //"交易中"
    public static final int ST_CLOSED = 5;          //"交易结束"

    /**
     * num : 工单号, 由服务器生成
     * st : 工单状态的编码
     * st_desc : 工单状态的中文描述，供界面显示
     * name : 需求（设备需求/企业需求）名称
     * dev_id : 类型标号 0：设备 1：企业
     * dev : 类型文本描述，供界面显示
     * desc : 需求描述
     * pic : 图片
     * ct : 工单创建时间
     */

    private int seq;
    private String num;
    private int st;
    private String st_desc;
    private String name;
    private int dev_id;
    private String dev;
    private String desc;
    /**
     * An array of picture entries, returned and stored as the same array, and null until setPic is
     * called.
     */
    private String[] pic;
    private String ct;
    private String av;

    private int recommend_id;
    private int rec_seq;
    /**
     * Not transient, so Java serialization of this model also writes the chosen MachineModel
     * object.
     */
    private MachineModel chooseMachine;

    /**
     * Starts as an empty list, so getSelectPath returns a usable list until setSelectPath replaces
     * it, possibly with null.
     */
    private ArrayList<String> selectPath = new ArrayList<>();     //需求图片的本地路径

    /**
     * Maps the st code to a string resource id through a switch; only four of the six status codes
     * have their own text.
     */
    public int getAskPriceStatusTextId() {
      // Default id, kept when st matches no case below.
      int id = R.string.text_mall_apd_status_known;
        switch (st) {
            case ST_INVOLVED:       //"交易中"
                id = R.string.text_mall_apd_status_involved;
                break;
            case ST_CLOSED:         //"交易结束
                id = R.string.text_mall_apd_status_closed ;
                break;
            case ST_RECOMMEND:      //"等待配机", 已初步确认
                id = R.string.text_mall_apd_status_recommend;
                break;
            case ST_WAIT:           //"等待审核",
                id = R.string.text_mall_apd_status_wait;
                break;
        }
        return id;
    }

    public String getAv() {
        return av;
    }

    public MachineModel getChooseMachine() {
        return chooseMachine;
    }

    public String getCt() {
        return ct;
    }

    public String getDesc() {
        return desc;
    }

    public String getDev() {
        return dev;
    }

    public int getDev_id() {
        return dev_id;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String[] getPic() {
        return pic;
    }

    public int getRec_seq() {
        return rec_seq;
    }

    public int getRecommend_id() {
        return recommend_id;
    }

    /**
     * Returns the stored list itself, so paths a caller adds go straight into this model.
     */
    public ArrayList<String> getSelectPath() {
        return selectPath;
    }

    public int getSeq() {
        return seq;
    }

    public int getSt() {
        return st;
    }

    public String getSt_desc() {
        return st_desc;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setChooseMachine(MachineModel chooseMachine) {
        this.chooseMachine = chooseMachine;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setDev_id(int dev_id) {
        this.dev_id = dev_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPic(String[] pic) {
        this.pic = pic;
    }

    public void setRec_seq(int rec_seq) {
        this.rec_seq = rec_seq;
    }

    public void setRecommend_id(int recommend_id) {
        this.recommend_id = recommend_id;
    }

    public void setSelectPath(ArrayList<String> selectPath) {
        this.selectPath = selectPath;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public void setSt_desc(String st_desc) {
        this.st_desc = st_desc;
    }

    @Override
    public String toString() {
        // Prints pic through Arrays.toString, so the entries appear and a null array shows as
        // null; av, recommend_id, rec_seq, chooseMachine and selectPath are not printed.
        return "GoodsAskModel{" +
                "seq=" + seq +
                ", num='" + num + '\'' +
                ", st=" + st +
                ", st_desc='" + st_desc + '\'' +
                ", name='" + name + '\'' +
                ", dev_id=" + dev_id +
                ", dev='" + dev + '\'' +
                ", desc='" + desc + '\'' +
                ", pic=" + Arrays.toString(pic) +
                ", ct='" + ct + '\'' +
                '}';
    }
}
