/*
 * Shows TicketRecepcionLineas items in a RecyclerView, each row with the concepte text, a line of
 * amount, price and total, the measure and color, and a round photo. Rows whose isOk is true get
 * the verde_login background; the others get blanco. The adapter's Context is passed to every
 * holder, so a bind can read colors and open the Image activity when the photo is tapped, sending
 * the foto value as the "IMAGEN" extra. Taps elsewhere on a row go to one listener set on the
 * adapter.
 */
package com.misavik.verdnaturaventas.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.Image;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.TicketRecepcionLineas;

import java.util.List;

public class AdapterEnviosLineas extends RecyclerView.Adapter<AdapterEnviosLineas.EnviosLineasViewHolder> implements
        View.OnClickListener {

    private View.OnClickListener listener;
    private List<TicketRecepcionLineas> pedidos;
    /**
     * Kept only to hand to each holder, which uses it for color resources and to start the image
     * screen.
     */
    private Context context;

    public AdapterEnviosLineas(Context context, List<TicketRecepcionLineas> pedidos) {
        this.context = context;
        this.pedidos = pedidos;
    }

    @Override
    public EnviosLineasViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_articulo_llegada, viewGroup, false);
        view.setOnClickListener(this);

        // The holder is static, so the context has to be passed in explicitly.
        EnviosLineasViewHolder avh = new EnviosLineasViewHolder(context, view);
        return avh;
    }

    @Override
    public void onBindViewHolder(EnviosLineasViewHolder viewHolder, int position) {
        TicketRecepcionLineas item = pedidos.get(position);
        viewHolder.bindPedido(item);
    }

    @Override
    public int getItemCount() {
        return pedidos.size();
    }

    public TicketRecepcionLineas getItem(int position) {
        return pedidos.get(position);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, row taps are ignored.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public static class EnviosLineasViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDescripcion;
        private TextView txtCantidad;
        private TextView txtEspecificaciones;
        private ImageView imgFoto;
        private RelativeLayout rltLlegada;
        private Context context;

        public EnviosLineasViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            txtDescripcion = (TextView) itemView.findViewById(R.id.textview_item_articulo_llegada_nombre);
            txtCantidad = (TextView) itemView.findViewById(R.id.textview_item_articulo_llegada_cantidad);
            txtEspecificaciones = (TextView) itemView.findViewById(R.id.textview_item_articulo_llegada_especificaciones);
            imgFoto = (ImageView) itemView.findViewById(R.id.imageview_item_articulo_llegada_foto);
            rltLlegada = (RelativeLayout) itemView.findViewById(R.id.relative_item_articulo_llegada);

        }

        /**
         * t is final so that the anonymous photo click listener below can capture it.
         */
        public void bindPedido(final TicketRecepcionLineas t) {

            txtDescripcion.setText(t.getConcepte());
            String preu, total;

            // Both values use two decimals in the default locale; preu 1.5 and cantidad 3 give
            // "1.50" and a total of "4.50".
            preu = String.format("%.2f", t.getPreu());
            total = String.format("%.2f", t.getCantidad() * t.getPreu());
            // The amount is written unformatted, followed by "x", the price, "=" and the total.
            txtCantidad.setText(t.getCantidad() + "x" + preu + "=" + total);
            txtEspecificaciones.setText(t.getMedida() + " " + t.getColor());
            MyApplication.downloadImg("http://catalog.example/image-data/catalog/200x200/" + t.getFoto() + ".png",
                    imgFoto, MyApplication.TRANSFORM_CIRCLE);

            // Both colors are set explicitly because a recycled holder keeps the background of its
            // previous line.
            if (t.isOk()) {
                rltLlegada.setBackgroundColor(context.getResources().getColor(R.color.verde_login));
            } else {
                rltLlegada.setBackgroundColor(context.getResources().getColor(R.color.blanco));
            }

            // A new listener replaces the old one at each bind, so a reused holder opens the photo
            // of its current line. Because the photo handles its own clicks, taps on it do not
            // reach the row listener.
            imgFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Image.class);
                    // The Image activity receives only the foto value, under the key "IMAGEN".
                    intent.putExtra("IMAGEN", t.getFoto());
                    context.startActivity(intent);
                }
            });
        }
    }
}
