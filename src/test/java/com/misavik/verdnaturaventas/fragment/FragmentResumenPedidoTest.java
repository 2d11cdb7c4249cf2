/*
 * Drives the order summary screen: after logging in with a saved session, it opens the first
 * pending order the server lists for that client. It then sets a past date and a future Sunday,
 * checking the date and agency error flags and the message that pressing accept shows for each.
 */
package com.misavik.verdnaturaventas.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.misavik.verdnaturaventas.Main;
import com.misavik.verdnaturaventas.Pruebas;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.facade.VentasFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentResumenPedidoTest {

    /**
     * The yyyy-MM-dd text passed to setFecha.
     */
    private static String fecha(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Robolectric's shadow keeps the newest dialog shown, so each call reads the dialog its own
     * click opened.
     */
    private static String mensajeAlAceptar(Main main) {
        main.findViewById(R.id.button_fragment_resumen_pedido_aceptar).performClick();
        AlertDialog alerta = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return shadowOf(alerta).getMessage().toString();
    }

    @Test
    public void unaFechaPasadaOUnaAgenciaQueNoSirveNoDejanSeguir() {
        Pruebas.guardarSesion("rosas", "rosas2024");
        Main main = Pruebas.arrancarMain();
        Pruebas.esperar(() -> main.compararFragments(FragmentMain.class));
        Bundle bundle = new Bundle();
        bundle.putParcelable(FragmentResumenPedido.PEDIDO_RESUMEN,
                Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerPedidosPendientes(new ControllerPreferences().recuperarCliente().getId_Cliente())).get(0));
        main.cambiarFragment(new FragmentResumenPedido(), bundle);
        // Waiting also for the progress view to go makes sure loading has ended before the flags
        // are read.
        Pruebas.esperar(() -> main.compararFragments(FragmentResumenPedido.class)
                && main.findViewById(R.id.progress_fragment).getVisibility() != View.VISIBLE);
        FragmentResumenPedido resumen = (FragmentResumenPedido) main.getFragmentActivo();
        assertFalse(resumen.isErrorDate() || resumen.isErrorAgency());

        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DATE, -1);
        resumen.setFecha(fecha(ayer));
        // Yesterday is before today, so the date error is set and accept shows the past-date
        // message.
        assertTrue(resumen.isErrorDate());
        assertEquals(main.getString(R.string.mensaje_fecha_menor), mensajeAlAceptar(main));

        // La recogida en almacén no se hace en domingo
        Calendar domingo = Calendar.getInstance();
        // The loop adds a day before testing, so the Sunday found is always in the future, even
        // when today is Sunday.
        do
            domingo.add(Calendar.DATE, 1);
        while (domingo.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        resumen.setFecha(fecha(domingo));
        resumen.verificarAgencia();
        // verificarAgencia asks the server, so the agency error is waited for rather than read at
        // once.
        Pruebas.esperar(resumen::isErrorAgency);
        assertFalse(resumen.isErrorDate());
        assertEquals(main.getString(R.string.mensaje_seleccionar_agencia), mensajeAlAceptar(main));
    }
}
