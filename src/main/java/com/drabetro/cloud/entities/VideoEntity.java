/*
 * Carries one video path through a Parcel, for example in an Intent extra.
 */
package com.drabetro.cloud.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoEntity implements Parcelable {
    public String path;

    public VideoEntity(String path) {
        this.path = path;
    }

    /**
     * Must read fields in the order writeToParcel writes them; a null path comes back as null.
     */
    protected VideoEntity(Parcel in) {
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays.
     */
    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
