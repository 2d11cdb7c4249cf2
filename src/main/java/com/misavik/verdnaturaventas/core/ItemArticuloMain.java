/*
 * A compound view showing up to five best-selling articles as cards, plus a banner text naming the
 * category of the last article given. setData fills the card names, remembers each photo key and
 * the category, and wires each card's click. downloadFoto, which needs setData to have run first,
 * loads the photos and writes the category text. A click opens the article detail only when the
 * hosting ActivityBase's order already has an agency; otherwise it shows a toast.
 */
package com.misavik.verdnaturaventas.core;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollazo.baselibrary.MyApplication;
import com.sollazo.baselibrary.components.TextViewRoboto;
import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerArticulo;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.List;

public class ItemArticuloMain extends LinearLayout
{

    //Members
    private Context context;
    private ImageView imgFotoPrimero;
    private TextView txtNombrePrimero;
    private CardView rltPrimero;

    private ImageView imgFotoSegundo;
    private TextView txtNombreSegundo;
    private CardView rltSegundo;

    private ImageView imgFotoTercero;
    private TextView txtNombreTercero;
    private CardView rltTercero;

    private ImageView imgFotoCuarto;
    private TextView txtNombreCuarto;
    private CardView rltCuarto;

    private ImageView imgFotoQuinto;
    private TextView txtNombreQuinto;
    private CardView rltQuinto;

    private TextViewRoboto txtReino;
    private ImageView imgBanner;
    /**
     * Photo keys saved by setData and read later by downloadFoto to build the image URLs.
     */
    private String urlFotoPrimero,urlFotoSegundo,urlFotoTercero,urlFotoCuarto,urlFotoQuinto;
    /**
     * Category code of the last article passed to setData, 0 before any call.
     */
    private int reino;


    public ItemArticuloMain(Context context)
    {
        super(context);
        this.context=context;
        //Inflar vista
        LayoutInflater.from(context).inflate(R.layout.item_mas_vendidos, this);
        //Inicializar
        imgFotoPrimero= (ImageView)findViewById(R.id.imageview_fragment_mas_vendido_mas_vendido_foto);
        txtNombrePrimero = (TextView) findViewById(R.id.textview_fragment_mas_vendido_mas_vendido_nombre);
        rltPrimero = (CardView) findViewById(R.id.relative_item_mas_vendidos_contenedor_primero);

        imgFotoSegundo= (ImageView)findViewById(R.id.imageview_fragment_mas_vendido_segundo_mas_vendido_foto);
        txtNombreSegundo = (TextView) findViewById(R.id.textview_fragment_mas_vendido_segundo_mas_vendido_nombre);
        rltSegundo = (CardView) findViewById(R.id.relative_item_mas_vendidos_contenedor_segundo);

        imgFotoTercero= (ImageView)findViewById(R.id.imageview_fragment_mas_vendido_tercero_mas_vendido_foto);
        txtNombreTercero = (TextView) findViewById(R.id.textview_fragment_mas_vendido_tercero_mas_vendido_nombre);
        rltTercero = (CardView) findViewById(R.id.relative_item_mas_vendidos_contenedor_tercero);


        imgFotoCuarto= (ImageView)findViewById(R.id.imageview_fragment_mas_vendido_cuarto_mas_vendido_foto);
        txtNombreCuarto = (TextView) findViewById(R.id.textview_fragment_mas_vendido_cuarto_mas_vendido_nombre);
        rltCuarto = (CardView) findViewById(R.id.relative_item_mas_vendidos_contenedor_cuarto);

        imgFotoQuinto= (ImageView)findViewById(R.id.imageview_fragment_mas_vendido_quinto_mas_vendido_foto);
        txtNombreQuinto = (TextView) findViewById(R.id.textview_fragment_mas_vendido_quinto_mas_vendido_nombre);
        rltQuinto = (CardView) findViewById(R.id.relative_item_mas_vendidos_contenedor_quinto);


        txtReino = (TextViewRoboto) findViewById(R.id.textview_item_mas_vendidos_reino);
        // The banner category text uses the thin Roboto face, loaded from the font file named
        // here.
        txtReino.setTypeface("Roboto-Thin.ttf");

        imgBanner = (ImageView) findViewById(R.id.imageview_item_mas_vendidos_banner);

    }

