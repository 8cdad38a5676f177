package com.drabetro.cloud.entities;

import java.util.List;

/**
 * One page of news items and whether the server has a next page.
 */
public class NewsItemEntity {
    public List<NewItem> lists;
    /**
     * Defaults to false, so a page that omits the flag reads as the last one.
     */
    public boolean nextpage;

    public List<NewItem> getLists() {
        return lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }
}
