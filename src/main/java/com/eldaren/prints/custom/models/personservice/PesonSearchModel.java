/*
 * Holds one search result: the type, id and gtype codes; av and name strings; an av_list array;
 * and c_name, brand and company_name text. Values go in and out through setters and getters
 * unchanged, and the class is not Serializable.
 */
package com.eldaren.prints.custom.models.personservice;

public class PesonSearchModel {
    private int type;
    private int id;
    private int gtype;
    private String av;
    private String name;
    /**
     * A plain String array rather than a list, so its length is fixed once set, and getAv_list
     * hands back the same array object.
     */
    private String[] av_list;
    private String c_name;
    private String brand;
    private String company_name;

    public String[] getAv_list() {
        return av_list;
    }

    public String getAv() {
        return av;
    }

    public String getBrand() {
        return brand;
    }

    public String getC_name() {
        return c_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getGtype() {
        return gtype;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setAv_list(String[] av_list) {
        this.av_list = av_list;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints type, id, av, name, c_name and brand only; gtype, av_list and company_name are
        // left out.
        return "PesonSearchModel{" +
                "type=" + type +
                ", id=" + id +
                ", av='" + av + '\'' +
                ", name='" + name + '\'' +
                ", c_name='" + c_name + '\'' +
                ", brand='" + brand + '\'' +
                '}';
    }
}
