package com.misavik.verdnaturaventas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavik.verdnaturaventas.Instrucciones;
import com.misavik.verdnaturaventas.R;

/**
 * First-run instructions, one step at a time. Each step says which drawer to open; Instrucciones
 * moves on when that drawer opens.
 */
public class FragmentInstrucciones extends FragmentBase {
    /**
     * Text of each step. The step's location is its position plus one: 1 the left drawer, 2 the
     * right drawer.
     */
    private static final int[] PASOS = {R.string.fragment_instrucciones_panel, R.string.fragment_instrucciones_carrito};
    private int paso = 0;
    private TextView txtInstruccion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_instrucciones, container, false);
        txtInstruccion = (TextView) view.findViewById(R.id.text_fragment_instrucciones_texto);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtInstruccion.setText(PASOS[paso]);
    }

    public int getLocation() {
        return paso + 1;
    }

    public void setSiguiente() {
        paso++;
        if (paso < PASOS.length) {
            // The open panel would hide the next step's text.
            activity.cerrarDrawerIzquierdo();
            txtInstruccion.setText(PASOS[paso]);
        } else {
            ((Instrucciones) activity).marcarInstruccionesLeidas();
        }
    }
}
