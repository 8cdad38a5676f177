/*
 * Plain data with no logic: a Config of settings and AppKey name and appid pairs, plus the menu
 * entries.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The app settings shipped in assets/app_settings.json: its configuration and its menu.
 */
public class SplashStartEntity {

    public Config config;
    public List<MenuEntity> menu;

    public static class Config {
        public List<AppKey> appkey;
        public String theme_color;
        public String wap_url;
        /**
         * The comment tests set this to false to check that writing a comment is then refused.
         */
        public boolean can_comment;
        public boolean sys_comment;
        public String legal_domain;
        public boolean legal_https;
    }

    public static class AppKey {
        public String name;
        public String appid;
    }
}
