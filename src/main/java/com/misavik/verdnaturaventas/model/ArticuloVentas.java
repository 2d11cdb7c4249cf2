/*
 * Holds one sale article as a plain bean and moves it between Android components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the sequence writeToParcel writes them, so
 * both sides must change together. The three lists come last in that sequence. The two article
 * lists are written and read with this class's own CREATOR, so each nested article carries its own
 * nested lists in turn. Apart from the parcel members, each method is a getter or setter with no
 * checks.
 */
package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ArticuloVentas implements Parcelable{
    /**
     * Scalar fields start at 0 and strings start empty, so a fresh instance writes no nulls for
     * them. A setter given null passes that null through writeString and readString unchanged.
     */
    private int Id_Article = 0;
    private String Article = "";
    private String foto = "";
    private int Id_Tipo = 0;
    private String Tipo = "";
    private double available = 0;
    private int Medida = 0;
    private String Color = "";
    private String Categoria = "";
    private String Origen = "";
    private String Productor = "";
    private String Descripcion = "";
    private double price = 0;
    private int vcalc = 0;
    private int Reino = 0;
    private int Unidades = 0;
    private String ReinoNombre = "";
    private int warehouse_id = 0;
    /**
     * The lists start empty rather than null. writeTypedList writes a null list as a missing
     * length, and createTypedArrayList then returns null, so a setter given null leaves a null
     * list after the trip.
     */
    private List<ArticuloVentas> ArticulosSimilares = new ArrayList<>();
    private List<ArticuloVentas> ArticulosComprados = new ArrayList<>();
    private List<Tarifa> tarifas = new ArrayList<>();

    /**
     * Rebuilds an article from a parcel with one read per write in writeToParcel, in the same
     * order. Reading any field out of turn misaligns every field read after it.
     */
    protected ArticuloVentas(Parcel in) {
        Id_Article = in.readInt();
        Article = in.readString();
        foto = in.readString();
        Id_Tipo = in.readInt();
        Tipo = in.readString();
        available = in.readDouble();
        Medida = in.readInt();
        Color = in.readString();
        Categoria = in.readString();
        Origen = in.readString();
        Productor = in.readString();
        Descripcion = in.readString();
        price = in.readDouble();
        vcalc = in.readInt();
        Reino = in.readInt();
        Unidades = in.readInt();
        ReinoNombre = in.readString();
        warehouse_id = in.readInt();
        // Each element is built by CREATOR, so an article nested in ArticulosSimilares is read
        // with its own two article lists and tariffs, as deep as the writer nested them.
        ArticulosSimilares = in.createTypedArrayList(ArticuloVentas.CREATOR);
        ArticulosComprados = in.createTypedArrayList(ArticuloVentas.CREATOR);
        // Tarifa.CREATOR must read back exactly what Tarifa's own writeToParcel wrote for each
        // tariff in writeTypedList(tarifas).
        tarifas = in.createTypedArrayList(Tarifa.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout; a new field must be added at the same
        // position here and in the Parcel constructor.
        dest.writeInt(Id_Article);
        dest.writeString(Article);
        dest.writeString(foto);
        dest.writeInt(Id_Tipo);
        dest.writeString(Tipo);
        dest.writeDouble(available);
        dest.writeInt(Medida);
        dest.writeString(Color);
        dest.writeString(Categoria);
        dest.writeString(Origen);
        dest.writeString(Productor);
        dest.writeString(Descripcion);
        dest.writeDouble(price);
        dest.writeInt(vcalc);
        dest.writeInt(Reino);
        dest.writeInt(Unidades);
        dest.writeString(ReinoNombre);
        dest.writeInt(warehouse_id);
        // writeTypedList calls writeToParcel on each element, so nested article lists recurse
        // through this method. The lists must not lead back to this article, or writing recurses
        // without end.
        dest.writeTypedList(ArticulosSimilares);
        dest.writeTypedList(ArticulosComprados);
        dest.writeTypedList(tarifas);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no special contents to report.
        return 0;
    }

    /**
     * Used by the framework and by createTypedArrayList in the Parcel constructor to build
     * instances and arrays from parcels.
     */
    public static final Creator<ArticuloVentas> CREATOR = new Creator<ArticuloVentas>() {
        @Override
        public ArticuloVentas createFromParcel(Parcel in) {
            return new ArticuloVentas(in);
        }

        @Override
        public ArticuloVentas[] newArray(int size) {
            return new ArticuloVentas[size];
        }
    };

    public int getId_Article() { return Id_Article; }

    public void setId_Article(int id_Article) { Id_Article = id_Article; }

    public String getArticle() {
        return Article;
    }

    public void setArticle(String article) {
        Article = article;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public int getId_Tipo() {
        return Id_Tipo;
    }

    public void setId_Tipo(int id_Tipo) {
        Id_Tipo = id_Tipo;
    }

    public double getAvailable() {
        return available;
    }

    public void setAvailable(double available) {
        this.available = available;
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

    public String getCategoria() {
        return Categoria;
    }

    public void setCategoria(String categoria) {
        Categoria = categoria;
    }

    public String getOrigen() {
        return Origen;
    }

    public void setOrigen(String origen) {
        Origen = origen;
    }

    public String getProductor() {
        return Productor;
    }

    public void setProductor(String productor) {
        Productor = productor;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getVcalc() {
        return vcalc;
    }

    public void setVcalc(int vcalc) {
        this.vcalc = vcalc;
    }

    public int getReino() {
        return Reino;
    }

    public void setReino(int reino) {
        Reino = reino;
    }

    /**
     * The getters return the stored list itself rather than a copy. Changes made through them show
     * in this article and in the next parcel written from it.
     */
    public List<ArticuloVentas> getArticulosSimilares() { return ArticulosSimilares; }

    public void setArticulosSimilares(List<ArticuloVentas> articulosSimilares) { ArticulosSimilares = articulosSimilares; }

    public List<Tarifa> getTarifas() {
        return tarifas;
    }

    public void setTarifas(List<Tarifa> tarifas) {
        this.tarifas = tarifas;
    }

    public int getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(int warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getReinoNombre() {
        return ReinoNombre;
    }

    public void setReinoNombre(String reinoNombre) {
        ReinoNombre = reinoNombre;
    }

    public List<ArticuloVentas> getArticulosComprados() {
        return ArticulosComprados;
    }

    public void setArticulosComprados(List<ArticuloVentas> articulosComprados) {
        ArticulosComprados = articulosComprados;
    }

    public int getUnidades() {
        return Unidades;
    }

    public void setUnidades(int unidades) {
        Unidades = unidades;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }
}
