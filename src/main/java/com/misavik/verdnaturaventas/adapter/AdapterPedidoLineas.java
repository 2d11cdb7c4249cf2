/*
 * Lists the lines of one order. For each OrderRow, a row shows the article name, the amount, the
 * size and colour joined by a space, and a round photo loaded from a catalogue path built from the
 * article's photo name. Row taps reach the adapter and are relayed to the listener set with
 * setOnClickListener, and getItem returns the line at a tapped position. The list is kept by
 * reference.
 */
package com.misavik.verdnaturaventas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.OrderRow;

import java.util.List;

public class AdapterPedidoLineas extends RecyclerView.Adapter<AdapterPedidoLineas.PedidoLineasViewHolder> implements View.OnClickListener {

    private List<OrderRow> lineas;
    private View.OnClickListener listener;

    public AdapterPedidoLineas(List<OrderRow> l) {
        this.lineas = l;
    }

    @Override
    public PedidoLineasViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_articulo_llegada, viewGroup, false);

        // This adapter is the click listener for every row, so the outer listener receives the
        // tapped row view.
        itemView.setOnClickListener(this);

        return new PedidoLineasViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PedidoLineasViewHolder viewHolder, int pos) {
        final OrderRow linea = lineas.get(pos);
        viewHolder.bindTitular(linea);
    }

    @Override
    public int getItemCount() {
        return lineas.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
    public OrderRow getItem(int pos) {
        return lineas.get(pos);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static class PedidoLineasViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDescripcion, txtCantidad, txtEspecificaciones;
        private ImageView imgFoto;

        public PedidoLineasViewHolder(View itemView) {
            super(itemView);

            txtDescripcion = (TextView) itemView.findViewById(R.id.textview_item_articulo_llegada_nombre);
            txtCantidad = (TextView) itemView.findViewById(R.id.textview_item_articulo_llegada_cantidad);
            txtEspecificaciones= (TextView) itemView.findViewById(R.id.textview_item_articulo_llegada_especificaciones);
            imgFoto = (ImageView) itemView.findViewById(R.id.imageview_item_articulo_llegada_foto);

        }

        public void bindTitular(final OrderRow linea) {
            txtDescripcion.setText(linea.getArticulo().getArticle());
            // Appending "" turns the number into text, so setText does not treat it as a string
            // resource id.
            txtCantidad.setText(linea.getAmount() + "");
            // Joins size and colour with one space, for example "40cm" and "rojo" give "40cm
            // rojo". A null part prints as "null".
            txtEspecificaciones.setText(linea.getArticulo().getMedida() + " " + linea.getArticulo().getColor());

            // The address is the fixed catalogue path, then the article's photo name, then ".png".
            // The load is requested again with the circle transform on every bind, including for
            // recycled holders.
            MyApplication.downloadImg("http://test-www.shop.example/image-data/catalog/200x200/" + linea.getArticulo().getFoto() + ".png", imgFoto, MyApplication.TRANSFORM_CIRCLE);
        }


    }


}
