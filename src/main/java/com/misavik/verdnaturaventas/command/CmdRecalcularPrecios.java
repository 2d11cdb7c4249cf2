package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.Order;

/**
 * Gets the order back with the prices and stock of its current agency and date.
 */
public class CmdRecalcularPrecios extends CommandBase {

    private Order order;

    public CmdRecalcularPrecios(Order order) {
        this.order = order;
        message = MyApplication.getContext().getString(R.string.error_recalcular_precios);
    }

    @Override
    protected void Execute() {
        super.Execute();
        order = ventas.RecalcularPrecios(order);
    }

    public Order getOrder() {
        return order;
    }
}
