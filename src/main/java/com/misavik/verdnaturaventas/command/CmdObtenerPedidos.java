/*
 * Command that loads a client's shipments as TicketRecepcion objects from the sales facade and
 * replaces a null answer with an empty list.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.TicketRecepcion;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the client's shipments with their lines.
 */
public class CmdObtenerPedidos extends CommandBase {

    private int cliente;
    private List<TicketRecepcion> pedidos;

    public CmdObtenerPedidos(int cliente) {
        this.cliente = cliente;
        message = MyApplication.getContext().getString(R.string.error_pedidos);
    }

    @Override
    protected void Execute() {
        super.Execute();
        pedidos = ventas.ObtenerPedidos(cliente);
        // After a run, callers can iterate getPedidos without a null check; before Execute it
        // still returns null.
        if (pedidos == null) {
            pedidos = new ArrayList<>();
        }
    }

    public List<TicketRecepcion> getPedidos() {
        return pedidos;
    }
}
