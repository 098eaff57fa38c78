/*
 * Parcelable value holder for an album's id, name and image count, so it can be passed through a
 * Parcel; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.obdera.accmobile.localimage.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    public long albumId;
    public String albumName;
    public int imageCount;
    public Album(long albumId,String albumName,int imageCount){
        this.albumId = albumId;
       this.albumName = albumName;
       this.imageCount = imageCount;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (long, string, int);
     * reordering either side scrambles the values.
     */
    protected Album(Parcel in) {
        albumId = in.readLong();
        albumName = in.readString();
        imageCount = in.readInt();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(albumId);
        dest.writeString(albumName);
        dest.writeInt(imageCount);
    }
}
