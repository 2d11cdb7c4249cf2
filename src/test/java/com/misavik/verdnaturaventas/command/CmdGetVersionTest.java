/*
 * Checks CmdGetVersion.removeLines on the lines Main keeps in the RECUPERACION file: lines counted
 * 0, 4, 5 and 12 days ago are saved, removeLines runs with Main as its activity, and only the
 * lines counted 0 and 4 days ago remain, in their order. Main is built from the launcher intent to
 * serve as the context for the file.
 */
package com.misavik.verdnaturaventas.command;

import android.content.Intent;

import com.google.gson.Gson;
import com.misavik.verdnaturaventas.Main;
import com.misavik.verdnaturaventas.core.DateControll;
import com.misavik.verdnaturaventas.model.TicketRecepcionLineas;
import com.sollazo.baselibrary.core.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CmdGetVersionTest {

    /**
     * Builds a line from JSON holding only its movement id and count date, the date being dias
     * days before today in yyyy-MM-dd.
     */
    private static TicketRecepcionLineas contadaHaceDias(int movimiento, int dias) {
        DateControll fechas = new DateControll();
        String fecha = fechas.dateToString(fechas.addDays(-dias, new Date()), "yyyy-MM-dd");
        return new Gson().fromJson("{\"Id_Movimiento\":" + movimiento + ",\"FechaContar\":\"" + fecha + "\"}",
                TicketRecepcionLineas.class);
    }

    @Test
    public void removeLinesQuitaLasLineasContadasHaceCincoDiasOMas() {
        Main main = Robolectric.buildActivity(Main.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        List<TicketRecepcionLineas> lineas = new ArrayList<>();
        lineas.add(contadaHaceDias(1, 0));
        lineas.add(contadaHaceDias(2, 4));
        lineas.add(contadaHaceDias(3, 5));
        lineas.add(contadaHaceDias(4, 12));
        FileManager.guardarFichero("RECUPERACION", lineas, main);

        // An anonymous subclass sets activity in its initializer so removeLines runs with main as
        // its activity.
        new CmdGetVersion() {{
            activity = main;
        }}.removeLines();

        List<TicketRecepcionLineas> quedan = FileManager.recuperarFicheroLista("RECUPERACION", TicketRecepcionLineas.class, main);
        assertEquals(2, quedan.size());
        assertEquals(1, quedan.get(0).getId_Movimiento());
        assertEquals(2, quedan.get(1).getId_Movimiento());
    }
}
