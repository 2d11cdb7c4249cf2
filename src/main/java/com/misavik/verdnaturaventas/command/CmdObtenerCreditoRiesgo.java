/*
 * Command that replaces the held client with the one the sales facade returns, which carries
 * current credit and risk; before Execute, getCliente returns the client passed in.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.ClienteVentas;

/**
 * Gets the client back with its current credit and risk (what it owes).
 */
public class CmdObtenerCreditoRiesgo extends CommandBase {

    private ClienteVentas cliente;

    public CmdObtenerCreditoRiesgo(ClienteVentas cliente) {
        this.cliente = cliente;
        message = MyApplication.getContext().getString(R.string.error_deuda);
    }

    @Override
    protected void Execute() {
        super.Execute();
        // The result overwrites the field, so the input client is not kept.
        cliente = ventas.ObtenerCreditoRiesgo(cliente);
    }

    public ClienteVentas getCliente() {
        return cliente;
    }
}
