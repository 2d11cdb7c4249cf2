package com.misavik.verdnaturaventas.toolbar;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.misavik.verdnaturaventas.ActivityBase;
import com.misavik.verdnaturaventas.R;

/**
 * Plain toolbar with the app name, a button for the panel (left drawer) and one for the order
 * (right drawer).
 */
public class ToolbarMisavik extends RelativeLayout {

    public ToolbarMisavik(final ActivityBase activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.toolbar_misavik, this);
        // Fills the toolbar so the title sits in the middle.
        setLayoutParams(new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        findViewById(R.id.text_toolbar_misavik_menu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.abrirDrawerIzquierdo();
            }
        });
        findViewById(R.id.text_toolbar_misavik_carrito).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.abrirDrawerDerecho();
            }
        });
    }
}
