package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.controller.ControllerPedido;
import com.misavik.verdnaturaventas.model.Order;

/**
 * Sends the whole current order, filled with its client, agency, consignee and date, and gets
 * back the order as the server keeps it (ids, prices, totals).
 */
public class CmdCrearOrder extends CommandBase {

    private ControllerPedido pedido;
    private String serial;
    private Order order;

    public CmdCrearOrder(ControllerPedido pedido, String serial) {
        this.pedido = pedido;
        this.serial = serial;
        message = MyApplication.getContext().getString(R.string.error_crear_order);
    }

    @Override
    protected void Execute() {
        super.Execute();
        // Filled here, so an order without agency or consignee fails as this command's error.
        Order o = pedido.rellenarDatosOrder();
        o.setDeviceID(serial);
        order = ventas.CrearOrder(o);
    }

    public Order getOrder() {
        return order;
    }
}
