/*
 * Holds the fields of a share as a plain bean. Title, link, video and app id have getters and
 * setters, while audio, image_list and legal have setters only.
 */
package com.drabetro.cloud.entities;

/**
 * What a share carries: title, link and media.
 */
public class NewsDetailEntity {

    private int appId;
    private String title;
    private String share_url;
    private String video;
    private String audio;
    /**
     * A single String rather than a list; its format is not shown here.
     */
    private String image_list;
    private boolean legal;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setImage_list(String image_list) {
        this.image_list = image_list;
    }

    public void setLegal(boolean legal) {
        this.legal = legal;
    }
}
