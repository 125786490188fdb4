/*
 * Groups a title, an icon and a list of machine brands for one home-page brand block;
 * MallHomeModel.buildData builds one and attaches it to a module.
 */
package com.eldaren.prints.custom.models.mall;

import com.eldaren.prints.custom.models.MachineBrandModel;

import java.io.Serializable;
import java.util.List;

public class MallHomeBrandModel implements Serializable{
    private String re_title;    // 标题
    private List<MachineBrandModel> brand_list; // 品牌列表
    private String icon;    //图标

    public List<MachineBrandModel> getBrand_list() {
        return brand_list;
    }

    public String getIcon() {
        return icon;
    }

    public String getRe_title() {
        return re_title;
    }

    /**
     * Keeps the caller's list, so brands added to it later still appear here; buildData sets an
     * empty list first and fills it afterwards.
     */
    public void setBrand_list(List<MachineBrandModel> brand_list) {
        this.brand_list = brand_list;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRe_title(String re_title) {
        this.re_title = re_title;
    }

    @Override
    public String toString() {
        return "MallHomeBrandModel{" +
                "re_title='" + re_title + '\'' +
                ", brand_list=" + brand_list +
                '}';
    }
}
