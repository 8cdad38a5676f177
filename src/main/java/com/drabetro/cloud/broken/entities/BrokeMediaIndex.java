package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * One media entry of a broke report, in the order it was added.
 */
public class BrokeMediaIndex implements Serializable {
    public String type;
    public String path;

    /**
     * Serializable so a list of entries can travel as the "mediaList" extra; the recorder adds
     * type "audio".
     */
    public BrokeMediaIndex(String type, String path) {
        this.type = type;
        this.path = path;
    }
}
