/*
 * Screen for browsing a reino's families: it reads the PARAMETROS extra built by verFamilia and
 * hands it to FragmentFamilias on first creation. Back from FragmentFamilias finishes the screen,
 * and back elsewhere pops one fragment.
 */
package com.misavik.verdnaturaventas;

import android.os.Bundle;

import com.misavik.verdnaturaventas.fragment.FragmentFamilias;
import com.misavik.verdnaturaventas.model.ParametrosReino;

public class Reino extends ActivityBase {

    private ParametrosReino parametros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parametros = getIntent().getExtras().getParcelable("PARAMETROS");
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARAMETROS",parametros);
        if (savedInstanceState == null) {
            cambiarFragment(new FragmentFamilias(), bundle);
        }
    }

    protected void backPress(){
        super.backPress();
        if(compararFragments(FragmentFamilias.class)) {
            finish();
        }else{
            getFragmentManager().popBackStack();
        }
    }

}
