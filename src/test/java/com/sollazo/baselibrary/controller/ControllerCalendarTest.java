/*
 * Checks ControllerCalendar's month grid: a row of weekday names, padding days of the neighbour
 * months that fill whole Monday-first weeks, which days can be picked, and moving across a year
 * end.
 */
package com.sollazo.baselibrary.controller;

import android.content.Context;

import com.sollazo.baselibrary.model.CalendarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControllerCalendarTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void elMesSeCompletaConDiasDelAnteriorYDelSiguiente() {
        // El 1 de agosto de 2040 es miércoles y el 1 de septiembre, sábado
        List<CalendarItem> dias = new ControllerCalendar(context, 2040, Calendar.AUGUST, 15).generateArrayDays();

        // There are 7 weekday headers, then Monday 30 and Tuesday 31 July before Wednesday 1
        // August. Then come August's 31 days, and Saturday 1 and Sunday 2 September to close the
        // last week: 42 items.
        assertEquals(7 + 2 + 31 + 2, dias.size());
        assertEquals("Lunes", dias.get(0).getValue());
        assertDia(dias.get(7), 30, Calendar.JULY, false);
        // Index 9 is 1 August: 7 headers plus 2 padding days. Padding days cannot be picked; days
        // of the shown month in 2040 can.
        assertDia(dias.get(9), 1, Calendar.AUGUST, true);
        assertDia(dias.get(dias.size() - 1), 2, Calendar.SEPTEMBER, false);
        // Day 15 was given to the constructor; it sits 14 places after 1 August and is the
        // selected one.
        assertTrue(dias.get(9 + 14).isSelected());
    }

    @Test
    public void losDiasPasadosDelMesActualNoSePuedenElegir() {
        Calendar hoy = Calendar.getInstance();
        for (CalendarItem dia : new ControllerCalendar(context).generateArrayDays()) {
            // Only days of the current month are checked: today and later can be picked, earlier
            // days cannot.
            if (dia.getYear() == hoy.get(Calendar.YEAR) && dia.getMonth() == hoy.get(Calendar.MONTH))
                assertEquals(dia.getDay() >= hoy.get(Calendar.DAY_OF_MONTH), dia.isClick());
        }
    }

    @Test
    public void cambiarDeMesPasaAlAnoSiguiente() {
        ControllerCalendar calendario = new ControllerCalendar(context, 2040, Calendar.DECEMBER, 31);
        calendario.addMonthCalendar(1);

        assertEquals(2041, calendario.getYear());
        assertEquals(Calendar.JANUARY, calendario.getMonth());
        assertEquals("Enero de 2041", calendario.getTextMonth());
        // El 1 de enero de 2041 es martes: delante, el 31 de diciembre
        List<CalendarItem> dias = calendario.generateArrayDays();
        // 1 January 2041 is a Tuesday, so one padding day, 31 December, sits at index 7 and keeps
        // its own year 2040.
        assertEquals(2040, dias.get(7).getYear());
        assertDia(dias.get(7), 31, Calendar.DECEMBER, false);
        assertDia(dias.get(8), 1, Calendar.JANUARY, true);
    }

    private static void assertDia(CalendarItem item, int dia, int mes, boolean elegible) {
        assertEquals(dia, item.getDay());
        assertEquals(mes, item.getMonth());
        assertEquals(elegible, item.isClick());
    }
}
