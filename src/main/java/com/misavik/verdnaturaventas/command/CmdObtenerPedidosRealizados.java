/*
 * Command without parameters that loads the printable orders from the sales facade and shares the
 * orders error text with the other order lists.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.OrderImprimir;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the orders whose tickets can be printed.
 */
public class CmdObtenerPedidosRealizados extends CommandBase {

    private List<OrderImprimir> orders;

    public CmdObtenerPedidosRealizados() {
        message = MyApplication.getContext().getString(R.string.error_pedidos);
    }

    @Override
    protected void Execute() {
        super.Execute();
        orders = ventas.ObtenerPedidosRealizados();
        // Null from the facade becomes an empty list, so callers can loop over getOrders after a
        // run.
        if (orders == null) {
            orders = new ArrayList<>();
        }
    }

    public List<OrderImprimir> getOrders() {
        return orders;
    }
}
