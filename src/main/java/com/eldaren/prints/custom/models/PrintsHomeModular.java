/*
 * Holds one home section as a type code plus an ad list and a single function entry. The fields
 * are independent, so matching the payload to the type is left to callers; type reads 0 until set,
 * which matches neither T_AD nor T_GROUP.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;
import java.util.List;

/**
 * 首页模块：1、广告类型；2、功能组
 */

public class PrintsHomeModular implements Serializable {
    public final static int T_AD = 1;
    public final static int T_GROUP = 2;

    private int type;
    private List<AdModel> ad;
    private FuncModel fm;

    public List<AdModel> getAd() {
        return ad;
    }

    public FuncModel getFm() {
        return fm;
    }

    public int getType() {
        return type;
    }

    public void setAd(List<AdModel> ad) {
        this.ad = ad;
    }

    public void setFm(FuncModel fm) {
        this.fm = fm;
    }

    public void setType(int type) {
        this.type = type;
    }
}
