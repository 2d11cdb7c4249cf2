/*
 * Full-screen photo activity that passes the IMAGEN extra of its intent to FragmentImage as a
 * fragment argument; back finishes from that fragment or otherwise pops one back-stack entry.
 */
package com.misavik.verdnaturaventas;

import android.os.Bundle;

import com.misavik.verdnaturaventas.fragment.FragmentImage;

/**
 * Full size photo; the photo name comes in the IMAGEN extra.
 */
public class Image extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The extra is copied into a fresh Bundle; a missing extra arrives as null.
            Bundle bundle = new Bundle();
            bundle.putString(FragmentImage.IMAGEN, getIntent().getStringExtra(FragmentImage.IMAGEN));
            cambiarFragment(new FragmentImage(), bundle);
        }
    }

    protected void backPress() {
        super.backPress();
        if (compararFragments(FragmentImage.class)) {
            finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
