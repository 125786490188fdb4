/*
 * Pairs a title and an icon with a list of GoodsModel items for the home page's bottom goods
 * block.
 */
package com.eldaren.prints.custom.models.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 底部商品列表数据结构
 */
public class MallHomeGoodModel implements Serializable {
    private String re_title;
    private String icon;
    private List<GoodsModel> com_list;

    public List<GoodsModel> getCom_list() {
        return com_list;
    }

    public String getIcon() {
        return icon;
    }

    public String getRe_title() {
        return re_title;
    }

    /**
     * Stores the caller's list itself. buildData attaches this model to a module first and sets
     * the list afterwards, which works because the module and this model share references rather
     * than copies.
     */
    public void setCom_list(List<GoodsModel> com_list) {
        this.com_list = com_list;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRe_title(String re_title) {
        this.re_title = re_title;
    }

    @Override
    public String toString() {
        return "MallHomeGoodModel{" +
                "re_title='" + re_title + '\'' +
                ", com_list=" + com_list +
                '}';
    }
}
