/*
 * Shows ArticuloVentas items in a RecyclerView, in a list or grid look chosen when the adapter is
 * built. Each bind writes the name, the stock count, a line with measure, category and color, the
 * producer and the price. It colors the price by the item's reino through Colores. The photo is
 * cropped to a circle in list mode and left untouched in grid mode. The price, the "desde" label
 * and the stock are shown or hidden by the verPrecios preference, which is read again at each
 * bind. Row taps reach one listener set on the adapter.
 */
package com.misavik.verdnaturaventas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.core.Colores;
import com.misavik.verdnaturaventas.core.Format;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.List;

public class AdapterArticulos extends RecyclerView.Adapter<AdapterArticulos.ArticulosViewHolder> implements
        View.OnClickListener {

    private View.OnClickListener listener;
    private List<ArticuloVentas> articulos;
    /**
     * Defaults to false, so the one-argument constructor gives the list look.
     */
    private boolean isGrid = false;

    public AdapterArticulos(List<ArticuloVentas> articulos) {
        this.articulos = articulos;
    }

    public AdapterArticulos(List<ArticuloVentas> articulos, boolean isGrid) {
        this.articulos = articulos;
        this.isGrid = isGrid;
    }

    @Override
    public ArticulosViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_articulo, viewGroup, false);
        view.setOnClickListener(this);

        // isGrid is handed to each holder because the holder class is static and cannot read the
        // adapter's field.
        ArticulosViewHolder avh = new ArticulosViewHolder(view, isGrid);
        return avh;
    }

    @Override
    public void onBindViewHolder(ArticulosViewHolder viewHolder, int position) {
        ArticuloVentas item = articulos.get(position);
        viewHolder.bindTitular(item);
    }

    @Override
    public int getItemCount() {
        return articulos.size();
    }

    public ArticuloVentas getItem(int position) {
        return articulos.get(position);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored; the listener gets the row view, not its
        // position.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public static class ArticulosViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNombre;
        private TextView txtPrecio;
        private TextView txtAvailable;
        private TextView txtCaracteristicas;
        private TextView txtProveedor;
        private TextView txtDesde;
        private ImageView imvFoto;
        private RelativeLayout relative;
        /**
         * Created once per holder, so every bind on that holder asks the same preferences object.
         */
        private ControllerPreferences prefs;
        private boolean isGrid = false;

        public ArticulosViewHolder(View itemView, boolean isGrid) {
            super(itemView);
            prefs = new ControllerPreferences();
            this.isGrid = isGrid;

            txtNombre = (TextView) itemView.findViewById(R.id.textview_item_articulo_nombre);
            txtPrecio = (TextView) itemView.findViewById(R.id.textview_item_articulo_precio);
            txtAvailable = (TextView) itemView.findViewById(R.id.textview_item_articulo_available);
            txtCaracteristicas = (TextView) itemView.findViewById(R.id.textview_item_articulo_caracteristicas);
            txtProveedor = (TextView) itemView.findViewById(R.id.textview_item_articulo_proveedor);
            txtDesde = (TextView) itemView.findViewById(R.id.textview_item_articulo_desde);
            imvFoto = (ImageView) itemView.findViewById(R.id.imageview_item_articulo_foto);
            relative = (RelativeLayout) itemView.findViewById(R.id.relative_item_articulo_contenedor);
        }

        public void bindTitular(ArticuloVentas a) {
            txtNombre.setText(a.getArticle());
            // Adding "" turns the number into text; a bare int passed to setText would pick the
            // overload that treats it as a string resource id. The cast cuts off any fractional
            // part, so 12.7 would show as 12.
            txtAvailable.setText((int) a.getAvailable() + "");

            // Measure, category and color are joined by single spaces on one line.
            String caracteristicas = a.getMedida() + " " + a.getCategoria() + " " + a.getColor();
            txtCaracteristicas.setText(caracteristicas);
            txtProveedor.setText(a.getProductor());

            txtPrecio.setText(Format.df.format(a.getPrice()) + "€");

            // Both branches set all three views, because a recycled holder keeps the visibility
            // left by its previous item.
            if (!prefs.verPrecios()) {
                txtPrecio.setVisibility(View.GONE);
                txtDesde.setVisibility(View.GONE);
                txtAvailable.setVisibility(View.GONE);
            } else {
                txtPrecio.setVisibility(View.VISIBLE);
                txtDesde.setVisibility(View.VISIBLE);
                txtAvailable.setVisibility(View.VISIBLE);
            }

            // The price color depends only on the item's reino, whether or not the price is
            // visible.
            int color = Colores.getColor(a.getReino());
            txtPrecio.setTextColor(color);

            // List rows get a round photo; grid cells keep the image uncropped.
            if (!isGrid) {
                MyApplication.downloadImg("http://catalog.example/image-data/catalog/200x200/" + a.getFoto() + ".png",
                        imvFoto, MyApplication.TRANSFORM_CIRCLE);
            } else {
                MyApplication.downloadImg("http://catalog.example/image-data/catalog/200x200/" + a.getFoto() + ".png",
                        imvFoto, MyApplication.TRANSFORM_NONE);
            }
        }
    }
}
