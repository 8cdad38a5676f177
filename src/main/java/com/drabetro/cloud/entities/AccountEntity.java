package com.drabetro.cloud.entities;

/**
 * The signed-in account.
 */
public class AccountEntity {

    public String mobile;

    /**
     * memberid is a string, not a number.
     */
    public String memberid;
}
