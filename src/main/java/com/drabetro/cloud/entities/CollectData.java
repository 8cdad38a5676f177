package com.drabetro.cloud.entities;

/**
 * A collect kept locally (table "collects") until it is synced to the server.
 */
public class CollectData {
    /**
     * contentid is a string while appid is an int.
     */
    public String contentid;
    public int appid;
    public String title;
    public String thumb;
    public String url;
    public String siteid;
    public String sharesiteid;

    public String getSiteid() {
        return siteid;
    }

    public void setSharesiteid(String sharesiteid) {
        this.sharesiteid = sharesiteid;
    }
}
