/*
 * Shows a list of Vista entries, each as a single uppercased label in the item_agencia row layout.
 * Row taps reach the adapter and are relayed to the listener set with setOnClickListener, which
 * can call getItem to get the entry back from a position.
 */
package com.misavik.verdnaturaventas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.Vista;

import java.util.List;

public class AdapterVistas extends RecyclerView.Adapter<AdapterVistas.VistasViewHolder> implements View.OnClickListener {

    private List<Vista> vistas;
    private View.OnClickListener listener;

    /**
     * The list is kept by reference, not copied.
     */
    public AdapterVistas(List<Vista> v) { this.vistas = v; }

    @Override
    public VistasViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_agencia, viewGroup, false);

        // All rows share this adapter as their click listener, which passes the tapped row view
        // on.
        itemView.setOnClickListener(this);

        return new VistasViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VistasViewHolder viewHolder, int pos) {
        final Vista item = vistas.get(pos);
        viewHolder.bindTitular(item);
    }

    @Override
    public int getItemCount() {
        return vistas.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps do nothing.
        if (listener != null) {
            listener.onClick(view);
        }
    }
    public Vista getItem(int pos) {
        return vistas.get(pos);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static class VistasViewHolder extends RecyclerView.ViewHolder {

        private TextView txtVista;

        public VistasViewHolder(View itemView) {
            super(itemView);

            txtVista = (TextView) itemView.findViewById(R.id.textview_agencia);
        }

        public void bindTitular(final Vista v) {
            // toUpperCase without a locale uses the device's default locale, so the same name can
            // be cased differently on differently configured devices. getVista must not return
            // null.
            txtVista.setText(v.getVista().toUpperCase());
        }


    }


}
