package com.drabetro.cloud.entities;

/**
 * A menu's list answer: one page of its items.
 */
public class MenuListEntity {
    /**
     * Null when the answer has no list.
     */
    public NewsItemEntity list;

    public NewsItemEntity getList() {
        return list;
    }
}
