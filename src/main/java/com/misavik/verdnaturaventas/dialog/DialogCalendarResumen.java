package com.misavik.verdnaturaventas.dialog;

import com.sollazo.baselibrary.model.CalendarItem;
import com.misavik.verdnaturaventas.fragment.FragmentResumenPedido;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The month calendar for a recovered order: the picked day goes to FragmentResumenPedido, which
 * keeps the order until it is confirmed, and its agency is checked again for the new date.
 */
public class DialogCalendarResumen extends DialogCalendarMain {

    @Override
    public void seleccionarFecha(CalendarItem item) {
        if (activity.compararFragments(FragmentResumenPedido.class)) {
            FragmentResumenPedido fragment = (FragmentResumenPedido) activity.getFragmentActivo();

            Calendar c = Calendar.getInstance();
            c.set(item.getYear(), item.getMonth(), item.getDay());
            fragment.setFecha(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));

            if (!fragment.isErrorAgency()) {
                fragment.verificarAgencia();
            }
        }
    }
}
