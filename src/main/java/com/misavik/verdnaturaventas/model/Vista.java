/*
 * Delivery-method record passed between screens as a Parcelable, with a read-only id and name.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery method. Agencies point at it through their Vista id.
 */
public class Vista implements Parcelable {
    /**
     * Holds the id alone; a default-constructed Vista has 0 here and an empty name.
     */
    private int Vista_id = 0;
    private String Vista = "";

    public Vista() {
    }

    /**
     * Reads the id and then the name, matching writeToParcel.
     */
    protected Vista(Parcel in) {
        Vista_id = in.readInt();
        Vista = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Vista_id);
        dest.writeString(Vista);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Vista> CREATOR = new Creator<Vista>() {
        @Override
        public Vista createFromParcel(Parcel in) {
            return new Vista(in);
        }

        @Override
        public Vista[] newArray(int size) {
            return new Vista[size];
        }
    };

    public int getVista_id() {
        return Vista_id;
    }

    public String getVista() {
        return Vista;
    }

}
