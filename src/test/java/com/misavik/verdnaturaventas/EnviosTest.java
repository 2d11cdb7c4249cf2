/*
 * Covers shipments, ticket printing and push notices. Shipments open in a Pedidos activity built
 * from the Intent that Main starts. Its single container switches between FragmentPedidos, the
 * list, and FragmentLineasPedido, the lines of one shipment, and a back press returns to the list.
 * Line marks are checked in three places: the row background colour, the file that
 * FragmentLineasPedido keeps under RECUPERACION, and the server's first order for client 101. A
 * push goes through a platform broadcast, and then GCMIntentService is run until its wake lock is
 * released.
 */
package com.misavik.verdnaturaventas;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misavik.verdnaturaventas.adapter.AdapterImprimir;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.facade.VentasFacade;
import com.misavik.verdnaturaventas.fragment.FragmentImage;
import com.misavik.verdnaturaventas.fragment.FragmentLineasPedido;
import com.misavik.verdnaturaventas.fragment.FragmentPedidos;
import com.misavik.verdnaturaventas.model.OrderImprimir;
import com.misavik.verdnaturaventas.model.TicketRecepcionLineas;
import com.misavik.verdnaturaventas.receiver.GCMIntentService;
import com.sollazo.baselibrary.MyApplication;
import com.sollazo.baselibrary.core.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnviosTest {


    /**
     * Pedidos is built from the last Intent that Main started, so the tap must come right before
     * the build.
     */
    private static Pedidos abrirEnvios(String usuario, String pass) {
        Main main = Pruebas.entrar(usuario, pass);
        main.findViewById(R.id.navigation_relative_shippings).performClick();
        return Robolectric.buildActivity(Pedidos.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Both fragments use this list id, so the helper also returns the lines of an opened shipment
     * once they have rows.
     */
    private static RecyclerView lista(ActivityBase activity) {
        RecyclerView lista = (RecyclerView) activity.findViewById(R.id.listview_fragment_listado_pedidos_listado);
        Pruebas.esperar(() -> lista.getChildCount() > 0);
        return lista;
    }

    /** Abre el primer envío y devuelve la lista de sus líneas. */
    private static RecyclerView abrirPrimerEnvio(Pedidos pedidos) {
        // Taps the first shipment and waits for the lines fragment. It then waits again for rows,
        // because the list is looked up anew.
        lista(pedidos).getChildAt(0).performClick();
        Pruebas.esperar(() -> pedidos.getFragmentManager().findFragmentById(R.id.contenedor) instanceof FragmentLineasPedido);
        return lista(pedidos);
    }

    /**
     * Back must switch the container to the list; the server and file checks in the tests follow
     * this call.
     */
    private static void volver(Pedidos pedidos) {
        pedidos.onBackPressed();
        Pruebas.esperar(() -> pedidos.getFragmentManager().findFragmentById(R.id.contenedor) instanceof FragmentPedidos);
    }

    private static boolean marcada(RecyclerView lineas, int posicion) {
        View fila = lineas.getChildAt(posicion).findViewById(R.id.relative_item_articulo_llegada);
        // A row counts as marked when its plain colour background equals verde_login. The cast
        // fails if the background is not a ColorDrawable.
        return ((ColorDrawable) fila.getBackground()).getColor() == MyApplication.getContext().getResources().getColor(R.color.verde_login);
    }

    private static boolean marcadaEnServidor(int linea) {
        // Reads the line at that index from the first order that the server returns for client
        // 101.
        return Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerPedidos(101)).get(0).getLineas().get(linea).isOk();
    }

    private static List<TicketRecepcionLineas> recuperacion() {
        // The tests index this saved list in the same order as the lines shown.
        return FileManager.recuperarFicheroLista(FragmentLineasPedido.RECUPERACION, TicketRecepcionLineas.class, MyApplication.getContext());
    }

    @Test
    public void enviosMarcanLineasQueSeGuardanYSeEnvian() {
        Pedidos pedidos = abrirEnvios("rosas", "rosas2024");
        // The list shows the total 93.00€, which is 50x0.58=29.00 plus 20x3.20=64.00 from the
        // lines below.
        assertTrue(Pruebas.textos(lista(pedidos)).containsAll(List.of("93.00€", "Reparto Valencia", "Las Rosas Centro", "56.60€")));

        RecyclerView lineas = abrirPrimerEnvio(pedidos);
        assertEquals(List.of("Rosa Freedom", "60 rojo", "50x0.58=29.00", "Eucalipto cinerea", "60 verde", "20x3.20=64.00"),
                Pruebas.textos(lineas));
        lineas.getChildAt(0).performClick();
        volver(pedidos);
        Pruebas.esperar(() -> marcadaEnServidor(0));
        assertTrue(recuperacion().get(0).isOk());
        assertFalse(recuperacion().get(1).isOk());

        lineas = abrirPrimerEnvio(pedidos);
        // Reopening the shipment shows the mark again.
        assertTrue(marcada(lineas, 0));
        // A second tap clears the mark. The photo icon then starts Image with the article's image
        // name as the IMAGEN extra.
        lineas.getChildAt(0).performClick();
        lineas.getChildAt(0).findViewById(R.id.imageview_item_articulo_llegada_foto).performClick();
        Intent foto = shadowOf(pedidos).getNextStartedActivity();
        assertEquals("rosa_freedom", foto.getStringExtra(FragmentImage.IMAGEN));
        Image image = Robolectric.buildActivity(Image.class, foto).setup().get();
        assertTrue(image.compararFragments(FragmentImage.class));

        volver(pedidos);
        // The cleared mark reaches the server after going back, just as the set mark did.
        Pruebas.esperar(() -> !marcadaEnServidor(0));
        assertFalse(recuperacion().get(0).isOk());
    }

    @Test
    public void sinEnviosMuestraElMensaje() {
        Pedidos pedidos = abrirEnvios("comercial", "comercial2024");
        View vacio = pedidos.findViewById(R.id.text_empty);
        // This account has no shipments, so the empty view must hold the message.
        Pruebas.esperar(() -> Pruebas.textos(vacio).contains("No hay envíos"));
    }

    @Test
    public void imprimirUnTicketDeUnPedido() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        main.findViewById(R.id.navigation_relative_pedido_print_ticket).performClick();
        Pruebas.esperar(() -> main.findViewById(R.id.recyclerview_fragment_pedido_imprimir_tickets) != null);
        RecyclerView orders = (RecyclerView) main.findViewById(R.id.recyclerview_fragment_pedido_imprimir_tickets);
        Pruebas.esperar(() -> orders.getChildCount() > 0);
        // Texts come row by row: customer, then pairs of ticket type and number. The second row
        // holds FV 5051 and PCA 5052.
        assertEquals(List.of("Floristería Las Rosas", "FV", "5011", "Floristería Las Rosas", "FV", "5051", "PCA", "5052"),
                Pruebas.textos(orders));

        // PCA in row 1 targets ticket 5052, and the dialog title repeats that number.
        orders.getChildAt(1).findViewById(R.id.textview_item_pedido_imprimir_linear_pca).performClick();
        Pruebas.esperar(() -> main.getFragmentManager().findFragmentByTag("DialogImprimir") != null);
        Dialog dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag("DialogImprimir")).getDialog();
        assertEquals("Imprimir ticket 5052", ((TextView) dialog.findViewById(R.id.textview_dialog_imprimir_titulo)).getText().toString());
        dialog.findViewById(R.id.button_dialog_imprimir_aceptar).performClick();
        Pruebas.esperar(() -> "Ticket enviado a la impresora".equals(ShadowToast.getTextOfLatestToast()));

        // Una fila reciclada para un pedido sin tickets no deja los del anterior
        AdapterImprimir adapter = (AdapterImprimir) orders.getAdapter();
        // One holder is bound first to a row with tickets, then to an empty OrderImprimir. Both
        // ticket views must end up GONE, so binding has to hide views as well as show them.
        AdapterImprimir.ImprimirViewHolder fila = adapter.onCreateViewHolder(orders, 0);
        fila.bindTitular(adapter.getItem(1));
        fila.bindTitular(new OrderImprimir());
        assertEquals(View.GONE, fila.itemView.findViewById(R.id.textview_item_pedido_imprimir_linear_fv).getVisibility());
        assertEquals(View.GONE, fila.itemView.findViewById(R.id.textview_item_pedido_imprimir_linear_pca).getVisibility());
    }

    /** Manda el aviso push al receptor de la app y corre el servicio que este arranca hasta que suelta el wake lock. */
    private static void recibirPush(Context app, String tipo) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("mensaje", "Su pedido ha salido").putExtra("titulo", "Pedido").putExtra("type", tipo));
        // Idling the main looper lets the receiver run, so the service it started can be read
        // next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent servicio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and start id 1 run one start command on the service.
        Robolectric.buildService(GCMIntentService.class, servicio).create().startCommand(0, 1);
        Pruebas.esperar(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void avisoPushAbreLosEnviosSoloConNotificaciones() {
        // Stores a session without opening Main.
        Pruebas.guardarSesion("rosas", "rosas2024");
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // After one call to setRecibirNotificaciones, a PEDIDO push posts nothing; a second call
        // lets the following pushes post.
        new ControllerPreferences().setRecibirNotificaciones();
        recibirPush(app, "PEDIDO");
        assertEquals(0, shadowOf(nm).size());

        // Un aviso sin tipo se muestra, sin pantalla que abrir
        new ControllerPreferences().setRecibirNotificaciones();
        recibirPush(app, null);
        assertNull(shadowOf(nm).getAllNotifications().get(0).contentIntent);

        recibirPush(app, "PEDIDO");
        // The PEDIDO notice carries the message as its text, and its PendingIntent holds an Intent
        // that opens Pedidos with the shipment list.
        Notification aviso = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Su pedido ha salido", aviso.extras.getString(Notification.EXTRA_TEXT));
        Pedidos pedidos = Robolectric.buildActivity(Pedidos.class, shadowOf(aviso.contentIntent).getSavedIntent()).setup().get();
        assertTrue(Pruebas.textos(lista(pedidos)).contains("93.00€"));
    }
}
