/*
 * Ticket entry of a printable order, carried as a Parcelable inside the OrderImprimir list through
 * its CREATOR. Both fields have setters, and a default-constructed ticket holds 0 and an empty
 * warehouse name.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ticket number of an order in one warehouse.
 */
public class TicketOrder implements Parcelable {
    private int Ticket = 0;
    private String Warehouse = "";

    public TicketOrder() {
    }

    /**
     * Reads the ticket number first and then the warehouse, in the order writeToParcel writes
     * them.
     */
    protected TicketOrder(Parcel in) {
        Ticket = in.readInt();
        Warehouse = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Ticket);
        dest.writeString(Warehouse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TicketOrder> CREATOR = new Creator<TicketOrder>() {
        @Override
        public TicketOrder createFromParcel(Parcel in) {
            return new TicketOrder(in);
        }

        @Override
        public TicketOrder[] newArray(int size) {
            return new TicketOrder[size];
        }
    };

    public int getTicket() {
        return Ticket;
    }

    public void setTicket(int ticket) {
        Ticket = ticket;
    }

    public String getWarehouse() {
        return Warehouse;
    }

    public void setWarehouse(String warehouse) {
        Warehouse = warehouse;
    }
}
