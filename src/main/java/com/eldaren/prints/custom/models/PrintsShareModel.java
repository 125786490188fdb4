/*
 * Holds the content of one share as plain strings: a target url with its title, a heading, an
 * image reference and a description, each set and read through unchecked accessors. Unlike most
 * models beside it, it does not implement Serializable, so ObjectOutputStream would reject it as
 * it stands.
 */
package com.eldaren.prints.custom.models;

public class PrintsShareModel {
    public final static int T_SRTM=2;
    private  String url;//跳转地址
    private  String url_title;
    private  String title;
    private  String image;
    private  String  info_desc;

    public String getImage() {
        return image;
    }

    public String getInfo_desc() {
        return info_desc;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_title() {
        return url_title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInfo_desc(String info_desc) {
        this.info_desc = info_desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }

    @Override
    public String toString() {
        // Quotes every field, so a field that was never set prints as 'null' inside the quotes.
        return "PrintsShareModel{" +
                "url='" + url + '\'' +
                ", url_title='" + url_title + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", info_desc='" + info_desc + '\'' +
                '}';
    }
}
