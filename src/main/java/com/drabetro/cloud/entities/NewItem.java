/*
 * Holds one list item as a Serializable bean. ActivityUtils puts it in a Bundle under "newItem"
 * and puts an ArrayList of items under "list", so every field must stay serializable; they are all
 * strings, ints and booleans. Most fields are private behind getters and setters, and the two
 * public flags are read and written directly.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One news, live or video item of a CMS list.
 */
public class NewItem implements Serializable {

    private int appid;
    private String contentid;
    private String title;
    private String thumb;
    private String siteid;
    private String url;
    private String video;
    /**
     * Stored as ints rather than booleans, so any int value passes through unchanged.
     */
    private int is_digged;
    private int is_collected;
    private int collection;
    private int digg;
    private int comments;
    private String trsurl;
    private boolean isrefish;
    /**
     * Public and without accessors, unlike the fields above; a bean mapper that uses only getters
     * and setters would not see these two.
     */
    public boolean isVisible;
    public boolean isWAPVideo;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getIs_digged() {
        return is_digged;
    }

    public void setIs_digged(int is_digged) {
        this.is_digged = is_digged;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getTrsurl() {
        return trsurl;
    }

    public void setTrsurl(String trsurl) {
        this.trsurl = trsurl;
    }

    /**
     * The getter's name comes from the boolean field isrefish, which gives the doubled "isIs"
     * prefix.
     */
    public boolean isIsrefish() {
        return isrefish;
    }

    public void setIsrefish(boolean isrefish) {
        this.isrefish = isrefish;
    }
}
