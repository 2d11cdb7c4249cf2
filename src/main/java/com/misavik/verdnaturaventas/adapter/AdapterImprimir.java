/*
 * Shows a list of orders to print, one row per order with the customer name and up to two ticket
 * panels, each tied to one of the two warehouse names compared in bindTitular. The RecyclerView
 * inflates rows through onCreateViewHolder, and onBindViewHolder hands the order at that position
 * to the holder. A tap on a whole row goes to the listener given to setOnClickListener. A tap on a
 * ticket panel calls the static imprimir, which opens DialogImprimir with that ticket number
 * through the activity that the constructor stored in a static field.
 */
package com.misavik.verdnaturaventas.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.dialog.DialogImprimir;
import com.misavik.verdnaturaventas.model.OrderImprimir;
import com.misavik.verdnaturaventas.model.TicketOrder;

import java.util.List;

public class AdapterImprimir extends RecyclerView.Adapter<AdapterImprimir.ImprimirViewHolder> implements View.OnClickListener {

    private List<OrderImprimir> orders;
    private View.OnClickListener listener;
    /**
     * Static, so it is shared by every instance: imprimir always uses the activity passed to the
     * most recently constructed adapter.
     */
    private static ActivityBase activity;

    public AdapterImprimir(List<OrderImprimir> o, ActivityBase activityBase) {
        this.orders = o;
        activity = activityBase;
    }

    @Override
    public ImprimirViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_pedido_imprimir, viewGroup, false);

        // Every row shares this adapter as its click listener, so the outer listener receives the
        // row view itself and must map it back to a position before calling getItem.
        itemView.setOnClickListener(this);

        return new ImprimirViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ImprimirViewHolder viewHolder, int pos) {
        final OrderImprimir item = orders.get(pos);
        viewHolder.bindTitular(item);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, row taps are ignored; ticket panel taps are handled separately by
        // the holder.
        if (listener != null) {
            listener.onClick(view);
        }
    }
    public OrderImprimir getItem(int pos) {
        return orders.get(pos);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static class ImprimirViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCliente,
                txtTicketFv, txtTicketPca;
        private View viewSeparacion;
        private LinearLayout lnrFv, lnrPca;

        public ImprimirViewHolder(View itemView) {
            super(itemView);

            txtCliente = (TextView) itemView.findViewById(R.id.textview_item_pedido_imprimir_cliente);
            txtTicketFv = (TextView) itemView.findViewById(R.id.textview_item_pedido_imprimir_ticket_fv);
            txtTicketPca = (TextView) itemView.findViewById(R.id.textview_item_pedido_imprimir_ticket_pca);
            viewSeparacion = (View) itemView.findViewById(R.id.separacion_item_imprimir);
            lnrFv = (LinearLayout) itemView.findViewById(R.id.textview_item_pedido_imprimir_linear_fv);
            lnrPca = (LinearLayout) itemView.findViewById(R.id.textview_item_pedido_imprimir_linear_pca);

        }

        public void bindTitular(OrderImprimir order) {
            txtCliente.setText(order.getCliente());
            // Recycled holders may still show the tickets of a previous order
            txtTicketFv.setText("");
            txtTicketPca.setText("");
            lnrFv.setVisibility(View.GONE);
            lnrPca.setVisibility(View.GONE);
            viewSeparacion.setVisibility(View.GONE);

            // Each ticket fills the panel of its warehouse, and a later ticket for the same
            // warehouse overwrites an earlier one. For example, tickets ("Silla FV", 12) and
            // ("Silla PCA", 34) show "12" and "34" with the separator visible, while an order with
            // only a "Silla PCA" ticket leaves the FV panel hidden.
            for (final TicketOrder t : order.getTickets()) {
                // getWarehouse must not return null, because equals is called on it.
                if (t.getWarehouse().equals("Silla FV")) {
                    // Appending "" turns the int into text, so the CharSequence overload of
                    // setText runs instead of the int overload, which would look up a string
                    // resource id.
                    txtTicketFv.setText(t.getTicket() + "");
                    viewSeparacion.setVisibility(View.VISIBLE);
                    lnrFv.setVisibility(View.VISIBLE);
                    // The listener captures this ticket, so the panel prints the ticket that was
                    // bound last, even after the holder is recycled.
                    lnrFv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imprimir(t.getTicket());
                        }
                    });
                } else {
                    // The FV panel is hidden only while no FV ticket has been seen, so a panel
                    // filled by an earlier ticket in the loop stays visible.
                    if (txtTicketFv.getText().length() == 0) {
                        lnrFv.setVisibility(View.GONE);
                    }
                }

                if (t.getWarehouse().equals("Silla PCA")) {
                    txtTicketPca.setText(t.getTicket() + "");
                    viewSeparacion.setVisibility(View.VISIBLE);
                    lnrPca.setVisibility(View.VISIBLE);
                    lnrPca.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            imprimir(t.getTicket());
                        }
                    });
                } else {
                    if (txtTicketPca.getText().length() == 0) {
                        lnrPca.setVisibility(View.GONE);
                    }
                }
            }
        }


    }

    /**
     * Puts the ticket number in the dialog arguments under "TICKET" and shows the dialog through
     * the static activity's fragment manager. An adapter must therefore have been constructed
     * first.
     */
    public static void imprimir(int id){
        DialogImprimir dialog = new DialogImprimir();
        Bundle bundle = new Bundle();
        bundle.putInt("TICKET", id);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "DialogImprimir");
    }

}
