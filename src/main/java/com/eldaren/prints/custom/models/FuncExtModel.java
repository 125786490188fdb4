package com.eldaren.prints.custom.models;

import java.io.Serializable;

/**
 * FuncModel.ext: the extra parameters of one function entry, stored as JSON in the
 * function table.
 */
public class FuncExtModel implements Serializable {

    private int svr_type;    // 服务类型
    private String url;    // H5链接
    private String title;    // H5标题

    public int getSvr_type() {
        return svr_type;
    }

    public void setSvr_type(int svr_type) {
        this.svr_type = svr_type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
