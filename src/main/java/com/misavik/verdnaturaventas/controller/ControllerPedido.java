/*
 * Keeps the current order in memory and mirrors it in the file pedido.txt: the constructor loads
 * it or starts a fresh one, and the setters for client, consignee, agency, date, notes and
 * transaction save after each change. Cart edits (comprar, borrarCompra, incrementarCantidad)
 * change rows in memory only, so callers must call guardarOrder to persist them, while borrarRow
 * saves by itself. Consignee choice combines the order's client, or the client stored in
 * ControllerPreferences, with a saved default id. rellenarDatosOrder flattens the order for
 * sending, and getDiferencias compares it with another row list to report price and quantity
 * changes.
 */
package com.misavik.verdnaturaventas.controller;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.Main;
import com.misavik.verdnaturaventas.R;
import com.sollazo.baselibrary.core.FileManager;
import com.misavik.verdnaturaventas.core.Format;
import com.misavik.verdnaturaventas.dialog.DialogFinalizarPedido;
import com.misavik.verdnaturaventas.fragment.FragmentNavegador;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.Consignatario;
import com.misavik.verdnaturaventas.model.DatosCompra;
import com.misavik.verdnaturaventas.model.Order;
import com.misavik.verdnaturaventas.model.OrderDiference;
import com.misavik.verdnaturaventas.model.OrderRow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ControllerPedido {

    public static final String CALLBACK_PAGO_OK = "http://ok/";
    public static final String CALLBACK_PAGO_ERROR = "http://error/";

    /**
     * Context for file saves, toasts, dialogs and fragment changes; guardarOrder writes through
     * it.
     */
    private ActivityBase activity;
    private Order order;

    public ControllerPedido(ActivityBase a) {
        this.activity = a;
        // When recuperarFichero yields null, a new order is started and stamped with today's date;
        // Calendar.MONTH is zero-based, so createMonth runs from 0 to 11.
        order = (Order) FileManager.recuperarFichero("pedido.txt", Order.class, MyApplication.getContext());
        if (order == null) {
            order = new Order();
            Calendar c = Calendar.getInstance();
            order.setCreateDay(c.get(Calendar.DAY_OF_MONTH));
            order.setCreateMonth(c.get(Calendar.MONTH));
            order.setCreateYear(c.get(Calendar.YEAR));
            // The file is removed whenever loading returned null, so nothing stale stays under
            // pedido.txt.
            FileManager.borrarFichero("pedido.txt", activity);
        }
    }

    public double getTotal() {
        double total = 0;
        for (OrderRow row: order.getRows()) {
            // Each line adds quantity times the tariff price; an order with no rows totals 0.
            total += (row.getAmount() * row.getTarifa().getPrice());
        }

        // The total is passed through Format.df's text form, and the comma is replaced so
        // Double.valueOf can parse locales that use a decimal comma, e.g. "1,50" becomes "1.50"
        // and then 1.5.
        String totS = Format.df.format(total).replace(",", ".");
        return Double.valueOf(totS);
    }

    public void comprar(DatosCompra dato) {
        // A row for the same article and tariff gets the quantity added; otherwise a new row is
        // appended. Nothing is saved here.
        OrderRow row = buscarRow(dato);
        if (row == null) {
            row = new OrderRow();
            row.setTarifa(dato.getTarifa());
            row.setAmount(dato.getCantidad());

            ArticuloVentas a = dato.getArticulo();
            // Clears the similar-articles list on the caller's own article object before it is
            // stored in the row, which keeps that list out of the order.
            a.setArticulosSimilares(null);
            row.setArticulo(a);

            order.getRows().add(row);
        } else {
            row.setAmount(row.getAmount() + dato.getCantidad());
        }
    }

    public void borrarCompra(DatosCompra dato) {
        OrderRow row = buscarRow(dato);
        if (row != null) {
            // A row is removed only when its amount reaches exactly zero: amount 5 minus 2 keeps
            // it at 3, and minus 3 more drops it. With no matching row nothing happens, and
            // nothing is saved here.
            row.setAmount(row.getAmount() - dato.getCantidad());
            if (row.getAmount() == 0) {
                order.getRows().remove(row);
            }
        }
    }

    public OrderRow buscarRow(DatosCompra dato) {
        OrderRow row;

        for(Iterator<OrderRow> iterator = order.getRows().iterator(); iterator.hasNext(); ) {
            row = iterator.next();
            // Tariffs are compared with ==, so a row matches only when it holds the very same
            // tariff object as dato, not merely an equal one.
            if (row.getArticulo().getId_Article() == dato.getArticulo().getId_Article() && row.getTarifa() == dato.getTarifa()) {
                // row ha sido agregado
                return row;
            }
        }
        // No ha sido agregado
        return null;
    }

    public List<Consignatario> getConsignatarios() {
        ClienteVentas cliente = order.getCliente();
        if (cliente == null) {
            // El cliente aún no ha sido seleccionado
            cliente = new ControllerPreferences().recuperarCliente();
        }
        // The order's client is used; only when it is null does the client stored by
        // ControllerPreferences supply the list.
        return cliente.getConsignatarios();
    }

    public Consignatario getConsignatarioDefecto() {
        ControllerPreferences preferences = new ControllerPreferences();
        // A saved id of 0 never matches, because consignatarioDefecto rejects it, so the
        // predeterminada fallback below decides.
        int savedConsignatario = preferences.getconsignatarioDefecto();
        Consignatario con = null, pred = null;
        List <Consignatario> consignatarios = getConsignatarios();
        if (consignatarios != null) {
            // Stops at the first consignee whose id equals the saved one and, until then,
            // remembers the last one seen with a non-zero predeterminada. Example: saved id 0 and
            // flags [0,1,1] give the third consignee; no flags set and no match give null.
            for (Consignatario c : consignatarios) {
                if (consignatarioDefecto(c, savedConsignatario)) {
                    // Tenemos el consignatario activo
                    con = c;
                    break;
                } else {
                    if (c.getPredeterminada() != 0) {
                        pred = c;
                    }
                }
            }
        }

        if (con == null) {
            // Ninguno coincide con el guardado anteriormente ==> Asignamos el consignatario predeterminado
            con = pred;
        }

        return con;
    }

    private boolean consignatarioDefecto(Consignatario consignatario, int cons) {
        return (cons != 0 && consignatario.getId_Consigna() == cons);
    }


    public Order rellenarDatosOrder() {
        // Client, agency, active consignee and calendar must all be set, or this throws
        // NullPointerException; the delivery method id is taken from the agency's getVista().
        order.setCustomer_id(order.getCliente().getId_Cliente());
        order.setDelivery_method_id(order.getAgencia().getVista());
        order.setAgency_id(order.getAgencia().getId_Agencia());
        order.setAddress_id(order.getConsignatarioActivo().getId_Consigna());
        order.setFecha(order.getCalendario().getFormatFecha());
        order.setSource_app("ANDROID");

        return order;
    }

    public List<OrderDiference> getDiferencias(List<OrderRow> rows) {
        List<OrderDiference> listDiference = new ArrayList<>();

        // Each row in rows is paired with local rows that have the same article id and warehouse
        // and the same rate; pairs with a different rate are skipped.
        for (OrderRow or : rows) {
            for (OrderRow r : order.getRows()) {
                if (or.getArticulo().getId_Article() == r.getArticulo().getId_Article() && or.getTarifa().getWarehouse_id() == r.getTarifa().getWarehouse_id()) {
                    if (or.getTarifa().getRate() == r.getTarifa().getRate()) {
                        OrderDiference diference = new OrderDiference();

                        // Prices are compared exactly as doubles, so any change is recorded with
                        // both the new and the old price.
                        if (or.getTarifa().getPrice() != r.getTarifa().getPrice()) {
                            diference.setPrice(or.getTarifa().getPrice());
                            diference.setOldPrice(r.getTarifa().getPrice());
                            diference.setArticulo(or.getArticulo().getArticle() + " " + or.getArticulo().getMedida() + " " + or.getArticulo().getColor());
                            diference.setEscribirPrecio(true);
                        }
                        // When fewer units came back than were ordered, the new quantity is the
                        // article's available count cast to int, not or's amount. Example: local
                        // 10 at 2.0 against returned 6 at 2.5 with 6 available gives price 2.5
                        // over 2.0 and quantity 6 over 10.
                        if (or.getAmount() < r.getAmount()) {
                            diference.setCantidad((int) or.getArticulo().getAvailable());
                            diference.setOldCantidad(r.getAmount());
                            diference.setArticulo(or.getArticulo().getArticle() + " " + or.getArticulo().getMedida() + " " + or.getArticulo().getColor());
                            diference.setEscribirDisponible(true);
                        }
                        // Only the two branches above set the label, so a diference is kept only
                        // when at least one of them fired.
                        if (!diference.getArticulo().equals("")) {
                            listDiference.add(diference);
                        }
                    }
                }
            }
        }

        return listDiference;
    }

    public void restablecerValores() {
        // Undoes the change recorded earlier: the previous agency comes back even if it is null,
        // an old date of 0 means there is no date to restore, and nothing is written to
        // pedido.txt.
        order.setAgencia(order.getAgenciaAntigua());
        order.setAgenciaAntigua(null);

        if (order.getCalendario().getFechaAntigua() != 0) {
            order.getCalendario().setFecha(order.getCalendario().getFechaAntigua());
        }
        order.getCalendario().setFechaAntigua(0);
    }

    public boolean comprobarSeleccionCliente(boolean show, ClienteVentas cliente) {
        boolean result = false;
        // Blocks only when the given client is of type trabajador and the order has neither a
        // client nor an active consignee; any other client type passes.
        if (cliente.getTipo().equals("trabajador") && order.getCliente() == null && order.getConsignatarioActivo() == null) {
            // El pedido no puede ser finalizado si no se ha seleccionado un cliente
            if (show) {
                Toast.makeText(activity, activity.getString(R.string.select_customer), Toast.LENGTH_SHORT).show();
            }
        } else {
            // El pedido puede continuar con su proceso
            result = true;
        }

        return result;
    }

    public void pagar(double cantidad) {
        Bundle bundle = new Bundle();
        bundle.putDouble("CANTIDAD", cantidad);
        // The right drawer is closed before FragmentNavegador is swapped in, and that fragment
        // receives the amount under CANTIDAD.
        activity.cerrarDrawerDerecho();
        activity.cambiarFragment(new FragmentNavegador(), bundle);
    }

    public void setAgencia(Agencia a){
        order.setAgencia(a);
        guardarOrder();
    }

    public void cambiarFecha(int year, int month, int day) {
        // The current date is stored as the old one first, so restablecerValores can later go back
        // to it.
        order.getCalendario().guardarFechaAntigua();
        order.getCalendario().setFecha(year, month, day);
        guardarOrder();
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void guardarOrder() {
        FileManager.guardarFichero("pedido.txt", order, activity);
    }

    public void setCliente(ClienteVentas c) {
        // The client must be set first, because getConsignatarioDefecto reads consignees through
        // getConsignatarios, which uses the order's client.
        order.setCliente(c);
        order.setConsignatarioActivo(getConsignatarioDefecto());
        guardarOrder();
    }

    public void setConsignatarioActivo(Consignatario c) {
        order.setConsignatarioActivo(c);
        guardarOrder();
    }

    public void setTransaction(String trans) {
        order.setTransactionOk(trans);
        guardarOrder();
    }

    public void showFinalizar(boolean deuda, boolean pagado) {
        DialogFinalizarPedido dialog = new DialogFinalizarPedido();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_DEUDA", deuda);
        bundle.putBoolean("PAGADO", pagado);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "tagFinalizarPedido");
    }

    public void reiniciarPedido() {
        // Main is started before the order is reset; the new order is then built and saved.
        activity.startActivity(new Intent(activity, Main.class));
        ControllerPreferences preferences = new ControllerPreferences();

        FileManager.borrarFichero("pedido.txt", activity);
        // The agency is read before the order is replaced so that it can be carried over.
        Agencia agencia = order.getAgencia();

        // crear el nuevo order con agencia y consignatario activo
        order = new Order();
        // recuperar el cliente
        ClienteVentas cliente = preferences.recuperarCliente();

        order.getCalendario().setFecha(Calendar.getInstance().getTimeInMillis());
        // Runs before any client is set on the new order, so getConsignatarios falls back to the
        // client from preferences when the new order has none.
        order.setConsignatarioActivo(getConsignatarioDefecto());

        // Only non-trabajador clients keep the client and the previous agency; for trabajador both
        // stay unset until they are chosen again.
        if (!cliente.getTipo().equals("trabajador")) {
            order.setCliente(cliente);
            order.setAgencia(agencia);
        }

        guardarOrder();
    }

    public void incrementarCantidad(OrderRow row, int cantidad) {
        // Changes the row in memory only, with no check for zero or negative amounts and no save.
        row.setAmount(row.getAmount() + cantidad);
    }

    public void borrarRow(OrderRow row) {
        if (row != null) {
            order.getRows().remove(row);
            guardarOrder();
        }
    }

    public void setNotas(String notas) {
        order.setNotas(notas);
        guardarOrder();
    }

    public void fechaToCalendar(Order order, SimpleDateFormat dateFormat) {
        try {
            // Works on the order passed in, not on this controller's order; on a ParseException
            // the trace is printed and that order is left unchanged.
            Date dateObj = dateFormat.parse(order.getFecha());
            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);
            // Calendar.MONTH is zero-based, the same convention the constructor uses for
            // createMonth.
            order.getCalendario().setFecha(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            order.setCreateDay(c.get(Calendar.DAY_OF_MONTH));
            order.setCreateMonth(c.get(Calendar.MONTH));
            order.setCreateYear(c.get(Calendar.YEAR));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
