/*
 * Checks that markLine copies each source line's Ok mark onto a destination line with the same
 * movement id, leaving other lines and the list size alone.
 */
package com.misavik.verdnaturaventas.fragment;

import com.google.gson.Gson;
import com.misavik.verdnaturaventas.model.TicketRecepcionLineas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragmentLineasPedidoTest {

    private static TicketRecepcionLineas linea(int movimiento, boolean ok) {
        return new Gson().fromJson("{\"Id_Movimiento\":" + movimiento + ",\"Ok\":" + ok + "}", TicketRecepcionLineas.class);
    }

    @Test
    public void markLineCopiaLaMarcaALaPrimeraLineaDelMismoMovimiento() {
        List<TicketRecepcionLineas> origen = List.of(linea(1, true), linea(2, false), linea(5, true));
        List<TicketRecepcionLineas> destino = List.of(linea(1, false), linea(1, false), linea(2, true), linea(3, true));

        new FragmentLineasPedido().markLine(origen, destino, false);

        assertTrue(destino.get(0).isOk());
        assertFalse(destino.get(1).isOk());
        assertFalse(destino.get(2).isOk());
        assertTrue(destino.get(3).isOk());
        assertEquals(4, destino.size());
    }
}
