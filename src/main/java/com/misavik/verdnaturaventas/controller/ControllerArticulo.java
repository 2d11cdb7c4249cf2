/*
 * Static helpers that turn articles into views and navigate from one article: building
 * related-article items coloured by reino, opening the purchase dialog, and opening the detail
 * screen.
 */
package com.misavik.verdnaturaventas.controller;

import android.content.Intent;
import android.os.Bundle;

import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.Articulo;
import com.misavik.verdnaturaventas.core.Colores;
import com.misavik.verdnaturaventas.core.ItemArticuloRelacionado;
import com.misavik.verdnaturaventas.dialog.DialogComprar;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.ArrayList;
import java.util.List;

public class ControllerArticulo {

    public static List<ItemArticuloRelacionado> mostrarArticulosRelacionados(List<ArticuloVentas> articulos, ActivityBase activity) {
        List<ItemArticuloRelacionado> items = new ArrayList<>();
        for (ArticuloVentas a: articulos) {
            ItemArticuloRelacionado item = new ItemArticuloRelacionado(activity);
            item.setData(a);
            // The price colour comes from the article's reino via Colores.getColor, so articles of
            // the same reino share a colour.
            item.setColorPrice(Colores.getColor(a.getReino()));
            items.add(item);
        }

        return items;
    }

    public static void generarDialog(ArticuloVentas a, ActivityBase activity) {
        DialogComprar dialog = new DialogComprar();
        Bundle bundle = new Bundle();
        // The article travels under the key ARTICULO, the same key verDetalle uses for its Intent
        // extra.
        bundle.putParcelable("ARTICULO", a);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "tagDialog");
    }

    public static void verDetalle(ArticuloVentas a, ActivityBase activity) {
        // When the caller is already an Articulo screen it is finished first, so opening a related
        // article replaces the current detail screen instead of stacking another one.
        if (activity instanceof Articulo) {
            activity.finish();
        }

        Intent i = new Intent(activity, Articulo.class);
        i.putExtra("ARTICULO", a);
        activity.startActivity(i);
    }
}
