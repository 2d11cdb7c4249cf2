/*
 * Parameters of a kingdom listing, carried between screens as a Parcelable and filled through one
 * setter per field. It mixes ids (kingdom, consignee, agency) with texts (title, date, search
 * string). writeToParcel and the Parcel constructor must keep these in the same order.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a kingdom screen lists: the kingdom, its title, the order's date, consignee and agency, and
 * the search text ("" when browsing).
 */
public class ParametrosReino implements Parcelable {
    private int Reino = 0;
    private String Nombre = "";
    /**
     * The date is kept as text, exactly as it is set.
     */
    private String Fecha = "";
    /**
     * The consignee and the agency are stored as ids only, not as Consignatario and Agencia
     * objects, and both are 0 until set.
     */
    private int Consignatario = 0;
    private int Agencia = 0;
    private String Cadena = "";

    public ParametrosReino() {
    }

    /**
     * Reads kingdom, title, date, consignee, agency and search text. Ints and strings alternate
     * here, so a read out of place takes the wrong type and corrupts every field after it.
     */
    protected ParametrosReino(Parcel in) {
        Reino = in.readInt();
        Nombre = in.readString();
        Fecha = in.readString();
        Consignatario = in.readInt();
        Agencia = in.readInt();
        Cadena = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Reino);
        dest.writeString(Nombre);
        dest.writeString(Fecha);
        dest.writeInt(Consignatario);
        dest.writeInt(Agencia);
        dest.writeString(Cadena);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParametrosReino> CREATOR = new Creator<ParametrosReino>() {
        @Override
        public ParametrosReino createFromParcel(Parcel in) {
            return new ParametrosReino(in);
        }

        @Override
        public ParametrosReino[] newArray(int size) {
            return new ParametrosReino[size];
        }
    };

    public int getReino() {
        return Reino;
    }

    public void setReino(int reino) {
        Reino = reino;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public int getConsignatario() {
        return Consignatario;
    }

    public void setConsignatario(int consignatario) {
        Consignatario = consignatario;
    }

    public int getAgencia() {
        return Agencia;
    }

    public void setAgencia(int agencia) {
        Agencia = agencia;
    }

    public String getCadena() {
        return Cadena;
    }

    public void setCadena(String cadena) {
        Cadena = cadena;
    }
}
