package com.misavik.verdnaturaventas.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.misavik.verdnaturaventas.core.DateControll;

import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable{
    /**
     * The numeric id fields are kept apart from the related objects. agency_id and agencia are set
     * independently, and nothing in this class keeps them in step.
     */
    private int id;
    private int customer_id;
    private int delivery_method_id;
    private int agency_id;
    private int address_id;
    private String Fecha;
    private Consignatario consignatarioActivo;
    private Agencia agencia;
    private Agencia agenciaAntigua;
    private List<OrderRow> rows;
    private ClienteVentas cliente;
    private DateControll calendario;
    private double TotalConIva;
    private boolean PedidoSplitado;
    private double CantidadPagar;
    private int createYear;
    private int createMonth;
    private int createDay;
    /**
     * The default constructor does not set transactionOk, so it starts null. writeString and
     * readString carry that null across the parcel.
     */
    private String transactionOk;
    private String Notas;
    private String source_app;
    private String DeviceID;

    /**
     * Sets the numeric fields to 0 and the strings to empty, except source_app, which starts as
     * "ANDROID". It leaves consignatarioActivo, agencia, cliente and transactionOk null.
     */
    public Order(){
        id = 0;
        customer_id = 0;
        delivery_method_id = 0;
        agency_id = 0;
        address_id = 0;
        Fecha = "";
        agenciaAntigua = null;
        // rows starts as an empty list, so a new order can have rows added through getRows without
        // a null check.
        rows = new ArrayList<>();
        // Both constructors create a DateControll, so getCalendario returns null only if
        // setCalendario stored null.
        calendario = new DateControll();
        TotalConIva = 0;
        PedidoSplitado = false;
        CantidadPagar = 0;
        createYear = 0;
        createMonth = 0;
        createDay = 0;
        Notas = "";
        source_app = "ANDROID";
        DeviceID = "";
    }

    protected Order(Parcel in) {
        // The calendar is not parcelled, so a fresh one is created
        calendario = new DateControll();
        // Reads in the exact order of writeToParcel. The nested objects use readParcelable with
        // each class's loader and come back null wherever null was written.
        id = in.readInt();
        customer_id = in.readInt();
        delivery_method_id = in.readInt();
        agency_id = in.readInt();
        address_id = in.readInt();
        Fecha = in.readString();
        consignatarioActivo = in.readParcelable(Consignatario.class.getClassLoader());
        agencia = in.readParcelable(Agencia.class.getClassLoader());
        agenciaAntigua = in.readParcelable(Agencia.class.getClassLoader());
        // Rows come back as a new list built by OrderRow.CREATOR; a null rows list written in
        // writeToParcel reads back as null.
        rows = in.createTypedArrayList(OrderRow.CREATOR);
        cliente = in.readParcelable(ClienteVentas.class.getClassLoader());
        TotalConIva = in.readDouble();
        // Any non-zero byte counts as true, matching the 1 or 0 written for PedidoSplitado.
        PedidoSplitado = in.readByte() != 0;
        CantidadPagar = in.readDouble();
        createYear = in.readInt();
        createMonth = in.readInt();
        createDay = in.readInt();
        transactionOk = in.readString();
        Notas = in.readString();
        source_app = in.readString();
        DeviceID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel layout, and the Parcel constructor must read the
        // same sequence. For example, the three ints createYear, createMonth and createDay come
        // right after the double CantidadPagar.
        dest.writeInt(id);
        dest.writeInt(customer_id);
        dest.writeInt(delivery_method_id);
        dest.writeInt(agency_id);
        dest.writeInt(address_id);
        dest.writeString(Fecha);
        dest.writeParcelable(consignatarioActivo, flags);
        dest.writeParcelable(agencia, flags);
        dest.writeParcelable(agenciaAntigua, flags);
        dest.writeTypedList(rows);
        dest.writeParcelable(cliente, flags);
        dest.writeDouble(TotalConIva);
        dest.writeByte((byte) (PedidoSplitado ? 1 : 0));
        dest.writeDouble(CantidadPagar);
        dest.writeInt(createYear);
        dest.writeInt(createMonth);
        dest.writeInt(createDay);
        dest.writeString(transactionOk);
        dest.writeString(Notas);
        dest.writeString(source_app);
        dest.writeString(DeviceID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    /**
     * Returns the stored rows list itself, so rows added through it are included in the next
     * parcel written.
     */
    public List<OrderRow> getRows() {
        return rows;
    }

    public void setRows(List<OrderRow> rows) {
        this.rows = rows;
    }

    public Agencia getAgencia() {
        return agencia;
    }

    public void setAgencia(Agencia agencia) {
        this.agencia = agencia;
    }

    public Agencia getAgenciaAntigua() {
        return agenciaAntigua;
    }

    public void setAgenciaAntigua(Agencia agenciaAntigua) {
        this.agenciaAntigua = agenciaAntigua;
    }

    public DateControll getCalendario() {
        return calendario;
    }

    public void setCalendario(DateControll calendario) {
        this.calendario = calendario;
    }

    public void setConsignatarioActivo(Consignatario c){
        this.consignatarioActivo = c;
    }

    public Consignatario getConsignatarioActivo(){
        return consignatarioActivo;
    }

    public ClienteVentas getCliente() {
        return cliente;
    }

    public void setCliente(ClienteVentas cliente) {
        this.cliente = cliente;
    }

    public double getTotalConIva() {
        return TotalConIva;
    }

    public void setTotalConIva(double totalConIva) {
        TotalConIva = totalConIva;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getDelivery_method_id() {
        return delivery_method_id;
    }

    public void setDelivery_method_id(int delivery_method_id) {
        this.delivery_method_id = delivery_method_id;
    }

    public int getAgency_id() {
        return agency_id;
    }

    public void setAgency_id(int agency_id) {
        this.agency_id = agency_id;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public boolean isPedidoSplitado() {
        return PedidoSplitado;
    }

    public void setPedidoSplitado(boolean pedidoSplitado) {
        PedidoSplitado = pedidoSplitado;
    }

    public double getCantidadPagar() {
        return CantidadPagar;
    }

    public void setCantidadPagar(double cantidadPagar) {
        CantidadPagar = cantidadPagar;
    }

    public int getCreateYear() {
        return createYear;
    }

    public void setCreateYear(int createYear) {
        this.createYear = createYear;
    }

    public int getCreateMonth() {
        return createMonth;
    }

    public void setCreateMonth(int createMonth) {
        this.createMonth = createMonth;
    }

    public int getCreateDay() {
        return createDay;
    }

    public void setCreateDay(int createDay) {
        this.createDay = createDay;
    }

    public String getTransactionOk() {
        return transactionOk;
    }

    public void setTransactionOk(String transactionOk) {
        this.transactionOk = transactionOk;
    }

    public String getNotas() {
        return Notas;
    }

    public void setNotas(String notas) {
        Notas = notas;
    }

    public String getSource_app() {
        return source_app;
    }

    public void setSource_app(String source_app) {
        this.source_app = source_app;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }
}
