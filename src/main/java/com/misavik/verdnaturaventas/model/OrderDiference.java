/*
 * Plain holder for one difference, filled through its setters and read by the recalculated-prices
 * screen to build its text rows. Each flag chooses one row. escribirPrecio gives a price row from
 * oldPrice to price, and escribirDisponible gives a stock row from oldCantidad to cantidad. An
 * entry with both flags set gives two rows.
 */
package com.misavik.verdnaturaventas.model;

/**
 * A change found when prices are recalculated for another agency or date: a new price, or less
 * stock than the order holds. articulo stays "" while nothing changed.
 */
public class OrderDiference {
    private String articulo = "";
    /**
     * price and cantidad hold the new values; oldPrice and oldCantidad hold the values the order
     * had.
     */
    private double price = 0;
    private double oldPrice = 0;
    private int cantidad = 0;
    private int oldCantidad = 0;
    /**
     * Both flags are false by default, so an entry whose flags are never set writes no row at all.
     */
    private boolean escribirPrecio = false;
    private boolean escribirDisponible = false;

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
