/*
 * Holds one community entry: ids, a 0/1 type, a total count, a membership flag, a name and a list
 * of strings. It implements Android's Parcelable, with CREATOR building instances through the
 * Parcel constructor.
 */
package com.eldaren.prints.custom.models.company_home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommunityModel implements Parcelable {
    /**
     * The list is stored and returned as the same reference, with no copy.
     */
    private List<String> av_list;
    private int gid;
    private int gtype; //0 公共 1 私有
    private int total_num;
    private int id;
    /**
     * Kept as a raw int; no boolean helper interprets it.
     */
    private int in_community;
    private String name;

    /**
     * No other constructor is declared, so every instance comes from here, which is what CREATOR
     * calls.
     */
    protected CommunityModel(Parcel in) {

    }

    /**
     * Android requires this public static field for Parcelable types; createFromParcel delegates
     * to the constructor, and newArray returns an array of the requested size whose slots are all
     * null.
     */
    public static final Creator<CommunityModel> CREATOR = new Creator<CommunityModel>() {
        @Override
        public CommunityModel createFromParcel(Parcel in) {
            return new CommunityModel(in);
        }

        @Override
        public CommunityModel[] newArray(int size) {
            return new CommunityModel[size];
        }
    };

    public List<String> getAv_list() {
        return av_list;
    }

    public int getGid() {
        return gid;
    }

    public int getGtype() {
        return gtype;
    }

    public int getId() {
        return id;
    }

    public int getIn_community() {
        return in_community;
    }

    public String getName() {
        return name;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setAv_list(List<String> av_list) {
        this.av_list = av_list;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIn_community(int in_community) {
        this.in_community = in_community;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
