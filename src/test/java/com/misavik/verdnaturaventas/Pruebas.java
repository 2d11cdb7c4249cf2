package com.misavik.verdnaturaventas;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.facade.VentasFacade;
import com.misavik.verdnaturaventas.fragment.FragmentMain;
import com.sollazo.baselibrary.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import servidor.ServidorVentas;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Apoyo de las pruebas y del arranque: el servidor de sustitución con sus datos de partida, una
 * sesión guardada, Main como lo abre el lanzador, la espera de los comandos (corren en segundo
 * plano y terminan en el hilo principal) y los textos que muestra una vista.
 */
public final class Pruebas {

    private Pruebas() {
    }

    /**
     * Pregunta al servidor desde la prueba por la misma cola que los comandos de la app, que lo
     * llaman de uno en uno: FacadeClient tiene una sola conexión.
     */
    public static <T> T alServidor(Callable<T> llamada) {
        FutureTask<T> tarea = new FutureTask<>(llamada);
        AsyncTask.SERIAL_EXECUTOR.execute(tarea);
        try {
            return tarea.get(15, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (RuntimeException) e.getCause();
        } catch (InterruptedException | TimeoutException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Guarda usuario, contraseña y cliente como lo deja la entrada, con las instrucciones ya leídas.
     */
    public static void guardarSesion(String usuario, String pass) {
        ServidorVentas.arrancar();
        ControllerPreferences preferences = new ControllerPreferences();
        preferences.guardarUsuario(usuario, pass);
        preferences.guardarCliente(alServidor(() -> VentasFacade.getInstance().ObtenerCliente(usuario, pass)));
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit()
                .putBoolean("instrucciones", true).commit();
    }

    /** Main de una sesión guardada, ya en la pantalla de inicio. */
    public static Main entrar(String usuario, String pass) {
        return entrarControlado(usuario, pass).get();
    }

    /** Como entrar, con el controlador que pausa y reanuda Main al ir a otra actividad y volver. */
    public static ActivityController<Main> entrarControlado(String usuario, String pass) {
        guardarSesion(usuario, pass);
        ActivityController<Main> controlador = lanzarMain();
        Main main = controlador.get();
        esperar(() -> main.compararFragments(FragmentMain.class) && main.findViewById(R.id.linear_main_fecha) != null);
        return controlador;
    }

    public static Main arrancarMain() {
        return lanzarMain().get();
    }

    private static ActivityController<Main> lanzarMain() {
        ServidorVentas.arrancar();
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Main> controlador = Robolectric.buildActivity(Main.class, lanzador).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controlador;
    }

    public static void esperar(BooleanSupplier condicion) {
        long limite = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean())
                return;
            if (System.nanoTime() > limite)
                fail("La condición no se cumplió a tiempo");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static List<String> textos(View vista) {
        List<String> textos = new ArrayList<>();
        if (!vista.isShown())
            return textos;
        if (vista instanceof TextView) {
            TextView txt = (TextView) vista;
            // Un campo vacío muestra su indicación
            CharSequence mostrado = txt.getText().length() > 0 ? txt.getText() : txt.getHint();
            String texto = mostrado == null ? "" : mostrado.toString().trim();
            if (!texto.isEmpty())
                textos.add(texto);
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++)
                textos.addAll(textos(grupo.getChildAt(i)));
        }
        return textos;
    }
}
