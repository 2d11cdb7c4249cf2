/*
 * Tests start, login and logout of Main as the launcher opens it, against the substitute server,
 * and checks the preferences the app leaves behind. Some tests start with no session and type
 * credentials into the login fragment; others store one first with Pruebas.guardarSesion so Main
 * goes straight to the start screen. Asynchronous steps are followed by Pruebas.esperar, which
 * pumps the main looper until the condition holds.
 */
package com.misavik.verdnaturaventas;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.fragment.FragmentLogin;
import com.misavik.verdnaturaventas.fragment.FragmentMain;
import com.misavik.verdnaturaventas.model.ClienteVentas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Arranque, entrada y salida, desde Main como lo abre el lanzador y contra el servidor de
 * sustitución.
 */
@RunWith(RobolectricTestRunner.class)
public class SesionTest {

    /**
     * Reads the stored preferences the app writes, so tests can check what login and logout left.
     */
    private final ControllerPreferences preferences = new ControllerPreferences();

    /**
     * Types into the login fields and presses enter without waiting; callers follow it with
     * Pruebas.esperar.
     */
    private static void entrar(Main main, String usuario, String pass) {
        ((EditText) main.findViewById(R.id.edittext_fragment_login_usuario)).setText(usuario);
        ((EditText) main.findViewById(R.id.edittext_fragment_login_password)).setText(pass);
        main.findViewById(R.id.button_fragment_login_entrar).performClick();
    }

    /** Abre un cajón como al deslizarlo: se mueve cuadro a cuadro hasta quedar abierto. */
    private static void abrirCajon(DrawerLayout cajones, int lado) {
        // Starts an animated open; the loop advances the looper by 50 ms twenty times, one second
        // in all, and computeScroll steps the settle each time, since nothing draws to drive it.
        cajones.openDrawer(lado);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            cajones.computeScroll();
        }
    }

    /**
     * Correct credentials store user, password and the client, id 101 for rosas.
     */
    @Test
    public void entrarGuardaLaSesionYVaAlInicio() {
        Main main = Pruebas.arrancarMain();
        entrar(main, "rosas", "rosas2024");
        Pruebas.esperar(() -> main.compararFragments(FragmentMain.class));

        assertEquals("rosas", preferences.getUser());
        assertEquals("rosas2024", preferences.getPass());
        assertEquals(101, preferences.recuperarCliente().getId_Cliente());
    }

    @Test
    public void entrarConClaveErroneaMuestraElMensajeYDejaReintentarOAceptar() {
        Main main = Pruebas.arrancarMain();
        entrar(main, "rosas", "otra");
        Pruebas.esperar(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView mensaje = (TextView) error.findViewById(android.R.id.message);
        assertEquals("Usuario o contraseña incorrectos", mensaje.getText().toString());

        // Reintentar vuelve a preguntar al servidor, que vuelve a negarse
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retrying shows a new dialog when the server refuses again, so the wait is for a
        // different instance.
        Pruebas.esperar(() -> ShadowDialog.getLatestDialog() != error);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal queued by the negative button before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.compararFragments(FragmentLogin.class));
        assertTrue(main.findViewById(R.id.button_fragment_login_entrar).isShown());
        // Nothing is stored for a refused login.
        assertFalse(preferences.usuarioLogueado());
    }

    @Test
    public void conUsuarioGuardadoCargaElClienteRegistraElTelefonoYOfreceLaVersion() {
        Pruebas.guardarSesion("rosas", "rosas2024");
        ClienteVentas guardado = preferences.recuperarCliente();
        // The stored client name is changed so the check below shows Main reloaded the client from
        // the server.
        guardado.setCliente("Nombre de la última entrada");
        preferences.guardarCliente(guardado);
        // La app instalada es más vieja que la versión que da el servidor
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        // A stored session loads the client, registers the phone and, with a newer version on the
        // server, shows the version dialog; the wait covers all three.
        Main main = Pruebas.arrancarMain();
        Pruebas.esperar(() -> main.compararFragments(FragmentMain.class) && preferences.telefonoRegistrado()
                && ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("Floristería Las Rosas", preferences.recuperarCliente().getCliente());
        assertEquals(main.getString(R.string.dialog_version_mensaje),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Logging in through the form, without Pruebas.guardarSesion, leaves the instructions flag
     * unset, so Main starts Instrucciones once.
     */
    @Test
    public void laPrimeraEntradaMuestraLasInstruccionesUnaVez() {
        Main main = Pruebas.arrancarMain();
        entrar(main, "demo", "demo");
        Pruebas.esperar(() -> main.compararFragments(FragmentMain.class));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Instrucciones.class.getName(), intent.getComponent().getClassName());

        Instrucciones instrucciones = Robolectric.buildActivity(Instrucciones.class, intent).setup().get();
        // Opening the left drawer and then the right one finishes the instructions.
        abrirCajon(instrucciones.getDrawerLayout(), Gravity.LEFT);
        abrirCajon(instrucciones.getDrawerLayout(), Gravity.RIGHT);

        assertTrue(instrucciones.isFinishing());
        // A second launch finds the flag set and starts no other activity.
        Main otra = Pruebas.arrancarMain();
        Pruebas.esperar(() -> otra.compararFragments(FragmentMain.class));
        assertNull(shadowOf(otra).getNextStartedActivity());
    }

    @Test
    public void salirDelPanelBorraElUsuarioYVuelveAlLogin() {
        Pruebas.guardarSesion("rosas", "rosas2024");
        Main main = Pruebas.arrancarMain();
        Pruebas.esperar(() -> main.compararFragments(FragmentMain.class));
        // The logout entry clears the stored user and restarts Main, which then opens on the
        // login.
        main.findViewById(R.id.navigation_relative_salir).performClick();

        assertFalse(preferences.usuarioLogueado());
        Intent intent = shadowOf(main).getNextStartedActivity();
        Main nueva = Robolectric.buildActivity(Main.class, intent).setup().get();
        assertTrue(nueva.compararFragments(FragmentLogin.class));
    }

    @Test
    public void atrasEnElInicioCierraLaAppYBorraElPedido() {
        Pruebas.guardarSesion("rosas", "rosas2024");
        Main main = Pruebas.arrancarMain();
        Pruebas.esperar(() -> main.compararFragments(FragmentMain.class));
        // Saves the order so pedido.txt exists in the files directory before going back.
        main.getPedido().guardarOrder();
        File pedido = new File(main.getFilesDir(), "pedido.txt");
        assertTrue(pedido.exists());

        // Back on the start screen finishes Main and deletes the saved order file.
        main.onBackPressed();

        assertTrue(main.isFinishing());
        assertFalse(pedido.exists());
    }
}
