/*
 * A list of channels, each a title and a url, readable through public fields or getters.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The channels listed at a Trs url.
 */
public class TrsListEntity {
    public List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        public String channelTitle;
        /**
         * In the tests each channel's own item list is keyed by this url, and channelTitle becomes
         * its tab label.
         */
        public String channelUrl;

        public String getChannelTitle() {
            return channelTitle;
        }

        public String getChannelUrl() {
            return channelUrl;
        }
    }
}
