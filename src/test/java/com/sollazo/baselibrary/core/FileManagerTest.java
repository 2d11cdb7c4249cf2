/*
 * Checks FileManager's round trip through the app's storage. A saved list is read back as a typed
 * list or as an array, and a map as a session; deleting the file shows what each reader gives when
 * nothing is there.
 */
package com.sollazo.baselibrary.core;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * A plain holder with a Date field, to check that dates and a null date survive being saved.
     */
    static class Apunte {
        String texto;
        int cantidad;
        Date fecha;

        Apunte(String texto, int cantidad, Date fecha) {
            this.texto = texto;
            this.cantidad = cantidad;
            this.fecha = fecha;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loGuardadoSeRecuperaIgual() {
        // Month 11 of GregorianCalendar is December.
        Date fecha = new GregorianCalendar(2026, 11, 24).getTime();
        FileManager.guardarFichero("apuntes", List.of(new Apunte("ramo", 3, fecha), new Apunte("jarrón", 1, null)), context);

        List<Apunte> lista = FileManager.recuperarFicheroLista("apuntes", Apunte.class, context);
        assertEquals(2, lista.size());
        assertEquals("ramo", lista.get(0).texto);
        assertEquals(3, lista.get(0).cantidad);
        assertEquals(fecha, lista.get(0).fecha);
        assertEquals("jarrón", lista.get(1).texto);

        // recuperarFichero returns Object, so the array class has to be cast back.
        Apunte[] array = (Apunte[]) FileManager.recuperarFichero("apuntes", Apunte[].class, context);
        assertEquals(fecha, array[0].fecha);

        FileManager.guardarFichero("sesion", Map.of("usuario", "rosas", "cliente", 101), context);
        Map<String, Object> sesion = FileManager.recuperarSession("sesion", context);
        assertEquals("rosas", sesion.get("usuario"));
        // The number 101 comes back as the Double 101.0 in the session map.
        assertEquals(101.0, sesion.get("cliente"));
    }

    @Test
    public void unFicheroBorradoNoDevuelveNada() {
        FileManager.guardarFichero("apuntes", List.of(new Apunte("ramo", 3, null)), context);
        FileManager.borrarFichero("apuntes", context);

        // After deletion the object and session readers give null, but the list reader gives an
        // empty list.
        assertNull(FileManager.recuperarFichero("apuntes", Apunte[].class, context));
        assertNull(FileManager.recuperarSession("apuntes", context));
        assertEquals(0, FileManager.recuperarFicheroLista("apuntes", Apunte.class, context).size());
    }
}
