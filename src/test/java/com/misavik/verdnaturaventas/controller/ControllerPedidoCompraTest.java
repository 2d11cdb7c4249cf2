/*
 * Checks that buying and removing through ControllerPedido keep one order row per tariff of an
 * article, and that getTotal rounds to cents. It uses one article with two tariffs, caja (grouping
 * 100) and ramo (grouping 25).
 */
package com.misavik.verdnaturaventas.controller;

import com.google.gson.Gson;
import com.misavik.verdnaturaventas.Main;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.DatosCompra;
import com.misavik.verdnaturaventas.model.Tarifa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ControllerPedidoCompraTest {

    private ControllerPedido pedido;
    private ArticuloVentas rosa;
    private Tarifa caja, ramo;

    @Before
    public void preparar() {
        pedido = new ControllerPedido(Robolectric.buildActivity(Main.class).setup().get());
        rosa = new Gson().fromJson("{Id_Article:1001, tarifas:[{rate:1, price:0.52, grouping:100},"
                + " {rate:2, price:0.333, grouping:25}]}", ArticuloVentas.class);
        caja = rosa.getTarifas().get(0);
        ramo = rosa.getTarifas().get(1);
    }

    @Test
    public void comprarSumaEnLaFilaDeSuTarifaYBorrarCompraLaQuitaEnCero() {
        pedido.comprar(dato(ramo, 25));
        pedido.comprar(dato(caja, 100));
        pedido.comprar(dato(ramo, 25));
        assertEquals(2, pedido.getOrder().getRows().size());
        // Two buys of 25 on ramo land in one row of 50 and the caja buy in a second row. buscarRow
        // finds the row from the tariff whatever amount the query carries, here 0.
        assertEquals(50, pedido.buscarRow(dato(ramo, 0)).getAmount());

        pedido.borrarCompra(dato(ramo, 25));
        assertEquals(25, pedido.buscarRow(dato(ramo, 0)).getAmount());
        // The second removal brings the ramo row to 0, which removes it and leaves only the caja
        // row.
        pedido.borrarCompra(dato(ramo, 25));
        assertEquals(1, pedido.getOrder().getRows().size());
        assertEquals(caja, pedido.getOrder().getRows().get(0).getTarifa());
    }

    @Test
    public void getTotalSumaCantidadPorPrecioRedondeadoACentimos() {
        pedido.comprar(dato(caja, 100));
        pedido.comprar(dato(ramo, 1));
        // 100 × 0.52 = 52 plus 1 × 0.333 = 52.333, rounded to 52.33.
        assertEquals(52.33, pedido.getTotal(), 0);
    }

    private DatosCompra dato(Tarifa tarifa, int cantidad) {
        DatosCompra d = new DatosCompra();
        d.setArticulo(rosa);
        d.setTarifa(tarifa);
        d.setCantidad(cantidad);
        return d;
    }
}
