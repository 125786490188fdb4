package com.eldaren.prints.custom.models.assistance;

import java.io.Serializable;

/**
 * 人工客服的菜单项: opened as a web page.
 */
public class ServiceItemHelperModel implements Serializable {

    private String title;    // 标题
    private String pic;    // 图标
    private String url;    // 链接

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
