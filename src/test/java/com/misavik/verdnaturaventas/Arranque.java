package com.misavik.verdnaturaventas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servidor.ServidorVentas;

/**
 * Arranque de la app para probarla a mano (la orden de pruebas no lo ejecuta): levanta el
 * servidor de sustitución, abre Main como el lanzador y escribe los textos de la primera pantalla.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() {
        ServidorVentas servidor = ServidorVentas.arrancar();
        System.out.println("Servidor de ventas en el puerto " + servidor.getPuerto());
        Main main = Pruebas.arrancarMain();
        for (String texto : Pruebas.textos(main.getWindow().getDecorView()))
            System.out.println(texto);
    }
}
