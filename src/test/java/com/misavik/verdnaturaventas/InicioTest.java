/*
 * Each test logs into Main through Pruebas and reads order state back by building a new
 * ControllerPedido on Main, or a new ControllerPreferences, instead of keeping one instance.
 * Wherever a date is set it is the next Monday, chosen either through the calendar dialog or
 * directly with cambiarFecha. Agencias is opened from Main's agency entry as its own activity,
 * built from the started Intent. Its single RecyclerView shows the delivery types first, then the
 * agencies of the chosen type, and choosing an agency finishes the activity. Rows are read as text
 * with Pruebas.textos, and most steps wait through Pruebas.esperar.
 */
package com.misavik.verdnaturaventas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.facade.VentasFacade;
import com.misavik.verdnaturaventas.fragment.FragmentConfigurarPedido;
import com.misavik.verdnaturaventas.fragment.FragmentMain;
import com.misavik.verdnaturaventas.fragment.FragmentPreciosRecalculados;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.DatosCompra;
import com.misavik.verdnaturaventas.model.ParametrosReino;
import com.sollazo.baselibrary.model.CalendarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * La pantalla de inicio: fecha de llegada, agencia y consignatario, precios recalculados, artículos
 * de la última semana y el panel del comercial.
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void elCalendarioCambiaLaFechaYBorraLaAgencia() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        // An agency is assigned first so that the test can show that choosing a date clears it.
        Calendar lunes = proximoLunes();
        ControllerPedido pedido = new ControllerPedido(main);
        // Agencies are fetched for that Monday with 1 as the second argument, and the first one
        // returned is assigned.
        pedido.setAgencia(Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerAgencias(formato(lunes), 1)).get(0));

        main.findViewById(R.id.linear_main_fecha).performClick();
        Pruebas.esperar(() -> main.getFragmentManager().findFragmentByTag("calendar") != null);
        View calendario = main.getFragmentManager().findFragmentByTag("calendar").getView();
        // When the Monday falls in a later month than today, the calendar is moved forward once
        // first; for example on the 29th, when the next Monday is the 2nd.
        if (lunes.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH))
            calendario.findViewById(R.id.textview_dialog_calendar_siguiente).performClick();
        GridView dias = calendario.findViewById(R.id.gridview_dialog_calendar_dias);
        // The scan starts at position 7, so the first seven items are never compared. Day and
        // month must both match, which keeps a same-numbered day of another month from being
        // clicked. There is no break, so every matching item is clicked.
        for (int i = 7; i < dias.getCount(); i++) {
            CalendarItem item = (CalendarItem) dias.getItemAtPosition(i);
            if (item.getDay() == lunes.get(Calendar.DAY_OF_MONTH) && item.getMonth() == lunes.get(Calendar.MONTH))
                dias.performItemClick(null, i, i);
        }
        // The dialog closing is the sign that the date was taken.
        Pruebas.esperar(() -> main.getFragmentManager().findFragmentByTag("calendar") == null);

        pedido = new ControllerPedido(main);
        // A new ControllerPedido shows the date in ISO form, no agency, the date label matching
        // the order, and the agency label back at its prompt.
        assertEquals(formato(lunes), pedido.getOrder().getCalendario().getFormatFecha());
        assertNull(pedido.getOrder().getAgencia());
        assertEquals(pedido.getOrder().getCalendario().getTextoFecha(), texto(main, R.id.text_main_fecha));
        assertEquals("Seleccionar", texto(main, R.id.text_main_agencia));
    }

    @Test
    public void laAgenciaElegidaPasaAlPedido() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        fijarFecha(main, proximoLunes());

        Agencias agencias = abrirAgencias(main);
        // The first list holds the delivery types. Row 1 opens that type's agencies, and choosing
        // row 0 finishes Agencias and stores agency 21 on the order.
        assertEquals(Arrays.asList("REPARTO PROPIO", "AGENCIA DE TRANSPORTE", "RECOGIDA"), filas(agencias));
        pulsarFila(agencias, 1);
        // Ordenadas por nombre
        assertEquals(Arrays.asList("FRÍO EXPRÉS", "TRANSPORTES LEVANTE"), filas(agencias));
        pulsarFila(agencias, 0);

        assertTrue(agencias.isFinishing());
        assertEquals(21, new ControllerPedido(main).getOrder().getAgencia().getId_Agencia());
    }

    @Test
    public void otroConsignatarioSeEligeYSeOfreceComoDefecto() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        fijarFecha(main, proximoLunes());
        Agencias agencias = abrirAgencias(main);
        // filas is called only to wait until the type list has rows before the address entry is
        // tapped.
        filas(agencias);

        agencias.findViewById(R.id.relative_agencia_direccion).performClick();
        // A long press on the second consignee offers to make it the default. The positive button
        // stores id 2 in preferences.
        RecyclerView lista = esperarLista(agencias, R.id.listview_fragment_consignatarios, 2);
        lista.getChildAt(1).performLongClick();
        AlertDialog alerta = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pruebas.esperar(() -> !alerta.isShowing());
        assertEquals(2, new ControllerPreferences().getconsignatarioDefecto());

        // A plain tap picks that consignee for the order. The agency header then shows its
        // address.
        lista.getChildAt(1).performClick();
        filas(agencias);
        assertEquals(2, new ControllerPedido(main).getOrder().getConsignatarioActivo().getId_Consigna());
        assertEquals("Av. del Puerto 45, 46023 Valencia", texto(agencias, R.id.text_agencia_consignatario));
    }

    @Test
    public void conLineasOtraAgenciaRecalculaYCancelarRestaura() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        Calendar lunes = proximoLunes();
        fijarFecha(main, lunes);
        Agencias agencias = abrirAgencias(main);
        pulsarFila(agencias, 1);
        pulsarFila(agencias, 0);
        comprar(main, 1001, 100);

        Agencias otra = abrirAgencias(main);
        // Row 1 twice: first the transport type, then its second agency, which is not 21.
        pulsarFila(otra, 1);
        pulsarFila(otra, 1);
        // The wait needs both the recalculation fragment and at least one row. The single
        // difference lowers the bought article from 0.57 to 0.55.
        Pruebas.esperar(() -> otra.compararFragments(FragmentPreciosRecalculados.class)
                && ((ListView) otra.findViewById(R.id.listview_fragment_precios_recalculados_diferencias)).getCount() > 0);
        assertEquals(Arrays.asList("Rosa Freedom 60 rojo: precio 0.57 → 0.55"),
                Pruebas.textos(otra.findViewById(R.id.listview_fragment_precios_recalculados_diferencias)));

        // Cancel restores agency 21 and keeps the date set before.
        otra.findViewById(R.id.button_fragment_precios_recalculados_cancelar).performClick();
        ControllerPedido pedido = new ControllerPedido(main);
        assertEquals(21, pedido.getOrder().getAgencia().getId_Agencia());
        assertEquals(formato(lunes), pedido.getOrder().getCalendario().getFormatFecha());
    }

    @Test
    public void laTiraDeLaUltimaSemanaTieneUnaFilaPorReino() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        LinearLayout tira = (LinearLayout) main.findViewById(R.id.linearlayout_fragment_main_ventas);
        Pruebas.esperar(() -> tira.getChildCount() > 0);

        // El pedido de hace tres días: una rosa (flores) y un verde
        assertEquals(2, tira.getChildCount());
    }

    @Test
    public void elComercialEligeClienteYConfiguraElPedido() {
        // The commercial account has no client chosen yet, so the flowers button only shows a
        // toast.
        Main main = Pruebas.entrar("comercial", "comercial2024");
        main.findViewById(R.id.fragment_main_button_flowers).performClick();
        assertEquals("Seleccione un cliente", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.navigation_relative_pedido_configurar).performClick();
        Pruebas.esperar(() -> main.compararFragments(FragmentConfigurarPedido.class)
                && main.findViewById(R.id.linear_fragment_configurar_pedido_cliente) != null);
        // The search dialog lists clients matching the typed text, and the first result is chosen.
        main.findViewById(R.id.linear_fragment_configurar_pedido_cliente).performClick();
        Dialog buscar = ShadowDialog.getLatestDialog();
        ((EditText) buscar.findViewById(R.id.edittext_dialog_buscar_busqueda)).setText("rosas");
        ListView resultados = buscar.findViewById(R.id.listview_dialog_buscar_resultados);
        Pruebas.esperar(() -> resultados.getCount() > 0);
        resultados.performItemClick(null, 0, 0);
        Pruebas.esperar(() -> "Floristería Las Rosas".equals(texto(main, R.id.textview_fragment_configurar_pedido_cliente)));
        // Choosing the client makes consignee 1 the active one.
        assertEquals(1, new ControllerPedido(main).getOrder().getConsignatarioActivo().getId_Consigna());

        // With client and consignee set, the missing piece reported next is the agency.
        main.findViewById(R.id.button_fragment_configurar_pedido_aceptar).performClick();
        Pruebas.esperar(() -> main.compararFragments(FragmentMain.class) && main.findViewById(R.id.fragment_main_button_flowers) != null);
        main.findViewById(R.id.fragment_main_button_flowers).performClick();
        assertEquals("Seleccione una agencia", ShadowToast.getTextOfLatestToast());

        // The own-order entry sets the order's client to the commercial user itself.
        main.findViewById(R.id.navigation_relative_pedido_mio).performClick();
        assertEquals("Comercial", new ControllerPedido(main).getOrder().getCliente().getCliente());
    }

    @Test
    public void elPedidoMioDelComercialAbreLosReinos() {
        // A controlled Main lets the test pause and resume it after Agencias finishes.
        ActivityController<Main> controlador = Pruebas.entrarControlado("comercial", "comercial2024");
        Main main = controlador.get();
        main.findViewById(R.id.navigation_relative_pedido_mio).performClick();
        Calendar lunes = proximoLunes();
        fijarFecha(main, lunes);

        Agencias agencias = abrirAgencias(main);
        // Row 0 twice: the first delivery type, then its first agency.
        pulsarFila(agencias, 0);
        pulsarFila(agencias, 0);
        assertTrue(agencias.isFinishing());
        // De vuelta de Agencias
        controlador.pause().resume();
        main.findViewById(R.id.fragment_main_button_flowers).performClick();

        // The flowers button starts Reino with a ParametrosReino under PARAMETROS: consignee 5,
        // agency 30 and the Monday in ISO form.
        Intent reino = shadowOf(main).getNextStartedActivity();
        assertEquals(Reino.class.getName(), reino.getComponent().getClassName());
        ParametrosReino parametros = reino.getParcelableExtra("PARAMETROS");
        assertEquals(5, parametros.getConsignatario());
        assertEquals(30, parametros.getAgencia());
        assertEquals(formato(lunes), parametros.getFecha());
    }

    @Test
    public void elPanelOcultaLosPreciosYCambiaElTeclado() {
        Main main = Pruebas.entrar("rosas", "rosas2024");

        // The prices entry turns price display off: the preference reads false, the order total is
        // hidden and the entry now offers to show prices.
        main.findViewById(R.id.navigation_relative_precios).performClick();
        assertFalse(new ControllerPreferences().verPrecios());
        assertEquals(View.GONE, main.findViewById(R.id.relative_navigation_pedido_total).getVisibility());
        assertEquals("Ver precios", texto(main, R.id.textview_ver_precios));

        // The keyboard entry changes its label and makes the search field numeric; both are
        // asserted together.
        main.findViewById(R.id.navigation_relative_keyboard).performClick();
        assertEquals("Teclado alfabético", texto(main, R.id.txtview_keyboard));
        main.findViewById(R.id.imageview_toolbar_colores_buscar).performClick();
        EditText buscar = ShadowDialog.getLatestDialog().findViewById(R.id.edittext_dialog_buscar_busqueda);
        assertEquals(InputType.TYPE_CLASS_NUMBER, buscar.getInputType());
    }


    /** El próximo lunes desde mañana: todas las agencias de los datos sirven entonces al consignatario 1. */
    private static Calendar proximoLunes() {
        // A day is added before the first check, so today never counts: on a Monday this returns
        // the Monday a week later, and on a Friday the day three days later.
        Calendar dia = Calendar.getInstance();
        do {
            dia.add(Calendar.DATE, 1);
        } while (dia.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        return dia;
    }

    private static String formato(Calendar dia) {
        // %tF gives year-month-day with a four-digit year and two-digit month and day, the same
        // form that getFormatFecha is compared to.
        return String.format("%tF", dia);
    }

    private static void fijarFecha(Main main, Calendar dia) {
        // Calendar.MONTH is zero based and is passed unchanged, so January reaches cambiarFecha as
        // 0.
        new ControllerPedido(main).cambiarFecha(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
    }

    private static void comprar(Main main, int articulo, int cantidad) {
        ControllerPedido pedido = new ControllerPedido(main);
        // The article is fetched for the order's date and agency with consignee 1. The first
        // tariff is used, the quantity is added and the order is saved, since the tests read state
        // back through fresh ControllerPedido instances.
        ArticuloVentas a = Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerArticuloVenta(pedido.getOrder().getCalendario().getFormatFecha(),
                1, pedido.getOrder().getAgencia().getId_Agencia(), 0, articulo, 0));
        DatosCompra dato = new DatosCompra();
        dato.setArticulo(a);
        // get(0) throws if the article comes back with no tariffs.
        dato.setTarifa(a.getTarifas().get(0));
        dato.setCantidad(cantidad);
        pedido.comprar(dato);
        pedido.guardarOrder();
    }

    private static Agencias abrirAgencias(Main main) {
        main.findViewById(R.id.linear_main_agencia).performClick();
        // Agencias is built from the Intent that the tap just started.
        return Robolectric.buildActivity(Agencias.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView esperarLista(Activity activity, int id, int filas) {
        // Waits until the view exists and has at least the given number of children, then looks it
        // up again to return it.
        Pruebas.esperar(() -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getChildCount() >= filas);
        return activity.findViewById(id);
    }

    private static java.util.List<String> filas(Activity activity) {
        // Waits for the agency list to exist and have rows, then returns the texts of all rows, so
        // it also works as a wait before taps.
        Pruebas.esperar(() -> activity.findViewById(R.id.listview_agencias) != null
                && ((RecyclerView) activity.findViewById(R.id.listview_agencias)).getChildCount() > 0);
        return Pruebas.textos(activity.findViewById(R.id.listview_agencias));
    }

    private static void pulsarFila(Activity activity, int fila) {
        filas(activity);
        ((RecyclerView) activity.findViewById(R.id.listview_agencias)).getChildAt(fila).performClick();
        Pruebas.esperar(() -> true);
    }

    private static String texto(Activity activity, int id) {
        // The cast fails unless the id names a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
