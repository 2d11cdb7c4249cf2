/*
 * Printable order sent between screens as a Parcelable. It holds the client's name and a list of
 * TicketOrder, written with the typed-list calls so that each ticket is rebuilt through its own
 * CREATOR.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An order that can be printed: its client and one ticket per warehouse.
 */
public class OrderImprimir implements Parcelable {
    private String Cliente = "";
    /**
     * Starts empty, and getTickets returns this list itself, so callers add tickets by changing
     * it.
     */
    private List<TicketOrder> Tickets = new ArrayList<>();

    public OrderImprimir() {
    }

    protected OrderImprimir(Parcel in) {
        Cliente = in.readString();
        // createTypedArrayList builds a new list, replacing the empty one made by the field
        // initializer.
        Tickets = in.createTypedArrayList(TicketOrder.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Cliente);
        dest.writeTypedList(Tickets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderImprimir> CREATOR = new Creator<OrderImprimir>() {
        @Override
        public OrderImprimir createFromParcel(Parcel in) {
            return new OrderImprimir(in);
        }

        @Override
        public OrderImprimir[] newArray(int size) {
            return new OrderImprimir[size];
        }
    };

    public String getCliente() {
        return Cliente;
    }

    public void setCliente(String cliente) {
        Cliente = cliente;
    }

    public List<TicketOrder> getTickets() {
        return Tickets;
    }
}
