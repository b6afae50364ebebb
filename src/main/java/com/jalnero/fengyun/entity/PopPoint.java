/*
 * A plain holder that the caller fills and the popup reads back. No setter checks or converts its
 * value, so an unset string stays null and an unset int stays 0. Title, content, point and go are
 * display strings. imgID is an int image reference. The remaining fields hold the share data and
 * an int item, passed through unchanged.
 */
package com.jalnero.fengyun.entity;

/**
 * What the result popup (PopPointResultUtil) shows: title, text, button, image and the share data.
 */
public class PopPoint {
    private String title;
    private String content;
    private String point;
    private String go;
    private int imgID;
    private String shareTitle;
    private String shareUrl;
    private String share_dt;
    private String share_img;
    private int item;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getGo() {
        return go;
    }

    public void setGo(String go) {
        this.go = go;
    }

    public int getImgID() {
        return imgID;
    }

    public void setImgID(int imgID) {
        this.imgID = imgID;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShare_dt() {
        return share_dt;
    }

    public void setShare_dt(String share_dt) {
        this.share_dt = share_dt;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
