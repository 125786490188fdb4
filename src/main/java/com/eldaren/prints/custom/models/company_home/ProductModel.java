/*
 * Serializable, read-only record of one company product: an id, a paging sequence, and the name,
 * introduction and pictures, each returned as stored.
 */
package com.eldaren.prints.custom.models.company_home;

import java.io.Serializable;
import java.util.List;

/**
 * 公司产品介绍
 */
public class ProductModel implements Serializable {

    private int id;
    private int seq;    // 分页序号
    private String name;    // 产品名称
    private String introduce;    // 产品介绍
    private List<String> pic;    // 图片

    public int getId() {
        return id;
    }

    public int getSeq() {
        return seq;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * Returns the field's list object, not a copy, so changes made by a caller show in this model;
     * it is null when never set.
     */
    public List<String> getPic() {
        return pic;
    }
}
