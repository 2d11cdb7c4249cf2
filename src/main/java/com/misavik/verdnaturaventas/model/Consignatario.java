/*
 * Consignee record passed between screens as a Parcelable, written and read field by field in one
 * fixed order. Besides its id, name and address, it carries the flag for the client's default
 * address.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery address of a client. A non-zero Predeterminada marks the client's default one.
 */
public class Consignatario implements Parcelable {
    /**
     * A default-constructed consignee has id 0, empty strings and the flag at 0.
     */
    private int Id_Consigna = 0;
    private String Consignatario = "";
    private String Domicilio = "";
    private int Predeterminada = 0;

    public Consignatario() {
    }

    /**
     * Reads in writeToParcel's order: id, name, address, flag. The two strings sit side by side,
     * so swapping those reads would silently exchange name and address.
     */
    protected Consignatario(Parcel in) {
        Id_Consigna = in.readInt();
        Consignatario = in.readString();
        Domicilio = in.readString();
        Predeterminada = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id_Consigna);
        dest.writeString(Consignatario);
        dest.writeString(Domicilio);
        dest.writeInt(Predeterminada);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Consignatario> CREATOR = new Creator<Consignatario>() {
        @Override
        public Consignatario createFromParcel(Parcel in) {
            return new Consignatario(in);
        }

        @Override
        public Consignatario[] newArray(int size) {
            return new Consignatario[size];
        }
    };

    public int getId_Consigna() {
        return Id_Consigna;
    }

    public String getConsignatario() {
        return Consignatario;
    }

    public String getDomicilio() {
        return Domicilio;
    }

    public int getPredeterminada() {
        return Predeterminada;
    }

}
