package com.eldaren.prints.custom.models.image;

import java.io.Serializable;

/**
 * One image handed to the image viewer: its url and, when it is on screen, the bounds of its
 * thumbnail, from which the viewer animates.
 */
public class ImageParamObject implements Serializable {

    private String url;
    private int left;
    private int top;
    private int width;
    private int height;
    private boolean selected;    // 是否为点击的图片

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
