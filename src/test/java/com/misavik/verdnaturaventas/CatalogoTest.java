/*
 * Robolectric tests of the catalog flows. They cover browsing a kingdom's families to an article's
 * detail, related items and photo; searching by text, barcode, scanner and voice; and buying an
 * article through the purchase dialog. Most tests start from abrirMainConPedido, which logs in as
 * rosas and fills the order so searching and buying are allowed. They then move between activities
 * with seguir, which builds each activity from the intent the previous one started. The names,
 * counts and stock asserted are those of the data served for that account.
 */
package com.misavik.verdnaturaventas;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.misavik.verdnaturaventas.controller.ControllerArticulo;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.core.Colores;
import com.misavik.verdnaturaventas.facade.VentasFacade;
import com.misavik.verdnaturaventas.fragment.FragmentDetalleArticulo;
import com.misavik.verdnaturaventas.fragment.FragmentImage;
import com.misavik.verdnaturaventas.fragment.FragmentMain;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.OrderRow;
import com.misavik.verdnaturaventas.model.Tipo;
import com.sollazo.baselibrary.dialog.DialogBuscar;
import com.sollazo.baselibrary.model.ResultadoBusqueda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import static com.misavik.verdnaturaventas.Pruebas.esperar;
import static com.misavik.verdnaturaventas.Pruebas.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogoTest {

    @Test
    public void unReinoLlevaDeLasFamiliasAlDetalleYALaFoto() {
        Main main = abrirMainConPedido();
        main.findViewById(R.id.fragment_main_button_flowers).performClick();
        Reino reino = seguir(main, Reino.class);

        ListView familias = (ListView) reino.findViewById(R.id.listview_generico);
        esperar(() -> familias.getAdapter() != null);
        assertEquals(Colores.getColor(1), reino.getToolbarColor());
        assertEquals("Rosas", ((Tipo) familias.getAdapter().getItem(0)).getTipo());
        pulsar(familias, 0);

        RecyclerView articulos = (RecyclerView) reino.findViewById(R.id.listview_fragment_articulos_articulos);
        esperar(() -> articulos != null && articulos.getChildCount() == 2);
        articulos.getChildAt(0).performClick();
        Articulo articulo = seguir(reino, Articulo.class);

        esperar(() -> textos(articulo.findViewById(R.id.textview_fragment_articulo_nombre)).contains("Rosa Freedom"));
        View detalle = articulo.findViewById(R.id.relative_fragment_articulo_contenedor);
        assertTrue(textos(detalle).containsAll(List.of("FINCA COTOPAXI", "60 ROJO", "400 disponibles",
                "Rosa roja de botón grande.", "Rosa Avalanche", "Rosa artificial", "Eucalipto cinerea", "Cinta de raso")));

        LinearLayout similares = (LinearLayout) articulo.findViewById(R.id.linear_fragment_detalle_articulo_relacionados);
        // The first related item loads into the same Articulo activity; the scroll happens while
        // it loads, and the detail fragment must still be the one shown afterwards.
        similares.getChildAt(0).performClick();
        // Desplazarse mientras llega el relacionado
        articulo.findViewById(R.id.scrollview_fragment_detalle_articulo_scroll).scrollTo(0, 100);
        esperar(() -> textos(articulo.findViewById(R.id.textview_fragment_articulo_nombre)).contains("Rosa Avalanche"));
        assertTrue(articulo.compararFragments(FragmentDetalleArticulo.class));
        // The previous article's description must not linger when the new one shows none.
        assertFalse(textos(detalle).contains("Rosa roja de botón grande."));

        // Su similar, con descripción, la vuelve a mostrar
        similares.getChildAt(0).performClick();
        esperar(() -> textos(detalle).contains("Rosa roja de botón grande."));

        // Idling the looper lets the fragment transaction for the photo run before the check.
        articulo.findViewById(R.id.imageview_fragment_articulo_foto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(articulo.compararFragments(FragmentImage.class));
    }

    @Test
    public void unArticuloSinStockMuestraElMensaje() {
        Main main = abrirMainConPedido();
        // Nothing is clicked here: verDetalle starts Articulo directly from main, and seguir picks
        // up that intent.
        ControllerArticulo.verDetalle(articulo(1004, 102), main);
        Articulo articulo = seguir(main, Articulo.class);

        esperar(() -> textos(articulo.findViewById(R.id.text_empty)).contains("Artículo no disponible"));
        // isShown is false if the container or any ancestor is not visible, so the check holds
        // however the detail is hidden.
        assertFalse(articulo.findViewById(R.id.relative_fragment_articulo_contenedor).isShown());
    }

    @Test
    public void buscarListaLosArticulosConSuFotoYAbreElElegido() {
        Main main = abrirMainConPedido();
        DialogBuscar dialog = abrirBuscar(main);
        // Setting the text alone fills the results list; no editor action is sent, unlike
        // pulsarBuscar, which opens a filtered Reino instead.
        dialog.getEdtBuscar().setText("rosa");

        ListView resultados = (ListView) dialog.findViewById(R.id.listview_dialog_buscar_resultados);
        esperar(() -> resultados.getAdapter() != null && resultados.getAdapter().getCount() > 0);
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < resultados.getAdapter().getCount(); i++)
            nombres.add(((ResultadoBusqueda) resultados.getAdapter().getItem(i)).getNombre());
        // The position is looked up by name so the same row can be clicked later; the test relies
        // only on the count and membership of the results, not their order.
        int i = nombres.indexOf("Ramo de novia de rosas");
        assertEquals(4, nombres.size());
        assertTrue(nombres.containsAll(List.of("Rosa Freedom", "Rosa Avalanche", "Rosa artificial")));
        // Only the ending of this result's url is checked, so the host part of the image address
        // does not matter.
        assertTrue(((ResultadoBusqueda) resultados.getAdapter().getItem(i)).getUrl().endsWith("/200x200/ramo_novia.png"));

        pulsar(resultados, i);
        Articulo articulo = seguir(main, Articulo.class);
        esperar(() -> textos(articulo.findViewById(R.id.textview_fragment_articulo_nombre)).contains("Ramo de novia de rosas"));
    }

    @Test
    public void buscarConTextoAbreUnReinoFiltrado() {
        Main main = abrirMainConPedido();
        // Submitting free text with the search action opens Reino with only the matching families,
        // here three.
        pulsarBuscar(abrirBuscar(main), "rosa");
        Reino reino = seguir(main, Reino.class);

        ListView familias = (ListView) reino.findViewById(R.id.listview_generico);
        esperar(() -> familias.getAdapter() != null);
        assertEquals(3, familias.getAdapter().getCount());
        assertEquals("Flor artificial", ((Tipo) familias.getAdapter().getItem(1)).getTipo());
        assertEquals("Ramos", ((Tipo) familias.getAdapter().getItem(2)).getTipo());
    }

    @Test
    public void buscarUnNumeroBuscaElCodigoDeBarras() {
        Main main = abrirMainConPedido();
        // An all-digit query is looked up as a barcode, and the article detail appears inside main
        // itself, so no seguir step is needed.
        pulsarBuscar(abrirBuscar(main), "84001001");
        esperar(() -> textos(main.findViewById(R.id.textview_fragment_articulo_nombre)).contains("Rosa Freedom"));

        // The dialog is reopened for each search: an unknown code shows the missing-article
        // message, and a known code for an article without stock shows the unavailable one.
        pulsarBuscar(abrirBuscar(main), "84009999");
        esperar(() -> textos(main.findViewById(R.id.text_empty)).contains("El artículo no existe"));

        pulsarBuscar(abrirBuscar(main), "84001004");
        esperar(() -> textos(main.findViewById(R.id.text_empty)).contains("Artículo no disponible"));
    }

    @Test
    public void buscarSinAgenciaMuestraElMensaje() {
        // Logging in without abrirMainConPedido leaves the order without an agency, so both a
        // barcode and a text search must stop at a toast and stay on FragmentMain.
        Pruebas.guardarSesion("rosas", "rosas2024");
        Main main = Pruebas.arrancarMain();
        esperar(() -> main.compararFragments(FragmentMain.class));

        pulsarBuscar(abrirBuscar(main), "84001001");
        assertEquals("Seleccione una agencia antes de buscar", ShadowToast.getTextOfLatestToast());
        assertTrue(main.compararFragments(FragmentMain.class));

        // The reset ensures the second assertion reads the toast from the second search, not the
        // one left by the first.
        ShadowToast.reset();
        pulsarBuscar(abrirBuscar(main), "rosa");
        assertEquals("Seleccione una agencia antes de buscar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elEscanerDevuelveElCodigoYSeBuscaComoUnoEscrito() {
        Main main = abrirMainConPedido();
        DialogBuscar dialog = abrirBuscar(main);
        // The dialog's icon, the camera that ToolbarColores passes to DialogBuscar, starts Scanner
        // for a result.
        dialog.findViewById(R.id.imageview_dialog_buscar_icono).performClick();

        ShadowActivity.IntentForResult pedida = shadowOf(main).getNextStartedActivityForResult();
        // Scanner is built from the intent main asked for, and its scanner view, the first child
        // of the content frame, is fed a code directly, which must finish the activity.
        ActivityController<Scanner> scanner = Robolectric.buildActivity(Scanner.class, pedida.intent).setup();
        ViewGroup contenido = (ViewGroup) scanner.get().findViewById(android.R.id.content);
        ((ZBarScannerView) contenido.getChildAt(0)).deliverResult(new Result("84001002"));
        assertTrue(scanner.get().isFinishing());

        // The scanner's result code and intent are handed back to main with receiveResult, and the
        // code is then searched as if it had been typed.
        shadowOf(main).receiveResult(pedida.intent, shadowOf(scanner.get()).getResultCode(),
                shadowOf(scanner.get()).getResultIntent());
        esperar(() -> textos(main.findViewById(R.id.textview_fragment_articulo_nombre)).contains("Rosa Avalanche"));
    }

    @Test
    public void laVozRellenaLaBusquedaYSinReconocedorAvisa() {
        Main main = abrirMainConPedido();
        main.lanzarReconocimientoVoz(Main.MODO_CLIENTE);
        ShadowActivity.IntentForResult pedida = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, pedida.intent.getAction());

        // The recognised phrase "8400 1001" contains a space, but the search field must end up as
        // "84001001".
        Intent oido = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(List.of("8400 1001")));
        shadowOf(main).receiveResult(pedida.intent, Activity.RESULT_OK, oido);
        DialogBuscar dialog = (DialogBuscar) ShadowDialog.getLatestDialog();
        assertEquals("84001001", dialog.getEdtBuscar().getText().toString());

        // checkActivities(true) makes starting an intent that no activity resolves fail, so the
        // second launch must fall back to the unavailable toast.
        shadowOf(main.getApplication()).checkActivities(true);
        main.lanzarReconocimientoVoz(Main.MODO_CLIENTE);
        assertEquals("El reconocimiento de voz no está disponible", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comprarAnyadeLasAgrupacionesDentroDelStockYEnviaElPedido() {
        Main main = abrirMainConPedido();
        ControllerArticulo.verDetalle(articulo(1001, 101), main);
        Articulo articulo = seguir(main, Articulo.class);
        esperar(() -> textos(articulo.findViewById(R.id.textview_fragment_articulo_nombre)).contains("Rosa Freedom"));

        // The dialog lists two rates; the trace below shows rate 1 adds 25 units and rate 0 adds
        // 100.
        Dialog dialog = abrirComprar(articulo);
        ListView tarifas = (ListView) dialog.findViewById(R.id.listview_dialog_comprar_datos);
        View cantidad = dialog.findViewById(R.id.textview_dialog_comprar_cantidad);
        assertEquals(2, tarifas.getAdapter().getCount());
        // 400 disponibles: tres agrupaciones de 100 y una de 25 caben, la cuarta de 100 no
        pulsar(tarifas, 1);
        pulsar(tarifas, 0);
        pulsar(tarifas, 0);
        pulsar(tarifas, 0);
        assertEquals(List.of("325"), textos(cantidad));
        // 25 + 100 + 100 + 100 = 325; one more 100 would make 425, over the 400 available, so it
        // is refused and the count stays at 325.
        pulsar(tarifas, 0);
        assertEquals("No hay tanta cantidad disponible", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("325"), textos(cantidad));

        dialog.findViewById(R.id.imageview_dialogo_comprar_papelera).performClick();
        assertEquals(List.of("0"), textos(cantidad));
        // After the bin clears the count to 0, 100 + 25 + 25 = 150 units are accepted, which
        // become two order rows, one per rate.
        pulsar(tarifas, 0);
        pulsar(tarifas, 1);
        pulsar(tarifas, 1);
        dialog.findViewById(R.id.textview_dialog_comprar_aceptar).performClick();
        esperar(() -> !dialog.isShowing());
        assertEquals("Artículo añadido al pedido", ShadowToast.getTextOfLatestToast());

        // The order lines are read from the article activity's drawer, and a positive id shows the
        // order now has one assigned.
        ListView carrito = (ListView) articulo.findViewById(R.id.listview_navigation_pedido_lineas);
        assertEquals(2, carrito.getAdapter().getCount());
        assertEquals(150, ((OrderRow) carrito.getAdapter().getItem(0)).getAmount() + ((OrderRow) carrito.getAdapter().getItem(1)).getAmount());
        assertTrue(new ControllerPedido(articulo).getOrder().getId() > 0);

        // Lo que ya tiene el pedido, en sus dos tarifas, cuenta para el stock: 150 + 200 caben, 100 más no
        Dialog otro = abrirComprar(articulo);
        ListView otras = (ListView) otro.findViewById(R.id.listview_dialog_comprar_datos);
        // Two rate-0 clicks add 200, giving 350 with the 150 already ordered; a third click would
        // reach 450 and is refused.
        pulsar(otras, 0);
        pulsar(otras, 0);
        // Clearing the earlier "added" toast makes sure the refusal text comes from this click.
        ShadowToast.reset();
        pulsar(otras, 0);
        assertEquals("No hay tanta cantidad disponible", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unEnvioFallidoDejaElPedidoComoEstaba() {
        Main main = abrirMainConPedido();
        ControllerArticulo.verDetalle(articulo(1001, 101), main);
        Articulo articulo = seguir(main, Articulo.class);
        esperar(() -> textos(articulo.findViewById(R.id.textview_fragment_articulo_nombre)).contains("Rosa Freedom"));

        Dialog dialog = abrirComprar(articulo);
        pulsar((ListView) dialog.findViewById(R.id.listview_dialog_comprar_datos), 1);
        // Saving a different password for rosas makes the send fail. The error appears as an
        // AlertDialog, and its negative button is pressed; in the CommandBase retry dialog, the
        // negative button accepts the error.
        new ControllerPreferences().guardarUsuario("rosas", "otra");
        dialog.findViewById(R.id.textview_dialog_comprar_aceptar).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("No se ha añadido el artículo", ShadowToast.getTextOfLatestToast());
        // The purchase dialog stays open and the order keeps no rows, so nothing from the failed
        // attempt was added.
        assertTrue(dialog.isShowing());
        assertEquals(0, new ControllerPedido(articulo).getOrder().getRows().size());
    }

    /**
     * Main con la sesión de rosas y el pedido con cliente, consignatario, un día servido y agencia,
     * como lo deja la portada al volver de elegir la agencia.
     */
    private Main abrirMainConPedido() {
        // The controller is kept, not just the activity, so main can be paused and resumed once
        // the order is filled.
        ActivityController<Main> controlador = Pruebas.entrarControlado("rosas", "rosas2024");
        Main main = controlador.get();

        ControllerPedido pedido = new ControllerPedido(main);
        pedido.setCliente(new ControllerPreferences().recuperarCliente());
        // Reparto Valencia (10) sirve al consignatario 1 de lunes a viernes, desde hoy
        LocalDate dia = LocalDate.now();
        // Saturday and Sunday (values 6 and 7) are skipped, so a Saturday moves on to the
        // following Monday.
        while (dia.getDayOfWeek().getValue() > 5)
            dia = dia.plusDays(1);
        // cambiarFecha takes the month from 0 to 11, as CalendarItem does, hence the minus one.
        pedido.cambiarFecha(dia.getYear(), dia.getMonthValue() - 1, dia.getDayOfMonth());
        // Agencies are fetched for the chosen date with 1 as the second argument, and only the one
        // with id 10 is set on the order.
        for (Agencia a : Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerAgencias(pedido.getOrder().getCalendario().getFormatFecha(), 1)))
            if (a.getId_Agencia() == 10)
                pedido.setAgencia(a);
        // Pausing and resuming lets main show the filled order, as it would on returning from
        // choosing the agency.
        controlador.pause().resume();
        return main;
    }

    /**
     * Only id, type and warehouse are set from the JSON; every other field of ArticuloVentas keeps
     * its default.
     */
    private static ArticuloVentas articulo(int id, int tipo) {
        // Como llega en las listas del servidor
        return new Gson().fromJson("{Id_Article:" + id + ", Id_Tipo:" + tipo + ", warehouse_id:1}", ArticuloVentas.class);
    }

    /** La lupa de la barra abre la búsqueda con el icono de la cámara. */
    private static DialogBuscar abrirBuscar(Activity activity) {
        // Idling lets the dialog opened by the click be registered before the latest dialog is
        // read.
        activity.findViewById(R.id.imageview_toolbar_colores_buscar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogBuscar) ShadowDialog.getLatestDialog();
    }

    private static void pulsarBuscar(DialogBuscar dialog, String texto) {
        dialog.getEdtBuscar().setText(texto);
        // Sending IME_ACTION_SEARCH to the field runs the same path as the keyboard's search key.
        dialog.getEdtBuscar().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog abrirComprar(Articulo articulo) {
        articulo.findViewById(R.id.textview_fragment_articulo_comprar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase dialog is a DialogFragment added with the tag tagDialog; its Dialog is
        // returned so the test can find views in it.
        return ((DialogFragment) articulo.getFragmentManager().findFragmentByTag("tagDialog")).getDialog();
    }

    private static <T extends Activity> T seguir(Activity desde, Class<T> clase) {
        shadowOf(Looper.getMainLooper()).idle();
        // Fails unless the last started activity has the expected class; the new activity is built
        // from that same intent so its extras reach it.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void pulsar(ListView lista, int posicion) {
        // performItemClick needs a row view, so a fresh one is built from the adapter; the
        // position is also passed as the id.
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
