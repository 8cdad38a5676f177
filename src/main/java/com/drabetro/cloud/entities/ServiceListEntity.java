/*
 * Wraps a single url in Trs, a Serializable nested class; the outer class holds nothing of its
 * own.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class ServiceListEntity {

    public static class Trs implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
