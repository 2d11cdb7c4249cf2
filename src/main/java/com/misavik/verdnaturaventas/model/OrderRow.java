/*
 * Order line that travels as a Parcelable and nests its article and rate as Parcelables of their
 * own. The amount and the saved previous amount are plain ints with setters, so the code that
 * empties the cart can copy one into the other and back.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of an order: an article bought under one Tarifa. amount_old keeps the amount while the
 * cart is being emptied, so a failed request can put it back.
 */
public class OrderRow implements Parcelable {
    /**
     * No initial value: a new row has a null article and rate until the setters run, and
     * writeParcelable and readParcelable carry a null through.
     */
    private ArticuloVentas articulo;
    private Tarifa tarifa;
    private int amount = 0;
    private int amount_old = 0;

    public OrderRow() {
    }

    protected OrderRow(Parcel in) {
        // readParcelable needs a class loader that can find ArticuloVentas. The nested objects are
        // read before the ints, matching the write order.
        articulo = in.readParcelable(ArticuloVentas.class.getClassLoader());
        tarifa = in.readParcelable(Tarifa.class.getClassLoader());
        amount = in.readInt();
        amount_old = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed on, so the nested objects are written under the same rules.
        dest.writeParcelable(articulo, flags);
        dest.writeParcelable(tarifa, flags);
        dest.writeInt(amount);
        dest.writeInt(amount_old);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderRow> CREATOR = new Creator<OrderRow>() {
        @Override
        public OrderRow createFromParcel(Parcel in) {
            return new OrderRow(in);
        }

        @Override
        public OrderRow[] newArray(int size) {
            return new OrderRow[size];
        }
    };

    public ArticuloVentas getArticulo() {
        return articulo;
    }

    public void setArticulo(ArticuloVentas articulo) {
        this.articulo = articulo;
    }

    public Tarifa getTarifa() {
        return tarifa;
    }

    public void setTarifa(Tarifa tarifa) {
        this.tarifa = tarifa;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount_old() {
        return amount_old;
    }

    public void setAmount_old(int amount_old) {
        this.amount_old = amount_old;
    }
}