    public void setData (List<ArticuloVentas> articulos)
    {
       // Position of the current article, 1 to 5; articles beyond the fifth match no case and get
       // no card.
       int contador = 1 ;

        for(final ArticuloVentas articulo : articulos)
        {
            switch (contador)
            {
                //GENERAMOS LA TARJETA
                case 1:urlFotoPrimero = articulo.getFoto();generarTarjetas(txtNombrePrimero,rltPrimero,articulo);
                    break;
                case 2: urlFotoSegundo = articulo.getFoto();generarTarjetas(txtNombreSegundo,rltSegundo,articulo);
                    break;
                case 3: urlFotoTercero = articulo.getFoto();generarTarjetas(txtNombreTercero,rltTercero,articulo);
                    break;
                case 4: urlFotoCuarto = articulo.getFoto();generarTarjetas(txtNombreCuarto,rltCuarto,articulo);
                    break;
                case 5: urlFotoQuinto = articulo.getFoto();generarTarjetas(txtNombreQuinto,rltQuinto,articulo);
                    break;
            }

            contador++;
            /*obtenemos el reino
            .se queda guardado el del ultimo articulo*/
            reino = articulo.getReino();
        }
    }

    public int getReino()
    {
        return reino;
    }

    /**
     * Shows the article name, makes the card visible and sets its click handler, so a card left
     * without an article keeps whatever visibility the layout gives it.
     */
    public void generarTarjetas(TextView txt,CardView card,final ArticuloVentas articulo)
    {

        txt.setText(articulo.getArticle());
        card.setVisibility(VISIBLE);

        card.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The check runs at click time, so an agency chosen after setData still counts.
                // The cast requires this view to have been built with an ActivityBase as its
                // context.
                if (((ActivityBase)context).getPedido().getOrder().getAgencia() != null)
                {
                    ControllerArticulo.verDetalle(articulo, (ActivityBase)context);
                }
                else
                {
                    Toast.makeText(context,getResources().getString(R.string.mensaje_seleccionar_agencia),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Only the first card loads from the full-size folder; the other four use the 200x200 folder.
     * Each key gets ".png" appended.
     */
    public void downloadFoto()
    {
        //Download foto

        MyApplication.downloadImg(Static.BASE_URL_FULL + urlFotoPrimero + ".png", imgFotoPrimero, MyApplication.TRANSFORM_NONE);
        MyApplication.downloadImg(Static.BASE_URL_SMALL + urlFotoSegundo + ".png", imgFotoSegundo, MyApplication.TRANSFORM_NONE);
        MyApplication.downloadImg(Static.BASE_URL_SMALL + urlFotoTercero + ".png", imgFotoTercero, MyApplication.TRANSFORM_NONE);
        MyApplication.downloadImg(Static.BASE_URL_SMALL + urlFotoCuarto + ".png", imgFotoCuarto, MyApplication.TRANSFORM_NONE);
        MyApplication.downloadImg(Static.BASE_URL_SMALL + urlFotoQuinto + ".png", imgFotoQuinto, MyApplication.TRANSFORM_NONE);
        //Escribir el nombre del reino
        txtReino.setText(getTextReino());
    }

    /**
     * Unknown codes, including the 0 held before setData, give an empty string.
     */
    public String getTextReino()
    {
        String texto;
        switch (reino)
        {
            case Static.FLORES:
                texto =context.getResources().getString(R.string.main_vendidos_flowers);
                break;
            case Static.PLANTAS:
                texto =context.getResources().getString(R.string.main_vendidos_plants);
                break;
            case Static.VERDES:
                texto =context.getResources().getString(R.string.main_vendidos_greens);
                break;
            case Static.ARTIFICIAL:
                texto =context.getResources().getString(R.string.main_vendidos_artificial);
                break;
            case Static.COMPLEMENTOS:
                texto =context.getResources().getString(R.string.main_vendidos_supplements);
                break;
            case Static.CONFECCION:
                texto =context.getResources().getString(R.string.main_vendidos_manufacturing);
                break;
            default:
                texto="";
                break;
        }

        return texto;
    }
}
