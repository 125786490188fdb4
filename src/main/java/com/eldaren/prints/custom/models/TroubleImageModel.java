package com.eldaren.prints.custom.models;

import java.io.Serializable;

/**
 * One picture of a trouble report or price inquiry: the local path to upload and the key the
 * upload returns.
 */
public class TroubleImageModel implements Serializable {

    private int id;    // 列表位置
    private String path;    // 本地路径
    private String key;    // 上传后的key

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
