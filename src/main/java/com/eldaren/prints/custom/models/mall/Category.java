/*
 * Serializable holder for one catalog category: an int id, a name, description and mark, two icon
 * strings, a title, a font colour string and two int layout values. The three constants give level
 * numbers 1 to 3, but no field or method in this class uses them. Every field is a plain getter
 * and setter pair with no checks.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class Category implements Serializable {
    public static final int T_FRISH = 1;    //一级目录
    public static final int T_SECEND = 2;   //二级目录
    public static final int T_THRID = 3;    //三级目录
    /**
     * The level constants start at 1, so the default 0 of an int field never matches any of them.
     */
    private int curid;
    private String curname;
    private String curicon;
    private String curdesc;
    /**
     * Plain ints that default to 0; nothing here limits their range or relates them to each other.
     */
    private int vertical;
    private int horizontal;
    private String title;
    private String curmark;
    private String icon;
    /**
     * Kept as a string exactly as set; this class never parses it as a colour.
     */
    private String font_color;

    public String getCurdesc() {
        return curdesc;
    }

    public String getCuricon() {
        return curicon;
    }

    public int getCurid() {
        return curid;
    }

    public String getCurmark() {
        return curmark;
    }

    public String getCurname() {
        return curname;
    }

    public String getFont_color() {
        return font_color;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public int getVertical() {
        return vertical;
    }

    public void setCurdesc(String curdesc) {
        this.curdesc = curdesc;
    }

    public void setCuricon(String curicon) {
        this.curicon = curicon;
    }

    public void setCurid(int curid) {
        this.curid = curid;
    }

    public void setCurmark(String curmark) {
        this.curmark = curmark;
    }

    public void setCurname(String curname) {
        this.curname = curname;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }

    @Override
    public String toString() {
        // Prints all ten fields, with every string in quotes and a null string shown as null.
        return "Category{" +
                "curid=" + curid +
                ", curname='" + curname + '\'' +
                ", curicon='" + curicon + '\'' +
                ", curdesc='" + curdesc + '\'' +
                ", vertical=" + vertical +
                ", horizontal=" + horizontal +
                ", title='" + title + '\'' +
                ", curmark='" + curmark + '\'' +
                ", icon='" + icon + '\'' +
                ", font_color='" + font_color + '\'' +
                '}';
    }
}
