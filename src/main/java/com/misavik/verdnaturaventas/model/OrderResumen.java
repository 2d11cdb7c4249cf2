/*
 * Pending-order summary passed between screens as a Parcelable, with a setter for each of its four
 * fields. Only the id identifies the order; address, agency and date are plain strings.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Summary of a pending order: the server finds the whole order by id when it is reopened or
 * deleted.
 */
public class OrderResumen implements Parcelable {
    /**
     * 0 until it is set, which is the value a default-constructed summary carries.
     */
    private int id = 0;
    private String address = "";
    private String agency = "";
    /**
     * The date is kept as a string, not parsed, and it is written and read back unchanged.
     */
    private String fecha = "";

    public OrderResumen() {
    }

    /**
     * Reads id, address, agency and date in writeToParcel's order. The three strings follow the
     * int, so swapping two of those reads would silently exchange their values.
     */
    protected OrderResumen(Parcel in) {
        id = in.readInt();
        address = in.readString();
        agency = in.readString();
        fecha = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(address);
        dest.writeString(agency);
        dest.writeString(fecha);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderResumen> CREATOR = new Creator<OrderResumen>() {
        @Override
        public OrderResumen createFromParcel(Parcel in) {
            return new OrderResumen(in);
        }

        @Override
        public OrderResumen[] newArray(int size) {
            return new OrderResumen[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
