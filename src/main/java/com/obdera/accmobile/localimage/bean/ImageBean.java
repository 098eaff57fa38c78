/*
 * Parcelable image entry that pairs a file path with its list position and a selection flag. The
 * flag starts false and is changed through setSelected. The Parcel constructor mirrors
 * writeToParcel's order of position, path, selected.
 */
package com.obdera.accmobile.localimage.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {

    boolean selected = false;
    String path;
    int position;
    public ImageBean(int position,String path){
         this.position = position;
         this.path = path;
    }
    protected ImageBean(Parcel in) {
        position = in.readInt();
        path = in.readString();
        // The flag is written with writeValue, so it comes back boxed; the cast unboxes it into
        // the primitive field.
        selected = (boolean)in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath(){
        return path;
    }
    public boolean isSelected(){
        return selected;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(path);
        // This boxed write matches the readValue call in the Parcel constructor.
        dest.writeValue(selected);
    }
}
