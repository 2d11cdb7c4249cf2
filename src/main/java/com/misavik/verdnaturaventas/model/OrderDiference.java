package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A change found when prices are recalculated for another agency or date: a new price, or less
 * stock than the order holds. articulo stays "" while nothing changed.
 */
public class OrderDiference implements Parcelable {
    private String articulo = "";
    private double price = 0;
    private double oldPrice = 0;
    private int cantidad = 0;
    private int oldCantidad = 0;
    private boolean escribirPrecio = false;
    private boolean escribirDisponible = false;

    public OrderDiference() {
    }

    protected OrderDiference(Parcel in) {
        articulo = in.readString();
        price = in.readDouble();
        oldPrice = in.readDouble();
        cantidad = in.readInt();
        oldCantidad = in.readInt();
        escribirPrecio = in.readByte() != 0;
        escribirDisponible = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articulo);
        dest.writeDouble(price);
        dest.writeDouble(oldPrice);
        dest.writeInt(cantidad);
        dest.writeInt(oldCantidad);
        dest.writeByte((byte) (escribirPrecio ? 1 : 0));
        dest.writeByte((byte) (escribirDisponible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderDiference> CREATOR = new Creator<OrderDiference>() {
        @Override
        public OrderDiference createFromParcel(Parcel in) {
            return new OrderDiference(in);
        }

        @Override
        public OrderDiference[] newArray(int size) {
            return new OrderDiference[size];
        }
    };

    public String getArticulo() {
        return articulo;
    }

    public void setArticulo(String articulo) {
        this.articulo = articulo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public int getOldCantidad() {
        return oldCantidad;
    }

    public void setOldCantidad(int oldCantidad) {
        this.oldCantidad = oldCantidad;
    }

    public boolean isEscribirPrecio() {
        return escribirPrecio;
    }

    public void setEscribirPrecio(boolean escribirPrecio) {
        this.escribirPrecio = escribirPrecio;
    }

    public boolean isEscribirDisponible() {
        return escribirDisponible;
    }

    public void setEscribirDisponible(boolean escribirDisponible) {
        this.escribirDisponible = escribirDisponible;
    }
}
