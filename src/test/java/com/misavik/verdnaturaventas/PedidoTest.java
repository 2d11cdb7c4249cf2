/*
 * Drives Main through the order flow against the substitute server: filling the cart, changing and
 * removing lines, validating and paying through a bank page in a WebView, and recovering or
 * deleting pending orders. Each test logs in through Pruebas.entrar, which stores a session and
 * waits for the start screen, and most then call comprar, which puts one line in the order and
 * sends it with CmdCrearOrder. Server lookups made by the test itself go through
 * Pruebas.alServidor, on the same serial executor as the app's commands. Every asynchronous UI
 * step is followed by Pruebas.esperar, which pumps the main looper until its condition holds or
 * fails after fifteen seconds.
 */
package com.misavik.verdnaturaventas;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.misavik.verdnaturaventas.command.CmdCrearOrder;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.facade.VentasFacade;
import com.misavik.verdnaturaventas.fragment.FragmentMain;
import com.misavik.verdnaturaventas.fragment.FragmentNavegador;
import com.misavik.verdnaturaventas.fragment.FragmentPedidosPendientes;
import com.misavik.verdnaturaventas.fragment.FragmentPreciosRecalculados;
import com.misavik.verdnaturaventas.fragment.FragmentResumenPedido;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.DatosCompra;
import com.misavik.verdnaturaventas.model.Order;
import com.misavik.verdnaturaventas.model.OrderResumen;
import com.sollazo.baselibrary.command.CommandBase;
import com.sollazo.baselibrary.core.CommandOperation;
import com.sollazo.baselibrary.model.CalendarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * El carrito, la validación y el pago del pedido, y los pedidos pendientes, desde Main contra el
 * servidor de sustitución.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoTest {

    /**
     * Article id the cart shows as Rosa Freedom 60 Extra; at tariff index 1 a unit costs 0.58 €,
     * so 50 units total 29.00 €.
     */
    private static final int ROSA_FREEDOM = 1001;
    /**
     * Article bought in both payment tests, always ten units at tariff index 0.
     */
    private static final int OLIVO_ARTIFICIAL = 4002;
    /**
     * Agency id comprar looks for among those the server offers; the cart then names it as Reparto
     * Valencia.
     */
    private static final int REPARTO_VALENCIA = 10;

    /** Main con la sesión guardada, ya en la pantalla principal. */

    /**
     * Pone en el carrito del cliente una cantidad de un artículo con una de sus tarifas, para el
     * consignatario por defecto, la agencia Reparto Valencia y su primer día de reparto desde
     * mañana, y la envía como el diálogo de compra.
     */
    private static void comprar(Main main, ClienteVentas cliente, int articulo, int tarifa, int cantidad) {
        // The order controller Main holds; client, date, agency and the line set below all go into
        // its order before the command sends it.
        ControllerPedido pedido = main.getPedido();
        pedido.setCliente(cliente);
        Calendar dia = Calendar.getInstance();
        // Starts from tomorrow, and with the loop below a run on a Friday moves on through
        // Saturday and Sunday to Monday.
        dia.add(Calendar.DATE, 1);
        // Reparto Valencia reparte de lunes a viernes
        while (dia.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || dia.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            dia.add(Calendar.DATE, 1);
        // The date must be set before the formatted date and the consignee are read below, since
        // both server lookups are keyed on them.
        pedido.cambiarFecha(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        String fecha = pedido.getOrder().getCalendario().getFormatFecha();
        int consignatario = pedido.getOrder().getConsignatarioActivo().getId_Consigna();
        // Keeps the agency only when the server offers id 10 for that date and consignee; if none
        // matches, the order's agency stays as it was.
        for (Agencia a : Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerAgencias(fecha, consignatario)))
            if (a.getId_Agencia() == REPARTO_VALENCIA)
                pedido.setAgencia(a);
        // Fetched with the same date, consignee and agency as the order; tarifa indexes the
        // article's own tariff list, so it must be below that list's size or get throws.
        ArticuloVentas a = Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerArticuloVenta(fecha, consignatario, REPARTO_VALENCIA, 0, articulo, 0));
        DatosCompra dato = new DatosCompra();
        dato.setArticulo(a);
        dato.setTarifa(a.getTarifas().get(tarifa));
        dato.setCantidad(cantidad);
        pedido.comprar(dato);

        // The command runs in the background and calls its listener on the main thread.
        CmdCrearOrder cmd = new CmdCrearOrder(pedido, main.getSerialNumber());
        // One-element array so the anonymous listener can set a flag that the enclosing method
        // reads.
        boolean[] hecho = {false};
        cmd.setOnFinished(new CommandOperation() {
            @Override
            public void Realice(CommandBase cmd) {
                // Takes the order the command returns in place of the local one, saves it and
                // redraws total and cart rows, all before raising the flag, so everything is done
                // once comprar returns.
                pedido.setOrder(((CmdCrearOrder) cmd).getOrder());
                pedido.guardarOrder();
                main.showTotalPedido();
                main.showCarritoRows();
                hecho[0] = true;
            }
        });
        main.execute(cmd);
        // Fails the test after fifteen seconds if the command never finishes.
        Pruebas.esperar(() -> hecho[0]);
    }

    private static ClienteVentas clienteGuardado() {
        // The client Pruebas.guardarSesion fetched from the server and stored for the logged-in
        // user.
        return new ControllerPreferences().recuperarCliente();
    }

    private static DialogFragment dialogo(Main main, String tag) {
        // Null until a dialog with that tag is attached, which is why callers wait for non-null
        // first.
        return (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
    }

    /** La lista de pedidos pendientes, abierta desde el panel, con tantas filas como se esperan. */
    private static RecyclerView pendientes(Main main, int filas) {
        // The panel entry opens the pending-orders fragment, which loads behind the progress view.
        main.findViewById(R.id.navigation_relative_orders).performClick();
        // Waiting on the fragment alone could read the list before the server answered.
        Pruebas.esperar(() -> main.compararFragments(FragmentPedidosPendientes.class)
                && main.findViewById(R.id.progress_fragment).getVisibility() != View.VISIBLE);
        RecyclerView lista = (RecyclerView) main.findViewById(R.id.listview_fragment_pedidos_pendientes_pedidos);
        // Child count is the number of rows laid out, so this waits until exactly filas rows are
        // shown.
        Pruebas.esperar(() -> lista.getChildCount() == filas);
        return lista;
    }

    private static boolean sinProgreso(Main main) {
        return main.findViewById(R.id.progress_fragment).getVisibility() != View.VISIBLE;
    }

    private static ListView lineas(Main main) {
        return (ListView) main.findViewById(R.id.listview_navigation_pedido_lineas);
    }

    /** Toca la línea del carrito y elige la opción del menú que sale. */
    private static void opcionLinea(Main main, int posicion, int opcion) {
        ListView lista = lineas(main);
        // Builds the row view from the adapter instead of taking a laid-out child, so no layout
        // pass is needed.
        View vista = lista.getAdapter().getView(posicion, null, lista);
        lista.performItemClick(vista, posicion, posicion);
        // Robolectric keeps the latest popup menu; its listener is called directly with the item
        // whose id is opcion, since nothing draws the menu to tap.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(opcion));
    }

    private static int cantidad(Main main) {
        // Reads the order through a new controller; get(0) throws if the order has no rows.
        return new ControllerPedido(main).getOrder().getRows().get(0).getAmount();
    }

    /**
     * Checks the drawer shows client, article, amount, unit price and total, then walks the line
     * menu and the cart menu down to an empty cart.
     */
    @Test
    public void elCarritoMuestraElPedidoYCambiaSusLineas() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        comprar(main, clienteGuardado(), ROSA_FREEDOM, 1, 50);

        // Sin animación: Robolectric no dibuja, y el cajón animado no llega a abrirse
        main.getDrawerLayout().openDrawer(Gravity.RIGHT, false);
        List<String> textos = Pruebas.textos(main.findViewById(R.id.contenido_navigation_drawer_derecha));
        // Total traced: 50 × 0.58 € = 29.00 €.
        assertTrue(textos.containsAll(List.of("Floristería Las Rosas", "Rosa Freedom 60 Extra", "50x", "0.58€", "29.00€")));
        // The third text in the drawer is the agency name followed by more text.
        assertTrue(textos.get(2).startsWith("Reparto Valencia, "));

        // Item 1 takes the amount from 50 to 75 and item 2 brings it back to 50.
        opcionLinea(main, 0, 1);
        Pruebas.esperar(() -> cantidad(main) == 75);
        opcionLinea(main, 0, 2);
        Pruebas.esperar(() -> cantidad(main) == 50);
        // Item 0 opens the article screen with the line's article in the ARTICULO extra.
        opcionLinea(main, 0, 0);
        Intent detalle = shadowOf(main).getNextStartedActivity();
        assertEquals(Articulo.class.getName(), detalle.getComponent().getClassName());
        assertEquals(ROSA_FREEDOM, ((ArticuloVentas) detalle.getParcelableExtra("ARTICULO")).getId_Article());

        main.findViewById(R.id.imageview_navigation_pedido_opcions).performClick();
        PopupMenu opciones = ShadowPopupMenu.getLatestPopupMenu();
        // Borrar el pedido entero es solo para el personal
        assertNull(opciones.getMenu().findItem(1));
        // Item 0 of the cart menu empties the order.
        shadowOf(opciones).getOnMenuItemClickListener().onMenuItemClick(opciones.getMenu().findItem(0));
        Pruebas.esperar(() -> new ControllerPedido(main).getOrder().getRows().isEmpty());
        // The adapter is checked too, so the cart view and the stored order agree.
        assertEquals(0, lineas(main).getAdapter().getCount());

        // Validating an empty cart stops with a toast.
        main.findViewById(R.id.textview_navigation_drawer_carrito_validar_compra).performClick();
        assertEquals(main.getString(R.string.activity_validar_pedido_no_articulos), ShadowToast.getTextOfLatestToast());
    }

    /**
     * When a line change cannot be sent a dialog appears; its negative button leaves the amount as
     * it was.
     */
    @Test
    public void unCambioDeLineaQueNoSeEnviaSeDeshace() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        comprar(main, clienteGuardado(), ROSA_FREEDOM, 1, 50);
        // Sin agencia (como al cambiar la fecha en la pantalla principal) el envío falla
        new ControllerPedido(main).setAgencia(null);
        // Redraws the cart rows from the changed order before the line is tapped.
        main.showCarritoRows();

        opcionLinea(main, 0, 1);
        Pruebas.esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Still 50, not the 75 that item 1 gives when the send succeeds.
        assertEquals(50, cantidad(main));
    }

    /**
     * Item 1 of the cart menu, absent for the rosas client, deletes the order for the comercial
     * user and restarts Main.
     */
    @Test
    public void elComercialBorraElPedidoYEmpiezaOtro() {
        Main main = Pruebas.entrar("comercial", "comercial2024");
        comprar(main, Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerClienteById(101)), ROSA_FREEDOM, 1, 50);

        main.findViewById(R.id.imageview_navigation_pedido_opcions).performClick();
        PopupMenu opciones = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(opciones).getOnMenuItemClickListener().onMenuItemClick(opciones.getMenu().findItem(1));

        // Main is started again, and the stored order has no rows and no client.
        assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Order order = new ControllerPedido(main).getOrder();
        assertTrue(order.getRows().isEmpty());
        assertNull(order.getCliente());
    }

    /**
     * The demo message comes before the empty-cart check, since nothing was bought here.
     */
    @Test
    public void elClienteDemoNoPuedeValidar() {
        Main main = Pruebas.entrar("demo", "demo");
        main.findViewById(R.id.textview_navigation_drawer_carrito_validar_compra).performClick();
        assertEquals(main.getString(R.string.mensaje_demo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validarPagaLoQueSeDebeYEmpiezaOtroPedido() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        // 450 € más el IVA pasan del crédito que le queda a rosas
        comprar(main, clienteGuardado(), OLIVO_ARTIFICIAL, 0, 10);
        // Kept before paying, since afterwards the order is replaced by an empty one.
        int id = new ControllerPedido(main).getOrder().getId();

        main.findViewById(R.id.textview_navigation_drawer_carrito_validar_compra).performClick();
        Pruebas.esperar(() -> dialogo(main, "tagDialogValidar") != null);
        dialogo(main, "tagDialogValidar").getDialog().findViewById(R.id.button_dialog_validar_pedido_aceptar).performClick();
        // All three are needed: the fragment, its WebView, and the WebView client that the next
        // step calls directly.
        Pruebas.esperar(() -> main.compararFragments(FragmentNavegador.class) && main.findViewById(R.id.webView) != null
                && shadowOf((WebView) main.findViewById(R.id.webView)).getWebViewClient() != null);
        WebView banco = (WebView) main.findViewById(R.id.webView);
        // El banco de verdad vuelve a http://ok/ tras cobrar; el sustituto no cobra
        shadowOf(banco).getWebViewClient().shouldOverrideUrlLoading(banco, "http://ok/");

        Pruebas.esperar(() -> dialogo(main, "tagFinalizarPedido") != null);
        Dialog fin = dialogo(main, "tagFinalizarPedido").getDialog();
        assertEquals(main.getString(R.string.dialog_finalizar_pedido_enviado),
                ((TextView) fin.findViewById(R.id.textview_dialog_finalizar_pedido_mensaje)).getText().toString());
        // Every pending order of the client is checked; none may carry the paid order's id.
        for (OrderResumen pendiente : Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerPedidosPendientes(clienteGuardado().getId_Cliente())))
            assertNotEquals(id, pendiente.getId());

        fin.findViewById(R.id.button_dialog_finalizar_pedido_aceptar).performClick();
        assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new ControllerPedido(main).getOrder().getRows().isEmpty());
    }

    @Test
    public void unPedidoPendienteSeRecuperaConOtraFechaYSusPrecios() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        // rosas starts with one pending order in the server's data, shown as Recogida en almacén.
        RecyclerView lista = pendientes(main, 1);
        assertTrue(Pruebas.textos(lista).contains("Recogida en almacén"));

        lista.getChildAt(0).performClick();
        // The summary loads the order's two lines from the server; the wait covers both the
        // progress view and the laid-out rows.
        Pruebas.esperar(() -> main.compararFragments(FragmentResumenPedido.class) && sinProgreso(main)
                && ((RecyclerView) main.findViewById(R.id.recycler_fragment_pedido_recuperado_lineas_pedido)).getChildCount() == 2);

        // Otro día de recogida (de lunes a sábado) desde mañana
        main.findViewById(R.id.text_pedido_recuperado_fecha).performClick();
        Pruebas.esperar(() -> dialogo(main, "calendar") != null);
        GridView dias = (GridView) dialogo(main, "calendar").getDialog().findViewById(R.id.gridview_dialog_calendar_dias);
        Calendar manyana = Calendar.getInstance();
        manyana.add(Calendar.DATE, 1);
        int elegido = -1;
        // The search starts at cell 7, so the first seven cells are never picked, and stops at the
        // first clickable, unselected day that is tomorrow or later and not a Sunday.
        for (int i = 7; i < dias.getCount() && elegido < 0; i++) {
            CalendarItem item = (CalendarItem) dias.getItemAtPosition(i);
            Calendar c = Calendar.getInstance();
            // c keeps the clock time it was created with, a moment after manyana's, so the cell
            // for tomorrow is not before manyana and can be picked.
            c.set(item.getYear(), item.getMonth(), item.getDay());
            if (item.isClick() && !item.isSelected() && !c.before(manyana) && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
                elegido = i;
        }
        // Kept to compare with the recovered order's day at the end.
        CalendarItem dia = (CalendarItem) dias.getItemAtPosition(elegido);
        dias.performItemClick(dias.getAdapter().getView(elegido, null, dias), elegido, elegido);
        Pruebas.esperar(() -> sinProgreso(main));
        // Changing the day keeps the warehouse pickup, shown here in lower case.
        assertEquals("recogida en almacén", ((TextView) main.findViewById(R.id.text_pedido_recuperado_agencia)).getText().toString());

        // Prices are recalculated for the new day on their own screen; accepting them returns to
        // the start screen with the order loaded.
        main.findViewById(R.id.button_fragment_resumen_pedido_aceptar).performClick();
        Pruebas.esperar(() -> main.compararFragments(FragmentPreciosRecalculados.class) && sinProgreso(main));
        main.findViewById(R.id.button_fragment_precios_recalculados_aceptar).performClick();
        Pruebas.esperar(() -> main.compararFragments(FragmentMain.class));
        Order order = new ControllerPedido(main).getOrder();
        assertEquals(2, order.getRows().size());
        // Only the day of the month is compared.
        assertEquals(dia.getDay(), order.getCalendario().getDay());
    }

    @Test
    public void borrarElUnicoPedidoPendienteDejaElMensajeDeQueNoHay() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        RecyclerView lista = pendientes(main, 1);

        // Each row has its own delete icon, which asks for confirmation in a dialog.
        lista.getChildAt(0).findViewById(R.id.imageview_item_pedido_pendiente_delete).performClick();
        Pruebas.esperar(() -> dialogo(main, "DialogDeleteOrder") != null);
        dialogo(main, "DialogDeleteOrder").getDialog().findViewById(R.id.button_dialog_delete_order_aceptar).performClick();

        Pruebas.esperar(() -> main.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, lista.getChildCount());
        // The server holds no pending orders for the client afterwards.
        assertTrue(Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerPedidosPendientes(clienteGuardado().getId_Cliente())).isEmpty());
    }

    /**
     * A payment the bank does not make leaves the order in the cart and still pending on the
     * server.
     */
    @Test
    public void unPagoQueElBancoNoHaceDejaElPedidoPendiente() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        comprar(main, clienteGuardado(), OLIVO_ARTIFICIAL, 0, 10);
        int id = new ControllerPedido(main).getOrder().getId();
        // Calls pagar directly with the amount to pay, skipping the validation dialog.
        main.getPedido().pagar(new ControllerPedido(main).getOrder().getCantidadPagar());
        Pruebas.esperar(() -> main.compararFragments(FragmentNavegador.class) && main.findViewById(R.id.webView) != null
                && shadowOf((WebView) main.findViewById(R.id.webView)).getWebViewClient() != null);
        WebView banco = (WebView) main.findViewById(R.id.webView);
        // La vuelta del botón de la página del banco de sustitución
        shadowOf(banco).getWebViewClient().shouldOverrideUrlLoading(banco, "http://error/");

        Pruebas.esperar(() -> dialogo(main, "tagFinalizarPedido") != null);
        Dialog fin = dialogo(main, "tagFinalizarPedido").getDialog();
        assertEquals(main.getString(R.string.dialog_finalizar_pedido_no_pagado),
                ((TextView) fin.findViewById(R.id.textview_dialog_finalizar_pedido_mensaje)).getText().toString());
        fin.findViewById(R.id.button_dialog_finalizar_pedido_aceptar).performClick();
        // Accepting here keeps the one bought line.
        assertEquals(1, new ControllerPedido(main).getOrder().getRows().size());
        // Set if any pending order carries the unpaid order's id.
        boolean pendiente = false;
        for (OrderResumen p : Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerPedidosPendientes(clienteGuardado().getId_Cliente())))
            pendiente |= p.getId() == id;
        assertTrue(pendiente);
    }
}
