/*
 * Holds one selectable person in a booking list: id, name, avatar, level, company, title and
 * phone, plus a choose flag toggled through setChoose. Unlike the other models here it does not
 * implement Serializable.
 */
package com.eldaren.prints.custom.models.booking;

public class BookingChooseEgiModel {

    private int uid;
    private String name;
    private String av;
    private String levelname;
    private String cname;
    private String title;
    private String phone;
    private boolean isChoose;

    /**
     * Only name is set here; uid starts at 0, the other strings at null and isChoose at false
     * until their setters run.
     */
    public BookingChooseEgiModel(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAv() {
        return av;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        this.isChoose = choose;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Leaves out isChoose, so two entries that differ only in selection print the same.
        return "BookingChooseEgiModel{" +
                "title='" + title + '\'' +
                ", uid=" + uid +
                ", name='" + name + '\'' +
                ", av='" + av + '\'' +
                ", levelname='" + levelname + '\'' +
                ", cname='" + cname + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
