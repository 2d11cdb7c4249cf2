package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClienteVentas implements Parcelable {
    private int Id_Cliente = 0;
    private String Cliente = "";
    private String Domicilio = "";
    private String Email = "";
    private int Mail = 0;
    private String Name = "";
    private boolean modificado = false;
    private String Tipo = "";
    /**
     * Unlike the string fields, this list has no initial value, so it is null until
     * setConsignatarios is called, including on every instance made from a parcel.
     */
    private List<Consignatario> Consignatarios;
    /**
     * Also starts null when not set. writeStringList then writes a null marker, and
     * createStringArrayList returns null on the reading side.
     */
    private List<String> Ultimos_Tickets;
    private double Credito = 0;
    private double Riesgo = 0;

    /**
     * Reads in the order writeToParcel writes. Ultimos_Tickets sits between Name and Tipo on both
     * sides, so moving it on one side only would misread Tipo and the two doubles after it.
     */
    protected ClienteVentas(Parcel in) {
        Id_Cliente = in.readInt();
        Cliente = in.readString();
        Domicilio = in.readString();
        Email = in.readString();
        Mail = in.readInt();
        Name = in.readString();
        Ultimos_Tickets = in.createStringArrayList();
        Tipo = in.readString();
        Credito = in.readDouble();
        Riesgo = in.readDouble();
    }

    public int getId_Cliente() {
        return Id_Cliente;
    }

    public void setId_Cliente(int id_Cliente) {
        Id_Cliente = id_Cliente;
    }

    public String getCliente() {
        return Cliente;
    }

    public void setCliente(String cliente) {
        Cliente = cliente;
    }

    public String getDomicilio() {
        return Domicilio;
    }

    public void setDomicilio(String domicilio) {
        Domicilio = domicilio;
    }

    public List<String> getUltimos_Tickets() {
        return Ultimos_Tickets;
    }

    public void setUltimos_Tickets(List<String> ultimos_Tickets) {
        Ultimos_Tickets = ultimos_Tickets;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getMail() {
        return Mail;
    }

    public void setMail(int mail) {
        Mail = mail;
    }

    /**
     * Returns the stored list itself, which is null on a parcelled copy, so callers must check for
     * null before iterating.
     */
    public List<Consignatario> getConsignatarios() {
        return Consignatarios;
    }

    public void setConsignatarios(List<Consignatario> consignatarios) {
        Consignatarios = consignatarios;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isModificado() {
        return modificado;
    }

    public void setModificado(boolean modificado) {
        this.modificado = modificado;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public double getCredito() {
        return Credito;
    }

    public void setCredito(double credito) {
        Credito = credito;
    }

    public double getRiesgo() {
        return Riesgo;
    }

    public void setRiesgo(double riesgo) {
        Riesgo = riesgo;
    }

    /**
     * Order reads its cliente through readParcelable, which finds this CREATOR to rebuild the
     * customer.
     */
    public static final Creator<ClienteVentas> CREATOR = new Creator<ClienteVentas>() {
        @Override
        public ClienteVentas createFromParcel(Parcel in) {
            return new ClienteVentas(in);
        }

        @Override
        public ClienteVentas[] newArray(int size) {
            return new ClienteVentas[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Credito and Riesgo go last as doubles, matching the final two reads of the Parcel
        // constructor.
        dest.writeInt(Id_Cliente);
        dest.writeString(Cliente);
        dest.writeString(Domicilio);
        dest.writeString(Email);
        dest.writeInt(Mail);
        dest.writeString(Name);
        dest.writeStringList(Ultimos_Tickets);
        dest.writeString(Tipo);
        dest.writeDouble(Credito);
        dest.writeDouble(Riesgo);
    }
}
