package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TicketRecepcion implements Parcelable {
    private int Id_Ticket = 0;
    private String Fecha = "";
    private String Agencia = "";
    /**
     * Lineas starts empty, so a fresh ticket writes an empty list rather than a null marker.
     */
    private List<TicketRecepcionLineas> Lineas = new ArrayList<>();
    private double Total = 0;
    private String Alias = "";

    protected TicketRecepcion(Parcel in) {
        Id_Ticket = in.readInt();
        Fecha = in.readString();
        Agencia = in.readString();
        // Each line is rebuilt by TicketRecepcionLineas.CREATOR. An empty Lineas list reads back
        // as an empty list and a null one as null.
        Lineas = in.createTypedArrayList(TicketRecepcionLineas.CREATOR);
        Total = in.readDouble();
        Alias = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id_Ticket);
        dest.writeString(Fecha);
        dest.writeString(Agencia);
        dest.writeTypedList(Lineas);
        dest.writeDouble(Total);
        dest.writeString(Alias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TicketRecepcion> CREATOR = new Creator<TicketRecepcion>() {
        @Override
        public TicketRecepcion createFromParcel(Parcel in) {
            return new TicketRecepcion(in);
        }

        @Override
        public TicketRecepcion[] newArray(int size) {
            return new TicketRecepcion[size];
        }
    };

    public int getId_Ticket() {
        return Id_Ticket;
    }

    public void setId_Ticket(int id_Ticket) {
        Id_Ticket = id_Ticket;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getAgencia() {
        return Agencia;
    }

    public void setAgencia(String agencia) {
        Agencia = agencia;
    }

    /**
     * Returns the stored list itself, so lines added through it are part of the next parcel
     * written.
     */
    public List<TicketRecepcionLineas> getLineas() {
        return Lineas;
    }

    public void setLineas(List lineas) {
        Lineas = lineas;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }
}
