/*
 * Holds one row of an expandable list whose type should be one of T_AD, T_GROUP_TITLE or T_GROUP.
 * The fields ad, titleFuncModel and funcModels sit side by side, the setters fill each one
 * independently, and nothing ties any of them to type. Type reads 0 until set, and 0 matches none
 * of the three constants.
 */
package com.eldaren.prints.custom.models;

import java.io.Serializable;
import java.util.List;

/**
 * 首页-可展开、收起的列表
 * <p>
 * 展开时的类型{
 * 1、广告类型；
 * 2、Title(功能组名称显示)；
 * 3、功能组
 * }
 */

public class PrintsHomeExpandableModel implements Serializable {
    public final static int T_AD = 1;
    public final static int T_GROUP_TITLE = 2;
    public final static int T_GROUP = 3;

    private int type;
    private List<AdModel> ad;
    private FuncModel titleFuncModel;
    private List<FuncModel> funcModels;


    public List<AdModel> getAd() {
        return ad;
    }

    public List<FuncModel> getFuncModels() {
        return funcModels;
    }

    public FuncModel getTitleFuncModel() {
        return titleFuncModel;
    }

    public int getType() {
        return type;
    }

    public void setAd(List<AdModel> ad) {
        this.ad = ad;
    }

    public void setFuncModels(List<FuncModel> funcModels) {
        this.funcModels = funcModels;
    }

    public void setTitleFuncModel(FuncModel titleFuncModel) {
        this.titleFuncModel = titleFuncModel;
    }

    public void setType(int type) {
        this.type = type;
    }
}
