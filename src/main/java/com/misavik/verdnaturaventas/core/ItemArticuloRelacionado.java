/*
 * A compound view for one related article showing its name, a euro price and a small photo. The
 * price is hidden when it prints as zero or the preferences turn prices off. setColorPrice
 * recolors the price, and getImgFoto exposes the photo view to the caller.
 */
package com.misavik.verdnaturaventas.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

public class ItemArticuloRelacionado extends LinearLayout
{

    private Context context;
    private TextView txtNombre;
    private TextView txtPrecio;
    private ImageView imgFoto;


    public ItemArticuloRelacionado(Context context)
    {
        super(context);
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.item_articulo_relacionado, this);

        txtNombre = (TextView)findViewById(R.id.textview_item_articulo_relacionado_nombre);
        txtPrecio = (TextView)findViewById(R.id.textview_item_articulo_relacionado_precio);
        imgFoto = (ImageView)findViewById(R.id.imageview_item_articulo_relacionado_foto);
    }

    public void setData(ArticuloVentas articulo)
    {
        // A new preferences controller is made on each call to read whether prices may be shown.
        ControllerPreferences preferences = new ControllerPreferences();

        txtNombre.setText(articulo.getArticle());
        // The price is rendered as its numeric text followed by "€", so a zero value becomes
        // "0.0€".
        txtPrecio.setText(articulo.getPrice()+"€");

        // Both conditions hide the price: a text exactly equal to "0.0€", or price display turned
        // off in preferences.
        if( txtPrecio.getText().equals("0.0€") || !preferences.verPrecios())
        {
            txtPrecio.setVisibility(GONE);
        }

        // Loads the photo from the 200x200 image folder using the article's photo key plus ".png".
        MyApplication.downloadImg(Static.BASE_URL_SMALL +articulo.getFoto()+".png", imgFoto, MyApplication.TRANSFORM_NONE);
    }

    public void setColorPrice(int color)
    {
        txtPrecio.setTextColor(color);
    }

    public ImageView getImgFoto() {
        return imgFoto;
    }
}
