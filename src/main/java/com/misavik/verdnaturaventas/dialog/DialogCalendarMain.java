/*
 * Shows a month grid built by ControllerCalendar and turns a tapped day into the order's new date.
 * onViewCreated picks the first month from the order's date, wires the previous and next arrows
 * and the grid, then draws it. Each arrow tap moves the shared calendar state and redraws through
 * pintarMes. A tapped day goes to seleccionarFecha, which subclasses override to send the date
 * elsewhere, and then the dialog closes. CreateView must run before onViewCreated, because the
 * listeners and pintarMes use the views it looks up.
 */
package com.misavik.verdnaturaventas.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollazo.baselibrary.controller.ControllerCalendar;
import com.sollazo.baselibrary.model.CalendarItem;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.core.DateControll;
import com.misavik.verdnaturaventas.fragment.FragmentConfigurarPedido;
import com.misavik.verdnaturaventas.fragment.FragmentMain;

import java.util.List;

/**
 * Month calendar for the order's arrival date. It opens on the order's date; days before today
 * cannot be picked and the months before the current one cannot be shown.
 */
public class DialogCalendarMain extends DialogBase {

    /**
     * Holds both the month being shown and today's month; it is created in onViewCreated, so
     * cambiarMes and pintarMes need that to have run first.
     */
    private ControllerCalendar calendar;
    private TextView txtMes, txtAnterior, txtSiguiente;
    private GridView grdDias;

    @Override
    public View CreateView() {
        View view = inflater.inflate(R.layout.dialog_calendar, null);

        txtMes = (TextView) view.findViewById(R.id.textview_dialog_calendar_mes);
        txtAnterior = (TextView) view.findViewById(R.id.textview_dialog_calendar_anterior);
        txtSiguiente = (TextView) view.findViewById(R.id.textview_dialog_calendar_siguiente);
        grdDias = (GridView) view.findViewById(R.id.gridview_dialog_calendar_dias);
        // Sets the contenedor field inherited from DialogBase to this layout's container.
        contenedor = (LinearLayout) view.findViewById(R.id.linearlayout_dialog_calendar);
        return view;
    }

    @Override
    public void onViewCreated() {
        // The order's stored date decides which month opens first.
        DateControll fecha = pedido.getOrder().getCalendario();
        // An order date already past opens on today instead.
        if (fecha.isDiaMenor(fecha.getYear(), fecha.getMonth(), fecha.getDay())) {
            calendar = new ControllerCalendar(activity);
        } else {
            // Otherwise the calendar opens on the order's own year, month and day.
            calendar = new ControllerCalendar(activity, fecha.getYear(), fecha.getMonth(), fecha.getDay());
        }

        txtAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cambiarMes(-1);
            }
        });
        txtSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cambiarMes(1);
            }
        });
        // Cells that AdapterDias reports as disabled through isEnabled (headers and days that
        // cannot be picked) never reach this listener.
        grdDias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CalendarItem item = (CalendarItem) adapterView.getItemAtPosition(position);
                // The dialog is closed after seleccionarFecha whether or not that method found a
                // screen to update.
                seleccionarFecha(item);
                dismiss();
            }
        });

        pintarMes();
    }

    /**
     * Moves the shown month by meses (-1 or +1 from the arrows) and redraws. No lower bound is
     * checked here; the only stop against going before the current month is pintarMes hiding the
     * previous arrow.
     */
    public void cambiarMes(int meses) {
        calendar.addMonthCalendar(meses);
        pintarMes();
    }

    /**
     * Builds a new AdapterDias from generateArrayDays on every call, so the grid always matches
     * the month after any change.
     */
    public void pintarMes() {
        txtMes.setText(calendar.getTextMonth());
        // The current month is the first one that can be shown.
        boolean anterior = calendar.getYear() > calendar.getActualYear()
                || (calendar.getYear() == calendar.getActualYear() && calendar.getMonth() > calendar.getActualMonth());
        // INVISIBLE rather than GONE keeps the space the arrow takes in the layout. Example: with
        // today in March, showing March of the same year hides the arrow, and showing April shows
        // it.
        txtAnterior.setVisibility(anterior ? View.VISIBLE : View.INVISIBLE);
        grdDias.setAdapter(new AdapterDias(activity, calendar.generateArrayDays()));
    }

    /**
     * The new date is saved with the order, and the screen that opened the calendar shows it.
     */
    public void seleccionarFecha(CalendarItem item) {
        // The date is stored in the order before either screen reads it back through setFecha.
        pedido.cambiarFecha(item.getYear(), item.getMonth(), item.getDay());

        // Only FragmentMain and FragmentConfigurarPedido are refreshed; with any other fragment
        // active the date is saved but nothing on screen is updated.
        if (activity.compararFragments(FragmentMain.class)) {
            ((FragmentMain) activity.getFragmentActivo()).setFecha();
        } else if (activity.compararFragments(FragmentConfigurarPedido.class)) {
            ((FragmentConfigurarPedido) activity.getFragmentActivo()).setFecha();
        }
    }

    /**
     * One cell per item: weekday headers, then days. Only clickable days are enabled.
     */
    private class AdapterDias extends ArrayAdapter<CalendarItem> {

        public AdapterDias(Context context, List<CalendarItem> items) {
            // Resource id 0 is passed because getView builds its own TextViews instead of
            // inflating a layout.
            super(context, 0, items);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Tells the grid that some cells are disabled, so it asks isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isClick();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CalendarItem item = getItem(position);
            // Recycled cells are reused as TextViews; only new ones get the padding and centring,
            // since those never change between items.
            TextView txtDia = (TextView) convertView;
            if (txtDia == null) {
                txtDia = new TextView(getContext());
                int padding = getResources().getDimensionPixelSize(R.dimen.dialog_calendar_padding_dia);
                txtDia.setPadding(padding, padding, padding, padding);
                txtDia.setGravity(Gravity.CENTER);
            }

            // The first row holds the weekday headers.
            boolean cabecera = position < 7;
            // Each property that differs per item is set on every call, because a recycled view
            // still carries the previous item's text, style and colours.
            txtDia.setText(item.getValue());
            txtDia.setTypeface(null, cabecera ? Typeface.BOLD : Typeface.NORMAL);
            if (item.isSelected()) {
                txtDia.setBackgroundColor(getResources().getColor(R.color.dialog_calendar_seleccionado));
                txtDia.setTextColor(getResources().getColor(R.color.dialog_calendar_texto_seleccionado));
            } else {
                txtDia.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                // Headers keep the normal text colour even though they are not clickable; only
                // days that cannot be picked get the disabled colour.
                txtDia.setTextColor(getResources().getColor(item.isClick() || cabecera
                        ? R.color.dialog_calendar_texto : R.color.dialog_calendar_texto_desactivado));
            }
            return txtDia;
        }
    }
}
