/*
 * Command that asks the sales facade to delete the given pending order summary, with the
 * delete-order error text as its message.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.OrderResumen;

/**
 * Deletes a pending order.
 */
public class CmdBorrarOrder extends CommandBase {

    private OrderResumen order;

    public CmdBorrarOrder(OrderResumen order) {
        this.order = order;
        message = MyApplication.getContext().getString(R.string.error_borrar_pedido);
    }

    @Override
    protected void Execute() {
        super.Execute();
        // Nothing is returned or stored here.
        ventas.BorrarOrder(order);
    }
}
