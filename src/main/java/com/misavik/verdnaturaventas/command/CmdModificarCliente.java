/*
 * Command that sends an edited client to the sales facade to be saved; it keeps no result, and its
 * message is the modify-client error text.
 */
package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.ClienteVentas;

public class CmdModificarCliente extends CommandBase {

    private ClienteVentas cliente;

    public CmdModificarCliente(ClienteVentas cliente) {
        this.cliente = cliente;
        message = MyApplication.getContext().getString(R.string.error_modificar_cliente);
    }

    @Override
    protected void Execute() {
        super.Execute();
        ventas.ModificarCliente(cliente);
    }
}
