package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketRecepcionLineas implements Parcelable{

    /**
     * Every field starts at 0, false or empty, so a fresh line writes no null strings unless a
     * setter stores one.
     */
    private int Id_Movimiento = 0;
    private String Concepte = "";
    private int Cantidad = 0;
    private int Medida = 0;
    private String Color = "";
    private String Foto = "";
    /**
     * Preu is a float and goes through writeFloat and readFloat, so it keeps float precision only.
     * A value such as 0.1 is held as the nearest float, not as a double.
     */
    private float Preu = 0;
    /**
     * Ok travels as a single byte, written as 1 or 0. Any non-zero byte reads back as true.
     */
    private boolean Ok = false;
    private String FechaContar = "";

    /**
     * Reads in the order writeToParcel writes. The Preu float and the Ok byte sit between Foto and
     * FechaContar on both sides, so inserting a field on one side only would shift every later
     * read.
     */
    protected TicketRecepcionLineas(Parcel in) {
        Id_Movimiento = in.readInt();
        Concepte = in.readString();
        Cantidad = in.readInt();
        Medida = in.readInt();
        Color = in.readString();
        Foto = in.readString();
        Preu = in.readFloat();
        Ok = in.readByte() != 0;
        FechaContar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id_Movimiento);
        dest.writeString(Concepte);
        dest.writeInt(Cantidad);
        dest.writeInt(Medida);
        dest.writeString(Color);
        dest.writeString(Foto);
        dest.writeFloat(Preu);
        dest.writeByte((byte) (Ok ? 1 : 0));
        dest.writeString(FechaContar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * TicketRecepcion passes this CREATOR to createTypedArrayList to rebuild its Lineas list.
     */
    public static final Creator<TicketRecepcionLineas> CREATOR = new Creator<TicketRecepcionLineas>() {
        @Override
        public TicketRecepcionLineas createFromParcel(Parcel in) {
            return new TicketRecepcionLineas(in);
        }

        @Override
        public TicketRecepcionLineas[] newArray(int size) {
            return new TicketRecepcionLineas[size];
        }
    };

    public String getConcepte() {
        return Concepte;
    }

    public void setConcepte(String concepte) {
        Concepte = concepte;
    }

    public int getCantidad() {
        return Cantidad;
    }

    public void setCantidad(int cantidad) {
        Cantidad = cantidad;
    }

    public String getFoto() {
        return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    public int getMedida() {
        return Medida;
    }

    public void setMedida(int medida) {
        Medida = medida;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public float getPreu() {
        return Preu;
    }

    public void setPreu(float preu) {
        Preu = preu;
    }

    public int getId_Movimiento() {
        return Id_Movimiento;
    }

    public void setId_Movimiento(int id_Movimiento) {
        Id_Movimiento = id_Movimiento;
    }

    public boolean isOk() {
        return Ok;
    }

    public void setOk(boolean ok) {
        Ok = ok;
    }

    public String getFechaContar() {
        return FechaContar;
    }

    public void setFechaContar(String fechaContar) {
        FechaContar = fechaContar;
    }
}
