/*
 * Holds one menu entry and is Serializable, so a MenuEntity can travel in a Bundle.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One entry of the main menu, read from the app settings.
 */
public class MenuEntity implements Serializable {

    /**
     * Private, unlike the other fields, so it is reached only through getName and setName.
     */
    private String name;
    public String type;
    public String icon;
    public String url;
    public int menuid;
    public MiniProgramEntity miniprogram;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class MiniProgramEntity implements Serializable {
        public String app_type;
        /**
         * Typed Object, so it holds whatever JSON value the settings carry.
         */
        public Object originid;
        public String redirect_url;
    }
}
