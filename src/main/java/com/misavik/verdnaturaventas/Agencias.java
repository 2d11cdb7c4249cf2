package com.misavik.verdnaturaventas;

import android.os.Bundle;

import com.misavik.verdnaturaventas.fragment.FragmentVistas;

/**
 * Picks the order's agency: views first, then the agencies of the chosen view.
 */
public class Agencias extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            cambiarFragment(new FragmentVistas());
        }
    }

    protected void backPress() {
        super.backPress();
        if (compararFragments(FragmentVistas.class)) {
            finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
