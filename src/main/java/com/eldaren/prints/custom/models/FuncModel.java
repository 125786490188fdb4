/*
 * Serializable node in a tree of items. Each node carries display data (name, icons, font colour,
 * badge dot), navigation data (type, jump_type, specify_what, ext) and an optional list of child
 * nodes in snd_mod. The children are FuncModel instances too, so a whole tree is one nested
 * structure. parent_id and parent_snd_mod_id are plain ints that nothing checks against the real
 * nesting. The class holds no logic, and the constants give the values meant for type, jump_type
 * and dot_type.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;
import java.util.List;

public class FuncModel implements Serializable {

    /**
     * Values for type, matching the field comment where 0 is a group and 1 is an item. A new
     * FuncModel reads 0 until setType is called.
     */
    public static final int FUNC_TYPE_GROUP = 0;//组
    public static final int FUNC_TYPE_ITEM = 1;//item
    public static final int FUNC_TYPE_LOCAL_MODULE = 2;//本地模块
    public static final int FUNC_TYPE_LOCAL_MODULE_BOOKING = 3;
    public static final int FUNC_TYPE_EXPANDABLE = 4;//可展开

    /**
     * FUNC_TYPE_OPEN_H5 and FUNC_TYPE_DO_NOTHING are jump_type values, not type values. They equal
     * FUNC_TYPE_ITEM (1) and FUNC_TYPE_GROUP (0), so comparing them with getType would match the
     * wrong cases.
     */
    public static final int FUNC_TYPE_OPEN_H5 = 1;//跳转H5

    public static final int FUNC_TYPE_DO_NOTHING = 0;//不做任何操作

    /**
     * FUNC_MODEL_ codes are separate from the type constants above, and their numbers are not
     * contiguous, so refer to them by name rather than looping over a range.
     */
    public static final int FUNC_MODEL_TROUBLE = 1;//故障诊断
    public static final int FUNC_MODEL_ASK_PRICE = 8;
    public static final int FUNC_MODEL_PURCHASE_SUGGESTIONS = 9;//采购建议
    public static final int FUNC_MODEL_MALL_ORDER = 10;//商城订单
    public static final int FUNC_MODEL_RESERVATION_RECORD = 11;//预订记录
    public static final int FUNC_MODEL_SECOND_HAND_TRADE = 12;//二手买卖
    public static final int FUNC_MODEL_COMPANY_ACCOUNT = 13;//公司账户
    public static final int FUNC_MODEL_PAY_HELPER = 14;//付款助手
    public static final int FUNC_MODEL_SERVICE_PACKAGE = 15;//包月包机
    public static final int FUNC_MODEL_POPULARITY_LIST = 18;//人气排行
    public static final int FUNC_MODEL_SERVICE_ASSISTANTCE= 19;//人工客服
    public static final int FUNC_MODEL_ADD_MACHINE = 20;//添加机器
    public static final int FUNC_MODEL_BOOKING = 21;//我要入驻
    public static final int FUNC_MODEL_INVITE_COLLEAGUES = 22;//邀请同事
    public static final int FUNC_MODEL_SERVICE_MAP = 23;//服务地图
    public static final int FUNC_MODEL_BUSINESS_RECORD = 24;//业务记录
    public static final int FUNC_MODEL_COMPANY_HOME = 25;//公司主页
    public static final int FUNC_MODEL_COMMUNITY_COMMUNICATION = 26;//交流社区
    public static final int FUNC_MODEL_MALL = 27;//智能商城
    public static final int FUNC_MODEL_WORK = 28;//工作台


    /**
     * Values for dot_type, matching the 0/1/2 meanings in that field's comment. A fresh object
     * reads DOT_TYPE_NONE because ints default to 0.
     */
    public static final int DOT_TYPE_NONE = 0;
    public static final int DOT_TYPE_POINT = 1;
    public static final int DOT_TYPE_NUM = 2;

    private int id;
    private int parent_id;    //父ID
    private int type;   //type:0为item组,1为item
    private int jump_type;  //jump_type:1跳转h5,0不做任何操作
    private String name;
    private String img;
    private String img_label;   //item'badge
    private String font_color;  //字体颜色
    private int dot_type;   //0:不显示，1：圆点，2:数字
    private int inform_num; //dot_type为2时的数量
    private int pos;
    private boolean showArrow;  //是否显示箭头
    private int specify_what;   //指定做什么
    /**
     * guide_available is an int rather than a boolean, so callers compare it with a number.
     * guide_url and guide_img are set separately from it.
     */
    private int guide_available;    //引导
    private String guide_url;
    private String guide_img;
    private FuncExtModel ext;   //扩展参数
    private int parent_snd_mod_id;    //父item ID
    /**
     * Serializing a FuncModel also writes ext and each child in this list, so their runtime
     * objects must be serializable. snd_mod may stay null, and toString then prints null for it.
     */
    private List<FuncModel> snd_mod;    //二级item列表


    public String getFont_color() {
        return font_color;
    }

    public int getDot_type() {
        return dot_type;
    }

    public FuncExtModel getExt() {
        return ext;
    }

    public String getGuide_img() {
        return guide_img;
    }

    public String getGuide_url() {
        return guide_url;
    }

    public int getGuide_available() {
        return guide_available;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImg_label() {
        return img_label;
    }

    public int getInform_num() {
        return inform_num;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getParent_snd_mod_id() {
        return parent_snd_mod_id;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Returns the stored list itself, so changes made through it change this node's children.
     */
    public List<FuncModel> getSnd_mod() {
        return snd_mod;
    }

    public int getSpecify_what() {
        return specify_what;
    }

    public int getType() {
        return type;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setDot_type(int dot_type) {
        this.dot_type = dot_type;
    }

    public void setExt(FuncExtModel ext) {
        this.ext = ext;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setGuide_available(int guide_available) {
        this.guide_available = guide_available;
    }

    public void setGuide_img(String guide_img) {
        this.guide_img = guide_img;
    }

    public void setGuide_url(String guide_url) {
        this.guide_url = guide_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_label(String img_label) {
        this.img_label = img_label;
    }

    public void setInform_num(int inform_num) {
        this.inform_num = inform_num;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_snd_mod_id(int parent_snd_mod_id) {
        this.parent_snd_mod_id = parent_snd_mod_id;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * Keeps the caller's list reference instead of a copy.
     */
    public void setSnd_mod(List<FuncModel> snd_mod) {
        this.snd_mod = snd_mod;
    }

    public void setSpecify_what(int specify_what) {
        this.specify_what = specify_what;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Recurses through snd_mod and ext via their toString, so the output grows with the whole
        // subtree, and the children must not lead back to this node or printing never ends.
        // showArrow and parent_snd_mod_id are not printed, and jump_type is labelled jtype.
        return "FuncModel{" +
                "id=" + id +
                ", parent_id=" + parent_id +
                ", type=" + type +
                ", jtype=" + jump_type +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", img_label='" + img_label + '\'' +
                ", font_color='" + font_color + '\'' +
                ", dot_type=" + dot_type +
                ", inform_num=" + inform_num +
                ", pos=" + pos +
                ", guide_available=" + guide_available +
                ", guide_url=" + guide_url +
                ", guide_img=" + guide_img +
                ", snd_mod=" + snd_mod +
                ", specify_what=" + specify_what +
                ", ext=" + ext +
                '}';
    }
}
