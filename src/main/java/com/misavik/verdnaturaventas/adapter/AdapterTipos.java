/*
 * Adapter for a family list: each Tipo gets a two-line row, and only the title is filled, from
 * getTipo(). Holders kept in the row tag let recycled rows skip the view lookups.
 */
package com.misavik.verdnaturaventas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.Tipo;

import java.util.List;

/**
 * Family list of a kingdom: one row per Tipo with its name on the title line.
 */
public class AdapterTipos extends ArrayAdapter<Tipo> {

    private LayoutInflater li;
    private int resource;

    public AdapterTipos(Context context, int resource, List<Tipo> tipos) {
        super(context, resource, tipos);

        this.resource = resource;
        li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tipo tipo = getItem(position);

        TipoHolder holder;
        if (convertView == null) {
            holder = new TipoHolder();

            // The row is inflated against the parent for its layout params but not attached; the
            // list adds it.
            convertView = li.inflate(resource, parent, false);
            holder.txtTitulo = (TextView) convertView.findViewById(R.id.text_item_doble_titulo);
            holder.txtValor = (TextView) convertView.findViewById(R.id.text_item_doble_valor);
            // A family has only its name, so the second line stays hidden.
            holder.txtValor.setVisibility(View.GONE);

            // Later calls for a recycled row read this holder instead of calling findViewById
            // again.
            convertView.setTag(holder);
        } else {
            holder = (TipoHolder) convertView.getTag();
        }

        // Only the title changes per position; the hidden second line stays hidden on reuse
        // because nothing shows it again.
        holder.txtTitulo.setText(tipo.getTipo());

        return convertView;
    }

    public class TipoHolder {
        public TextView txtTitulo;
        public TextView txtValor;
    }
}
