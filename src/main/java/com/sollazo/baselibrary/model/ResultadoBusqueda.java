package com.sollazo.baselibrary.model;

/**
 * Fila de la lista de resultados de DialogBuscar: el texto, la imagen (url, puede faltar) y el
 * objeto que representa.
 */
public class ResultadoBusqueda {

    private String nombre;
    private String url;
    private Object value;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
