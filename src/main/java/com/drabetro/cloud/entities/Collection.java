package com.drabetro.cloud.entities;

/**
 * The server's answer to whether an item is collected.
 */
public class Collection {
    /**
     * False when the answer leaves the field out.
     */
    public boolean iscollected;
}
