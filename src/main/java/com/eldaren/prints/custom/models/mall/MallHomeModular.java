/*
 * Holds the data for one mall home module as a serializable bean. It has title display settings
 * (showTitle, groupTitle, groupNameColor, groupIcon), a numeric type meant to take one of the T_
 * codes, and id, position, icon, desc and font_color. It also has five content fields of different
 * types: ad, but, brand_list, type_top and com_list. Every accessor only reads or writes its own
 * field, and toString prints all of them.
 */
package com.eldaren.prints.custom.models.mall;

import com.eldaren.prints.custom.models.AdModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes every non-null content object, so AdModel, MallHomeBtnModel,
 * MallHomeBrandModel, Category and MallHomeGoodModel must be serializable, or writing throws
 * NotSerializableException. No serialVersionUID is declared, so the default one is computed from
 * the class shape and changes when fields are added or removed.
 */
public class MallHomeModular implements Serializable {

    private boolean showTitle;

    private String groupTitle;

    private String groupNameColor;

    private String groupIcon;

    /**
     * A plain int with no validation. Nothing in this class checks it against the T_ constants or
     * links it to which content field is filled, so a new instance reads 0, which matches none of
     * the codes.
     */
    private int type;

    private int id;

    private int position;

    private String icon;

    private String desc;

    private String font_color;

    private List<AdModel> ad;

    private MallHomeBtnModel but;

    private MallHomeBrandModel brand_list;

    private Category type_top;

    /**
     * Codes 1 to 5 for the type field. They are distinct, so a switch on getType() can use each
     * one as its own case label.
     */
    public static final int T_AD = 1; //模块类别：广告图片

    public static final int T_BRAND = 2; //模块类别：品牌推荐

    public static final int T_GOODS = 3; //产品推荐:嵌入商品列表

    public static final int T_CATEGORY = 4; //产品分类

    public static final int T_BTN = 5; //按钮图标:分类按钮

    private MallHomeGoodModel com_list;

    /**
     * Returns the stored list reference itself, so changes a caller makes to it appear in this
     * object. It is null until setAd is called.
     */
    public List<AdModel> getAd() {
        return ad;
    }

    public MallHomeBrandModel getBrand_list() {
        return brand_list;
    }

    public MallHomeBtnModel getBut() {
        return but;
    }

    public MallHomeGoodModel getCom_list() {
        return com_list;
    }

    public String getDesc() {
        return desc;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupNameColor() {
        return groupNameColor;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public Category getType_top() {
        return type_top;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setAd(List<AdModel> ad) {
        this.ad = ad;
    }

    public void setBrand_list(MallHomeBrandModel brand_list) {
        this.brand_list = brand_list;
    }

    public void setBut(MallHomeBtnModel but) {
        this.but = but;
    }

    public void setCom_list(MallHomeGoodModel com_list) {
        this.com_list = com_list;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupNameColor(String groupNameColor) {
        this.groupNameColor = groupNameColor;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_top(Category type_top) {
        this.type_top = type_top;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and null fields print as null. The ad list
        // and the nested objects print through their own toString, so the output grows with the
        // number of ads.
        return "MallHomeModular{" +
                "showTitle=" + showTitle +
                ", groupTitle='" + groupTitle + '\'' +
                ", groupNameColor='" + groupNameColor + '\'' +
                ", groupIcon='" + groupIcon + '\'' +
                ", type=" + type +
                ", id=" + id +
                ", position=" + position +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", font_color='" + font_color + '\'' +
                ", ad=" + ad +
                ", but=" + but +
                ", brand_list=" + brand_list +
                ", type_top=" + type_top +
                ", com_list=" + com_list +
                '}';
    }
}
