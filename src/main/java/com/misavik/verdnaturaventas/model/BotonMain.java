package com.misavik.verdnaturaventas.model;

/**
 * A kingdom button of the home menu: its name, a drawable resource id and the kingdom, whose
 * colour paints it.
 */
public class BotonMain {
    private String nombre;
    private int imagen;
    private int reino;

    public String getNombre() {
        return nombre;
    }

    public int getImagen() {
        return imagen;
    }

    public int getReino() {
        return reino;
    }
}
