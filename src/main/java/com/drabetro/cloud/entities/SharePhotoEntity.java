package com.drabetro.cloud.entities;

/**
 * The "data" of a share from the Flutter side: its media, or those of its first item.
 */
public class SharePhotoEntity {

    public String video;
    public String audio;
    public String images;
    public String type;
    /**
     * Has the same fields as the share itself; null when not set.
     */
    public SharePhotoEntity firstItem;
}
