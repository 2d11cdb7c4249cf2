/*
 * Calls the facades against ServidorVentas, started before each test, to check how answers that
 * are not a success turn into exceptions.
 */
package com.misavik.verdnaturaventas.facade;

import com.misavik.verdnaturaventas.Pruebas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servidor.ServidorVentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FacadeClientTest {

    @Before
    public void arrancarServidor() {
        ServidorVentas.arrancar();
    }

    @Test
    public void unEstadoQueNoEs200Ni555EsUnErrorConSuCodigo() {
        try {
            // An unknown command ends in a 404. It must surface as a plain RuntimeException whose
            // message carries the code and the reason.
            Pruebas.alServidor(() -> FacadeClient.getInstance().Execute(String.class, "ventas", "comando_que_no_existe"));
            fail();
        } catch (RuntimeException e) {
            assertFalse(e instanceof FacadeUserException);
            assertEquals("Error 404: Not Found", e.getMessage());
        }
    }

    @Test
    public void el555EsElErrorDelUsuarioQueDescribeElServidor() {
        try {
            // A wrong password makes the server's login refuse with its user error. The client
            // must rebuild it as FacadeUserException with the same message and type.
            Pruebas.alServidor(() -> VentasFacade.getInstance().ObtenerCliente("rosas", "otra"));
            fail();
        } catch (FacadeUserException e) {
            assertEquals("Usuario o contraseña incorrectos", e.getMessage());
            assertEquals("Login", e.getType());
        }
    }
}
