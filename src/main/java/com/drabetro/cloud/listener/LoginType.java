package com.drabetro.cloud.listener;

/**
 * Why the login screen was opened; handed back in LoginAccountEntity.
 */
public enum LoginType {
    /**
     * The only value, so every login screen is opened for this reason.
     */
    LOGIN
}
