package com.misavik.verdnaturaventas.comparador;

import com.misavik.verdnaturaventas.model.Agencia;

import java.util.Comparator;

/**
 * Sorts agencies by name, as the agencies screen lists them.
 */
public class ComparadorAgencias implements Comparator<Agencia> {

    @Override
    public int compare(Agencia agencia1, Agencia agencia2) {
        return agencia1.getAgencia().compareToIgnoreCase(agencia2.getAgencia());
    }
}
