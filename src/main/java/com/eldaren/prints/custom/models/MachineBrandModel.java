/*
 * Serializable brand entry holding display strings, a brand code and description, a selection
 * flag, a list position and a link to a MachineBrandTypeModel. MachineBrandTypeModel in turn holds
 * MachineBrandModel references in mf and mf_list, so the two classes can form a graph. The
 * accessors only store and return references.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class MachineBrandModel implements Serializable {
    private int id;
    private String name;
    private String icon;
    private String font_color;
    /**
     * isSelected starts false. Its setter is named setIsSelected, while the getter is isSelected.
     */
    private boolean isSelected;
    /**
     * Serializing a brand also serializes this type object and, through it, the brands it holds.
     */
    private MachineBrandTypeModel machineBrandTypeModel;
    private int brand_code;
    private String brand_desc;

    private int position;

    public int getBrand_code() {
        return brand_code;
    }

    public String getBrand_desc() {
        return brand_desc;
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

    public MachineBrandTypeModel getMachineBrandTypeModel() {
        return machineBrandTypeModel;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBrand_code(int brand_code) {
        this.brand_code = brand_code;
    }

    public void setBrand_desc(String brand_desc) {
        this.brand_desc = brand_desc;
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

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setMachineBrandTypeModel(MachineBrandTypeModel machineBrandTypeModel) {
        this.machineBrandTypeModel = machineBrandTypeModel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // Calls the linked type's toString, which prints that type's brands in turn. The links
        // must not lead back to this brand, or printing never finishes.
        return "MachineBrandModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", font_color='" + font_color + '\'' +
                ", isSelected=" + isSelected +
                ", machineBrandTypeModel=" + machineBrandTypeModel +
                ", brand_code=" + brand_code +
                ", brand_desc='" + brand_desc + '\'' +
                ", position=" + position +
                '}';
    }
}
