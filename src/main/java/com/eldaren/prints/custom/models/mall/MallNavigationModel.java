/*
 * Serializable bean for one navigation entry, holding id, title, icon, desc, position, font_color
 * and the is_null marker. The accessors only read and write fields, and toString prints all seven.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;

public class MallNavigationModel implements Serializable {

    private int id;

    private String title;

    private String icon;

    private String desc;

    private int position;

    private int is_null; //此字段不为0时表示本元素数据为空，但占用位置时有用

    private String font_color;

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

    /**
     * Returns the raw int, not a boolean, so callers compare it with 0. A newly constructed entry
     * holds 0 here, so it counts as holding data until a non-zero value is set.
     */
    public int getIs_null() {
        return is_null;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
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

    public void setIs_null(int is_null) {
        this.is_null = is_null;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "MallNavigationModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", position=" + position +
                ", is_null=" + is_null +
                ", font_color='" + font_color + '\'' +
                '}';
    }
}
