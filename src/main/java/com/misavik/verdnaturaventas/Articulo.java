/*
 * Shows one article's detail: on first creation it hands the ARTICULO extra to
 * FragmentDetalleArticulo as ARTICULO_RECUPERADO, with ARTICULO set to null. Back from the detail
 * fragment finishes the screen, and back from any deeper fragment pops it.
 */
package com.misavik.verdnaturaventas;

import android.os.Bundle;

import com.misavik.verdnaturaventas.fragment.FragmentDetalleArticulo;
import com.misavik.verdnaturaventas.model.ArticuloVentas;

public class Articulo extends ActivityBase {


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ArticuloVentas articulo = getIntent().getExtras().getParcelable("ARTICULO");
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARTICULO",null);
            bundle.putParcelable("ARTICULO_RECUPERADO",articulo);
            cambiarFragment(new FragmentDetalleArticulo(), bundle);
        }
    }

    protected void backPress(){
        super.backPress();
        if(compararFragments(FragmentDetalleArticulo.class)) {
            finish();
        }else{
            getFragmentManager().popBackStack();
        }
    }
}
