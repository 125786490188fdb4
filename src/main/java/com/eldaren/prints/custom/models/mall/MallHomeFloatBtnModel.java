/*
 * Describes one floating home-page button with the same display fields as MallHomeBtnModel but no
 * id and no hasPower helper, so callers must read the permission flag as an int themselves.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class MallHomeFloatBtnModel implements Serializable{
    private String name;    //按钮名字
    /**
     * Defaults to 0, unlike MallHomeBtnModel's 1, so a new floating button reads as having no
     * permission until set; per its comment only 1 grants it.
     */
    private int is_power;      //专题动作授权标识 1有权限 0没有权限
    private int adtype;        //按钮类型
    private String admark;      //按钮描述
    private String icon;        //网页快报图片icon
    private String desc;        //网页快报图标描述
    private String font_color;  //专题按钮字体颜色
    /**
     * Link content as raw text; nothing here parses it.
     */
    private String params;      //专题按钮链接内容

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

    public int getIs_power() {
        return is_power;
    }

    public String getName() {
        return name;
    }

    public String getParams() {
        return params;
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
        // Includes every field, each string shown in quotes; a null string appears as the text
        // null.
        return "MallHomeFloatBtnModel{" +
                "name='" + name + '\'' +
                ", is_power=" + is_power +
                ", adtype=" + adtype +
                ", admark='" + admark + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", font_color='" + font_color + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
