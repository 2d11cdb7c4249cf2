/*
 * Command that loads a client's unfinished orders as OrderResumen summaries and uses the same
 * error text as the shipments list.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.OrderResumen;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the client's orders that are not finished yet.
 */
public class CmdObtenerPedidosPendientes extends CommandBase {

    private int cliente;
    private List<OrderResumen> orders;

    public CmdObtenerPedidosPendientes(int cliente) {
        this.cliente = cliente;
        message = MyApplication.getContext().getString(R.string.error_pedidos);
    }

    @Override
    protected void Execute() {
        super.Execute();
        orders = ventas.ObtenerPedidosPendientes(cliente);
        // A null answer becomes an empty list, so getOrders is never null after a run; before
        // Execute it is null.
        if (orders == null) {
            orders = new ArrayList<>();
        }
    }

    public List<OrderResumen> getOrders() {
        return orders;
    }
}
