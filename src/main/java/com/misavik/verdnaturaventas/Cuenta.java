/*
 * Account activity: it shows FragmentCuenta on a fresh start, and back closes the activity from
 * that fragment or otherwise pops one back-stack entry.
 */
package com.misavik.verdnaturaventas;

import android.os.Bundle;

import com.misavik.verdnaturaventas.fragment.FragmentCuenta;

public class Cuenta extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped on recreation, where the restored fragments are already back.
        if (savedInstanceState == null) {
            cambiarFragment(new FragmentCuenta());
        }
    }

    protected void backPress() {
        super.backPress();
        if (compararFragments(FragmentCuenta.class)) {
            finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
