/*
 * Shows TicketRecepcion items in a RecyclerView, each row with a date, an agency, a total in euros
 * and an alias. The caller's list is read directly for the count and for binding. Row taps go
 * through the adapter to a single listener, which receives the tapped view.
 */
package com.misavik.verdnaturaventas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.TicketRecepcion;

import java.util.List;

public class AdapterEnvios extends RecyclerView.Adapter<AdapterEnvios.EnviosViewHolder> implements
        View.OnClickListener {

    private View.OnClickListener listener;
    private List<TicketRecepcion> pedidos;

    public AdapterEnvios(List<TicketRecepcion> pedidos) {
        // Keeps a reference to the caller's list, so later changes to it show after the adapter is
        // notified.
        this.pedidos = pedidos;
    }

    @Override
    public EnviosViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_envio, viewGroup, false);
        view.setOnClickListener(this);

        EnviosViewHolder avh = new EnviosViewHolder(view);
        return avh;
    }

    @Override
    public void onBindViewHolder(EnviosViewHolder viewHolder, int position) {
        TicketRecepcion item = pedidos.get(position);
        viewHolder.bindPedido(item);
    }

    @Override
    public int getItemCount() {
        return pedidos.size();
    }

    /**
     * Lets a caller turn a position it has worked out from the tapped view back into the ticket.
     */
    public TicketRecepcion getItem(int position) {
        return pedidos.get(position);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // With no listener set, taps are ignored.
            listener.onClick(view);
        }
    }

    public static class EnviosViewHolder extends RecyclerView.ViewHolder {

        private TextView txtConsignatario;
        private TextView txtFecha;
        private TextView txtAgencia;
        private TextView txtTotal;
        private TextView txtAlias;

        public EnviosViewHolder(View itemView) {
            super(itemView);
            txtFecha = (TextView) itemView.findViewById(R.id.text_item_date);
            txtAgencia = (TextView) itemView.findViewById(R.id.text_item_agency);
            txtTotal = (TextView) itemView.findViewById(R.id.text_item_total);
            txtAlias = (TextView) itemView.findViewById(R.id.text_item_alias);
        }

        public void bindPedido(TicketRecepcion t) {
            txtFecha.setText(t.getFecha());
            txtAgencia.setText(t.getAgencia());
            // "%.2f" rounds to two decimals using the default locale, so 7.456 becomes "7.46" (or
            // "7,46" where the comma is the decimal separator) before the euro sign.
            txtTotal.setText(String.format("%.2f", t.getTotal()) + "€");
            txtAlias.setText(t.getAlias());
        }
    }
}
