package com.misavik.verdnaturaventas.command;

import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.R;
import com.misavik.verdnaturaventas.model.ClienteVentas;

/**
 * Loads a client with its consignees. The server answers id 0 for a client that does not exist.
 */
public class CmdObtenerClienteById extends CommandBase {

    private int id;
    private ClienteVentas cliente;

    public CmdObtenerClienteById(int id) {
        this.id = id;
        message = MyApplication.getContext().getString(R.string.error_cliente);
    }

    @Override
    protected void Execute() {
        super.Execute();
        cliente = ventas.ObtenerClienteById(id);
    }

    public ClienteVentas obtenerCliente() {
        return cliente;
    }
}
