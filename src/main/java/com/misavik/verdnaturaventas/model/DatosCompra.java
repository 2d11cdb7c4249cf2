package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DatosCompra implements Parcelable{
    private int Cantidad;
    private String Especificaciones;
    private Tarifa Tarifa;
    private ArticuloVentas articulo;
    private double Precio;
    private int grouping;
    private int items;
    private String Warehouse;

    /**
     * Sets only the two strings to empty. The numbers stay 0, and the tariff and article stay null
     * until a setter is called.
     */
    public DatosCompra(){
        Especificaciones = "";
        Warehouse = "";
    }

    protected DatosCompra(Parcel in) {
        Cantidad = in.readInt();
        Especificaciones = in.readString();
        // readParcelable needs a class loader that can resolve the nested class. A null tariff or
        // article written with writeParcelable reads back as null.
        Tarifa = in.readParcelable(com.misavik.verdnaturaventas.model.Tarifa.class.getClassLoader());
        articulo = in.readParcelable(ArticuloVentas.class.getClassLoader());
        Precio = in.readDouble();
        grouping = in.readInt();
        items = in.readInt();
        Warehouse = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Cantidad);
        dest.writeString(Especificaciones);
        // flags are passed on to the nested tariff and article, so they are written under the same
        // flags as this object.
        dest.writeParcelable(Tarifa, flags);
        dest.writeParcelable(articulo, flags);
        dest.writeDouble(Precio);
        dest.writeInt(grouping);
        dest.writeInt(items);
        dest.writeString(Warehouse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DatosCompra> CREATOR = new Creator<DatosCompra>() {
        @Override
        public DatosCompra createFromParcel(Parcel in) {
            return new DatosCompra(in);
        }

        @Override
        public DatosCompra[] newArray(int size) {
            return new DatosCompra[size];
        }
    };

    public int getCantidad() {
        return Cantidad;
    }

    public void setCantidad(int cantidad) {
        Cantidad = cantidad;
    }

    public String getEspecificaciones() {
        return Especificaciones;
    }

    public void setEspecificaciones(String especificaciones) {
        Especificaciones = especificaciones;
    }

    /**
     * The return type names the Tarifa class in full, while the field of the same name holds the
     * instance.
     */
    public com.misavik.verdnaturaventas.model.Tarifa getTarifa() {
        return Tarifa;
    }

    public void setTarifa(com.misavik.verdnaturaventas.model.Tarifa tarifa) {
        Tarifa = tarifa;
    }

    public ArticuloVentas getArticulo() {
        return articulo;
    }

    public void setArticulo(ArticuloVentas articulo) {
        this.articulo = articulo;
    }

    public double getPrecio() {
        return Precio;
    }

    public void setPrecio(double precio) {
        Precio = precio;
    }

    public int getGrouping() {
        return grouping;
    }

    public void setGrouping(int grouping) {
        this.grouping = grouping;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public String getWarehouse() {
        return Warehouse;
    }

    public void setWarehouse(String warehouse) {
        Warehouse = warehouse;
    }
}
