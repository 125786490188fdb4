/*
 * Describes one home-page function button: its name, id, permission flag, icon and description
 * text, font colour, link parameters, and an ad mark and type. hasPower turns the int permission
 * flag into a boolean. buildData in MallHomeModel uses one of these as the payload of its button
 * module.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class MallHomeBtnModel implements Serializable {
    private String name;    //按钮名字
    /**
     * Defaults to 1, so a new button counts as permitted until setIs_power changes it.
     */
    private int is_power = 1;      //专题动作授权标识 1有权限 0没有权限
    private int id;         //专题按钮标识


    private String desc;        //网页快报图标描述
    private String font_color;  //专题按钮字体颜色
    private String params;      //专题按钮链接内容
    private String icon;        //网页快报图片icon
    private String admark;      //按钮描述
    private int adtype;         //按钮类型

    public String getAdmark() {
        return admark;
    }

    public int getAdtype() {
        return adtype;
    }

    public String getDesc() {
        return desc;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIs_power() {
        return is_power;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
    }

    // 判断按钮有无权限
    public boolean hasPower() {
        // Only the exact value 1 passes; 0, 2 or a negative value all return false.
        return this.is_power == 1;
    }


    public void setAdmark(String admark) {
        this.admark = admark;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Accepts any int; hasPower decides how the value is read.
     */
    public void setIs_power(int is_power) {
        this.is_power = is_power;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "MallHomeBtnModel{" +
                "name='" + name + '\'' +
                ", is_power=" + is_power +
                ", id=" + id +
                ", desc=" + desc +
                ", font_color=" + font_color +
                ", params=" + params +
                '}';
    }
}
