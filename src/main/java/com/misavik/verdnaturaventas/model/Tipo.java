/*
 * Article family record passed between screens as a Parcelable, with read-only fields: an id, a
 * name and the id of the kingdom it belongs to.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Family of articles inside a kingdom (Reino).
 */
public class Tipo implements Parcelable {
    private int Id_Tipo = 0;
    private String Tipo = "";
    /**
     * Holds the kingdom id only; it is 0 until read from a Parcel.
     */
    private int Reino = 0;

    public Tipo() {
    }

    /**
     * Reads id, name and kingdom in writeToParcel's order; the two ints sit on either side of the
     * string.
     */
    protected Tipo(Parcel in) {
        Id_Tipo = in.readInt();
        Tipo = in.readString();
        Reino = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id_Tipo);
        dest.writeString(Tipo);
        dest.writeInt(Reino);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tipo> CREATOR = new Creator<Tipo>() {
        @Override
        public Tipo createFromParcel(Parcel in) {
            return new Tipo(in);
        }

        @Override
        public Tipo[] newArray(int size) {
            return new Tipo[size];
        }
    };

    public int getId_Tipo() {
        return Id_Tipo;
    }

    public String getTipo() {
        return Tipo;
    }

    public int getReino() {
        return Reino;
    }

}
