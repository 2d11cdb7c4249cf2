/*
 * Lists pending orders. Each row shows the consignee address, date and agency, and has a delete
 * icon. A tap on the icon calls the static borrarPedido, which opens DialogDeleteOrder with that
 * order as a parcelable argument and hands it the fragment held in a static field. Row taps are
 * relayed to the listener set with setOnClickListener, and getItem maps a position back to its
 * order.
 */
package com.misavik.verdnaturaventas.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.dialog.DialogDeleteOrder;
import com.misavik.verdnaturaventas.fragment.FragmentPedidosPendientes;
import com.misavik.verdnaturaventas.model.OrderResumen;

import java.util.List;

public class AdapterPedidosPendientes extends RecyclerView.Adapter<AdapterPedidosPendientes.PedidosPendientesViewHolder> implements View.OnClickListener {

    private List<OrderResumen> pedidos;
    private View.OnClickListener listener;
    /**
     * Static and set only by the two-argument constructor, so every adapter instance uses the
     * fragment passed most recently. borrarPedido needs it to be non-null and attached to an
     * activity.
     */
    private static FragmentPedidosPendientes fragment;

    /**
     * Leaves the static fragment unchanged, so delete taps from this adapter rely on a fragment
     * stored by an earlier two-argument construction.
     */
    public AdapterPedidosPendientes(List<OrderResumen> pd) {
        this.pedidos = pd;
    }

    public AdapterPedidosPendientes(List<OrderResumen> pd, FragmentPedidosPendientes f) {
        this.pedidos = pd;
        fragment = f;
    }

    @Override
    public PedidosPendientesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_pedido_pendiente, viewGroup, false);

        // This adapter is the click listener for every row. Taps on the delete icon are handled by
        // the icon's own listener instead.
        itemView.setOnClickListener(this);

        return new PedidosPendientesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PedidosPendientesViewHolder viewHolder, int pos) {
        final OrderResumen item = pedidos.get(pos);
        viewHolder.bindPedido(item);
    }

    @Override
    public int getItemCount() {
        return pedidos.size();

    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
    public OrderResumen getItem(int pos) {
        return pedidos.get(pos);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static class PedidosPendientesViewHolder extends RecyclerView.ViewHolder {

        private TextView txtConsignatario, txtFecha;
        private TextView txtAgencia;
        private ImageView imgDelete;

        public PedidosPendientesViewHolder(View itemView) {
            super(itemView);

            txtConsignatario = (TextView) itemView.findViewById(R.id.textview_item_pedido_pendiente_consignatario);
            txtFecha = (TextView) itemView.findViewById(R.id.textview_item_pedido_pendiente_fecha);
            txtAgencia = (TextView) itemView.findViewById(R.id.textview_item_pedido_pendiente_agencia);
            imgDelete = (ImageView) itemView.findViewById(R.id.imageview_item_pedido_pendiente_delete);


        }

        public void bindPedido(final OrderResumen p) {
            txtConsignatario.setText(p.getAddress());
            txtFecha.setText(p.getFecha());
            txtAgencia.setText(p.getAgency());

            // The listener is replaced on each bind, so a recycled holder deletes the order it
            // currently shows, not the one it showed before.
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    borrarPedido(p);

                }
            });
        }
    }

    /**
     * Passes the order under "ORDER_DELETE" and gives the dialog the stored fragment. getActivity
     * must be non-null at this point, so the fragment has to be attached when the icon is tapped.
     */
    public static void borrarPedido(OrderResumen order) {
        DialogDeleteOrder dialog = new DialogDeleteOrder();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DELETE", order);
        dialog.setArguments(bundle);
        dialog.setFragment(fragment);
        dialog.show(fragment.getActivity().getFragmentManager(), "DialogDeleteOrder");

    }

}
