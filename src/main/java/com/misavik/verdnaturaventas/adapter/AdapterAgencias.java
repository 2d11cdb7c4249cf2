/*
 * Shows a list of Agencia items in a RecyclerView, one row per item, with the agency name in upper
 * case. The adapter keeps the caller's list and reads it for every count and bind, so changes to
 * that list show once the caller notifies the adapter. Taps on any row pass through the adapter's
 * own onClick to one listener set by setOnClickListener.
 */
package com.misavik.verdnaturaventas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.Agencia;

import java.util.List;

public class AdapterAgencias extends RecyclerView.Adapter<AdapterAgencias.AgenciasViewHolder> implements
        View.OnClickListener {

    private View.OnClickListener listener;
    /**
     * The list the caller passed in, used as is; the adapter makes no copy.
     */
    private List<Agencia> agencias;

    public AdapterAgencias(List<Agencia> agencias) {
        this.agencias = agencias;
    }

    @Override
    public AgenciasViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_agencia, viewGroup, false);
        // Each row reports clicks to this adapter, which passes the tapped view, not a position,
        // on to the outside listener.
        view.setOnClickListener(this);

        AgenciasViewHolder avh = new AgenciasViewHolder(view);
        return avh;
    }

    @Override
    public void onBindViewHolder(AgenciasViewHolder viewHolder, int position) {
        Agencia item = agencias.get(position);
        viewHolder.bindTitular(item);
    }

    @Override
    public int getItemCount() {
        return agencias.size();
    }

    public Agencia getItem(int position) {
        return agencias.get(position);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public static class AgenciasViewHolder extends RecyclerView.ViewHolder {

        private TextView txtAgencia;

        public AgenciasViewHolder(View itemView) {
            super(itemView);
            txtAgencia = (TextView) itemView.findViewById(R.id.textview_agencia);
        }

        public void bindTitular(Agencia a) {
            // The name is upper-cased before display, so "norte" shows as "NORTE".
            String text = a.getAgencia().toUpperCase();
            txtAgencia.setText(text);
        }
    }
}
