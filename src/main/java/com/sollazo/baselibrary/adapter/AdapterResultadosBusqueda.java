/*
 * Builds the rows for a list of ResultadoBusqueda items. The layout passed to the constructor is
 * inflated once per row view, and its two child views are cached in a ResultadoHolder stored as
 * the view's tag. Each getView call sets the name, then either shows the image and hands the url
 * to MyApplication.downloadImg with TRANSFORM_CIRCLE, or hides it.
 */
package com.sollazo.baselibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollazo.baselibrary.MyApplication;
import com.sollazo.baselibrary.R;
import com.sollazo.baselibrary.model.ResultadoBusqueda;

import java.util.List;

/**
 * Filas de resultados de DialogBuscar: el nombre y, si el resultado tiene url, su imagen en
 * circulo.
 */
public class AdapterResultadosBusqueda extends ArrayAdapter<ResultadoBusqueda> {

    private LayoutInflater li;
    private int resource;

    public AdapterResultadosBusqueda(Context context, int resource, List<ResultadoBusqueda> objects) {
        super(context, resource, objects);
        this.resource = resource;
        li = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultadoBusqueda r = getItem(position);
        ResultadoHolder holder;

        if (convertView == null) {
            holder = new ResultadoHolder();
            // attachToRoot is false because the ListView adds the returned row itself; the parent
            // is still passed so the layout's own parameters apply.
            convertView = li.inflate(resource, parent, false);
            holder.txtNombre = (TextView) convertView.findViewById(R.id.textview_item_resultados_buscar_nombre);
            holder.imgFoto = (ImageView) convertView.findViewById(R.id.imageview_item_resultados_buscar_foto);
            convertView.setTag(holder);
        } else {
            holder = (ResultadoHolder) convertView.getTag();
        }

        holder.txtNombre.setText(r.getNombre());
        // Los clientes no tienen imagen
        if (r.getUrl() != null) {
            // A recycled row may still be GONE from an item without a url, so visibility is set
            // again on every bind.
            holder.imgFoto.setVisibility(View.VISIBLE);
            MyApplication.downloadImg(r.getUrl(), holder.imgFoto, MyApplication.TRANSFORM_CIRCLE);
        } else {
            holder.imgFoto.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ResultadoHolder {
        TextView txtNombre;
        ImageView imgFoto;
    }
}
