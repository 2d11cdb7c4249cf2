/*
 * Adapter for the buy dialog's tariff list. Each row shows the units of one DatosCompra through a
 * formatted string, its unit price with two decimals and a euro sign, and its specifications.
 * Recycled rows reuse the holder kept in their tag, and the price line is hidden when the price
 * setting is off.
 */
package com.misavik.verdnaturaventas.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.core.Format;
import com.misavik.verdnaturaventas.model.DatosCompra;

import java.util.List;

/**
 * Buy dialog rows: one per tariff with the units a tap adds, the unit price and what has been
 * picked so far. The holder sits in the row's tag so the dialog can update the picked text.
 */
public class AdapterCompra extends ArrayAdapter<DatosCompra> {

    private LayoutInflater li;
    private Resources res;
    private int resource;

    public AdapterCompra(Context context, int resource, List<DatosCompra> datos) {
        super(context, resource, datos);

        this.resource = resource;
        li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        res = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read without a null check, since every field comes from it.
        DatosCompra dato = getItem(position);

        DatosCompraHolder holder;
        if (convertView == null) {
            holder = new DatosCompraHolder();

            // The row is inflated without a parent, so the row root's layout params are not
            // applied.
            convertView = li.inflate(resource, null);
            holder.txtCantidad = (TextView) convertView.findViewById(R.id.textview_item_compra_cantidad);
            holder.txtPrecio = (TextView) convertView.findViewById(R.id.textview_item_compra_precio);
            holder.txtEspecificaciones = (TextView) convertView.findViewById(R.id.textview_item_compra_especificaciones);

            convertView.setTag(holder);
        } else {
            holder = (DatosCompraHolder) convertView.getTag();
        }

        holder.txtCantidad.setText(res.getString(R.string.item_compra_cantidad, dato.getCantidad()));
        // The separator is always a dot: with a comma locale, 12.5 formats as "12,50" and becomes
        // "12.50€".
        holder.txtPrecio.setText(Format.df.format(dato.getPrecio()).replace(",", ".") + "€");
        holder.txtEspecificaciones.setText(dato.getEspecificaciones());

        // The setting is read from shared preferences on every row.
        if (!new ControllerPreferences().verPrecios()) {
            holder.txtPrecio.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The row holder is stored with setTag; its three fields are the only views getView touches.
     */
    public class DatosCompraHolder {
        public TextView txtCantidad;
        public TextView txtPrecio;
        public TextView txtEspecificaciones;
    }
}
