/*
 * Each test gets a fresh ControllerPedido over a started Main activity and builds its models with
 * Gson from small JSON texts. Only the fields a rule reads are filled: consignee ids and marks,
 * agency ids, and rows made by fila.
 */
package com.misavik.verdnaturaventas.controller;

import com.google.gson.Gson;
import com.misavik.verdnaturaventas.Main;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ArticuloVentas;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.Consignatario;
import com.misavik.verdnaturaventas.model.OrderDiference;
import com.misavik.verdnaturaventas.model.OrderRow;
import com.misavik.verdnaturaventas.model.Tarifa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Las reglas del pedido en que se apoyan la agencia y el consignatario: el consignatario por
 * defecto, las diferencias de los precios recalculados y la vuelta a la agencia y fecha anteriores.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerPedidoAgenciaTest {

    private ControllerPedido pedido;

    @Before
    public void crear() {
        // setup() takes the activity through its start-up before it is handed in. Making a new
        // controller per test keeps rows, agency and date from one test out of the next.
        pedido = new ControllerPedido(Robolectric.buildActivity(Main.class).setup().get());
    }

    @Test
    public void elConsignatarioPorDefectoEsElGuardadoOElUltimoPredeterminado() {
        ClienteVentas cliente = new Gson().fromJson("{}", ClienteVentas.class);
        cliente.setConsignatarios(Arrays.asList(consignatario(1, 0), consignatario(2, 1), consignatario(3, 1)));
        pedido.getOrder().setCliente(cliente);
        // Before any id is saved in this test, the last consignee marked Predeterminada wins. Both
        // 2 and 3 are marked, and 3 is expected.
        assertEquals(3, pedido.getConsignatarioDefecto().getId_Consigna());

        // A saved id beats the mark: 1 is chosen although its Predeterminada is 0.
        new ControllerPreferences().setConsignatarioDefecto(1);
        assertEquals(1, pedido.getConsignatarioDefecto().getId_Consigna());

        // Uno guardado que el cliente ya no tiene
        new ControllerPreferences().setConsignatarioDefecto(9);
        assertEquals(3, pedido.getConsignatarioDefecto().getId_Consigna());

        // Id 9 stays saved and the only consignee left is unmarked, so neither rule finds one.
        cliente.setConsignatarios(Arrays.asList(consignatario(1, 0)));
        assertNull(pedido.getConsignatarioDefecto());
    }

    @Test
    public void lasDiferenciasSonPreciosNuevosYCantidadesQueNoHay() {
        pedido.getOrder().getRows().addAll(Arrays.asList(fila(1, 1, 0.50, 100, 0), fila(2, 2, 1.00, 10, 0), fila(3, 1, 2.00, 5, 0)));
        // Server rows pair with local rows by article and rate, since the warehouse is 1
        // everywhere. Article 1 keeps amount 100 but its price goes from 0.50 to 0.55. Article 2
        // keeps its price but only 4 of 10 are there. Article 3 comes back under rate 2 while the
        // local row has rate 1, so its 9.00 and amount 1 give no difference, leaving two.
        List<OrderRow> servidor = new ArrayList<>(Arrays.asList(
                fila(1, 1, 0.55, 100, 400), fila(2, 2, 1.00, 4, 4), fila(3, 2, 9.00, 1, 1)));

        List<OrderDiference> diferencias = pedido.getDiferencias(servidor);

        assertEquals(2, diferencias.size());
        // Differences come in the order of the local rows: the price change of article 1 before
        // the amount of article 2.
        OrderDiference precio = diferencias.get(0);
        assertTrue(precio.isEscribirPrecio());
        assertFalse(precio.isEscribirDisponible());
        assertEquals(0.50, precio.getOldPrice(), 0);
        assertEquals(0.55, precio.getPrice(), 0);
        OrderDiference cantidad = diferencias.get(1);
        assertFalse(cantidad.isEscribirPrecio());
        assertTrue(cantidad.isEscribirDisponible());
        assertEquals(10, cantidad.getOldCantidad());
        assertEquals(4, cantidad.getCantidad());
        // The article text joins the name, the measure 60 and the colour set by fila.
        assertEquals("Articulo 2 60 rojo", cantidad.getArticulo());
    }

    @Test
    public void restablecerVuelveUnaVezALaAgenciaYFechaAnteriores() {
        String fecha = pedido.getOrder().getCalendario().getFormatFecha();
        // Month 0 is January, as the later "2040-01-10" shows; cambiarFecha keeps the date it
        // replaces so it can be restored.
        pedido.cambiarFecha(2040, 0, 10);
        pedido.getOrder().setAgenciaAntigua(agencia(10));
        pedido.setAgencia(agencia(20));

        pedido.restablecerValores();
        assertEquals(10, pedido.getOrder().getAgencia().getId_Agencia());
        assertEquals(fecha, pedido.getOrder().getCalendario().getFormatFecha());

        // Sin valores anteriores la fecha se queda
        pedido.getOrder().getCalendario().setFecha(2040, 0, 10);
        // The first call used up the old agency, so the agency is now null. setFecha on the
        // calendar, unlike cambiarFecha, left no earlier date to go back to.
        pedido.restablecerValores();
        assertNull(pedido.getOrder().getAgencia());
        assertEquals("2040-01-10", pedido.getOrder().getCalendario().getFormatFecha());
    }

    private static Consignatario consignatario(int id, int predeterminada) {
        // Predeterminada 1 marks a consignee as a default candidate, 0 leaves it unmarked.
        return new Gson().fromJson("{\"Id_Consigna\": " + id + ", \"Predeterminada\": " + predeterminada + "}", Consignatario.class);
    }

    private static Agencia agencia(int id) {
        return new Gson().fromJson("{\"Id_Agencia\": " + id + "}", Agencia.class);
    }

    /**
     * Every row uses warehouse 1, so rows differ only by article, rate, price and amount.
     * disponible becomes the article's available stock, which fila puts at 0 for local rows.
     */
    private static OrderRow fila(int articulo, int tarifa, double precio, int cantidad, double disponible) {
        ArticuloVentas a = new Gson().fromJson("{}", ArticuloVentas.class);
        a.setId_Article(articulo);
        a.setArticle("Articulo " + articulo);
        a.setMedida(60);
        a.setColor("rojo");
        a.setAvailable(disponible);
        Tarifa t = new Gson().fromJson("{\"rate\": " + tarifa + ", \"warehouse_id\": 1}", Tarifa.class);
        t.setPrice(precio);
        OrderRow row = new OrderRow();
        row.setArticulo(a);
        row.setTarifa(t);
        row.setAmount(cantidad);
        return row;
    }
}
