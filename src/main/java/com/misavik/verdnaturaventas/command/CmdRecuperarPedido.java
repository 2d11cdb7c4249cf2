/*
 * Command that turns an OrderResumen into the whole Order through the sales facade, with the
 * recover-order error text as its message.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.Order;
import com.misavik.verdnaturaventas.model.OrderResumen;

/**
 * Gets the whole pending order behind a summary.
 */
public class CmdRecuperarPedido extends CommandBase {

    private OrderResumen resumen;
    private Order order;

    public CmdRecuperarPedido(OrderResumen resumen) {
        this.resumen = resumen;
        message = MyApplication.getContext().getString(R.string.error_recuperar_pedido);
    }

    @Override
    protected void Execute() {
        super.Execute();
        order = ventas.RecuperarOrder(resumen);
    }

    /**
     * This holds the facade's answer and is null until Execute runs.
     */
    public Order getOrder() {
        return order;
    }
}
