/*
 * Shipments activity: a fresh start shows FragmentPedidos, and back finishes the activity while
 * that fragment is current or otherwise pops one back-stack entry.
 */
package com.misavik.verdnaturaventas;

import android.os.Bundle;

import com.misavik.verdnaturaventas.fragment.FragmentPedidos;

/**
 * Shipments of the client, also opened from a push notification.
 */
public class Pedidos extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start, so recreation does not stack a second copy of the
        // fragment.
        if (savedInstanceState == null) {
            cambiarFragment(new FragmentPedidos());
        }
    }

    protected void backPress() {
        super.backPress();
        if (compararFragments(FragmentPedidos.class)) {
            finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
