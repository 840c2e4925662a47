/*
 * Parcelable record of one PIN key, holding its key value, x, y, width and height, with getters,
 * setters, toString and clear. CREATOR rebuilds an instance from a Parcel through the protected
 * constructor. Every constructor and method body throws RuntimeException, so CREATOR.newArray is
 * the only call here that returns normally.
 */
package com.garvira.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PinKeyInfo implements Parcelable {
    /**
     * Protected rather than private, so subclasses in other packages can also build from a Parcel;
     * within this class only CREATOR.createFromParcel calls it.
     */
    protected PinKeyInfo(Parcel in) {
        throw new RuntimeException();
    }

    public PinKeyInfo(){
        throw new RuntimeException();
    }

    @Override
    public int describeContents() {
        throw new RuntimeException();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new RuntimeException();
    }


    /**
     * newArray returns a PinKeyInfo[] of the requested size with every slot null.
     */
    public static final Parcelable.Creator<PinKeyInfo> CREATOR = new Creator<PinKeyInfo>() {
        @Override
        public PinKeyInfo createFromParcel(Parcel source) {
            return new PinKeyInfo(source);
        }

        @Override
        public PinKeyInfo[] newArray(int size) {
            return new PinKeyInfo[size];
        }
    };

    public int getHeight() {
        throw new RuntimeException();
    }

    public void setHeight(int height) {
        throw new RuntimeException();
    }

    public int getKeyValue() {
        throw new RuntimeException();
    }

    public void setKeyValue(int keyValue) {
        throw new RuntimeException();
    }

    public int getWidth() {
        throw new RuntimeException();
    }

    public void setWidth(int width) {
        throw new RuntimeException();
    }

    public int getX() {
        throw new RuntimeException();
    }

    public void setX(int x) {
        throw new RuntimeException();
    }

    public int getY() {
        throw new RuntimeException();
    }

    public void setY(int y) {
        throw new RuntimeException();
    }

    @Override
    public String toString() {
        throw new RuntimeException();
    }

    public void clear() {
        throw new RuntimeException();
    }
}
