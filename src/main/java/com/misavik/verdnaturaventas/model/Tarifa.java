/*
 * Rate record passed between screens as a Parcelable, holding a double price among ints. Only the
 * price has a setter, so it is the one value that other code can change after the object is built.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way to buy an article: the rate, the unit price, the grouping (units per step), the items
 * per grouping and the warehouse that serves it.
 */
public class Tarifa implements Parcelable {
    private int rate = 0;
    /**
     * The unit price; a default-constructed rate starts at 0.
     */
    private double price = 0;
    private int grouping = 0;
    private int items = 0;
    private int warehouse_id = 0;

    public Tarifa() {
    }

    /**
     * Reads rate, price, grouping, items and warehouse in writeToParcel's order. Price is the only
     * double and must be read with readDouble at exactly that place.
     */
    protected Tarifa(Parcel in) {
        rate = in.readInt();
        price = in.readDouble();
        grouping = in.readInt();
        items = in.readInt();
        warehouse_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rate);
        dest.writeDouble(price);
        dest.writeInt(grouping);
        dest.writeInt(items);
        dest.writeInt(warehouse_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tarifa> CREATOR = new Creator<Tarifa>() {
        @Override
        public Tarifa createFromParcel(Parcel in) {
            return new Tarifa(in);
        }

        @Override
        public Tarifa[] newArray(int size) {
            return new Tarifa[size];
        }
    };

    public int getRate() {
        return rate;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Replaces the unit price; the other values stay as they were received.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public int getGrouping() {
        return grouping;
    }

    public int getItems() {
        return items;
    }

    public int getWarehouse_id() {
        return warehouse_id;
    }

}
