/*
 * Fills an ArrayAdapter with related ArticuloVentas, each row showing the name, the price with a
 * euro sign and a round photo. getView reuses rows. A new row is inflated once, and its child
 * views are cached in an ArticuloHolder stored as the view's tag. Recycled rows fetch that holder
 * back instead of searching the layout again.
 */
package com.misavik.verdnaturaventas.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.core.Format;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.List;

public class AdapterArticuloRelacionado extends ArrayAdapter<ArticuloVentas> {

    private LayoutInflater li;
    private Resources res;

    public AdapterArticuloRelacionado(Context context, int resource, List<ArticuloVentas> objects) {
        super(context, resource, objects);
        li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        res = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticuloVentas a = getItem(position);
        ArticuloHolder articuloHolder;

        // convertView is null only when there is no recycled row to reuse; otherwise its tag holds
        // the holder made in this branch.
        if (convertView == null) {
            articuloHolder = new ArticuloHolder();

            convertView = li.inflate(R.layout.item_articulo_relacionado, null);
            articuloHolder.txtNombre = (TextView) convertView.findViewById(R.id.textview_item_articulo_relacionado_nombre);
            articuloHolder.txtPrecio = (TextView) convertView.findViewById(R.id.textview_item_articulo_relacionado_precio);
            articuloHolder.imvFoto = (ImageView) convertView.findViewById(R.id.imageview_item_articulo_relacionado_foto);

            // Storing the holder as the tag lets the else branch recover the same child views for
            // a reused row.
            convertView.setTag(articuloHolder);
        } else {
            articuloHolder = (ArticuloHolder) convertView.getTag();
        }

        //bindTitular
        articuloHolder.txtNombre.setText(a.getArticle());
        // The price goes through the shared Format.df pattern and is then followed by a euro sign.
        articuloHolder.txtPrecio.setText(Format.df.format(a.getPrice()) + "€");
        // The image address is built from the item's foto value, which names a 200x200 PNG.
        String url = "http://catalog.example/image-data/catalog/200x200/" + a.getFoto() + ".png";

        // The circle transform flag asks downloadImg for a round crop in the row's ImageView.
        MyApplication.downloadImg(url, articuloHolder.imvFoto, MyApplication.TRANSFORM_CIRCLE);

        return convertView;
    }

    /**
     * Caches the three child views of one row, so rebinding does not call findViewById again.
     */
    private class ArticuloHolder {

        TextView txtNombre;
        TextView txtPrecio;
        ImageView imvFoto;

    }
}
