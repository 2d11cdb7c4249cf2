/*
 * Drives the account screen and the debt payment under Robolectric. Each test logs in through
 * Pruebas, taps a navigation entry on Main, takes the Intent that Main started and builds the next
 * activity from it. Dialog fragments are found by tag and filled through their EditText views.
 * Results are then checked on screen, in ControllerPreferences and through VentasFacade calls run
 * with Pruebas.alServidor. Two tests call recreate() on their ActivityController, so they must
 * read controller.get() again afterwards.
 */
package com.misavik.verdnaturaventas;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.facade.VentasFacade;
import com.misavik.verdnaturaventas.fragment.FragmentCuenta;
import com.misavik.verdnaturaventas.fragment.FragmentNavegador;
import com.misavik.verdnaturaventas.model.ClienteVentas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CuentaTest {


    /**
     * Logs in, taps the account entry on Main and builds Cuenta from the Intent that Main started.
     * The controller is returned only after Pruebas.esperar has been given the check that
     * FragmentCuenta is the fragment shown, so callers can look up its views at once.
     */
    private static ActivityController<Cuenta> abrirCuenta() {
        Main main = Pruebas.entrar("rosas", "rosas2024");
        main.findViewById(R.id.navigation_relative_cuenta).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<Cuenta> controlador = Robolectric.buildActivity(Cuenta.class, intent).setup();
        Pruebas.esperar(() -> controlador.get().compararFragments(FragmentCuenta.class));
        return controlador;
    }

    /**
     * Looks the fragment up twice: once inside the wait condition and once after it. The cast
     * fails if the tag belongs to a fragment that is not a DialogFragment.
     */
    private static Dialog dialogo(ActivityBase activity, String tag) {
        Pruebas.esperar(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void escribir(Dialog dialog, int id, String texto) {
        ((EditText) dialog.findViewById(id)).setText(texto);
    }

    /**
     * String.valueOf turns a null error into the text "null", so a field without an error fails an
     * equality check against a message instead of throwing.
     */
    private static String error(Dialog dialog, int id) {
        return String.valueOf(((EditText) dialog.findViewById(id)).getError());
    }

    /**
     * Only the latest toast is compared, so an expected toast followed by any other toast before
     * the check would never match.
     */
    private static void esperarToast(String texto) {
        Pruebas.esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cuentaCambiaEmailFacturaYNotificaciones() {
        ActivityController<Cuenta> controlador = abrirCuenta();
        Cuenta cuenta = controlador.get();
        // containsAll ignores order and extra texts, so only the presence of the name, client
        // number 101 and the current email is checked.
        assertTrue(Pruebas.textos(cuenta.findViewById(R.id.linear_cuenta_contenedor)).containsAll(
                Arrays.asList("Floristería Las Rosas S.L.", "101", "pedidos@lasrosas.example")));

        cuenta.findViewById(R.id.imageview_fragment_cuenta_cambiar_email).performClick();
        Dialog dialog = dialogo(cuenta, "dialogMail");
        // An address without '@' and without a domain must be refused: the dialog stays open and
        // the field carries the error text.
        escribir(dialog, R.id.edittext_dialog_cambiar_email_email, "lasrosas");
        dialog.findViewById(R.id.button_dialog_cambiar_email_aceptar).performClick();
        assertEquals("El email no es válido", error(dialog, R.id.edittext_dialog_cambiar_email_email));
        escribir(dialog, R.id.edittext_dialog_cambiar_email_email, "nuevo@lasrosas.example");
        dialog.findViewById(R.id.button_dialog_cambiar_email_aceptar).performClick();
        // Success is checked twice: first the toast, then the fragment's email label already
        // showing the new address.
        esperarToast("Email cambiado");
        assertEquals("nuevo@lasrosas.example",
                ((TextView) cuenta.findViewById(R.id.textview_fragment_cuenta_nombre_mail)).getText().toString());

        // La pantalla rehecha (al girar) no cambia por sí sola la factura ni los avisos
        controlador.recreate();
        // recreate() replaces the activity instance, so the old reference would still point at the
        // destroyed one.
        cuenta = controlador.get();
        // A fresh ControllerPreferences reads the stored values: notifications still on, and the
        // invoice-by-email flag still 1 after the rebuild.
        ControllerPreferences preferences = new ControllerPreferences();
        assertTrue(preferences.recibirNotificaciones());
        assertEquals(1, preferences.recuperarCliente().getMail());

        // La factura por email se quita después: el servidor conserva el email nuevo
        cuenta.findViewById(R.id.switch_fragment_cuenta_mail).performClick();
        // The wait ends once the stored client shows mail 0. Only then is the server copy fetched
        // and compared.
        Pruebas.esperar(() -> preferences.recuperarCliente().getMail() == 0);
        ClienteVentas enServidor = Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerCliente("rosas", "rosas2024"));
        assertEquals("nuevo@lasrosas.example", enServidor.getEmail());
        assertEquals(0, enServidor.getMail());

        // The notifications switch is asserted right after the click with no wait, so the
        // preference has to change during the click itself.
        cuenta.findViewById(R.id.switch_fragment_cuenta_notifications).performClick();
        assertFalse(preferences.recibirNotificaciones());
    }

    /**
     * Walks three outcomes in order on the same dialog: mismatched repetition, wrong current
     * password, then success.
     */
    @Test
    public void cambiarPasswordRechazaLaRepeticionYLaClaveActualErronea() {
        Cuenta cuenta = abrirCuenta().get();
        cuenta.findViewById(R.id.imageview_fragment_cuenta_cambiar_password).performClick();
        Dialog dialog = dialogo(cuenta, "dialogPassword");
        escribir(dialog, R.id.edittext_dialog_cambiar_password_antigua, "rosas");
        escribir(dialog, R.id.edittext_dialog_cambiar_password_nueva, "rosas2025");
        escribir(dialog, R.id.edittext_dialog_cambiar_password_repetir, "rosas2026");
        dialog.findViewById(R.id.button_dialog_cambiar_password_aceptar).performClick();
        // The mismatch error wins even though the current password is also wrong, so this check
        // runs before the current password is judged.
        assertEquals("Las contraseñas no coinciden", error(dialog, R.id.edittext_dialog_cambiar_password_repetir));

        escribir(dialog, R.id.edittext_dialog_cambiar_password_repetir, "rosas2025");
        dialog.findViewById(R.id.button_dialog_cambiar_password_aceptar).performClick();
        // A wrong current password opens a separate dialog. Waiting for the latest dialog to
        // differ from the password dialog detects it.
        Pruebas.esperar(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertEquals("La contraseña actual no es correcta",
                ((TextView) aviso.findViewById(android.R.id.message)).getText().toString());
        // button2 is the negative button of an AlertDialog. Pressing it closes the notice, and the
        // password dialog is reused for the next attempt.
        aviso.findViewById(android.R.id.button2).performClick();

        escribir(dialog, R.id.edittext_dialog_cambiar_password_antigua, "rosas2024");
        dialog.findViewById(R.id.button_dialog_cambiar_password_aceptar).performClick();
        esperarToast("Contraseña cambiada");
        // The stored password and a server login with the new password must both reflect the
        // change; 101 is the client id shown on the account screen.
        assertEquals("rosas2025", new ControllerPreferences().getPass());
        assertEquals(101, Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerCliente("rosas", "rosas2025")).getId_Cliente());
    }

    @Test
    public void demoNoTieneCuenta() {
        Main main = Pruebas.entrar("demo", "demo");
        // For the demo account the account entry is not just disabled but GONE.
        assertEquals(View.GONE, main.findViewById(R.id.navigation_relative_cuenta).getVisibility());
    }

    @Test
    public void deudaSeOfreceYSePagaEnElBanco() {
        // A controlled Main is used because the test rebuilds it after the bank page opens.
        ActivityController<Main> controlador = Pruebas.entrarControlado("rosas", "rosas2024");
        Main main = controlador.get();
        main.findViewById(R.id.navigation_relative_pagar).performClick();
        Dialog dialog = dialogo(main, "tagDeuda");
        EditText cantidad = (EditText) dialog.findViewById(R.id.deuda_cantidad_pagar);
        // The amount field gets filled with the pending debt; 120.00 is what this account owes.
        Pruebas.esperar(() -> cantidad.getText().length() > 0);
        assertEquals("120.00", cantidad.getText().toString());

        // Two amounts are refused: 3500, far above the 120.00 owed, and a lone dot, which is not a
        // number. Each one leaves the dialog showing.
        for (String fuera : Arrays.asList("3500", ".")) {
            cantidad.setText(fuera);
            dialog.findViewById(R.id.textview_fragment_resumen_precio_confirmar).performClick();
            assertTrue(dialog.isShowing());
        }
        cantidad.setText("50");
        dialog.findViewById(R.id.textview_fragment_resumen_precio_confirmar).performClick();
        // The valid 50 replaces the main content with FragmentNavegador.
        Pruebas.esperar(() -> main.compararFragments(FragmentNavegador.class));

        // Al girar la pantalla el pago sigue en la página del banco
        controlador.recreate();
        // The WebView and its client are looked up on the rebuilt Main, because the client is what
        // the next lines drive.
        Main girada = controlador.get();
        Pruebas.esperar(() -> girada.findViewById(R.id.webView) != null);
        WebView web = (WebView) girada.findViewById(R.id.webView);
        Pruebas.esperar(() -> shadowOf(web).getWebViewClient() != null);
        // There is no completion fragment yet: the rebuild alone must not finish the payment.
        assertNull(girada.getFragmentManager().findFragmentByTag("tagFinalizarPedido"));

        // Un paso intermedio del banco se carga; el sustituto no cobra: la prueba hace que la página vuelva pagada
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://banco.example/autenticar"));
        // The client treats this URL as paid and then adds the completion fragment.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ok/");
        Pruebas.esperar(() -> girada.getFragmentManager().findFragmentByTag("tagFinalizarPedido") != null);
        ClienteVentas cliente = new ControllerPreferences().recuperarCliente();
        // 120.00 owed minus 50 paid leaves 70 as risk on the server. The double is compared with a
        // 0.001 tolerance.
        assertEquals(70, Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerCreditoRiesgo(cliente)).getRiesgo(), 0.001);
    }

    @Test
    public void sinDeudaMuestraElMensaje() {
        Main main = Pruebas.entrar("azahar", "azahar2024");
        main.findViewById(R.id.navigation_relative_pagar).performClick();
        Dialog dialog = dialogo(main, "tagDeuda");
        Pruebas.esperar(() -> ((EditText) dialog.findViewById(R.id.deuda_cantidad_pagar)).getText().length() > 0);
        // An account that owes nothing shows the message, the label, 0 and the accept button, in
        // exactly this order and with no other text in the dialog's window.
        assertEquals(Arrays.asList("No tiene deuda pendiente", "Cantidad a pagar (€)", "0", "Aceptar"),
                Pruebas.textos(dialog.getWindow().getDecorView()));
    }
}
