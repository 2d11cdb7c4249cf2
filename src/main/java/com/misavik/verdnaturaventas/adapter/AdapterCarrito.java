/*
 * Lists OrderRow cart lines in an ArrayAdapter and reuses row views through a RowHolder kept in
 * each view's tag. Each row shows the article name, measure and category, the unit price from the
 * row's tarifa, the amount and the line total. Money values go through Format.df and get a euro
 * sign. When the verPrecios preference is off, the price, amount and total views are hidden and
 * the amount moves to the front of the name.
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
import com.misavik.verdnaturaventas.model.OrderRow;

import java.util.List;

public class AdapterCarrito extends ArrayAdapter<OrderRow> {

    private LayoutInflater li;
    private Resources res;

    public AdapterCarrito(Context context, int resource, List<OrderRow> row) {
        super(context, resource, row);

        li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        res = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderRow row = getItem(position);

        RowHolder rowHolder;
        // A null convertView means no row can be reused, so one is inflated and its views are
        // cached; otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            rowHolder = new RowHolder();

            convertView = li.inflate(R.layout.item_carrito, null);
            //nombre, precio, cantidad, precioTotal;
            rowHolder.txtNombre = (TextView) convertView.findViewById(R.id.textview_item_carrito_nombre);
            rowHolder.txtPrecio = (TextView) convertView.findViewById(R.id.textview_item_carrito_precio);
            rowHolder.txtCantidad = (TextView) convertView.findViewById(R.id.textview_item_carrito_cantidad);
            rowHolder.txtPrecioTotal = (TextView) convertView.findViewById(R.id.textview_item_carrito_precio_total);

            convertView.setTag(rowHolder);
        } else {
            rowHolder = (RowHolder) convertView.getTag();
        }

        //bindTitular
        rowHolder.txtNombre.setText(row.getArticulo().getArticle() + " " + row.getArticulo().getMedida() + " " + row.getArticulo().getCategoria());
        // Any commas in the Format.df output are replaced with dots, so the shown price uses a dot
        // whatever separator the format produces.
        rowHolder.txtPrecio.setText(Format.df.format(row.getTarifa().getPrice()).replace(",", ".") + "€");
        rowHolder.txtCantidad.setText(row.getAmount() + "x");
        // The line total is unit price times amount before formatting: 2.5 and 4 give 10.0, which
        // then gets the same comma-to-dot treatment.
        rowHolder.txtPrecioTotal.setText(Format.df.format(row.getTarifa().getPrice() * row.getAmount()).replace(",", ".") + "€");

        // Read at every getView call, so a change to the preference shows when rows are next
        // drawn.
        ControllerPreferences prefs = new ControllerPreferences();
        if (!prefs.verPrecios()) {
            rowHolder.txtPrecio.setVisibility(View.GONE);
            // Overwrites the name set above; with amount 3 it reads "3 x " followed by the
            // article, measure and category.
            rowHolder.txtNombre.setText(row.getAmount() + " x " + row.getArticulo().getArticle() + " " + row.getArticulo().getMedida() + " " + row.getArticulo().getCategoria());
            rowHolder.txtCantidad.setVisibility(View.GONE);
            rowHolder.txtPrecioTotal.setVisibility(View.GONE);
        } else {
            // Visibility is set again because a reused row may have been hidden on an earlier
            // call; the name keeps its form without the amount.
            rowHolder.txtPrecio.setVisibility(View.VISIBLE);
            rowHolder.txtCantidad.setVisibility(View.VISIBLE);
            rowHolder.txtPrecioTotal.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the four text views of one cart row.
     */
    public class RowHolder {
        public TextView txtNombre;
        public TextView txtPrecio;
        public TextView txtCantidad;
        public TextView txtPrecioTotal;
    }
}
