/*
 * Serializable bean for one company record: an id and a name, three int codes each kept beside a
 * string (region with rgname, province with pvname, city with ctname), an address, a phone string
 * and a coordinate pair. The getters and setters only read and write fields. Nothing keeps an int
 * code and its string in step, so callers must set both.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;

public class CompanyModel implements Serializable {
    private int id;
    private String name;
    private int region;
    private String rgname;
    private int province;
    private String pvname;
    private int city;
    private String ctname;
    private String addr;
    /**
     * tel is kept as text, so it holds whatever characters it was set with, leading zeros
     * included.
     */
    private String tel;
    /**
     * longi and lati are doubles that read 0.0 until set, so an unset location cannot be told
     * apart from a real point at 0.0, 0.0.
     */
    private double longi;
    private double lati;

    public String getAddr() {
        return addr;
    }

    public int getCity() {
        return city;
    }

    public String getCtname() {
        return ctname;
    }

    public int getId() {
        return id;
    }

    public double getLati() {
        return lati;
    }

    public double getLongi() {
        return longi;
    }

    public String getName() {
        return name;
    }

    public int getProvince() {
        return province;
    }

    public String getPvname() {
        return pvname;
    }

    public int getRegion() {
        return region;
    }

    public String getRgname() {
        return rgname;
    }

    public String getTel() {
        return tel;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCtname(String ctname) {
        this.ctname = ctname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLati(double lati) {
        this.lati = lati;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setPvname(String pvname) {
        this.pvname = pvname;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public void setRgname(String rgname) {
        this.rgname = rgname;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order, and a null string shows as 'null' inside
        // its quotes.
        return "CompanyModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", region=" + region +
                ", rgname='" + rgname + '\'' +
                ", province=" + province +
                ", pvname='" + pvname + '\'' +
                ", city=" + city +
                ", ctname='" + ctname + '\'' +
                ", addr='" + addr + '\'' +
                ", tel='" + tel + '\'' +
                ", longi=" + longi +
                ", lati=" + lati +
                '}';
    }
}
