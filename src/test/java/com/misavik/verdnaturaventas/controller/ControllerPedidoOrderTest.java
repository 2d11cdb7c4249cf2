/*
 * Checks that rellenarDatosOrder copies the client, agency, consignee and calendar date held by
 * the order into the flat ids and date string that go with it to the server.
 */
package com.misavik.verdnaturaventas.controller;

import com.google.gson.Gson;
import com.misavik.verdnaturaventas.Main;
import com.misavik.verdnaturaventas.model.Agencia;
import com.misavik.verdnaturaventas.model.ClienteVentas;
import com.misavik.verdnaturaventas.model.Consignatario;
import com.misavik.verdnaturaventas.model.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ControllerPedidoOrderTest {

    @Test
    public void rellenarDatosOrderPasaClienteAgenciaConsignatarioYFechaAlEnvio() {
        // The activity is built without setup(), so it is never started; the controller only needs
        // it as a context here.
        ControllerPedido pedido = new ControllerPedido(Robolectric.buildActivity(Main.class).get());
        ClienteVentas cliente = new Gson().fromJson("{\"Id_Cliente\": 101}", ClienteVentas.class);
        Agencia agencia = new Gson().fromJson("{\"Id_Agencia\": 20, \"Vista\": 2}", Agencia.class);
        Consignatario consignatario = new Gson().fromJson("{\"Id_Consigna\": 2}", Consignatario.class);
        Order order = pedido.getOrder();
        order.setCliente(cliente);
        order.setAgencia(agencia);
        order.setConsignatarioActivo(consignatario);
        order.getCalendario().setFecha(2027, 0, 5);

        pedido.rellenarDatosOrder();

        assertEquals(101, order.getCustomer_id());
        // The delivery method is the agency's Vista (2), not its id (20).
        assertEquals(2, order.getDelivery_method_id());
        assertEquals(20, order.getAgency_id());
        assertEquals(2, order.getAddress_id());
        // setFecha counts months from 0, so 2027, 0, 5 is written 2027-01-05.
        assertEquals("2027-01-05", order.getFecha());
        assertEquals("ANDROID", order.getSource_app());
    }
}
