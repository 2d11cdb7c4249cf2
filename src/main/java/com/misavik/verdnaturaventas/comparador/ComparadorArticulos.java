/*
 * Comparator for sale articles whose sort key is picked by the int given to the constructor;
 * ARTICLE orders them by getArticle().
 */
package com.misavik.verdnaturaventas.comparador;

import com.misavik.verdnaturaventas.model.ArticuloVentas;

import java.util.Comparator;

public class ComparadorArticulos implements Comparator<ArticuloVentas> {

    public static final int ARTICLE = 1;

    private int valor;

    public ComparadorArticulos(int v) {
        this.valor = v;
    }

    @Override
    public int compare(ArticuloVentas articulo1, ArticuloVentas articulo2) {
        int result = 0;

        // Any valor other than ARTICLE leaves result at 0, so all articles compare equal and a
        // stable sort keeps their order.
        switch (valor) {
            case ARTICLE:
                result = articulo1.getArticle().compareTo(articulo2.getArticle());
                break;
        }
        return result;
    }
}
