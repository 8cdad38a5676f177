/*
 * A Serializable recording path, passed in intents as "audio".
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class AudioEntity implements Serializable {
    public String path;

    public AudioEntity(String path) {
        this.path = path;
    }
}
